/*
 * Checks the rules the map jobs rest on, with the app started so home can act as the context. The
 * rules cover pixel and tile maths in MapLib and MapData, the tile URL from SearchMap, and route
 * and bus transfer replies through NaviInfoParser. They also cover the RouteSearch checks fed
 * through its static points, SearchBusAndKey screens, MapUtil's saved position and settings files,
 * and the tones of NaviVoiceService.
 */
package com.daldatia.mapService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.widget.TextView;
import com.daldatia.Driver;
import com.daldatia.R;
import com.daldatia.common.urlAccess.mapService.SearchMap;
import com.daldatia.mapService.navi.BusCHGInfo;
import com.daldatia.mapService.navi.NaviInfo;
import com.daldatia.mapService.navi.NaviInfoParser;
import com.daldatia.mapService.navi.NaviVoiceService;
import com.daldatia.mapService.navi.SectionData;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The rules the map jobs rest on: tiles and coordinates, the route replies, the route form, saved state, voices. */
@RunWith(RobolectricTestRunner.class)
public class MapRulesTest {
	Driver d;
	Activity home;

	@Before
	public void start() {
		d = Driver.start();
		home = d.top();
	}

	@Test
	public void tilesCoverTheScreenAroundTheCentreAndAreAskedByIndexAndLevel() throws Exception {
		// At zoom 8, 39.8, 116.4 falls at a world pixel whose division by 256 gives tile 421, 194,
		// the indexes used in the tile URL below.
		Point p = MapLib.LatLong2PixelPt(39.8, 116.4, 8);
		assertEquals(421, p.x / 256);
		assertEquals(194, p.y / 256);
		Point half = MapLib.LatLong2PixelPt(39.8, 116.4, 9); // one level up halves the world
		// Level 9 gives half the pixel of level 8, within one pixel.
		assertEquals(p.x / 2, half.x, 1);
		Point top = MapLib.LatLong2PixelPt(39.8, 116.4, 18); // the last level of the tables: a world of 128 pixels
		// Level 18 is ten levels up, so the pixel is p.x divided by 1024. At that size the way
		// back holds only to within 2 degrees.
		assertEquals(p.x / 1024, top.x, 1);
		assertEquals(116.4, MapLib.Pixels2LatLong(top.x, top.y, 18).x, 2);
		// At level 8 the round trip comes back within 0.003 degrees.
		PointD back = MapLib.Pixels2LatLong(p.x, p.y, 8);
		assertEquals(116.4, back.x, 0.003);
		assertEquals(39.8, back.y, 0.003);

		// Every tile's LeftTopPixel equals Index2Pixels of its indexes. The tiles marked iFlag 1
		// must reach at least half the 320 by 470 screen, 160 and 235 pixels, on each side of the
		// centre.
		ArrayList<MeshCode> tiles = MapData.getMeshCodeLst(new PointD(116.4, 39.8), 320, 470, 8);
		int inner = 0, minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = 0, maxY = 0;
		for (MeshCode m : tiles) {
			assertEquals(MapLib.Index2Pixels(m.iMeshCode_x, m.iMeshCode_y), m.LeftTopPixel);
			if (m.iFlag != 1) continue;
			inner++;
			minX = Math.min(minX, m.LeftTopPixel.x);
			minY = Math.min(minY, m.LeftTopPixel.y);
			maxX = Math.max(maxX, m.LeftTopPixel.x + 256);
			maxY = Math.max(maxY, m.LeftTopPixel.y + 256);
		}
		assertTrue(minX <= p.x - 160 && maxX >= p.x + 160 && minY <= p.y - 235 && maxY >= p.y + 235);
		assertTrue(inner < tiles.size()); // a ring of edge tiles that are only kept, not fetched
		// A longitude of 181 gives null instead of a list.
		assertNull(MapData.getMeshCodeLst(new PointD(181, 39.8), 320, 470, 8));

		// genParam adds cmd, x, y, zoom and tileNum to the base URL, and an empty tileNum stays as
		// "tileNum=".
		SearchMap tile = new SearchMap("http://h/niapf/MobileMapTileDomain", "421", "194", "8", "");
		tile.genParam();
		assertEquals("http://h/niapf/MobileMapTileDomain?cmd=MobileMapTileDomain&x=421&y=194&zoom=8&tileNum=", tile.getUrl());
	}

	@Test
	public void carRouteTextGivesSectionsWithTheirPointsNamesAndPictures() throws Exception {
		// The head block gives NumSection and one comma line per section, whose last field is its
		// direction. Each section then has a caption and a DLine whose points after the first are
		// offsets, with an optional MapIcon and Image.
		String text = "BeginNaviInfo\nNaviInfoID\tR1\nH\nBoundingBox\t1,2,3,4\nNumSection\t2\n"
				+ "1068552000,366282000,1068597900,366328000,1,600,60,0:01,1\n"
				+ "1068597900,366328000,1068643800,366374000,1,600,60,0:01,17\n"
				+ "StartInfo\tA\nGoalInfo\tB\nDistanceToGoal\t1200\nArrivalTime\t20110212061500\n"
				+ "BeginPolyline\t2\t0\tFF0000\n1068552000 366282000\n1068643800 366374000\nEndPolyline\nEndNaviInfo\n"
				+ "BeginNaviSection\nSectID\t1\nCaption\t长安街\nDLine\t2\t0\tFF0000\n1068552000 366282000\n45900 46000\n"
				+ "MapIcon\t1068597900 366328000 1\nImage\tnaviimg?name=IMG0001xx\nEndNaviSection\n"
				+ "BeginNaviSection\nSectID\t2\nCaption\t\nDLine\t2\t0\t00FF00\n1068597900 366328000\n45900 46000\nEndNaviSection\n";
		// The parser reads the whole text from a BufferedReader in one call.
		NaviInfo info = new NaviInfoParser().ParseNaviInfo(new BufferedReader(new StringReader(text)));
		assertEquals(2, info.getM_iNumSection());
		assertEquals(1200, info.getM_iDistanceToGoal());
		assertEquals("17", info.getM_pSectionInfo().get(1).m_sDirection);
		SectionData first = info.getM_pSectionData().get(0), second = info.getM_pSectionData().get(1);
		assertEquals("长安街", first.m_sSectionName);
		// An empty caption reads as 引导路径.
		assertEquals("引导路径", second.m_sSectionName); // a section without a name
		assertEquals("naviimg?name=IMG0001xx", first.m_sImageUrl);
		assertEquals("45900", first.m_pDLineDifInfo.get(1).m_sOffsetX);
		assertEquals("FF0000", first.m_DLine.m_sLineCor);
	}

	@Test
	public void busTransferReplyGivesAtMostFivePlansOrNoneForTheNoResultCode() throws Exception {
		NaviInfoParser parser = new NaviInfoParser();
		// The code 00000 gives null rather than an empty result.
		assertNull(parser.ParseBusCHGInfo(new BufferedReader(new StringReader("00000\t0\n"))));
		// Six plans under 00001 keep only five, and iTotalCount is cut to 5 as well. The stations
		// are split at the full-width comma, leaving no empty last entry, and the text after "||"
		// is the route info.
		StringBuilder reply = new StringBuilder("00001\t6\n");
		for (int i = 1; i <= 6; i++) reply.append("西单(1路)，复兴门(1路)，木樨地(").append(i).append("路)，||1 2 3 4\n");
		BusCHGInfo plans = parser.ParseBusCHGInfo(new BufferedReader(new StringReader(reply.toString())));
		assertEquals(5, plans.iTotalCount);
		assertEquals(5, plans.Lines.size());
		assertEquals("[西单(1路), 复兴门(1路), 木樨地(5路)]", plans.Lines.get(4).pPassStation.toString());
		assertEquals("1 2 3 4", plans.Lines.get(4).routeInfo);
	}

	@Test
	public void routeFormNeedsTwoPointsWithPositiveCoordinatesThatDiffer() {
		// The form checks in this order: both points missing, start missing, end missing, a bad
		// start coordinate, a bad end coordinate, then the same place. A zero x and a negative y
		// both count as bad.
		assertEquals("目的地与出发地都未设置！", search(null, null));
		assertEquals("出发地未设置！", search(null, new PointD(116.4, 39.9)));
		assertEquals("目的地未设置！", search(new PointD(116.4, 39.9), null));
		assertEquals("出发地经纬度有误！", search(new PointD(0, 39.9), new PointD(116.4, 39.9)));
		assertEquals("目的地经纬度有误！", search(new PointD(116.4, 39.9), new PointD(116.4, -1)));
		assertEquals("出发地和目的地设置为了同一个地方！", search(new PointD(116.4, 39.9), new PointD(116.4, 39.9)));
		// points on one latitude, or one longitude, are two places: the form hands the car route back to the map
		for (PointD end : new PointD[] {new PointD(116.5, 39.9), new PointD(116.4, 40.0)}) {
			assertNull(search(new PointD(116.4, 39.9), end));
			// A passing search ends the form with result code 1 and the end x as the EndX extra.
			assertEquals(1, shadowOf(form).getResultCode());
			assertEquals(end.x, shadowOf(form).getResultIntent().getDoubleExtra("EndX", 0), 0);
		}
	}

	/**
	 * The form last built by search, kept so its shadow can be read.
	 */
	RouteSearch form;

	/** Opens the route form from the map with these points and searches a car route; the toast shown, if any. */
	String search(PointD start, PointD end) {
		// The points go through RouteSearch's static fields, so each call replaces the previous
		// ones, and ROUTE_TYPE "0" selects the car route.
		RouteSearch.START_POINT = start;
		RouteSearch.END_POINT = end;
		RouteSearch.ROUTE_TYPE = "0";
		// Clearing the toasts first means a null result shows that this search raised none.
		ShadowToast.reset();
		Intent i = new Intent(home, RouteSearch.class).putExtra(RouteSearch.BUNDLE_FROM_MAP, RouteSearch.BUNDLE_FROM_MAP);
		form = Robolectric.buildActivity(RouteSearch.class, i).setup().get();
		form.findViewById(R.id.btnSearchRoute).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aBusSearchScreenStillSearchesBusLinesAfterAKeywordSearchScreenOpens() {
		// A type 0 screen is built, then a type 1 screen. The first must still start
		// BusResultInfo, so it has to search by its own type and not by the screen opened last.
		SearchBusAndKey bus = Robolectric.buildActivity(SearchBusAndKey.class,
				new Intent(home, SearchBusAndKey.class).putExtra("type", "0")).setup().get();
		Robolectric.buildActivity(SearchBusAndKey.class, new Intent(home, SearchBusAndKey.class).putExtra("type", "1")).setup();
		((TextView) bus.findViewById(R.id.searchbusandkey_key)).setText("1路");
		bus.findViewById(R.id.searchbusandkey_search_button).performClick();
		assertEquals(BusResultInfo.class.getName(), shadowOf(bus).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void positionAndSettingsAreSavedAndReadBackWithDefaultsForNoneOrDamagedOnes() throws Exception {
		// With both files deleted, the position reads as 116.4, 39.8, zoom 8, and every setting is
		// true.
		home.deleteFile(MapUtil.MAP_POS_FILE_NAME);
		home.deleteFile(MapUtil.MAP_SETTING_FILE_NAME);
		PrePosData first = MapUtil.getPosData(home);
		assertEquals("116.4 39.8 8", first.getLongitude() + " " + first.getLatitude() + " " + first.getZoom());
		MapUtil.savePosData(home, new PrePosData("114.5", "38.0", "3"));
		PrePosData saved = MapUtil.getPosData(home);
		assertEquals("114.5 38.0 3", saved.getLongitude() + " " + saved.getLatitude() + " " + saved.getZoom());
		// A position file with two fields instead of three reads as null, not as the defaults.
		write(MapUtil.MAP_POS_FILE_NAME, "114.5\t38.0");
		assertNull(MapUtil.getPosData(home));

		assertEquals("true true true true true true", flags(MapUtil.getMapSetting(home)));
		MapUtil.saveMapSetting(home, new MapSettingBean(false, true, false, true, true, false));
		assertEquals("false true false true true false", flags(MapUtil.getMapSetting(home)));
		// A settings file with two fields falls back to all true.
		write(MapUtil.MAP_SETTING_FILE_NAME, "false\tfalse");
		assertEquals("true true true true true true", flags(MapUtil.getMapSetting(home)));
		// A field is true only for "true" in any letter case, so "yes" reads false.
		write(MapUtil.MAP_SETTING_FILE_NAME, "TRUE\tyes\ttrue\ttrue\ttrue\ttrue");
		assertEquals("true false true true true true", flags(MapUtil.getMapSetting(home)));
	}

	void write(String file, String text) throws Exception {
		// Overwrites the app-private file with the text in UTF-8.
		try (FileOutputStream o = home.openFileOutput(file, Activity.MODE_PRIVATE)) {
			o.write(text.getBytes("UTF-8"));
		}
	}

	static String flags(MapSettingBean b) {
		return b.isControlKey() + " " + b.isRouteRoll() + " " + b.isRouteProcess() + " " + b.isRouteInfoShow() + " "
				+ b.isRoutePointBig() + " " + b.isRouteCarFlag();
	}

	@Test
	public void eachVoicePhrasePlaysItsToneAndOthersTheGeneralOne() {
		// Every media source reports a length of 500 ms, and the create listener keeps the player
		// made last.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		MediaPlayer[] made = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((player, shadow) -> made[0] = player);
		// Phrases 6 and 7 share a tone, while 8 and 0 both take navivoice15, the one for phrases
		// without their own tone.
		int[][] phraseTone = {{1, R.raw.navivoice9}, {5, R.raw.navivoice13}, {6, R.raw.navivoice14}, {7, R.raw.navivoice14},
				{16, R.raw.navivoice16}, {17, R.raw.navivoice17}, {8, R.raw.navivoice15}, {0, R.raw.navivoice15}};
		for (int[] pt : phraseTone) {
			Intent i = new Intent(home, NaviVoiceService.class).putExtra("GuideVoicePhraseID", pt[0]);
			NaviVoiceService s = Robolectric.buildService(NaviVoiceService.class, i).create().startCommand(0, 1).get();
			assertEquals(pt[1], shadowOf(made[0]).getSourceResId());
			assertTrue(made[0].isPlaying());
			s.onDestroy();
			// After onDestroy the player is no longer in the STARTED state.
			assertFalse(shadowOf(made[0]).getState() == ShadowMediaPlayer.State.STARTED);
		}
	}
}

/*
 * Runs the map jobs end to end from grid cell 3 through Driver: moving the map, tile retries,
 * settings, bus line search, keyword places, and car and bus routes with navigation.
 * MapView.CenterGeoLoc, MapData.ROUTEINFO and MapData.BUS_ROUTEINFO are static and shared between
 * screens, so the checks read them straight after each action. The helpers at the end find the
 * MapView inside gestureview and the FreeCard among its children, and flatten list rows into text.
 */
package com.daldatia.mapService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;
import com.daldatia.Driver;
import com.daldatia.common.favorites.FavoritesUtil;
import com.daldatia.common.favorites.HistoryUtil;
import com.daldatia.common.favorites.FavoritesBean;
import com.daldatia.helpCenter.HelpCenter;
import com.daldatia.main.main;
import com.daldatia.mapService.navi.NaviVoiceService;
import com.daldatia.search114.SearchDetail;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map jobs from the home grid, on the stand-in server's tiles, bus lines, places and routes. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
	Driver d;
	Activity home;

	@Before
	public void start() {
		d = Driver.start();
		home = d.top();
	}

	@Test
	public void mapOpensAtTheSavedPlaceLoadsTilesZoomsPansLocatesAndShowsTheFreeCard() {
		// Grid cell 3 is the map tile, and with no saved position the map opens at 116.4, 39.8 and
		// zoom 8.
		d.row("gridview", 3);
		MapView map = map();
		assertEquals(116.4, MapView.CenterGeoLoc.x, 0.01); // Beijing the first time
		assertEquals(39.8, MapView.CenterGeoLoc.y, 0.01);
		// iZoom falls as the view comes closer: zoomIn takes 8 to 7, and two zoomOuts then give 9.
		assertEquals(8, map.iZoom);
		// Counts only tiles whose picture has loaded, at least four around the centre.
		assertTrue(tiles(map) >= 4);
		d.tap("zoomIn");
		assertEquals(7, map.iZoom);
		d.tap("zoomOut").tap("zoomOut");
		assertEquals(9, map.iZoom);
		assertTrue(tiles(map) >= 4);
		double x = MapView.CenterGeoLoc.x;
		// Dragging the map 100 pixels left moves the centre east by more than 0.1 degree at zoom
		// 9.
		drag(map, -100, 0);
		assertTrue(MapView.CenterGeoLoc.x > x + 0.1);
		// With no GPS position yet, the locate button only shows a toast.
		d.tap("gpsBtn");
		assertEquals("无法确定您的位置！", d.toast());

		// The free card appears at the map centre. Dragging its marker right and down moves it
		// east and south, and its search button opens SearchDetail with the card's x as the
		// point_x extra.
		d.tap("freeCardBtn");
		FreeCard card = card(map);
		assertEquals("按住可以移动", text(card, 0));
		assertEquals(MapView.CenterGeoLoc.x, card.geoLoc.x, 1e-9);
		drag(((ViewGroup) card).getChildAt(1), 40, 30);
		assertTrue(card.geoLoc.x > MapView.CenterGeoLoc.x && card.geoLoc.y < MapView.CenterGeoLoc.y);
		search(card).performClick();
		d.settle();
		assertTrue(d.top() instanceof SearchDetail);
		assertEquals(String.valueOf(card.geoLoc.x), d.top().getIntent().getStringExtra("point_x"));

		// the map is left and opened again: where it was left, now with a known fix
		PrePosData left = MapUtil.getPosData(home);
		// The position saved when the map was left is read first. The map then reopens there, with
		// zoom 9 kept.
		d.key("back").key("back");
		assertTrue(d.top() instanceof main);
		// d.gps takes latitude, then longitude. The locate button centres within 0.005 degrees of
		// that position, and backtolocation returns there after a drag.
		d.gps(39.9147, 116.4108);
		d.row("gridview", 3);
		map = map();
		assertEquals(Double.parseDouble(left.getLongitude()), MapView.CenterGeoLoc.x, 1e-6);
		assertEquals(9, map.iZoom);
		d.tap("gpsBtn");
		assertEquals(116.4108, MapView.CenterGeoLoc.x, 0.005);
		assertEquals(39.9147, MapView.CenterGeoLoc.y, 0.005);
		drag(map, 120, 80);
		assertTrue(Math.abs(MapView.CenterGeoLoc.x - 116.4108) > 0.1);
		d.tap("backtolocation");
		assertEquals(116.4108, MapView.CenterGeoLoc.x, 0.005);
		assertEquals(39.9147, MapView.CenterGeoLoc.y, 0.005);
	}

	@Test
	public void aTileTheServerKeepsFailingIsAskedAgainOnlyAFewTimes() throws Exception {
		// A local server answers 500 to every request and counts them. MAP_SERVICE_URL is static,
		// so it is swapped in and restored in finally; otherwise later tests would fetch from the
		// stopped server.
		AtomicInteger asked = new AtomicInteger();
		HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		failing.createContext("/", ex -> { asked.incrementAndGet(); ex.sendResponseHeaders(500, -1); ex.close(); });
		failing.start();
		String tiles = MapData.MAP_SERVICE_URL;
		MapData.MAP_SERVICE_URL = "http://127.0.0.1:" + failing.getAddress().getPort() + "/tile";
		try {
			d.row("gridview", 3);
			// Only MapViewUnit children are tiles. Every one of them is asked four times, so the
			// request count must be exactly four per unit.
			int units = 0;
			for (int i = 0; i < map().getChildCount(); i++) if (map().getChildAt(i) instanceof MapViewUnit) units++;
			assertTrue(units > 0);
			assertEquals(4 * units, asked.get()); // each tile once and three times more
		} finally {
			MapData.MAP_SERVICE_URL = tiles;
			failing.stop(0);
		}
	}

	@Test
	public void mapSettingsAreSavedComeBackAndReturnToDefaults() {
		// The three radios move options 1, 3 and 6 off their first choice. After returning, the
		// zoom keys are disabled and the navi process bar is hidden.
		d.row("gridview", 3).tap("mapsetting");
		for (String r : new String[] {"radio1_2", "radio3_2", "radio6_2"}) d.tap(r);
		d.tap("mapSettingBack");
		assertTrue(d.top() instanceof MapProvider);
		assertFalse(d.view("zoomIn").isEnabled()); // the zoom keys are off
		assertEquals(View.INVISIBLE, d.top().findViewById(com.daldatia.R.id.naviProcessBar).getVisibility());
		d.tap("mapsetting");
		// checks reads the first choice of each option, so false marks the three that were
		// changed.
		assertEquals("false true false true true false", checks());
		// The defaults bring all six back, and they persist after the settings screen is closed
		// and reopened.
		d.tap("btnDefaultSetting");
		assertEquals("true true true true true true", checks());
		d.tap("mapSettingBack").tap("mapsetting");
		assertEquals("true true true true true true", checks());
		d.tap("btnHelp");
		assertTrue(d.top() instanceof HelpCenter);
	}

	@Test
	public void busLineSearchListsTheCitysLinesAndARowOpensTheMapAtItsFirstStation() {
		// The city picker goes from province to city, and the chosen city shows in the form before
		// the key is typed.
		d.row("gridview", 3).tap("search").tap("mapsearch_bus_button").tap("searchbusandkey_city_button");
		d.tap("河北省").tap("石家庄市");
		assertEquals("石家庄市", d.text("searchbusandkey_city"));
		d.type("searchbusandkey_key", "1路").tap("searchbusandkey_search_button");
		ListView list = (ListView) d.view("bus_result_list_view");
		assertEquals(7, list.getCount());
		assertEquals("1路|石家庄站 中山西路口 新百广场 北国商城 长安公园 |首班车：06:00|末班车：21:30|票价：1元|全程：7.3公里|地图显示",
				rows(list));
		// Clicking the map row opens the map at zoom 2 on the first station. The card reads 始发站,
		// with one BusPtCard per station.
		list.performItemClick(list.getChildAt(6), 6, 6);
		MapView map = shown();
		assertEquals(2, map.iZoom);
		assertEquals(114.482, MapView.CenterGeoLoc.x, 1e-3);
		assertEquals(38.011, MapView.CenterGeoLoc.y, 1e-3);
		assertEquals("始发站：石家庄站", text(card(map), 0));
		int stations = 0;
		for (int i = 0; i < map.getChildCount(); i++) if (map.getChildAt(i) instanceof BusPtCard) stations++;
		assertEquals(5, stations);
	}

	@Test
	public void keywordSearchOnTheMapOpensThePlaceCardThenTheMapAndKeepsThePlaceInHistoryWithItsTiles() {
		d.row("gridview", 3).tap("search").tap("mapsearch_key_button");
		d.type("searchbusandkey_key", "川菜").tap("searchbusandkey_search_button");
		assertEquals("王府井川菜馆", rows((ListView) d.view("result_list_view")));
		d.row("result_list_view", 0);
		assertEquals("王府井川菜馆", d.text("searchdetail_name"));
		d.view("button_see_map").performClick();
		MapView map = shown();
		assertEquals(2, map.iZoom);
		assertEquals(116.4108, MapView.CenterGeoLoc.x, 1e-3);
		assertEquals(39.9147, MapView.CenterGeoLoc.y, 1e-3);
		assertEquals("王府井川菜馆", text(card(map), 0));

		// Viewing the place adds one history entry with its coordinates and several picture files.
		// The file names are distinct, and each file exists with content in the app's files
		// directory.
		List<FavoritesBean> history = HistoryUtil.getHistoryLst(home);
		assertEquals(1, history.size());
		assertEquals("王府井川菜馆", history.get(0).getCompanyName());
		assertEquals("116.4108", history.get(0).getPos_x());
		ArrayList<String> pics = history.get(0).picFileNames;
		assertTrue(pics.size() > 1);
		assertEquals(pics.size(), new HashSet<String>(pics).size());
		for (String f : pics) assertTrue(f, new File(home.getFilesDir(), f).length() > 0);
	}

	@Test
	public void carRouteFromTheFixToAPointPickedOnTheMapIsDrawnAndNavigatedToTheArrival() {
		// The start is the current GPS position. The end is picked by dragging the free card and
		// pressing its search button, which the form shows as 指定位置. The search then sets ROUTEINFO
		// and shows the navigation info.
		d.gps(39.9147, 116.4108);
		MapUtil.savePosData(home, new PrePosData("116.4108", "39.9147", "2"));
		d.row("gridview", 3).tap("routeBtn").tap("btn_start").tap("btnCurPos");
		assertEquals("当前位置", d.text("txt_start"));
		d.tap("btn_end").tap("btnFromMap");
		FreeCard card = card(map());
		drag(((ViewGroup) card).getChildAt(1), 60, 40);
		search(card).performClick();
		d.settle();
		assertEquals("指定位置", d.text("txt_end"));
		d.tap("radio_route_1").tap("radio_navi_1").tap("btnSearchRoute"); // the form keeps its last choices
		assertTrue(d.top() instanceof MapProvider);
		assertNotNull(MapData.ROUTEINFO);
		assertEquals(View.VISIBLE, d.view("naviInfoLayout").getVisibility());
		assertTrue(d.text("distoGoal").matches("\\d+m"));
		assertTrue(d.text("secName").startsWith("向东行驶"));

		// Navigation shows an arrival time as HH:MM到. Thirty seconds of simulated time bring the
		// car to the arrival dialog, with the distance at 0m.
		d.tap("naviBtn");
		assertTrue(d.text("arriveTime").matches("\\d\\d:\\d\\d到"));
		d.pass(30000);
		assertEquals("已到达目的地附近\n是否终止导航？", d.text("message"));
		assertEquals("0m", text(d.top().findViewById(com.daldatia.R.id.distoGoal)));
		// Gathers, in start order, the phrase ids of every NaviVoiceService intent. The pattern
		// needs 16 before 17, with only 1s and 2s before and between them.
		String voices = "";
		for (Intent i : d.started)
			if (i.getComponent() != null && i.getComponent().getClassName().equals(NaviVoiceService.class.getName()))
				voices += i.getIntExtra("GuideVoicePhraseID", 0) + " ";
		assertTrue(voices, voices.matches("([12] )*16 ([12] )+17 .*"));
		// Ending navigation hides the info panel and clears ROUTEINFO.
		d.dialog("终止");
		assertEquals(View.INVISIBLE, d.top().findViewById(com.daldatia.R.id.naviInfoLayout).getVisibility());
		assertNull(MapData.ROUTEINFO);
	}

	@Test
	public void busRouteFromAFavouriteToAKeywordPlaceListsPlansAndShowsTheChosenOneOnTheMap() {
		// The start comes from a favourite, and the end from a keyword result taken with 到这去.
		// radio_route_2 asks for a bus route, which opens BusLine.
		FavoritesUtil.addFavorite(home, "1001_1", "王府井川菜馆", "116.4108", "39.9147", "北京市/110000/", "1");
		d.settle().row("gridview", 3).tap("routeBtn").tap("btn_start").tap("btnFavorite").row("favorites_lst", 0);
		assertEquals("王府井川菜馆", d.text("txt_start"));
		d.tap("btn_end").tap("btnSearchKeyword").type("searchbusandkey_key", "购物中心").tap("searchbusandkey_search_button");
		d.row("result_list_view", 0).tap("到这去");
		assertEquals("西单购物中心", d.text("txt_end"));
		// A plan row shows its first two stations and then "...".
		d.tap("radio_route_2").tap("btnSearchRoute");
		assertTrue(d.top() instanceof BusLine);
		assertEquals("王府井(1路)，天安门东(1路)，...", d.text("lineText1"));
		d.tap("line1");
		assertEquals("起点|王府井(1路)|天安门东(1路)|天安门西(1路)|西单路口(1路)|终点", rows((ListView) d.view("busdetail_lst")));
		d.tap("btnShowMap");
		assertTrue(d.top() instanceof MapProvider);
		assertEquals(6, MapData.BUS_ROUTEINFO.size()); // the two places and the four stations
		assertEquals(116.4108, MapData.BUS_ROUTEINFO.get(0).x, 1e-3);
		// Each ViewForBusRoute is drawn onto a 320 by 470 bitmap, and the shadow canvas counts the
		// lines drawn: five legs for the six points.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < map().getChildCount(); i++) if (map().getChildAt(i) instanceof ViewForBusRoute) map().getChildAt(i).draw(canvas);
		assertEquals(5, shadowOf(canvas).getLinePaintHistoryCount()); // every leg, the last to the destination too
	}

	@Test
	public void busRouteOfTwoStationsShowsThemInItsPlanRow() {
		// With only two stations the plan row ends "..." straight after the second, without the
		// comma.
		d.gps(39.9070, 116.3910);
		HistoryUtil.addHistory(home, "1004_1", "西单购物中心", "116.3740", "39.9070", "北京市/110000/", "4");
		d.settle().row("gridview", 3).tap("routeBtn").tap("btn_start").tap("btnCurPos");
		d.tap("btn_end").tap("btnHistory").row("history_lst", 0).tap("radio_route_2").tap("btnSearchRoute");
		assertEquals("天安门西(1路)，西单路口(1路)...", d.text("lineText1"));
	}

	@Test
	public void deletingTheRouteWhileNavigatingClearsItFromTheMap() {
		// The route runs from a history place to the current position and is searched as a car
		// route before navigating starts.
		d.gps(39.9147, 116.4108);
		HistoryUtil.addHistory(home, "1004_1", "西单购物中心", "116.3740", "39.9070", "北京市/110000/", "4");
		d.settle().row("gridview", 3).tap("routeBtn").tap("btn_start").tap("btnHistory").row("history_lst", 0);
		d.tap("btn_end").tap("btnCurPos").tap("radio_route_1").tap("radio_navi_1").tap("btnSearchRoute");
		assertNotNull(MapData.ROUTEINFO);
		int drawn = map().getChildCount();
		// Opening the route form during navigation shows the start that is in use.
		d.tap("naviBtn").tap("routeBtn");
		assertEquals("西单购物中心", d.text("txt_start"));
		// Deleting removes three map children and hides the navigation panel. Afterwards the
		// locate button centres on the GPS position again.
		d.tap("btnDelRoute");
		assertTrue(d.top() instanceof MapProvider);
		assertNull(MapData.ROUTEINFO);
		assertEquals(drawn - 3, map().getChildCount()); // the route and its start and end flags
		assertEquals(View.INVISIBLE, d.top().findViewById(com.daldatia.R.id.naviInfoLayout).getVisibility());
		d.tap("gpsBtn"); // the map is no longer navigating: it centres on the fix
		assertEquals(116.4108, MapView.CenterGeoLoc.x, 0.005);
		// The reopened form is empty, and its delete button is disabled.
		d.tap("routeBtn");
		assertEquals("", d.text("txt_start"));
		assertFalse(d.view("btnDelRoute").isEnabled());
	}

	/** The map the top screen just started with CLEAR_TOP. */
	MapView shown() {
		// settle runs first so the screen started with CLEAR_TOP is the one on top, and the map is
		// the first child of its gestureview.
		MapProvider shown = (MapProvider) d.settle().top();
		return (MapView) ((ViewGroup) shown.findViewById(com.daldatia.R.id.gestureview)).getChildAt(0);
	}

	/**
	 * Tiles still loading or failed have no drawable and are not counted.
	 */
	static int tiles(MapView map) {
		int n = 0;
		for (int i = 0; i < map.getChildCount(); i++)
			if (map.getChildAt(i) instanceof MapViewUnit && ((MapViewUnit) map.getChildAt(i)).getDrawable() != null) n++;
		return n;
	}

	MapView map() {
		return (MapView) ((ViewGroup) d.view("gestureview")).getChildAt(0);
	}

	/**
	 * Returns the first FreeCard among the map's children, or null if none is shown.
	 */
	static FreeCard card(MapView map) {
		for (int i = 0; i < map.getChildCount(); i++) if (map.getChildAt(i) instanceof FreeCard) return (FreeCard) map.getChildAt(i);
		return null;
	}

	/** The n-th text of a card's title bar (the title, then nothing else). */
	static String text(FreeCard card, int n) {
		return String.valueOf(((TextView) ((ViewGroup) ((ViewGroup) card.getChildAt(0)).getChildAt(0)).getChildAt(n)).getText());
	}

	/**
	 * The search button is the second child of the card's title bar, next to the title.
	 */
	static View search(FreeCard card) {
		return ((ViewGroup) ((ViewGroup) card.getChildAt(0)).getChildAt(0)).getChildAt(1);
	}

	static String text(View v) {
		return String.valueOf(((TextView) v).getText());
	}

	/**
	 * Each row comes from the adapter's getView, not from the laid-out children, so rows off
	 * screen count too. All visible non-empty texts are joined with "|", including across rows.
	 */
	static String rows(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			View cell = list.getAdapter().getView(i, null, list);
			List<View> texts = new ArrayList<View>();
			collect(cell, texts);
			for (View t : texts) s.append(s.length() > 0 ? "|" : "").append(text(t));
		}
		return s.toString();
	}

	/**
	 * Walks parents before children, depth first. An invisible or gone view skips its whole
	 * subtree.
	 */
	private static void collect(View v, List<View> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}

	String checks() {
		StringBuilder s = new StringBuilder();
		// radioN_1, for N from 1 to 6, is the first choice of option N.
		for (int i = 1; i <= 6; i++) s.append(i > 1 ? " " : "").append(((Checkable) d.view("radio" + i + "_1")).isChecked());
		return s.toString();
	}

	/** A finger put down on the middle of the view, moved by dx, dy in small steps and lifted. */
	void drag(View v, int dx, int dy) {
		// The window location plus half the size gives the view's middle, where the drag starts.
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		d.drag(x, y, x + dx, y + dy);
	}
}

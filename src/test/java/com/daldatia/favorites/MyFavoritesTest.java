/*
 * Drives the favourites screen from the home grid through Driver. Places are first stored with
 * FavoritesUtil or HistoryUtil, then the tile is tapped so the list reads them. A row with
 * coordinates opens MapProvider at the stored point with the name as card_title, and a row without
 * coordinates opens SearchDetail. Deleting and clearing both go through a confirmation dialog and
 * are checked in the list and in storage.
 */
package com.daldatia.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.daldatia.Driver;
import com.daldatia.R;
import com.daldatia.common.favorites.FavoritesUtil;
import com.daldatia.common.favorites.HistoryUtil;
import com.daldatia.main.main;
import com.daldatia.mapService.MapProvider;
import com.daldatia.mapService.MapUtil;
import com.daldatia.search114.SearchDetail;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The favourites tile: saved places with their map thumbnails, opening them, deleting, and the history tab. */
@RunWith(RobolectricTestRunner.class)
public class MyFavoritesTest {
	/**
	 * The city value passed with every stored place.
	 */
	static final String CITY = "北京市/110000/";
	Driver d;
	Activity home;

	/**
	 * Each test starts the app afresh, and home, the first activity, serves as the context for the
	 * stores.
	 */
	@Before
	public void start() {
		d = Driver.start();
		home = d.top();
	}

	@Test
	public void favouritesOpenAtTheMapOrTheCardAndDeleteAfterAsking() {
		FavoritesUtil.addFavorite(home, "1002_1", "前门京菜楼", "116.3980", "39.9000", CITY, "1");
		FavoritesUtil.addFavorite(home, "1001_1", "王府井川菜馆", "", "", CITY, "1");
		// Rows keep the order the places were added in, so row 0 is the one with coordinates and
		// row 1 the one without.
		d.settle().tap("我的收藏");
		assertEquals(2, list().getCount());
		assertEquals("前门京菜楼", text(cell(0).findViewById(R.id.companyName)));
		// The map thumbnail holds one child view per stored picture, so its child count must equal
		// the stored picCount.
		int tiles = FavoritesUtil.getFavoriteLst(home).get(0).getPicCount();
		assertTrue(tiles > 0);
		assertEquals(tiles, ((ViewGroup) cell(0).findViewById(R.id.companyMap)).getChildCount());

		d.row("favorites_lst", 0);
		assertTrue(d.top() instanceof MapProvider);
		assertEquals("116.3980", MapUtil.getPosData(d.top()).getLongitude());
		assertEquals("前门京菜楼", d.top().getIntent().getStringExtra("card_title"));
		// After the map screen the tile is tapped again, while back from the place card lands on
		// the list itself.
		d.key("back").tap("我的收藏").row("favorites_lst", 1);
		assertTrue(d.top() instanceof SearchDetail);
		assertEquals("王府井川菜馆", d.text("searchdetail_name"));
		// Edit mode shows a delete button on each row. After the dialog is confirmed row 1 goes,
		// finishing edit leaves one row, and storage holds one entry.
		d.key("back").tap("button_edit");
		cell(1).findViewById(R.id.button_del_favorite).performClick();
		d.settle();
		assertEquals("确认删除？", d.text("message"));
		d.dialog("确认").tap("button_finish_favorite");
		assertEquals(1, list().getCount());
		assertEquals("前门京菜楼", text(cell(0).findViewById(R.id.companyName)));
		assertEquals(1, FavoritesUtil.getFavoriteLst(home).size());
	}

	@Test
	public void historyRowsOpenAsFavouritesAndClearAfterAsking() {
		HistoryUtil.addHistory(home, "1002_1", "前门京菜楼", "116.3980", "39.9000", CITY, "1");
		HistoryUtil.addHistory(home, "1001_1", "王府井川菜馆", "", "", CITY, "1");
		// The history tab lists in the same order, so row 1 has no coordinates and row 0 does.
		d.settle().tap("我的收藏").tap("history_tabbut").row("history_lst", 1);
		assertTrue(d.top() instanceof SearchDetail);
		d.key("back").row("history_lst", 0);
		assertTrue(d.top() instanceof MapProvider);
		assertEquals("前门京菜楼", d.top().getIntent().getStringExtra("card_title"));
		d.key("back").tap("我的收藏").tap("history_tabbut").tap("button_clear");
		assertEquals("是否清除全部的历史记录？", d.text("message"));
		d.dialog("确认");
		assertEquals(0, ((ListView) d.view("history_lst")).getCount());
		// After clearing, the clear button is disabled and main is still the bottom activity.
		assertFalse(d.view("button_clear").isEnabled());
		assertTrue(d.activities().get(0) instanceof main);
	}

	ListView list() {
		return (ListView) d.view("favorites_lst");
	}

	/**
	 * getChildAt sees only laid-out rows, so n must be a row that is on screen.
	 */
	View cell(int n) {
		return list().getChildAt(n);
	}

	static String text(View v) {
		return String.valueOf(((TextView) v).getText());
	}
}

/*
 * Checks FavoritesUtil and HistoryUtil through the files they write in the app's files folder.
 * Each saved place is one tab-separated line followed by the names of its map tile files. Tests
 * add places, wait for the tile downloads with settle, then read the files back with lines and
 * collect tile files with tiles. The rules checked: the same place is stored only once and a toast
 * says so. Each list keeps thirty entries, dropping the oldest with its tiles. Delete removes one
 * entry, and clear removes the history file.
 */
package com.daldatia.common.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.daldatia.Driver;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The favourites and history files: add with map tiles, the duplicate rule, thirty at most, delete, clear. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesUtilTest {
	static final String CITY = "北京市/110000/";
	Driver d;
	Activity a;

	@Before
	public void start() {
		d = Driver.start();
		a = d.top();
	}

	@Test
	public void addSavesTheLineWithItsOwnMapTilesAndTheSamePlaceOnlyOnce() throws Exception {
		assertTrue(FavoritesUtil.addFavorite(a, "1002_1", "前门京菜楼", "116.3980", "39.9000", CITY, "1"));
		d.settle();
		String[] cols = lines("favorites.txt").get(0).split("\t");
		// Columns 1 to 6 hold the six arguments in the order given; column 0 is not checked.
		assertEquals("1002_1 前门京菜楼 116.3980 39.9000 北京市/110000/ 1", String.join(" ", Arrays.asList(cols).subList(1, 7)));
		// Column 7 holds the tile count, so a line has 8 fixed columns plus that many tile file
		// names.
		assertEquals(8 + Integer.parseInt(cols[7]), cols.length);
		// More than 9 columns means that at least two tiles were saved for a place with
		// coordinates.
		assertTrue(cols.length > 9);
		for (int i = 8; i < cols.length; i++) {
			// Each tile name must carry the favourites prefix, exist as a non-empty file, and
			// differ from every earlier name in the line.
			assertTrue(cols[i], cols[i].startsWith("favorites_map_file_") && new File(a.getFilesDir(), cols[i]).length() > 0);
			for (int j = 8; j < i; j++) assertFalse(cols[i], cols[i].equals(cols[j]));
		}

		// A duplicate still returns true, but it only shows the 此条记录已收藏 toast and writes nothing.
		assertTrue(FavoritesUtil.addFavorite(a, "1002_1", "前门京菜楼", "116.3980", "39.9000", CITY, "1"));
		assertEquals("此条记录已收藏", ShadowToast.getTextOfLatestToast());
		assertTrue(FavoritesUtil.addFavorite(a, "4/P001/故宫博物院///", "故宫博物院", "", "", CITY, "4"));
		assertTrue(FavoritesUtil.addFavorite(a, "4/P002/景山公园///", "景山公园", "", "", CITY, "4"));
		assertTrue(FavoritesUtil.addFavorite(a, "4/P002/景山公园///", "景山公园", "", "", CITY, "4"));
		List<String> l = lines("favorites.txt");
		assertEquals(3, l.size());
		// A place without coordinates gets empty longitude and latitude columns and a tile count
		// of 0. The repeated 景山公园 left only one line.
		assertTrue(l.get(2), l.get(2).endsWith("\t4/P002/景山公园///\t景山公园\t\t\t北京市/110000/\t4\t0"));
	}

	@Test
	public void favouritesAndHistoryKeepThirtyTheOldestLeavingWithItsTiles() throws Exception {
		FavoritesUtil.addFavorite(a, "1002_1", "前门京菜楼", "116.3980", "39.9000", CITY, "1");
		HistoryUtil.addHistory(a, "1002_1", "前门京菜楼", "116.3980", "39.9000", CITY, "1");
		d.settle();
		List<String> tiles = tiles();
		assertFalse(tiles.isEmpty());
		// Thirty more adds give 31 entries per list, so the first place, the one with tiles, is
		// pushed out.
		for (int i = 1; i <= 30; i++) {
			assertTrue(FavoritesUtil.addFavorite(a, "id" + i, "地点" + i, "", "", CITY, "4"));
			assertTrue(HistoryUtil.addHistory(a, "id" + i, "地点" + i, "", "", CITY, "4"));
		}
		for (String file : new String[] {"favorites.txt", "history.txt"}) {
			List<String> l = lines(file);
			assertEquals(file, 30, l.size());
			// The oldest entry is at the top: id1 first and id30 last.
			assertTrue(file, l.get(0).contains("\tid1\t地点1\t") && l.get(29).contains("\tid30\t"));
		}
		assertEquals(30, HistoryUtil.getHistoryLst(a).size());
		// The dropped entry's tile files are deleted along with it.
		for (String t : tiles) assertFalse(t, new File(a.getFilesDir(), t).exists());
	}

	@Test
	public void aFullListKeepsItsOldestWhenThePlaceIsAlreadySaved() throws Exception {
		for (int i = 1; i <= 30; i++) FavoritesUtil.addFavorite(a, "id" + i, "地点" + i, "", "", CITY, "4");
		// Adding id5 again to a full list counts as a duplicate, so nothing is dropped and id1
		// stays first.
		assertTrue(FavoritesUtil.addFavorite(a, "id5", "地点5", "", "", CITY, "4"));
		List<String> l = lines("favorites.txt");
		assertEquals(30, l.size());
		assertTrue(l.get(0).contains("\tid1\t"));
	}

	@Test
	public void aNameWithALineBreakReadsBackAtTheNextStart() {
		assertTrue(FavoritesUtil.addFavorite(a, "1001_1", "王府井\n川菜馆", "", "", CITY, "1"));
		assertTrue(HistoryUtil.addHistory(a, "1001_1", "王府井\n川菜馆", "", "", CITY, "1"));
		// A new Driver stands for a restart, so both lists are parsed from disk again; the line
		// break in the name comes back as a space.
		new Driver(); // a new process reads both files again
		assertEquals("王府井 川菜馆", FavoritesUtil.getFavoriteLst(a).get(0).getCompanyName());
		assertEquals("王府井 川菜馆", HistoryUtil.getHistoryLst(a).get(0).getCompanyName());
	}

	@Test
	public void deleteRemovesOnePlaceAndClearEmptiesTheHistory() throws Exception {
		FavoritesUtil.addFavorite(a, "1002_1", "前门京菜楼", "116.3980", "39.9000", CITY, "1");
		FavoritesUtil.addFavorite(a, "1001_1", "王府井川菜馆", "", "", CITY, "1");
		HistoryUtil.addHistory(a, "1002_1", "前门京菜楼", "116.3980", "39.9000", CITY, "1");
		HistoryUtil.addHistory(a, "1001_1", "王府井川菜馆", "", "", CITY, "1");
		d.settle();
		List<String> before = tiles();

		// An unknown index still returns true and leaves both lines in place.
		assertTrue(FavoritesUtil.delFavorite(a, "no-such-index"));
		assertEquals(2, lines("favorites.txt").size());
		// Deletes the first listed favourite by its index; the line left is the second place.
		assertTrue(FavoritesUtil.delFavorite(a, FavoritesUtil.getFavoriteLst(a).get(0).getIndex()));
		List<String> l = lines("favorites.txt");
		assertEquals(1, l.size());
		assertTrue(l.get(0).contains("\t1001_1\t"));
		assertEquals(1, FavoritesUtil.getFavoriteLst(a).size());

		// Clearing deletes the history file and, with it, the tile files collected before.
		assertTrue(HistoryUtil.clearHistory(a));
		assertFalse(new File(a.getFilesDir(), "history.txt").exists());
		assertEquals(0, HistoryUtil.getHistoryLst(a).size());
		for (String t : before) assertFalse(t, new File(a.getFilesDir(), t).exists());
	}

	List<String> lines(String file) throws Exception {
		List<String> l = new ArrayList<String>();
		File f = new File(a.getFilesDir(), file);
		// Lines are split on \n and empty ones are dropped; a missing file gives an empty list.
		if (f.exists()) for (String s : new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).split("\n")) if (!s.isEmpty()) l.add(s);
		return l;
	}

	/** The map tile files of the favourites and the history. */
	List<String> tiles() {
		List<String> l = new ArrayList<String>();
		// Matches the tile file names of both lists, which end in .png.
		for (String f : a.getFilesDir().list()) if (f.matches("(favorites|history)_map_file_.*\\.png")) l.add(f);
		return l;
	}
}

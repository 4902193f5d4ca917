/*
 * Checks the home screen: each fixed tile opens its screen and back returns to main, the update
 * dialog appears when the server's newerVersion flag is set, and back on main asks before exiting.
 * The flag is static and shared, so it is reset after every test.
 */
package com.daldatia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.daldatia.Driver;
import com.daldatia.common.Constants;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.StandInServer;

/** The home grid: its tiles, the update prompt after the launcher's version check, and the exit question. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@After
	public void noNewerVersion() {
		StandInServer.newerVersion = false;
	}

	@Test
	public void eachFixedTileOpensItsScreen() {
		Driver d = Driver.start();
		String[][] tiles = {{"114搜索", "Search114"}, {"分类搜索", "SearchCategory"}, {"语音服务", "VoiceService"},
				{"地图服务", "MapProvider"}, {"帮助中心", "HelpCenter"}, {"我的收藏", "MyFavorites"}, {"应用管理", "AppList"}};
		for (String[] tile : tiles) {
			d.tap(tile[0]);
			assertEquals(tile[0], tile[1], d.top().getClass().getSimpleName());
			d.key("back");
			assertTrue(tile[0], d.top() instanceof main);
		}
	}

	@Test
	public void newerVersionPromptOpensTheDownloadPageOnConfirmAndClosesOnCancel() {
		// The flag must be set before Driver.start, because the version check runs when the app
		// launches.
		StandInServer.newerVersion = true;
		Driver d = Driver.start();
		assertEquals("发现新版本，是否升级？", d.text("message"));
		d.dialog("确认");
		// Confirming starts a VIEW intent on the download page under UpdateServerIP and finishes
		// the app, so no activity is left.
		Intent page = d.started.get(d.started.size() - 1);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(Constants.UpdateServerIP + "wapdown/DownloadServlet?phone=android2.3", page.getDataString());
		assertNull(d.top());

		// A fresh start where the dialog is cancelled closes the dialog and keeps main on top.
		d = Driver.start();
		d.dialog("取消");
		assertNull(d.dialog());
		assertTrue(d.top() instanceof main);
	}

	@Test
	public void backAsksBeforeClosingTheApp() {
		Driver d = Driver.start();
		d.key("back");
		assertEquals("真的要退出吗？", d.text("message"));
		d.dialog("取消");
		assertNull(d.dialog());
		assertTrue(d.top() instanceof main);
		d.key("back").dialog("确认");
		assertNull(d.top());
		// Confirming the exit also clears the static main.mainActivity.
		assertNull(main.mainActivity);
	}
}

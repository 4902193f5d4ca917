/*
 * Checks start-up from end to end. The Driver starts the app, which must settle on a single main
 * activity. Its grid must list the seven fixed tiles in this order, the version check must leave
 * checkversionret at 0, and no dialog may be open.
 */
package com.daldatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import com.daldatia.common.GridInfo;
import com.daldatia.main.main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The program's start: the launcher, with the stand-in server, ends on the home grid. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@Test
	public void launcherEndsOnTheHomeGridWithItsSevenFixedTiles() {
		Driver d = Driver.start();
		assertEquals(1, d.activities().size());
		assertTrue(d.top() instanceof main);
		GridView grid = (GridView) d.view("gridview");
		String names = "";
		// Reads the first seven adapter items and puts a space after each name, so the expected
		// string ends in a space.
		for (int i = 0; i < 7; i++) names += ((GridInfo) grid.getAdapter().getItem(i)).getName() + " ";
		assertEquals("114搜索 分类搜索 语音服务 地图服务 帮助中心 我的收藏 应用管理 ", names);
		assertEquals(0, main.checkversionret);
		assertEquals(null, d.dialog());
	}
}

/*
 * Opens the help centre from the home grid and walks its four buttons in turn. Each row of the
 * table lists the button id, screen class name, title view id, title text and content resource
 * name. After each page is checked, back must return to HelpCenter.
 */
package com.daldatia.helpCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldatia.Driver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The help tile: the help centre's four buttons open their pages, each with its title and text. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {
	@Test
	public void eachButtonOpensItsPageWithItsText() {
		Driver d = Driver.start().tap("帮助中心");
		String[][] pages = {{"helpcenter_map_button", "MapServiceIntroduce", "map_introduce_title", "地图服务", "mapservice_content"},
				{"helpcenter_number_button", "UsefulNumberIntroduce", "userful_introduce_title", "常用号码", "usefulnumber_content"},
				{"helpcenter_search_button", "Search114Introduce", "search114_introduce_title", "114搜索", "search114_content"},
				{"helpcenter_categor_button", "SearchCategorIntroduce", "searchtype_introduce_title", "分类搜索", "searchtype_content"}};
		for (String[] p : pages) {
			d.tap(p[0]);
			assertEquals(p[1], d.top().getClass().getSimpleName());
			assertEquals(p[3], d.text(p[2]));
			// The content string is looked up by resource name. The page passes only if the text
			// is over 50 characters and is found among the shown views.
			String text = d.top().getString(d.top().getResources().getIdentifier(p[4], "string", "com.daldatia"));
			assertTrue(p[1], text.length() > 50 && d.find(text) != null);
			d.key("back");
			assertEquals("HelpCenter", d.top().getClass().getSimpleName());
		}
	}
}

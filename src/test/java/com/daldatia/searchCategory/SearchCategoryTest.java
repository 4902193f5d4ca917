/*
 * Walks the category search from grid row 1 through three category levels and the region picker to
 * a single result, checking titles, field text and counts along the way.
 */
package com.daldatia.searchCategory;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import com.daldatia.Driver;
import com.daldatia.search114.SearchDataInfo;
import com.daldatia.search114.SearchResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Category search from the home grid: a district and a third-level category list that category's places there. */
@RunWith(RobolectricTestRunner.class)
public class SearchCategoryTest {
	Driver d;

	@Before
	public void start() {
		SearchDataInfo.setData("北京市/110000/");
		SearchDataInfo.setKeyWorld("请输入关键字 ");
		d = Driver.start();
	}

	@Test
	public void aCategoryPickedInThreeLevelsListsItsPlacesInThePickedDistrict() {
		d.row("gridview", 1).tap("select_category_button").tap("住宿");
		assertEquals("中分类", d.text("category_title"));
		d.tap("酒店");
		assertEquals("小分类", d.text("category_title"));
		// 酒店 has two small categories; 快捷酒店 is picked.
		assertEquals(2, ((ListView) d.view("catetory_list_view")).getCount());
		d.tap("快捷酒店");
		assertEquals("快捷酒店", d.text("search_catetory"));
		d.tap("searchcategory_city_button").tap("河北省").tap("石家庄市").tap("裕华区");
		// City and district are joined with no province and no separator.
		assertEquals("石家庄市裕华区", d.text("catetory_city"));
		d.tap("searchcategory_search_button");
		assertEquals(SearchResult.class, d.top().getClass());
		assertEquals("石家庄市裕华区", d.text("result_search_content"));
		assertEquals("快捷酒店", d.text("result_search_type"));
		// 裕华区 of 石家庄市 has one quick hotel.
		assertEquals(1, ((ListView) d.view("result_list_view")).getCount());
		assertEquals("槐安快捷酒店", d.text("item_text"));
	}
}

/*
 * Drives the 114 jobs from home grid row 0 and checks each one by what it leaves behind: visible
 * text, list item counts and the intents the app started. Every test begins from the same fixed
 * state set in start(): the region path 北京市/110000/, the keyword hint, then a fresh Driver. The
 * helpers work together: card leads to a place's card, and the card, around, save and route tests
 * all begin there with 川菜. last reads only the newest started intent, so each intent check must
 * come right after the tap that starts it.
 */
package com.daldatia.search114;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import com.daldatia.Driver;
import com.daldatia.favorites.MyFavorites;
import com.daldatia.mapService.RouteSearch;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 114 search jobs from the home grid on the stand-in directory: search, card, around, save, numbers, route. */
@RunWith(RobolectricTestRunner.class)
public class Search114Test {
	Driver d;

	@Before
	public void start() {
		// Set before Driver.start() in every test, because SearchRulesTest clears this path
		// partway through a test. The value has the name/code/ form that picker type 1 returns for
		// 北京市 with 全市.
		SearchDataInfo.setData("北京市/110000/");
		SearchDataInfo.setKeyWorld("请输入关键字 ");
		d = Driver.start();
	}

	int rows(String id) {
		// Counts the adapter's items, not the rows drawn on screen.
		return ((ListView) d.view(id)).getCount();
	}

	Intent last() {
		// Earlier intents stay in d.started, but this helper reads only the newest, so a later tap
		// that starts another intent hides the one before it.
		return d.started.get(d.started.size() - 1);
	}

	/** Home grid tile 114, the keyword, search, then the first result's card. */
	void card(String keyword) {
		// For 川菜, row 0 of the first result page is 王府井川菜馆, as the card test checks.
		d.row("gridview", 0).type("txt_search_key", keyword).tap("search114_search_button").row("result_list_view", 0);
	}

	@Test
	public void keywordSearchInAPickedCityListsTwentyAPageWithNextAndPrevious() {
		// With 全市, txt_city shows only the city and leaves out the province, as in the type 1 path
		// -1 石家庄市/130100/ from the picker.
		d.row("gridview", 0).tap("search114_city_button").tap("河北省").tap("石家庄市").tap("全市");
		assertEquals("石家庄市", d.text("txt_city"));
		d.type("txt_search_key", "号").tap("search114_search_button");
		assertEquals(SearchResult.class, d.top().getClass());
		assertEquals("石家庄市", d.text("result_search_content"));
		assertEquals("号", d.text("result_search_type"));
		// '1/2页' with 20 rows here and 1 row on page two means 21 hits for 号 in 石家庄市, because a
		// page holds twenty.
		assertEquals("1/2页", d.text("result_page_cnt_info"));
		assertEquals(20, rows("result_list_view"));
		// Previous is disabled on page one and next on the last page; paging back must show page
		// one's first row again.
		assertFalse(d.view("result_preview_button").isEnabled());
		d.tap("result_next_button");
		assertEquals("2/2页", d.text("result_page_cnt_info"));
		assertEquals(1, rows("result_list_view"));
		// item_text reads the first row, so page two's only hit is 谈固百货商场 and page one starts with
		// 长安招待所.
		assertEquals("谈固百货商场", d.text("item_text"));
		assertFalse(d.view("result_next_button").isEnabled());
		d.tap("result_preview_button");
		assertEquals("1/2页", d.text("result_page_cnt_info"));
		assertEquals("长安招待所", d.text("item_text"));
	}

	@Test
	public void aResultOpensItsCardThatDialsTextsAndShowsCompanyAndProducts() {
		card("川菜");
		assertEquals("王府井川菜馆", d.text("searchdetail_name"));
		assertEquals("东城区", d.text("searchdetail_region"));
		assertEquals("王府井大街88号", d.text("searchdetail_address"));
		// The numbers show the same grouping Util.FormatMultiTelNum gives, where 01065128801
		// becomes 010-6512-8801, joined by a comma.
		assertEquals("010-6512-8801,010-6512-8802", d.text("tel_number"));

		// The dial button takes the first number with its dashes removed. This prompt uses an
		// ASCII colon, unlike the full-width one in the useful-number and voice prompts, so
		// expected strings must match each exactly.
		d.tap("button_tel");
		assertEquals("即将拨打号码:01065128801", d.text("message"));
		// ACTION_CALL dials at once rather than opening a dialer, so the intent is expected only
		// after 确认.
		d.dialog("确认");
		assertEquals(Intent.ACTION_CALL, last().getAction());
		assertEquals("tel:01065128801", last().getDataString());
		// a touch on the right half of the numbers picks the second one
		View tel = d.view("tel_number");
		float x = d.top().getResources().getDisplayMetrics().widthPixels - 5;
		// Only a down event is dispatched, which gives the touch position without a click; the tap
		// that follows then dials 01065128802, showing the position was used.
		tel.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, 5, 0));
		d.tap("tel_number").dialog("确认");
		assertEquals("tel:01065128802", last().getDataString());

		d.tap("textView_sndmsg");
		assertEquals(Intent.ACTION_SENDTO, last().getAction());
		// The SMS body joins name, address and the formatted numbers, one per line, each after a
		// full-width colon.
		assertEquals("名称：王府井川菜馆\n地点：王府井大街88号\n电话：010-6512-8801,010-6512-8802",
				last().getStringExtra("sms_body"));

		d.tap("button_company");
		assertEquals("川味家常菜，麻婆豆腐、水煮鱼为招牌。", d.text("txt_introduce"));
		// A non-null drawable proves only that an image was set, not what it shows.
		assertNotNull(((ImageView) d.view("image")).getDrawable());
		d.key("back").tap("button_products");
		assertEquals(2, rows("products_list_view"));
		// Row 1 is the second of the two products, 麻婆豆腐 at 22元.
		d.row("products_list_view", 1);
		assertEquals("产品介绍", d.text("introduce_page_title"));
		assertEquals("麻婆豆腐价格22元", d.text("txt_introduce"));
		assertNotNull(((ImageView) d.view("image")).getDrawable());
	}

	@Test
	public void aroundACardListsThePlacesWithinTheChosenRange() {
		card("川菜");
		// range4 is expected to mean 3000 m, since the header then reads 周边3000米. Two places with
		// 菜 lie in range, and the card's own place is listed first.
		d.tap("button_search_around").type("searcharound_key", "菜").tap("range4").tap("around_search_button");
		assertEquals("周边3000米", d.text("result_search_content"));
		assertEquals(2, rows("result_list_view"));
		assertEquals("王府井川菜馆", d.text("item_text"));
		d.row("result_list_view", 1);
		assertEquals("前门京菜楼", d.text("searchdetail_name"));
	}

	@Test
	public void savingACardUnderANewNameShowsItInMyFavorites() {
		card("川菜");
		// The save form starts with the place's name; the favourite is listed under the name typed
		// over it.
		d.tap("button_save");
		assertEquals("王府井川菜馆", d.text("save_name"));
		d.type("save_name", "川菜馆").tap("search_savehere_save_button");
		assertEquals(MyFavorites.class, d.top().getClass());
		assertEquals(1, rows("favorites_lst"));
		assertEquals("川菜馆", d.text("companyName"));
	}

	@Test
	public void eachUsefulNumberAsksThenDialsItsNumber() {
		d.row("gridview", 0).tap("tel_tabbut");
		assertEquals("常用号码", d.text("page_title"));
		// Pairs of button suffix and dialled number; all are equal except 114, which dials 116114.
		String[][] buttons = {{"110", "110"}, {"119", "119"}, {"120", "120"}, {"122", "122"}, {"12121", "12121"},
				{"12117", "12117"}, {"114", "116114"}, {"10010", "10010"}};
		for (String[] b : buttons) {
			d.tap("button_" + b[0]);
			assertEquals("即将拨打号码：" + b[1], d.text("message"));
			d.dialog("确认");
			assertEquals(Intent.ACTION_CALL, last().getAction());
			assertEquals("tel:" + b[1], last().getDataString());
		}
	}

	@Test
	public void goToAndGoFromACardOpenTheRouteWithThePlaceAsEndOrStart() {
		card("川菜");
		d.tap("button_go_to");
		assertEquals(RouteSearch.class, d.top().getClass());
		assertEquals("王府井川菜馆", d.text("txt_end"));
		// The place's coordinates travel as the BUNDLE_NAME_X and BUNDLE_NAME_Y extras of the
		// route intent. A missing extra gives the default 0 and fails the 1e-9 tolerance.
		assertEquals(116.4108, last().getDoubleExtra("BUNDLE_NAME_X", 0), 1e-9);
		// Back returns to the card; go-here puts the place in the start field instead of the end.
		d.key("back").tap("button_go_here");
		assertEquals("王府井川菜馆", d.text("txt_start"));
		assertEquals(39.9147, last().getDoubleExtra("BUNDLE_NAME_Y", 0), 1e-9);
	}
}

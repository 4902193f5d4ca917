/*
 * Checks the rules below the search screens, each by the most direct path. pick builds
 * SelectCountie alone with a type extra and reads the result it finishes with. The empty-input
 * test drives the screens through Driver and reads their toasts, and the phone test calls
 * Util.FormatMultiTelNum directly. The network test posts a SearchKeyword to a port nothing
 * listens on. Each test starts from 北京市/110000/ and a fresh Driver; the empty-input test clears
 * the path partway and sets it again before the card steps.
 */
package com.daldatia.search114;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import com.daldatia.Driver;
import com.daldatia.R;
import com.daldatia.common.Util;
import com.daldatia.common.urlAccess.searchKeyword.SearchKeyword;
import com.daldatia.searchCategory.SearchCategory;
import java.net.ServerSocket;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The rules the search jobs rest on: the region paths of each picker type, empty input, phone formats, no network. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {
	Driver d;

	@Before
	public void start() {
		SearchDataInfo.setData("北京市/110000/");
		SearchDataInfo.setKeyWorld("请输入关键字 ");
		d = Driver.start();
	}

	/** Opens the area picker of this type, taps the rows of these names and gives "resultCode value". */
	static String pick(String type, String... names) {
		// setup() takes the activity through create, start and resume, so its list is filled
		// before rows are looked up.
		SelectCountie a = Robolectric.buildActivity(SelectCountie.class,
				new Intent().putExtra("type", type)).setup().get();
		ListView l = (ListView) a.findViewById(R.id.countie_list_view);
		for (String n : names) {
			int k = 0;
			while (!n.equals(((Map<?, ?>) l.getItemAtPosition(k)).get("item_text"))) k++;
			// The view passed is null; only position and id reach the click listener.
			l.performItemClick(null, k, k);
		}
		// The last name must finish the picker; the result is then read from its shadow.
		assertTrue(a.isFinishing());
		ShadowActivity s = shadowOf(a);
		// For example, '-1 北京市/110000/' for type 1, where -1 is Activity.RESULT_OK.
		return s.getResultCode() + " " + s.getResultIntent().getStringExtra("value");
	}

	@Test
	public void eachPickerTypeReturnsItsOwnRegionPath() {
		// search (1): the province of a city is left out, 全市 ends at the city
		assertEquals("-1 北京市/110000/", pick("1", "北京市", "全市"));
		assertEquals("-1 北京市/110000/东城区/110101/", pick("1", "北京市", "东城区"));
		assertEquals("-1 石家庄市/130100/长安区/130102/", pick("1", "河北省", "石家庄市", "长安区"));
		// keyword (2): always with the province
		assertEquals("999 河北省/130000/石家庄市/130100/长安区/130102/", pick("2", "河北省", "石家庄市", "长安区"));
		assertEquals("999 北京市/110000/", pick("2", "北京市", "全市"));
		// bus (0): a municipality at once, else province and city
		assertEquals("999 北京市/110000", pick("0", "北京市"));
		assertEquals("999 河北省/130000/石家庄市/130100", pick("0", "河北省", "石家庄市"));
	}

	@Test
	public void emptyInputGivesItsToastAndNoSearch() {
		// Both an untouched field and an emptied field must give the same toast.
		d.row("gridview", 0).tap("search114_search_button");
		assertEquals("请输入搜索关键字！", d.toast());
		d.type("txt_search_key", "").tap("search114_search_button");
		assertEquals("请输入搜索关键字！", d.toast());
		// Grid row 1 is the category search; with no category chosen, it refuses before searching.
		d.key("back").row("gridview", 1).tap("searchcategory_search_button");
		assertEquals("请先选择类别！", d.toast());

		SearchDataInfo.setData(""); // no city picked: the city fields show the pick and take no typing
		d.key("back").row("gridview", 1).type("search_catetory", "酒店").tap("searchcategory_search_button");
		assertEquals("请先选择城市！", d.toast());
		assertEquals(SearchCategory.class, d.top().getClass());
		d.key("back").row("gridview", 0).type("txt_search_key", "川菜").tap("search114_search_button");
		// With no region path, the 114 search opens no result screen and stays on Search114.
		assertEquals(Search114.class, d.top().getClass());

		SearchDataInfo.setData("北京市/110000/");
		d.key("back").row("gridview", 0).type("txt_search_key", "川菜").tap("search114_search_button").row("result_list_view", 0);
		// A keyword of one space is treated as empty, as is a save name of one space below.
		d.tap("button_search_around").type("searcharound_key", " ").tap("around_search_button");
		assertEquals("请输入搜索关键字！", d.toast());
		assertEquals(SearchAround.class, d.top().getClass());
		d.key("back").tap("button_save").type("save_name", " ").tap("search_savehere_save_button");
		assertEquals("请输入收藏名称！", d.toast());
		assertEquals(SearchSaveHere.class, d.top().getClass());
		// The save button stays enabled after the refusal, so a corrected name can still be saved.
		assertTrue(d.view("search_savehere_save_button").isEnabled());
	}

	@Test
	public void phoneNumbersAreGroupedByTheirLength() {
		// Grouping by length and prefix: 7 digits give 3-4, 8 give 4-4, 010 plus 7 gives 3-3-4,
		// 138… gives 3-4-4, 010 plus 8 gives 3-4-4, 0311 plus 7 gives 4-3-4, 0311 plus 8 gives
		// 4-4-4, and the 5 digits of 12345 stay as they are.
		assertEquals("651-2880,6512-8801,010-651-2880,138-1234-5678,010-6512-8801,0311-896-6111,0311-8966-1111,12345",
				Util.FormatMultiTelNum("6512880,65128801,0106512880,13812345678,01065128801,03118966111,031189661111,12345"));
	}

	@Test
	public void aKeywordSearchWithoutNetworkSaysSoOnTheScreen() throws Exception {
		int port;
		// Binding port 0 and closing the socket leaves a free port with no listener, so the post
		// cannot connect.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		final SearchKeyword k = new SearchKeyword("http://127.0.0.1:" + port + "/niapf/server/business/TransferServlet",
				"", "北京市", "", "故宫", 1);
		k.genParam();
		final String[] reply = {null};
		// The post runs off the main thread and is joined before settle, so the reply is set
		// before the checks.
		Thread t = new Thread() {
			public void run() {
				reply[0] = k.sendPost(d.top());
			}
		};
		t.start();
		t.join();
		d.settle();
		// A failed post returns an empty string, not null.
		assertEquals("", reply[0]);
		assertEquals("网络连接超时，请检查您的网络设置！", d.text("message"));
	}
}

/*
 * Drives the app manager through its screens against StandInServer. Before each test the server is
 * put in use, the installed-script folder is removed, SceneView's static folder fields are reset,
 * and a fresh Driver is started on the home grid. install taps through the store list and the
 * install button and checks that the app returns home. Tests then tap tiles, press keys and answer
 * dialogs. Some run script text directly with ScriptParser against the current scene and read the
 * results from its domain and its views. Files under SOURCE show what install and delete leave on
 * disk.
 */
package com.daldatia.appManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.daldatia.Driver;
import com.daldatia.StandIn;
import com.daldatia.appManagement.applist.AppInfo;
import com.daldatia.appManagement.platform.MControl;
import com.daldatia.appManagement.platform.MSystem;
import com.daldatia.appManagement.platform.SalletManager;
import com.daldatia.appManagement.platform.SceneView;
import com.daldatia.appManagement.platform.layout.MLayout;
import com.daldatia.appManagement.platform.layout.MUnit;
import com.daldatia.appManagement.script.ScriptParser;
import com.daldatia.appManagement.script.dataType.SysObjType;
import com.daldatia.common.Constants;
import com.daldatia.main.main;
import com.daldatia.mapService.MapProvider;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The app manager from the home grid: the store's list, install, running an app and its handlers, uninstall. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
	/**
	 * Root folder for installed apps. As the tests show, each app sits in app/<name> next to an
	 * app/<name>.png icon.
	 */
	static final File SOURCE = new File("/data/data/com.daldatia/unisallet script source");
	Driver d;

	@Before
	public void start() {
		StandIn.use();
		// Removed before every test, so installs from an earlier test leave no tiles or files
		// behind.
		rm(SOURCE);
		// a SceneView a former test left open keeps its program's folder
		SceneView.dir = SceneView.mainProgram = "";
		d = Driver.start();
	}

	/**
	 * Recursive delete, children first and then the path itself. A missing path or a plain file
	 * lists as null and only gets the delete attempt.
	 */
	static void rm(File f) {
		File[] l = f.listFiles();
		for (int i = 0; l != null && i < l.length; i++) rm(l[i]);
		f.delete();
	}

	/** Installs the store's app in row n of the app list, starting and ending at home. */
	void install(int row) {
		// Each Driver call returns the driver, so the steps chain. After the install button the
		// app must be back on main.
		d.tap("应用管理").row("app_list_view", row).tap("app_install_button");
		assertTrue(d.top() instanceof main);
	}

	@Test
	public void appListShowsTheStoreAppsWithNameAndIcon() {
		d.tap("应用管理");
		ListView list = (ListView) d.view("app_list_view");
		// The store offers two apps: row 0 is 备忘 and row 1 is 便民助手.
		assertEquals(2, list.getCount());
		for (int i = 0; i < 2; i++) {
			View row = list.getChildAt(i);
			assertEquals(i == 0 ? "备忘" : "便民助手", ((TextView) row.findViewById(com.daldatia.R.id.app_item_text)).getText());
			assertNotNull(((ImageView) row.findViewById(com.daldatia.R.id.app_item_image)).getDrawable());
		}
	}

	@Test
	public void installDownloadsTheAppAndAddsItsTile() {
		d.tap("应用管理").row("app_list_view", 1);
		assertTrue(d.top() instanceof AppInfo);
		// The info text must begin with the app's name followed by its description.
		assertTrue(d.text("app_info").startsWith("便民助手：按城市估算出租车车费"));
		d.tap("app_install_button");
		assertTrue(d.top() instanceof main);
		assertNotNull(d.find("便民助手"));
		// Only the chosen app reaches the disk. The helper folder gets its four files, while 备忘,
		// not installed, gets no folder.
		for (String f : new String[] {"helper.xml", "main.ns", "main.xml", "more.xml"})
			assertTrue(f, new File(SOURCE, "app/helper/" + f).exists());
		assertFalse(new File(SOURCE, "app/memo").exists());
	}

	@Test
	public void appTileRunsTheMainScriptAndShowsItsScene() {
		install(1);
		d.tap("便民助手");
		assertTrue(d.top() instanceof SceneView);
		assertNull(d.dialog());
		assertEquals("便民助手", d.text("view_title"));
		View label = d.view("选城市，再点按钮估算车费"), button = d.view("再走2公里");
		assertNotNull(d.view("北京"));
		// The screen dump must report rows=4 for the scene.
		assertTrue(d.screen().contains("rows=4"));
		// the button sits where its unit is, below the label
		assertTrue(((AbsoluteLayout.LayoutParams) button.getLayoutParams()).y > ((AbsoluteLayout.LayoutParams) label.getLayoutParams()).y);
	}

	@Test
	public void handlersChangeTheSceneAndBackWalksTheScenes() {
		install(1);
		// Each tap on 再走2公里 adds two kilometres to the estimate. One tap gives 2 km for 北京; a
		// second tap and then the 石家庄 tab give 4 km for 石家庄.
		d.tap("便民助手").tap("再走2公里");
		assertNotNull(d.find("北京打车2公里约13.0元"));
		d.tap("再走2公里").tap("石家庄");
		assertNotNull(d.find("石家庄打车4公里约10.8元"));
		assertTrue(d.view("石家庄").isPressed()); // the tapped tab is the lit one
		assertFalse(d.view("北京").isPressed());
		// 更多服务 shows a second scene in place of the first one's views. Both 返回 and the back key
		// return from it, and back on the first scene leaves the app for main.
		d.tap("更多服务");
		assertEquals("更多服务", d.text("view_title"));
		assertNull(d.find("再走2公里"));
		d.tap("返回");
		assertEquals("便民助手", d.text("view_title"));
		d.tap("更多服务").key("back");
		assertNotNull(d.find("再走2公里"));
		d.key("back");
		assertTrue(d.top() instanceof main);
	}

	@Test
	public void scriptServicesFetchCallMapDateAndLog() {
		install(1);
		d.tap("便民助手").tap("今日提示");
		assertNotNull(d.find("今日提示：116114便民热线可查号码、订餐订票。"));
		// The main script logs its start message under the tag "my log", which is read back
		// through ShadowLog.
		assertEquals("便民助手已启动", ShadowLog.getLogsForTag("my log").get(0).msg);

		d.tap("拨打116114");
		// The call button asks for confirmation first. Only after 确认 is an ACTION_CALL intent
		// started; it is the last intent the Driver recorded.
		assertEquals("即将拨打号码：116114", d.text("message"));
		d.dialog("确认");
		Intent call = d.started.get(d.started.size() - 1);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:116114", call.getDataString());

		// The date line is built from today's date, so the expected text is computed the same way
		// when the test runs. It shows the year, month and day without padding, followed by the
		// ISO form in brackets.
		LocalDate today = LocalDate.now();
		d.tap("更多服务");
		assertNotNull(d.find("今天是" + today.getYear() + "年" + today.getMonthValue() + "月" + today.getDayOfMonth() + "日（" + today + "）"));
		d.tap("返回").tap("地图：天安门");
		// The map button opens MapProvider and passes longitude, latitude and title as string
		// extras.
		assertTrue(d.top() instanceof MapProvider);
		Intent map = d.top().getIntent();
		assertEquals("116.3913", map.getStringExtra("card_long"));
		assertEquals("39.9075", map.getStringExtra("card_lat"));
		assertEquals("天安门", map.getStringExtra("card_title"));
	}

	@Test
	public void longPressOnATileShowsDetailsAndDeletesThatApp() {
		install(1); // row 0, 备忘, stays uninstalled before it in the store's list
		d.longPress("便民助手").dialog("详细信息");
		assertTrue(d.top() instanceof AppInfo);
		assertTrue(d.text("app_info").startsWith("便民助手："));
		assertEquals("已安装", d.text("app_install_button"));
		assertFalse(d.view("app_install_button").isEnabled());
		d.key("back").longPress("便民助手").dialog("删除");
		assertEquals("删除所选中的应用程序吗？", d.text("message"));
		d.dialog("确定");
		assertNull(d.find("便民助手"));
		// Deleting removes the app's folder but leaves its app/helper.png icon on disk.
		assertFalse(new File(SOURCE, "app/helper").exists());
		assertTrue(new File(SOURCE, "app/helper.png").exists());
	}

	@Test
	public void eachTileOpensItsOwnAppOneAfterAnother() {
		install(1);
		// Opening one app and then the other checks that the second tile shows its own scene, not
		// the one opened before it.
		install(0);
		d.tap("备忘");
		assertEquals("备忘", d.text("view_title"));
		assertNotNull(d.find("明天上午九点开会"));
		d.key("back").tap("便民助手");
		assertEquals("便民助手", d.text("view_title"));
		assertNotNull(d.find("再走2公里"));
	}

	@Test
	public void scriptViewsOutsideListsAndTheLastScene() {
		String base = StandIn.use();
		install(1);
		d.tap("便民助手");
		// The script reads and writes a view of the current scene and uses a Label that belongs to
		// no scene. It adds an Image loaded from the server, then pops the scene. Because after
		// still reads "abc" and the text stays on screen, popping the only scene leaves it
		// current.
		ScriptParser p = new ScriptParser("var s = System.getCurScene();\n var lbl = s.getView(\"lbl\");\n lbl.setText(\"abc\");\n"
				+ "var got = lbl.getText();\n var lab = new Label(\"x\");\n lab.setText(\"hi\");\n var labText = lab.getText();\n"
				+ "var img = new Image(\"pic\");\n s.addView(img);\n"
				+ "img.setImage(\"" + base + "NStar-Server_GN/filedownload/clientfile/app/memo.png\");\n"
				+ "System.popScene();\n var after = System.getCurScene().getView(\"lbl\").getText();\n");
		p.parser();
		// Lets work the script started, such as the image download, finish before the checks.
		d.settle();
		assertEquals("abc hi abc", p.m_oDomain.getVar("got").getString() + " " + p.m_oDomain.getVar("labText").getString() + " "
				+ p.m_oDomain.getVar("after").getString());
		assertNotNull(d.find("abc"));
		assertNotNull(((ImageView) MSystem.getCurScene().getView("pic").getView()).getDrawable());
		assertNotNull(MSystem.getCurScene().getLayerById("page"));
		d.key("back");
		assertTrue(d.top() instanceof main);
	}

	@Test
	public void scriptLayoutTakesUnitsAndAUnitAlignsLeftAgain() {
		// Sets up the script environment without starting the app, so this test runs the parser on
		// its own.
		SalletManager.initEnv();
		ScriptParser p = new ScriptParser("var l = new LinearLayout(\"x\");\n var u = new Unit(\"u\");\n l.addUnit(u);\n"
				+ "u.setAlign(\"hc\", \"vc\");\n u.setAlign(\"hl\");\n");
		p.parser();
		MUnit u = (MUnit) ((SysObjType) p.m_oDomain.getVar("u")).getLib();
		assertEquals(u, ((MLayout) ((SysObjType) p.m_oDomain.getVar("l")).getLib()).getUnits().get(0));
		// The second setAlign gives only hl. It replaces the horizontal part and keeps vc, so
		// align is left ORed with middle.
		assertEquals(MUnit.UNIT_ALIGN_LEFT | MUnit.UNIT_ALIGN_MIDDLE, u.align);
	}

	@Test
	public void sceneFileWithALayerWithoutIdAGroupUnderViewAButtonWithoutEventAndAFailingProgram() throws IOException {
		install(1);
		File dir = new File(SOURCE, "app/helper");
		// One scene file covers several edge cases: a layer without an id, and a three-column row
		// layout. It also has a 300-high row that centres its units, a Group under View, a Button
		// with no event, and a list item that gives its three cells comma-separated texts.
		Files.write(new File(dir, "t.xml").toPath(), ("<Scene title=\"t\"><Layer><LinearLayout id=\"x\" type=\"VERAL\" size=\"fill,fill\"/></Layer>"
				+ "<Layer id=\"rows\"><LinearLayout id=\"r3\" type=\"HORAL\" size=\"fill,50\"><Unit id=\"a\" bindType=\"Text\" size=\"100,50\"/>"
				+ "<Unit id=\"b\" bindType=\"Text\" size=\"100,50\"/><Unit id=\"c\" bindType=\"Text\" size=\"100,50\"/></LinearLayout></Layer>"
				+ "<Layer id=\"page\"><LinearLayout id=\"varal\" type=\"HORAL\" size=\"fill,300\" align=\"vc\"><Unit id=\"u1\" bindId=\"btn\" size=\"200,60\"/>"
				+ "<Unit id=\"u2\" bindId=\"lst\" size=\"200,300\"/></LinearLayout></Layer>"
				+ "<View><Group id=\"g\" title=\"组\"/><Button id=\"btn\" title=\"无事件\"/><List id=\"lst\" type=\"table\">"
				+ "<Item id=\"r\" layoutId=\"r3\" unitId=\"a,b,c\" text=\"三栏,二,一\"/></List></View></Scene>").getBytes(StandardCharsets.UTF_8));
		// a program whose condition lacks its ')'
		Files.write(new File(dir, "bad.ns").toPath(), "if (System.getYear() > 2000 {\n}\n".getBytes(StandardCharsets.UTF_8));
		d.tap("便民助手");
		// The script pushes the new scene and gives the list item a click handler that runs
		// bad.ns.
		new ScriptParser("var t = new Scene();\n t.load(\"t.xml\");\n System.pushScene(t);\n"
				+ "t.getView(\"lst\").getItem(\"r\").setEvent(new Event() {\n function onClick() {\n System.exec(\"bad.ns\");\n }\n });\n").parser();
		d.settle();
		View button = d.view("无事件");
		// (300 - 60) / 2 = 120: align vc centres the 60-high button in the 300-high row.
		assertEquals((300 - 60) / 2, ((AbsoluteLayout.LayoutParams) button.getLayoutParams()).y); // centred in the 300 high row
		d.tap("无事件");
		assertEquals("t", d.text("view_title"));
		d.tap("三栏");
		// Tapping the item runs the broken program; no dialog may appear and Constants.isLock must
		// be false afterwards.
		assertNull(d.dialog());
		assertFalse(Constants.isLock);
	}

	/** Runs a script in the running app and lets what it started finish. */
	ScriptParser run(String code) {
		ScriptParser p = new ScriptParser(code);
		p.parser();
		d.settle();
		return p;
	}

	@Test
	public void scriptViewsAnswerSizeAndShow() throws Exception {
		String base = StandIn.use();
		install(1);
		d.tap("便民助手");
		// setSelected(1) lights the second tab, 石家庄, and getSelected reads the index back.
		ScriptParser p = run("var t = System.getCurScene().getView(\"tabCity\");\n t.setSelected(1);\n var sel = t.getSelected();\n");
		assertEquals(1, p.m_oDomain.getVar("sel").getInteger());
		assertTrue(d.view("石家庄").isPressed());
		assertFalse(d.view("北京").isPressed());

		// a row with an auto-width button and list and a switch, and a text in the last 20 px of the screen
		int w = com.daldatia.common.Util.getScreanPX_X(d.top());
		Files.writeString(new File(SOURCE, "app/helper/views.xml").toPath(), "<Scene title=\"视图\"><Layer id=\"a\">"
				+ "<LinearLayout id=\"varal\" type=\"HORAL\" size=\"fill,60\"><Unit id=\"u0\" bindId=\"b2\" size=\"auto,60\"/><Unit id=\"u1\" bindId=\"l2\" size=\"auto,60\"/>"
				+ "<Unit id=\"u2\" bindId=\"sw\" size=\"100,60\"/></LinearLayout></Layer><Layer id=\"b\">"
				+ "<LinearLayout id=\"varal\" type=\"HORAL\" size=\"fill,60\"><Unit id=\"gap\" size=\"" + (w - 20) + ",60\"/>"
				+ "<Unit id=\"u3\" bindId=\"t2\" size=\"20,60\"/></LinearLayout></Layer><View><Button id=\"b2\" title=\"宽\"/></View></Scene>");
		// A single addView call adds several views to the scene. Canvas and Image then share one
		// Event object.
		p = run("var v = new Scene();\n v.load(\"views.xml\");\n var t2 = new Text(\"t2\");\n t2.setText(\"车费\");\n"
				+ "var img = new Image(\"pic\");\n var l2 = new List(\"l2\", \"table\");\n var sw = new Switch(\"sw\");\n var dt = new DateTime(\"dt\");\n"
				+ "v.addView(l2, sw, t2, img, dt);\n img.setImage(\"" + base + "NStar-Server_GN/filedownload/clientfile/app/memo.png\");\n"
				+ "System.pushScene(v);\n var c = new Canvas(\"c\");\n var ev = new Event() {\n function onClick() {\n }\n };\n c.setEvent(ev);\n img.setEvent(ev);\n");
		assertNotNull(((MControl) ((SysObjType) p.m_oDomain.getVar("c")).m_oSysLib).m_oEvent); // Canvas and Image take events
		assertNotNull(MSystem.getCurScene().getView("pic").m_oEvent);
		assertNotNull(d.find("宽"));
		// The list with an auto width fills its parent, while the switch keeps the 100 px its unit
		// gives.
		assertEquals(AbsoluteLayout.LayoutParams.MATCH_PARENT, MSystem.getCurScene().getView("l2").getView().getLayoutParams().width);
		assertEquals(100, MSystem.getCurScene().getView("sw").getView().getLayoutParams().width);
		assertNotNull(d.find("车费"));
		// the user picks 5 March; a second address replaces the first image
		((android.widget.DatePicker) MSystem.getCurScene().getView("dt").getView()).updateDate(2026, 2, 5);
		p = run("var s = System.getCurScene();\n var date = s.getView(\"dt\").getDateText();\n"
				+ "s.getView(\"pic\").setImage(\"" + base + "niapf/img/a.png\");\n");
		assertEquals("2026/3/5", p.m_oDomain.getVar("date").getString());
		ImageView pic = (ImageView) MSystem.getCurScene().getView("pic").getView();
		// A bitmap 160 px wide shows that the image from the second address has replaced the
		// first.
		assertEquals(160, ((android.graphics.drawable.BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());
	}
}

/*
 * Serves both bus-line search and keyword search from one form, chosen by the integer in the
 * incoming "type" extra: 0 means bus, anything else sets up keyword mode. onCreate fills the city
 * and keyword boxes from the static SearchDataInfo store and wires the listeners. doSearch
 * validates the input and hands off to searchBusInfo or searchKeyInfo, which read the
 * '/'-separated region string held in busCityInfo. Answers from the city chooser come back through
 * onActivityResult and refresh busCityInfo or the city box. When the screen is started with the
 * BUNDLE_FROM_ROUTE_SEARCH flag, keyword results are requested for a result, and a returned code
 * 101 is forwarded up as RESULT_OK.
 */
package com.daldatia.mapService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.UnicomBaseActivity;
import com.daldatia.R;
import com.daldatia.common.Constants;
import com.daldatia.common.Util;
import com.daldatia.search114.SearchDataInfo;
import com.daldatia.search114.SearchResult;
import com.daldatia.search114.SelectCountie;

/**
 * 实现 公交查询和关键字查询界面的公用实现类
 */
public class SearchBusAndKey extends UnicomBaseActivity {
    /**
     * 0 for a normal start and 1 once onCreate finds BUNDLE_FROM_ROUTE_SEARCH in the extras. Only
     * searchKeyInfo reads it, to pass the flag on and to choose startActivityForResult over
     * startActivity.
     */
    private int state = 0;

    private TextView page_title1; // 界面标题1

    private TextView page_title2; // 界面标题2

    private ImageButton btn_city; // 城市选择按钮

    private Button btn_search; // 查询按钮

    private EditText search_city; // 查询的城市名

    private EditText search_key; // 查询的关键字

    /**
     * Each screen keeps its own search type, message and region, set in onCreate.
     */
    private int messageId = 0;

    /**
     * Parsed from the "type" extra. doSearch only acts on 0 (bus) and 1 (keyword).
     */
    private int page_in_type; // 进入当前界面的查询类型

    /**
     * Region string split on '/'. The code handles 2, 4 or 6 parts, reading the province from part
     * 0, the city from part 2 and the district from part 4.
     */
    private String busCityInfo = ""; // 进行公交查询时的城市信息

    /**
     * onCreate only tests whether this key is present, so the value stored under it carries no
     * meaning here.
     */
    public final static String BUNDLE_FROM_ROUTE_SEARCH = "BUNDLE_FROM_ROUTE_SEARCH";

    // StartActivityForResult的参数
    protected static final int REQUEST_ASK = 1550;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.searchbusandkey);
        // Extras can be null when the screen is started without a Bundle. This check guards the
        // route-search flag lookup.
        final Bundle bunde = getIntent().getExtras();
        if (null != bunde) {
            if (bunde.containsKey(BUNDLE_FROM_ROUTE_SEARCH)) {
                state = 1;
            }
        }
        // 初始化控件对象
        page_title1 = (TextView) findViewById(R.id.searchbusandkey_title1);
        page_title2 = (TextView) findViewById(R.id.searchbusandkey_title2);
        btn_city = (ImageButton) findViewById(R.id.searchbusandkey_city_button);
        btn_search = (Button) findViewById(R.id.searchbusandkey_search_button);
        search_city = (EditText) findViewById(R.id.searchbusandkey_city);
        search_key = (EditText) findViewById(R.id.searchbusandkey_key);

        // 获取收藏夹点击进入的内容
        SearchDataInfo.getData();
        // The stored data is split on '/' so that bus mode can show just its first part. The
        // stored keyword fills the key box in keyword mode.
        String strDataInfo = SearchDataInfo.getData();
        String[] astrDataInfo = strDataInfo.split("/");
        String strDataKey = SearchDataInfo.getKeyWorld();

        // 获取界面查询类型
        Bundle bunde1 = getIntent().getExtras();
        // parseInt throws on a missing or non-numeric "type", so every caller must put a numeric
        // string under that key.
        page_in_type = Integer.parseInt(bunde1.getString("type"));
        Log.i("search bus and key page oncreate:", "the type is"
                + bunde1.getString("type"));
        // 类型为0表示进行公交查询
        if (page_in_type == 0) {
            // In bus mode, messageId points to the bus prompt that doSearch shows when no key is
            // entered.
            page_title1.setText(R.string.bussearch_title);
            page_title2.setText(R.string.bussearch_info);
            messageId = R.string.search_message5;

            // 获取收藏夹点击后的数据，只显示省信息并清空关键字
            search_city.setText(astrDataInfo[0]);
            // The box shows only part 0 of the general data, while busCityInfo takes the separate
            // bus region from the store. For example, stored data "P/x" shows P.
            busCityInfo = SearchDataInfo.getBusInfo();
            search_key.setText("");
        } else {
            // 获取收藏夹点击后的数据
            SearchDataInfo.getCity();
            // 进行关键字查询时进行的初始化操作
            page_title1.setText(R.string.keysearch_title);
            page_title2.setText(R.string.search_title2);
            messageId = R.string.search_message4;
            // 显示关键字，若为提示信息则全选
            search_key.setText(strDataKey);
            // The literal, including its trailing space, is the hint text. When the hint is shown
            // it is selected whole so typing replaces it; otherwise the cursor goes to the end.
            if(0==strDataKey.compareTo("请输入关键字 ")){
                search_key.selectAll();
            }else{
                search_key.setSelection(strDataKey.length());
            }
            String strCity = SearchDataInfo.getCity();
            // 下个界面获取到的值是带市以及省的城市信息，这里进行处理
            search_city.setText(strCity);
            // In keyword mode busCityInfo holds the full stored data string rather than the city
            // text shown, so searches use that stored region until the chooser returns a new one.
            busCityInfo = strDataInfo;
        }

        /**
         * 关键字输入限制
         */
        search_key.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            // 文本改变时记录当前内容
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // temp keeps the latest text so afterTextChanged can measure it.
                temp = s;
            }

            @Override
            // 超出最大长度时截断输入框中的内容
            public void afterTextChanged(Editable s) {
                // Trimming calls setText, which runs this watcher again. On that second pass the
                // length equals the maximum rather than exceeding it, so the recursion stops. For
                // example, with a maximum of 10 and 12 characters pasted, the box keeps the first
                // 10 and the cursor sits after them.
                if (temp.length() > Constants.Search_KeyWord_MAX) {
                    Util.HideIMM(SearchBusAndKey.this, search_key);
                    search_key.setText(temp
                            .subSequence(0, Constants.Search_KeyWord_MAX));
                    search_key.setSelection(Constants.Search_KeyWord_MAX);
                    Toast.makeText(SearchBusAndKey.this, R.string.search_message8,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            // 文本改变前
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
        });

        /**
         * 监听文本框是否点击，如果点击则将提示信息删除
         */
        search_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is cleared only when it still holds the exact hint text, trailing space
                // included.
                if(0==search_key.getText().toString().compareTo("请输入关键字 ")){
                    search_key.setText("");
                }
            }
        });

        // 对输入框长按的操作操作
        search_city.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the system's default long-press
                // handling, such as text selection, does not run for this box.
                return true;
            }
        });
        // 对输入框长按的操作操作
        search_key.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // As with the city box, the long press is consumed and nothing else happens.
                return true;
            }
        });

        // 城市选择的点击选择
        btn_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setClass(SearchBusAndKey.this, SelectCountie.class);

                    // 将要查询的类型数据传送至下个界面
                    Bundle bunde = new Bundle();
                    // The chooser gets "0" in bus mode and "2" otherwise. Keyword mode is sent
                    // onward as 2, not as the 1 this screen receives.
                    if (page_in_type == 0)
                        bunde.putString("type", "0");// type为0时表示公交查询
                    else
                        // type为2时表示关键字查询
                        bunde.putString("type", "2");
                    intent.putExtras(bunde);
                    // Answers are handled in onActivityResult by result code, not by this request
                    // code.
                    startActivityForResult(intent, REQUEST_ASK);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("search bus and key page city button event:",
                            "error message is " + e.getMessage());
                }
            }
        });

        // 查询按钮的点击事件
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });

        // Only the Done action starts a search. Returning true consumes every editor action, so
        // other IME actions do nothing here.
        search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Util.HideIMM(SearchBusAndKey.this, search_key);
                    doSearch();
                }
                return true;
            }
        });
    }

    /**
     * 执行查询
     */
    private void doSearch() {
        // The city is trimmed but the key is not, so a key made only of spaces passes the empty
        // check.
        String city = search_city.getText().toString().trim();
        String key = search_key.getText().toString();
        // The checks run in order: empty city first, then an empty or hint-text key, and only
        // after both pass does the search start.
        if (city.equals("")) {
            // 没有选择城市
            Toast.makeText(SearchBusAndKey.this, R.string.search114_message1,
                    Toast.LENGTH_SHORT).show();
        } else if (key.equals("") || 0==key.compareTo("请输入关键字 ")) {
            // 没有输入关键字信息
            Toast.makeText(SearchBusAndKey.this, messageId, Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Values other than 0 and 1 match no case, so no search runs and no message is shown.
            switch (page_in_type) {
            case 0:
                // 查询公交
                searchBusInfo(key);
                break;
            case 1:
                // 查询关键字
                searchKeyInfo(key);
                break;
            }
        }
    }

    // 公交查询
    private void searchBusInfo(String key) {
        try {
            // For example, "P/x/C/y" gives prov_name P and city_name C, while a two-part string
            // gives an empty city_name.
            String[] arrCityInfo = busCityInfo.split("/");
            Intent intent = new Intent();
            intent.setClass(SearchBusAndKey.this, BusResultInfo.class);

            Bundle bunde = new Bundle();
            bunde.putString("prov_name", arrCityInfo[0]);
            if(arrCityInfo.length==2){
                bunde.putString("city_name", "");
            }else{
                bunde.putString("city_name", arrCityInfo[2]);
            }
            bunde.putString("bus_line", key);
            intent.putExtras(bunde);
            // Bus results are opened with plain startActivity, so no result comes back to this
            // screen.
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("search bus and key page bus search button event:",
                    "error message is " + e.getMessage());
        }
    }

    // 关键字查询
    private void searchKeyInfo(String key) {
        try {
            Intent intent = new Intent();
            intent.setClass(SearchBusAndKey.this, SearchResult.class);

            // 将数据封装在Bundle对象中，方便将数据从上个界面传递到下一个界面
            Bundle bunde = new Bundle();
            // 获取省/市信息
            bunde.putString("content_value", busCityInfo);
            // content_value carries the full region string, not the shortened form saved below.
            bunde.putString("type_value", key);
            bunde.putString("type", "4");// 4表示关键字输入文本框的检索结果

            // The route-search flag is passed on only when this screen received it, so the results
            // screen also knows it was reached from route search.
            if (state == 1) {
                bunde.putString(BUNDLE_FROM_ROUTE_SEARCH,
                        BUNDLE_FROM_ROUTE_SEARCH);
            }
            // The region is saved back to SearchDataInfo in the shortened form that onCreate reads
            // next time. Two parts are kept whole, while four or six parts drop the first two. For
            // example, "P/x/C/y" is stored as "C/y"; any other length leaves the stored data
            // unchanged.
            String[] busCityInfoSplit = busCityInfo.split("/");
            if(busCityInfoSplit.length==2){
                SearchDataInfo.setData(busCityInfo);
            }else if(busCityInfoSplit.length==4){
                if(Util.is_zxCity(busCityInfoSplit[0])){
                    SearchDataInfo.setData(busCityInfoSplit[2]+"/"
                            +busCityInfoSplit[3]);
                }else{
                    SearchDataInfo.setData(busCityInfoSplit[2]+"/"
                            +busCityInfoSplit[3]);
                }
            }else if(busCityInfoSplit.length==6){
                if(Util.is_zxCity(busCityInfoSplit[2])){
                    SearchDataInfo.setData(
                            busCityInfoSplit[2]+"/"+busCityInfoSplit[3]+"/"+busCityInfoSplit[4]+"/"
                                    +busCityInfoSplit[5]);
                }else{
                    SearchDataInfo.setData(
                            busCityInfoSplit[2]+"/"+busCityInfoSplit[3]+"/"+busCityInfoSplit[4]+"/"
                                    +busCityInfoSplit[5]);
                }
            }
            // The key is stored too, so the next time this screen opens it shows the last keyword.
            SearchDataInfo.setKeyWorld(key);

            // 将上面信息封装的Bundle对象传递到下一个界面
            intent.putExtras(bunde);
            // In state 1 the screen waits for a result so it can pass the pick back through the
            // 101 case in onActivityResult.
            if (state == 0) {
                startActivity(intent);
            } else if (state == 1) {
                startActivityForResult(intent, REQUEST_ASK);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("search bus and key page search button event:",
                    "error message is " + e.getMessage());
        }
    }

    /**
     *  界面返回值
     *
     * @see com.UnicomBaseActivity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Dispatches on the result code alone, with three codes handled: RESULT_OK, 999 and 101.
        switch (resultCode) {
        case Activity.RESULT_OK:
            // RESULT_OK only replaces the visible city text with "value"; busCityInfo keeps its
            // old content.
            Bundle re_bunde = intent.getExtras();
            String re_value = re_bunde.getString("value");
            search_city.setText(re_value);
            Log.i("search bus and key page result_ok:", "the value is"
                    + re_value);
            break;
        case 999:
            Bundle re_bunde_999 = intent.getExtras();
            String re_value_999 = re_bunde_999.getString("value");
            Log.i("search bus and key page 999:", "the value is" + re_value_999);
            // 999 replaces busCityInfo with the full returned string and shows a shorter label.
            // For example, "P/x/C/y" shows C, or P followed by C when Util.is_zxCity accepts P;
            // six parts append part 4 the same way. Any other length leaves the box as it was.
            String[] tmpInfo = re_value_999.split("/");
            busCityInfo = re_value_999;
            // 将值分解，然后切换到返回界面后只显示城市信息
            if(tmpInfo.length==2){
                // 此时为省信息 ，在城市输入框中直接显示省信息
                search_city.setText(tmpInfo[0]);
            }else if(tmpInfo.length==4){
                // 此时为市信息，在城市输入框中显示城市信息 ,这里需要注意的为直辖市的处理问题
                if(Util.is_zxCity(tmpInfo[0])){
                    // 直辖市的处理
                    search_city.setText(tmpInfo[0]+tmpInfo[2]);
                }else{
                    search_city.setText(tmpInfo[2]);
                }
            }else if(tmpInfo.length==6){
                // 此时为区信息，这里也需要注意直辖市的处理
                if(Util.is_zxCity(tmpInfo[0]))
                    // 直辖市的处理
                    search_city.setText(tmpInfo[0]+tmpInfo[2]+tmpInfo[4]);
                else
                    search_city.setText(tmpInfo[2]+tmpInfo[4]);
            }
            break;
        case 101:
            // 101 forwards the child's extras unchanged as RESULT_OK and closes this screen. This
            // is how a keyword pick reaches RouteSearchType, which passes RESULT_OK on again.
            Bundle bundle = intent.getExtras();
            Intent kResultIntent = new Intent();
            kResultIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, kResultIntent);
            // 隐藏此界面
            finish();
            break;
        default:
            break;
        }
    }
}

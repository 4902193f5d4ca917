/*
 * Shows one page of search results at a time for four kinds of search (114, nearby, category and
 * keyword), chosen by the numeric "type" extra. onCreate splits the slash-separated content_value
 * into province, city and district fields. load_search_result then starts a SearchResultThread
 * behind a cancelable progress dialog. The thread reports back through the handler, whose success
 * branch calls loadListData to fill the list, compute the page count and update the paging
 * buttons. The page number changes only after a successful load, so the next and previous buttons
 * step from the last page actually shown. Tapping a row opens SearchDetail; when this screen was
 * opened from route search, a confirmed detail result is passed back up and this screen closes.
 */
package com.daldatia.search114;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.UnicomBaseActivity;
import com.daldatia.R;
import com.daldatia.common.MyAdapter;
import com.daldatia.common.Util;
import com.daldatia.common.fileReader.AreaValues;
import com.daldatia.common.urlAccess.search114.RecordBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class SearchResult extends UnicomBaseActivity
{
	// 定义列表
	private ListView list;

	// 定义标签
	private TextView search_content;
	private TextView search_type;
	private TextView page_count_info;

	// 定义按钮
	private ImageButton btn_next;
	private ImageButton btn_preview;

	// 定义状态类型：0|单独使用；1|详细界面结果返回
	private int state = 0;

	// 记录总页数
	private int total_page_cnt = 0;

	// 记录当前页码
	private int current_page_cnt = 1;

	// 默认为:0 1:114搜索；2:周边信息搜索；3:分类信息搜索；4|关键词搜索
	private int page_in_type = 0;

	// 定义列表显示项的数目
	private static final int row_cnt = 20;

	// 114搜索参数
	// 表头备注名
	private String content_value = "";

	// 搜索条件备注名
	private String type_value = "";

	// 周边搜索参数
	private String pointX = "";
	private String pointY = "";
	private String range = "";

	// 分类搜索参数
	private String type_code = "";

	// 关键字搜索的输入
	private String provName = "";
	private String cityName = "";
	private String districtName = "";
	private String districtCode = "";

	//  路线搜索->查询结果->点击详细按钮的bundle传送
	public static final String BUNDLE_FROM_ROUTE_SEARCH = "BUNDLE_FROM_ROUTE_SEARCH";
	/**
	 * Request code for the detail screen when state is 1; onActivityResult does not check it and
	 * reacts only to the result code.
	 */
	protected final static int REQUEST_ASK = 1550;

	// 详细页面异步调用的参数
	private String strType = "";

	// 记录焦点停留位置，默认为点击拔号按钮
	private int m_iFocust = 2;

	private Handler handler = null;
	private SearchResultThread resultThread = null;
	private ProgressDialog waitDialog = null;
	private String dialogTitle = "";

	// 省份名称一览
	private static Hashtable<String, String> provinceData = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// All setup runs only when brestore is false; otherwise no view, extra or listener is set
		// up here.
		if (!this.brestore)
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.searchresult);

			Bundle bundle = getIntent().getExtras();
			// Only the presence of the route-search key matters, not its value.
			if (bundle != null)
				if (bundle.containsKey(BUNDLE_FROM_ROUTE_SEARCH))
					state = 1;

			// 设置显示标签
			search_content = (TextView) findViewById(R.id.result_search_content);
			search_type = (TextView) findViewById(R.id.result_search_type);
			page_count_info = (TextView) findViewById(R.id.result_page_cnt_info);

			// 设置按钮
			btn_next = (ImageButton) findViewById(R.id.result_next_button);
			btn_preview = (ImageButton) findViewById(R.id.result_preview_button);

			Bundle bunde = getIntent().getExtras();

			// 获得搜索备注名称参数
			content_value = bunde.getString("content_value");

			// 获得搜索类型
			type_value = bunde.getString("type_value");

			// 获得分类搜索参数
			type_code = bunde.getString("type_code");

			// 获得周边搜索参数
			range = bunde.getString("search_range");
			pointX = bunde.getString("pointx");
			pointY = bunde.getString("pointy");

			strType = bunde.getString("type");

			// Throws NumberFormatException if "type" is missing or not numeric, so every caller
			// must send it.
			page_in_type = Integer.parseInt(strType);

			// 初始化页码
			current_page_cnt = 1;

			// 初始化按钮状态
			btn_next.setEnabled(false);
			btn_next.setBackgroundResource(R.drawable.next1);
			btn_preview.setEnabled(false);
			btn_preview.setBackgroundResource(R.drawable.preview1);

			// Loaded before the switch below because the type 2 branch calls isProvince, which
			// reads this table.
			if (provinceData == null)
				if (page_in_type == 2)
					provinceData = AreaValues.getValues(this, "0", false, 0);

			Log.i("search result page oncreate:", "the content_value is" + content_value);
			Log.i("search result page oncreate:", "the type_value is" + type_value);
			Log.i("search result page oncreate:", "the type_code is" + type_code);
			Log.i("search result page oncreate:", "the search_range is" + range);
			Log.i("search result page oncreate:", "the pointx is" + pointX);
			Log.i("search result page oncreate:", "the pointy is" + pointY);
			Log.i("search result page oncreate:", "the type is" + bunde.getString("type"));

			// The cases below handle 2, 4 or 6 parts; any other count leaves the region fields
			// empty. For a 4-part value a/b/c/d in a type 1 search, cityName is a, districtName is
			// c and districtCode is d.
			String[] regions = content_value.split("/");

			switch (page_in_type)
			{
				case 1:
					if (regions.length == 2)
					{
						cityName = regions[0];
					}
					else if (regions.length == 4)
					{
						cityName = regions[0];
						districtName = regions[2];
						districtCode = regions[3];
					}

					dialogTitle = "114查号中...";
					break;
				case 2:
					if (regions.length == 2)
					{
						cityName = regions[0];
						districtCode = "";
					}
					else if (regions.length == 4)
					{
						// City, district name and district code come from parts 0, 2 and 3 when
						// is_zxCity accepts the first part, or when the second part is not a
						// province name. When the second part is a province name, the third part
						// is the city and no district code is used.
						if (Util.is_zxCity(regions[0]))
						{
							cityName = regions[0];
							districtName = regions[2];
							districtCode = regions[3];
						}
						else
							if (isProvince(regions[1]))
							{
								cityName = regions[2];
								districtCode = "";
							}
							else
							{
								cityName = regions[0];
								districtName = regions[2];
								districtCode = regions[3];
							}
					}
					else if (regions.length == 6)
					{
						cityName = regions[2];
						districtName = regions[4];
						districtCode = regions[5];
					}

					// 显示周边搜索范围
					search_content.setText("周边" + range + "米");
					dialogTitle = "周边信息搜索中......";
					break;
				case 3:
					if (regions.length == 2)
					{
						cityName = regions[0];
					}
					else if (regions.length == 4)
					{
						cityName = regions[0];
						districtName = regions[2];
						districtCode = regions[3];
					}

					dialogTitle = "分类信息搜索中......";
					break;
				case 4:
					// With two parts only the province is set, so the keyword search runs with an
					// empty city and district code.
					if (regions.length == 2)
					{
						provName = regions[0];
						cityName = "";
						districtCode = "";
					}
					else if (regions.length == 4)
					{
						if (Util.is_zxCity(regions[0]))
						{
							cityName = regions[0];
							districtName = regions[2];
							districtCode = regions[3];
						}
						else
						{
							cityName = regions[2];
						}
					}
					else if (regions.length == 6)
					{
						cityName = regions[2];
						districtName = regions[4];
						districtCode = regions[5];
					}

					dialogTitle = "关键字搜索中......";
					break;
				default:

					dialogTitle = "信息搜索中......";
					break;
			}
			// 显示搜索地区
		 	if (page_in_type == 1
					|| page_in_type == 3
					|| page_in_type == 4)
		 	{
		 		String strText = provName + cityName + districtName;
		 		search_content.setText(strText);
		 	}

			search_type.setText(type_value);

			// Created on the UI thread, so messages sent by SearchResultThread are handled here on
			// the main thread, where views can be changed.
			handler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					try
					{
						switch (msg.what)
						{
							case SearchResultThread.MESSAGE_TYPE_SUCCESS:
								// The finally block dismisses the dialog even if filling the list
								// throws.
								try
								{
									loadListData();
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
								finally
								{
									waitDialog.dismiss();
								}
								break;
							case SearchResultThread.MESSAGE_TYPE_FAIL:
								waitDialog.dismiss();
								Toast.makeText(SearchResult.this, R.string.search_message, Toast.LENGTH_SHORT).show();
								break;
							// Cancel closes the dialog without a toast.
							case SearchResultThread.MESSAGE_TYPE_CANCEL:
								waitDialog.dismiss();
								break;
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			};

			list = (ListView) findViewById(R.id.result_list_view);

			// The handler must already exist here because the thread sends its outcome to it.
			load_search_result(1);

			// 为下一页按钮设置监听处理
			btn_next.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Requests the next page only while one exists; current_page_cnt itself
					// changes only after that page has loaded.
					if (current_page_cnt < total_page_cnt)
					{
						load_search_result(current_page_cnt + 1);
					}
				}
			});

			// 为上一页按钮设置监听处理
			btn_preview.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (current_page_cnt > 1 && current_page_cnt <= total_page_cnt)
					{
						load_search_result(current_page_cnt - 1);
					}
				}
			});

			list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				// 设置列表项目选择事件，完成界面跳转
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// 获得点击项目主键
					String value = ((HashMap<?, ?>) parent.getAdapter().getItem(position)).get("row_key").toString();

					try
					{
						// 设置跳转
						Intent intent = new Intent();
						intent.setClass(SearchResult.this, SearchDetail.class);
						Bundle bundle = new Bundle();
						// 获取地区备注参数
						bundle.putString("city_name", content_value);
						// 获取communicationID参数
						bundle.putString("report_id", value);

						bundle.putString("type", strType);

						// The route-search marker is forwarded so the detail screen knows how it
						// was opened.
						if (state == 1)
							bundle.putString(SearchResult.BUNDLE_FROM_ROUTE_SEARCH,
									SearchResult.BUNDLE_FROM_ROUTE_SEARCH);

						intent.putExtras(bundle);

						// With state 1 the result is awaited and handled in onActivityResult.
						if (state == 0)
							startActivity(intent);
						else
							if (state == 1)
								startActivityForResult(intent, REQUEST_ASK);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						Log.e("search result page select item event:",
								"error message is " + e.getMessage());
					}
				}
			});

		}
	}

	/**
	 * Scans the sorted list that AreaValues.sortHashTable builds from provinceData for an exact
	 * match with key_value; it is called only for type 2, after provinceData has been loaded.
	 */
	private boolean isProvince(String key_value)
	{
		boolean res = false;

		List<String> lst = AreaValues.sortHashTable(provinceData);
		for (int i = 0; i < lst.size(); i++)
		{
			if (key_value.equals(lst.get(i).toString()))
			{
				res = true;
				break;
			}
		}

		return res;
	}

	// 设置按钮是否可用的状态
	private void setButtonEnabled(int index, boolean enabled)
	{
		// Index 0 is the next button and 1 the previous button; other indexes do nothing.
		// Disabling swaps in the inactive drawable and also makes the button unfocusable.
		switch (index)
		{
			case 0:
				if (enabled)
				{
					btn_next.setEnabled(true);
					btn_next.setBackgroundResource(R.drawable.next);
				}
				else
				{
					btn_next.setEnabled(false);
					btn_next.setBackgroundResource(R.drawable.next1);
					btn_next.setFocusable(false);
				}
				break;
			case 1:
				if (enabled)
				{
					btn_preview.setEnabled(true);
					btn_preview.setBackgroundResource(R.drawable.preview);
				}
				else
				{
					btn_preview.setEnabled(false);
					btn_preview.setBackgroundResource(R.drawable.preview1);
					btn_preview.setFocusable(false);
				}
				break;
		}
	}

	/**
	 * Derives both button states from the page fields: with 3 pages, page 1 enables only next,
	 * page 3 only previous and page 2 both, while 0 or 1 pages disable both.
	 */
	private void set_button_status()
	{
		// 无数据或只有一页时
		if (total_page_cnt <= 1)
		{
			setButtonEnabled(0, false);
			setButtonEnabled(1, false);
		}
		else
		{
			// 有两页或两页以上,处于第一页
			if (current_page_cnt == 1 && total_page_cnt > 1)
			{
				setButtonEnabled(0, true);
				setButtonEnabled(1, false);
			}
			else
				// 有两页或两页以上,处于最后一页
				if (current_page_cnt > 1 && current_page_cnt == total_page_cnt)
				{
					setButtonEnabled(0, false);
					setButtonEnabled(1, true);
				}
				else
					// 处于非第一页或非最后一页
					if (current_page_cnt > 1 && current_page_cnt != total_page_cnt)
					{
						setButtonEnabled(0, true);
						setButtonEnabled(1, true);
					}
		}
	}

	// 用于制定某一页码的数据显示,并修改页码标签信息
	private void load_search_result(int page)
	{
		// A new thread is built on every call because a Thread can be started only once; replacing
		// the reference makes loadListData read the latest request.
		resultThread = new SearchResultThread();

		resultThread.setPage(page);
		resultThread.setType_value(type_value);
		resultThread.setAct(this);
		resultThread.setHandler(handler);
		resultThread.setPage_in_type(page_in_type);

		// 按搜索类型设置线程参数
		switch (page_in_type)
		{
			case 1:
				resultThread.setCityName(cityName);
				// For every search type the district code, not districtName, is sent as the
				// thread's district parameter.
				resultThread.setDistrictName(districtCode);
				break;
			case 2:
				resultThread.setCityName(cityName);
				resultThread.setDistrictName(districtCode);
				resultThread.setPointX(pointX);
				resultThread.setPointY(pointY);
				resultThread.setRange(range);
				break;
			case 3:
				resultThread.setCityName(cityName);
				resultThread.setDistrictName(districtCode);
				resultThread.setType_code(type_code);
				break;
			case 4:
				resultThread.setProvName(provName);
				resultThread.setCityName(cityName);
				resultThread.setDistrictName(districtCode);
				break;
		}

		// A fresh dialog is made per request; the handler dismisses whichever one waitDialog
		// points to at that time.
		waitDialog = new ProgressDialog(SearchResult.this);
		waitDialog.setTitle("请稍后");
		waitDialog.setMessage(dialogTitle);
		waitDialog.setCancelable(true);
		waitDialog.setButton("取消搜索", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The interrupt makes the thread's sleep throw or its interrupted check succeed,
				// so it reports cancel or fail instead of success.
				resultThread.interrupt();

				dialog.cancel();
			}
		});

		waitDialog.show();

		resultThread.start();
	}

	private void loadListData()
	{
		// cnt is the total record count reported for the search, not the size of this page; 0 only
		// shows a toast and leaves the list and page state as they were.
		int cnt = resultThread.getCnt();

		if (cnt != 0)
		{
			int page = resultThread.getPage();
			ArrayList<RecordBean> result = resultThread.getResult();

			// 生成动态数组，加入数据
			ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

			for (int i = 0; i < result.size(); i++)
			{
				HashMap<String, Object> map = new HashMap<String, Object>();

				map.put("item_text", result.get(i).getRecordName());

				if (page_in_type != 4)
				{
					map.put("row_key", result.get(i).getRecordID());
				}
				else
				{
					String recordid = result.get(i).getRecordID();
					String recordName = result.get(i).getRecordName();
					String posX = result.get(i).getPos_x();
					String posY = result.get(i).getPos_y();
					String address = result.get(i).getArea();
					// For keyword searches the row key packs flag, ID, name, X, Y and area into
					// one slash-separated string, such as 1/ID/Name/X/Y/Area.
					String flag = String.format("%d", result.get(i).getFlag());

					map.put("row_key", flag + "/"
							+ recordid + "/"
							+ recordName + "/"
							+ posX + "/"
							+ posY + "/"
							+ address);
				}

				map.put("item_image", R.drawable.regionsearch);
				map.put("flag", result.get(i).getFlag());

				listItem.add(map);
			}
			// 生成适配器的Item和动态数组对应的元素
			MyAdapter listItemAdapter = new MyAdapter(SearchResult.this, listItem);
			// 添加并且显示
			list.setAdapter(listItemAdapter);

			// 如果cnt%row_cnt==0，说明total_page_cnt不需要增加+1，否则需要增加+1
			total_page_cnt = ((cnt % row_cnt) == 0) ? (cnt / row_cnt) : ((cnt / row_cnt) + 1);

			// 设置页码标签的值
			if (cnt > 0)
			{
				String text = String.format("%d/%d页", page, total_page_cnt);
				// The page number is committed only here, after the data has arrived, so the
				// paging buttons work from the page actually shown.
				current_page_cnt = page;
				page_count_info.setText(text);
			}

			// 设置按钮状态
			set_button_status();
		}
		else
		{
			Toast.makeText(SearchResult.this, R.string.search_message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is acted on: the child's extras are forwarded with result code 101 and
		// this screen finishes, so its own caller receives the detail result.
		switch (resultCode)
		{
			case RESULT_OK:
			{
				Bundle bundle = data.getExtras();
				Intent backIntent = new Intent();
				backIntent.putExtras(bundle);
				SearchResult.this.setResult(101, backIntent);
				SearchResult.this.finish();
				break;
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Clearing the adapter on destroy drops the list's reference to the row data.
		if (list != null)
			list.setAdapter(null);

		list = null;
	}
}

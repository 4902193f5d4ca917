/*
 * Shows a detail card for one company or place and offers dialing, SMS, map, route, nearby search
 * and saving from it. onCreate reads the report_id, city_name and type extras and picks a loader
 * by type. Types 1–3 fetch the record on a background thread behind a progress dialog, and a
 * Handler fills the views on the UI thread. Type 4 either fetches the record or fills the card
 * from slash-separated segments, and type 5 fills it from static InfoData fields. The button
 * listeners then read the shared pointX, pointY, report_id, city_name and companyInfo fields,
 * which the loaders set.
 */
package com.daldatia.search114;

import com.daldatia.common.Constants;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.UnicomBaseActivity;
import com.daldatia.R;
import com.daldatia.common.Util;
import com.daldatia.common.favorites.HistoryUtil;
import com.daldatia.common.urlAccess.search114.CompanyInfo;
import com.daldatia.common.urlAccess.search114.ProductInfo;
import com.daldatia.common.urlAccess.search114.SearchCustomer;
import com.daldatia.mapService.InfoData;
import com.daldatia.mapService.MapProvider;
import com.daldatia.mapService.MapUtil;
import com.daldatia.mapService.PrePosData;
import com.daldatia.mapService.RouteSearch;

import java.util.ArrayList;

public class SearchDetail extends UnicomBaseActivity {
	
	/** 启动SearchDetail Activity的来源identity */
	public static final String BUNDLE_FROM_ROUTE_SEARCH = "BUNDLE_FROM_ROUTE_SEARCH";
	
	/**
	 * Set to 1 whenever the extras contain the BUNDLE_FROM_ROUTE_SEARCH key, whatever its value.
	 * In that state the go-to and go-here buttons return a result to the caller and finish instead
	 * of starting RouteSearch.
	 */
	private int state = 0;//0代表从搜索触发正常启动,1代表从路线搜索
	
	/** web-service的URL */
	private final static String url = Constants.NiapfServerIP + "niapf/interfaces/YpQueryDetail.do";
	
	/** 优仁搜查询接口客户信息 */
	private CompanyInfo companyInfo;
	/** 所有按钮对象 */
	private Button 		btn_company;
	private Button 		btn_products;
	private Button 		btn_see_map;
	private Button 		btn_go_to;
	private Button 		btn_go_here;
	private Button 		btn_search_around;
	private Button 		btn_save;
	private ImageButton btn_tel;
	
	// 当前Activity对象
	private Activity act = null;
	
	/** 文本域信息 */
	private TextView txtName;		// 公司名称
	private TextView txtRegion; 	// 所属区域
	private TextView txtAddress;	// 地址信息
	private TextView txtSndMsg;		// 发送短信
	private TextView txtTel;		// 电话
	
	/** 城市名 */
	private String city_name = "";
	/** 名片ID */
	private String report_id = "";
	/** 客户位置信息 */
	private String pointX    = "";
	/**
	 * Coordinates stay as strings; an empty string means no location, and the loaders then disable
	 * the location buttons. Go-to and go-here convert them with Double.parseDouble.
	 */
	private String pointY    = "";
	/** 地图显示级别 */
	private String m_strZoom = "";
	/** 页面传递类型 */
	private int page_in_type = 0;
	/** 拨号Intent */
	private Intent telIntent;
	// 电话文本被触摸时的X坐标
	public int touchX =0;
	// 屏幕宽度，用于判断点击的是哪一个号码
	private int screenWidth  = 0;
	
	/**
	 * Assigned by the loaders and cleared in three places: at the end of run, by the dialog's
	 * cancel button and by the back key.
	 */
	private	 Thread	thread 			= null;
	private	 ProgressDialog waitDialog 	= null;
	/**
	 * Set to null by onKeyDown. Each background thread copies it to a local and checks for null
	 * before sending, so a result that arrives after back is pressed is dropped.
	 */
	private  Handler handler 			= null;
	
	@Override	
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate and used only by the phone-text click to tell which of two
		// numbers was touched.
		screenWidth = Util.getScreanPX_X(this);//得到用户屏幕宽度
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchdetail);
		
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey(BUNDLE_FROM_ROUTE_SEARCH)) {
				state = 1;
			}
		}
		
		act = this;
		Bundle bunde = this.getIntent().getExtras();
		report_id = bunde.getString("report_id");//名片id
		city_name = bunde.getString("city_name");//城市名称
		// type arrives as a string extra; Integer.parseInt throws if it is missing or non-numeric,
		// so a launcher must send e.g. "3", not an int.
		page_in_type = Integer.parseInt(bunde.getString("type"));//窗口类型
		
		// 所有操作按钮获得
		btn_tel    			= (ImageButton)findViewById(R.id.button_tel);
		btn_company 		= (Button)findViewById(R.id.button_company);
		btn_products 		= (Button)findViewById(R.id.button_products);
		btn_see_map 		= (Button)findViewById(R.id.button_see_map);
		btn_go_to 			= (Button)findViewById(R.id.button_go_to);
		btn_go_here 		= (Button)findViewById(R.id.button_go_here);
		btn_search_around 	= (Button)findViewById(R.id.button_search_around);
		btn_save 			= (Button)findViewById(R.id.button_save);
		
		// 所有文本域对象获得
		txtName 			= (TextView)findViewById(R.id.searchdetail_name);
		txtRegion 			= (TextView)findViewById(R.id.searchdetail_region);
		txtAddress 			= (TextView)findViewById(R.id.searchdetail_address);
		txtSndMsg			= (TextView)findViewById(R.id.textView_sndmsg);
		txtTel 				= (TextView)findViewById(R.id.tel_number);		
		// Types 1–3 clear the coordinates and take them from the server response. Types 4 and 5
		// take the coordinates and zoom from the extras. Any other value runs no loader, so the
		// views keep their layout text and every button stays enabled.
		switch(page_in_type){
		case 1:// -------------此窗口为本地存储数据导航跳转
		case 2:// -------------此窗口为我的收藏或历史记录导航跳转
		case 3:// -------------此窗口为客户搜索后的点击进入
			this.pointX    = "";
			this.pointY    = "";
			load_search_data();
			break;
		case 4:// -------------此窗口为关键字搜索后的点击进入	
			this.pointX      = bunde.getString("point_x");
			this.pointY      = bunde.getString("point_y");
			this.m_strZoom   = bunde.getString("zoom");
			load_search_key_data();
			break;
		case 5:// -------------此窗口为客户名片小窗口点击进入
			this.pointX      = bunde.getString("point_x");
			this.pointY      = bunde.getString("point_y");
			this.m_strZoom   = bunde.getString("zoom");
			this.InitButton();
			break;
		}
		
		// 读取电话文本-------------------------
		txtTel.setOnTouchListener(new View.OnTouchListener() {
			// 按钮获取X轴位置坐标
			public boolean onTouch(View view, MotionEvent event) {
				// Stores the raw screen x for the click listener below; returning false lets the
				// click still fire.
				touchX = (int) event.getRawX();
				return false;
			}
		});

		// ----------文本电话点击事件--------------------
		txtTel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					final AlertDialog.Builder dlg = new AlertDialog.Builder(
							SearchDetail.this);
					dlg.setTitle("提示");
					String number = txtTel.getText().toString().trim();
					int iSize;
					String strTelNum = "";
					String[] temps;
					// A comma at position 0 is not treated as a separator (indexOf must be > 0).
					// With two numbers, a touch left of screenWidth / 2 - 10 picks the first one. For a 480
					// px wide screen the split is at x = 230.
					if (number.indexOf(',') > 0) {
						temps = number.split(",");
						if (temps.length > 1) {
							if (touchX < screenWidth / 2 - 10)
								number = temps[0];
							else
								number = temps[1];
						} else
							number = temps[0];
					}
					// Removes dashes by splitting and rejoining, e.g. "010-1234-5678" becomes
					// "01012345678".
					temps = number.split("-");
					iSize = temps.length;
					for (int i = 0; i < iSize; i++) {
						strTelNum += temps[i];
					}
					// Shows no dialog for an empty number, for the "未知电话" placeholder, or for
					// fewer than 3 digits after dash removal.
					if (strTelNum.equals("") || strTelNum.equals("未知电话")
							|| strTelNum.length() < 3)
						return;
					String messsage = String.format("即将拨打号码:%s", strTelNum);
					dlg.setMessage(messsage);
					// Stored in the field because the positive button's listener reads it later.
					// ACTION_CALL dials directly rather than opening the dialer.
					telIntent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + strTelNum));
					dlg.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.cancel();
								}
							});
					dlg.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
									startActivity(telIntent);
								}
							});
					dlg.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 拨打电话-----------------------------------
		btn_tel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					final AlertDialog.Builder dlg = new AlertDialog.Builder(SearchDetail.this);
					dlg.setTitle("提示");
					// Unlike tapping the number text, the phone button always takes the first of
					// comma-separated numbers, whatever was touched.
					String number = txtTel.getText().toString().trim();
					if (number.indexOf(',') >0)	{
						String[] temps = number.split(",");
						number = temps[0];
					}
					String[] temps = number.split("-");
					int iSize = (temps != null) ? temps.length : 0;
					String strTelNum = "";
					for (int i = 0; i < iSize; i++)	{
						strTelNum += temps[i];
					}
					if (strTelNum.equals("") || strTelNum.equals("未知电话") || strTelNum.length() < 3)
						return;
					String messsage = String.format("即将拨打号码:%s", strTelNum);
					dlg.setMessage(messsage);
					telIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"	+ strTelNum));
					dlg.setNegativeButton("取消",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,	int whichButton) {
							dialog.cancel();
						}
					});
					dlg.setPositiveButton("确认",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,	int whichButton) {
								if (telIntent != null)
									startActivity(telIntent);
							}
						});
					dlg.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// 发送短信--------------------------------------
		txtSndMsg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					// smsto: with no recipient opens a blank composer, prefilled with the name,
					// address and phone text currently shown.
					Uri smsToUri = Uri.parse("smsto:");
					Intent mIntent = new Intent( android.content.Intent.ACTION_SENDTO, smsToUri );
					String strMsgBody = "名称："+ txtName.getText().toString() + "\n地点：" + txtAddress.getText().toString()+ "\n电话：" + txtTel.getText().toString();
					mIntent.putExtra("sms_body", strMsgBody );
					startActivity(mIntent);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 点击公司简介查看------------------------
		btn_company.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					Intent intent = new Intent();
	                intent.setClass(SearchDetail.this, Introduce.class);
	                Bundle bundle = new Bundle();
                    // companyInfo is assigned only by the network loaders; the card paths that
                    // never assign it disable this button.
                    bundle.putString("infomation",SearchDetail.this.companyInfo.getDescription());
                    bundle.putString("img_url",SearchDetail.this.companyInfo.getImageURL());
                    bundle.putString("type","0");
                    intent.putExtras(bundle);
	                startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// 点击产品列表按钮-----------------------------------------------
		btn_products.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					ArrayList<String> infoArray = new ArrayList<String>();
					ArrayList<String> imgUrlArray = new ArrayList<String>();
					Intent intent = new Intent();
                    intent.setClass(SearchDetail.this, ProductsList.class);
                    Bundle bundle = new Bundle();
                    
                    // Descriptions and image URLs go into two parallel lists, so index i of both
                    // belongs to the same product.
                    ArrayList<ProductInfo> list = SearchDetail.this.companyInfo.getProductLst();
                    for (int i = 0; i < list.size(); i++) {
                    	ProductInfo product = list.get(i);
                    	infoArray.add(product.getProductDescription());
                    	imgUrlArray.add(product.getImageURL());
                    }
                    bundle.putStringArrayList("info", infoArray);
                    bundle.putStringArrayList("url", imgUrlArray);
                    bundle.putString("type","0");
                    intent.putExtras(bundle);
                    startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// 点击查看地图按钮-----------------------------------------------
		btn_see_map.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try	{
					// 保存地图位置点
					PrePosData pos;
					// For every type except 5, the card is recorded in history and the zoom is
					// forced to "2". Type 5 keeps the zoom it received in its extras. The position
					// is saved before MapProvider starts.
					if(page_in_type!=5) {
						HistoryUtil.addHistory(SearchDetail.this, report_id, txtName.getText().toString(),pointX,pointY,city_name,String.format("%d", page_in_type));
						m_strZoom = String.valueOf(2);
						pos = new PrePosData(pointX, pointY,m_strZoom);
					}
					else
						pos = new PrePosData(pointX, pointY,m_strZoom);
					MapUtil.savePosData(act, pos);
					
					Bundle bundle = new Bundle();
					bundle.putString("card_long", pointX);
					bundle.putString("card_lat", pointY);
					bundle.putString("card_id", report_id);
					bundle.putString("card_city", city_name);
					bundle.putString("card_type", String.format("%d", page_in_type));
					bundle.putString("card_title", txtName.getText().toString().trim());
					
					// Setting iFlg to 1 makes a later type-5 launch restore the name, region,
					// phone and address from InfoData in InitButton.
					InfoData.iFlg = 1;
					InfoData.strName = txtName.getText().toString().trim();
					InfoData.strZoom = m_strZoom;
					InfoData.strPointX = pointX;
					InfoData.strPointY = pointY;
					Log.i("the samll card:","the pointX is"+pointX);
					Log.i("the samll card:","the pointY is"+pointY);
					Log.i("the samll card:","the report_id is"+report_id);
					Log.i("the samll card:","the city_name is"+city_name);
					Log.i("the samll card:","the type is"+String.format("%d", page_in_type));
					Log.i("the samll card:","the title is"+txtName.getText().toString().trim());
										
					Intent it = new Intent(SearchDetail.this, MapProvider.class);
					it.putExtras(bundle);
					Util.prepareStartActivity(it);
					startActivity(it);
				} catch	(Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// 点击到这去按钮--------------------------------
		btn_go_to.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					// In state 0 this starts RouteSearch with the place as the route end. In state
					// 1 it returns RESULT_OK with BUNDLE_NAME_FINISH_TYPE 5 to the launching
					// screen and closes.
					if (state == 0) {//从搜索触发启动
						Intent it = new Intent();
						it.setClass(SearchDetail.this, RouteSearch.class);
						Bundle bundle = new Bundle();
						// 到这去 sends 2 (the place is the end) and 从这去 sends 1 (the start). The
						// coordinate strings must parse as doubles; the loaders disable this button when either is blank.
						bundle.putInt("BUNDLE_NAME_START_END", 2);
						bundle.putDouble("BUNDLE_NAME_X", Double.parseDouble(pointX));
						bundle.putDouble("BUNDLE_NAME_Y", Double.parseDouble(pointY));
						bundle.putString("BUNDLE_NAME_LABEL", txtName.getText().toString());
						it.putExtras(bundle);
						Util.prepareStartActivity(it);
						startActivity(it);
					} else if (state == 1) {//从路线本地搜索触发启动
						int resultCode = RESULT_OK;
						Bundle bundle = new Bundle();
						bundle.putInt("BUNDLE_NAME_FINISH_TYPE", 5);
						bundle.putInt("BUNDLE_NAME_START_END", 2);
						bundle.putDouble("BUNDLE_NAME_X", Double.parseDouble(pointX));
						bundle.putDouble("BUNDLE_NAME_Y", Double.parseDouble(pointY));
						bundle.putString("BUNDLE_NAME_LABEL", txtName.getText().toString());
						Intent backIntent = new Intent();
						backIntent.putExtras(bundle);
						setResult(resultCode, backIntent);
						finish();
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// 点击从这去按钮------------------------------
		btn_go_here.setOnClickListener(new OnClickListener() {
			// Mirrors the go-to button but sends BUNDLE_NAME_START_END 1, so the place becomes the
			// route start.
			public void onClick(View v) {
				try {
					if (state == 0) {//从搜索触发启动
						Intent it = new Intent();
						it.setClass(SearchDetail.this, RouteSearch.class);
						Bundle bundle = new Bundle();
						bundle.putInt("BUNDLE_NAME_START_END", 1);
						bundle.putDouble("BUNDLE_NAME_X", Double.parseDouble(pointX));
						bundle.putDouble("BUNDLE_NAME_Y", Double.parseDouble(pointY));
						bundle.putString("BUNDLE_NAME_LABEL", txtName.getText().toString());
						it.putExtras(bundle);
						Util.prepareStartActivity(it);
						startActivity(it);
					}
					else if (state == 1){//从路线本地搜索触发启动
						int resultCode = RESULT_OK;
						Bundle bundle = new Bundle();
						bundle.putInt("BUNDLE_NAME_FINISH_TYPE", 5);
						bundle.putInt("BUNDLE_NAME_START_END", 1);
						bundle.putDouble("BUNDLE_NAME_X", Double.parseDouble(pointX));
						bundle.putDouble("BUNDLE_NAME_Y", Double.parseDouble(pointY));
						bundle.putString("BUNDLE_NAME_LABEL", txtName.getText().toString());
						Intent backIntent = new Intent();
						backIntent.putExtras(bundle);
						setResult(resultCode, backIntent);
						finish();
					}
				} catch(Exception e)	{
					e.printStackTrace();
				}
			}
		});
		
		// 点击周边搜索按钮・－－－－－－－－－－－－－－－－－－－－－－－－－－
		btn_search_around.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					Intent intent = new Intent();
                    intent.setClass(SearchDetail.this, SearchAround.class);
                    Bundle bundle = new Bundle();
                    // Coordinates go as strings under lowercase keys pointx and pointy; the
                    // receiving screen must read the same keys.
                    bundle.putString("city_name", city_name);
                    bundle.putString("pointx", pointX);
                    bundle.putString("pointy", pointY);
                    intent.putExtras(bundle);
                    Util.prepareStartActivity(intent);
                    startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// 点击到这存按钮（收藏点）------------------------------
		btn_save.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					Intent intent = new Intent();
                    intent.setClass(SearchDetail.this, SearchSaveHere.class);
                    Bundle bundle = new Bundle();
                    // The key is spelled "company_ame" and must match what SearchSaveHere reads;
                    // type is sent as a decimal string.
                    bundle.putString("company_ame", txtName.getText().toString());
                    bundle.putString("pointx", pointX);
                    bundle.putString("pointy", pointY);
                    bundle.putString("report_id", report_id);
                    bundle.putString("city_name", city_name);
                    bundle.putString("type", String.format("%d", page_in_type));
                    intent.putExtras(bundle);
                    Util.prepareStartActivity(intent);
                    startActivity(intent);
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 取得优仁搜查询客户信息
	 */
	private void load_search_data()
	{
		// listData消息处理
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						int proNum=0;
						// When genCompanyInfo returns false a toast is shown, but the views are
						// still filled from companyInfo's getters. proNum stays 0, so the products
						// button ends up disabled.
						if(!companyInfo.genCompanyInfo()) {
							Toast.makeText(SearchDetail.this, R.string.search_detail_networkmsg, Toast.LENGTH_SHORT).show();
						} else {
							proNum=companyInfo.getProductCount();
						}
						txtName.setText(companyInfo.getCompanyName());//名称
						txtRegion.setText(companyInfo.getArea());//所在区域
						txtAddress.setText(companyInfo.getAddress());//详细地址
						txtTel.setText(Util.FormatMultiTelNum(companyInfo.getTelNumber()));
						// The server coordinates replace pointX and pointY; they decide below
						// which location buttons stay enabled.
						pointX = companyInfo.getPos_x().trim();//客户空间位置X
						pointY = companyInfo.getPos_y().trim();//客户空间位置Y
						// Copied into InfoData so a later type-5 card can show the same region,
						// address and phone.
						InfoData.strRegion = txtRegion.getText().toString().trim();
						InfoData.strAddress = txtAddress.getText().toString().trim();
						InfoData.strTel = txtTel.getText().toString().trim();
						//如果位置点信息不存在，禁用周边搜索、查看地图、到这去、从这去、收藏
						if(pointX.equals("")||pointY.equals("") ) {
							setBtnEnable(btn_search_around, false);
							setBtnEnable(btn_see_map, false);
							setBtnEnable(btn_go_here, false);
							setBtnEnable(btn_go_to, false);
							setBtnEnable(btn_save, false);
						}
						
						// The introduction button is disabled only when both the description is
						// blank and the image URL is empty; either one alone keeps it usable.
						if(companyInfo.getDescription().trim().equals("")&&companyInfo.getImageURL().equals(""))
						{
							setBtnEnable(btn_company, false);
						}
						if(companyInfo.getTelNumber().trim().equals("")) {
							setBtnEnable(btn_tel, false);
						}
						// Products are explicitly enabled when there is at least one, so the
						// button's state always follows the latest load.
						if(proNum<1)
						{
							setBtnEnable(btn_products, false);
						}
						else
						{
							setBtnEnable(btn_products, true);
						}
						waitDialog.dismiss();
						break;
					// A failed request dismisses the dialog and closes the screen.
					case 2:		
						waitDialog.dismiss();
						finish();
						break;
				}
			}
		};
		// 查询线程
		thread = new Thread() {
			// The request runs off the UI thread. companyInfo is assigned before the message is
			// sent, so the handler always sees the new object.
			public void run() {
				try {
					SearchCustomer searchCustomer = new SearchCustomer(url,report_id);
					// Records the id in InfoData; the keyword loader below does not.
					InfoData.strReport_id = report_id;
					searchCustomer.genParam();
					String response = searchCustomer.sendPost(SearchDetail.this);
					companyInfo = new CompanyInfo(response,report_id);
					
					Message msg_listData = new Message();
					msg_listData.what = 1;
					Handler h = handler;
					if (h != null)
						h.sendMessage(msg_listData);
				} catch (Exception e) {
					Message msg_listData = new Message();
					msg_listData.what = 2;
					Handler h = handler;
					if (h != null)
						h.sendMessage(msg_listData);
				}
				// Cleared so the cancel button and the back key do not interrupt a thread that has
				// already finished.
				thread = null;
			}
		};

		// Dialog事件处理
		waitDialog = new ProgressDialog(this);
		waitDialog.setTitle("请稍后");
		waitDialog.setMessage("详细信息搜索中...");
		waitDialog.setCancelable(true);
		waitDialog.setButton("取消搜索", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				// Cancelling interrupts the request thread and closes the screen, whether or not a
				// response has arrived.
				thread.interrupt();
				thread = null;
				dialog.cancel();
				finish();
			}
		});
		// The dialog is shown before the thread starts, so handleMessage always has a showing
		// dialog to dismiss.
		waitDialog.show();
		thread.start();
	}
		
	/**
	 * 加載關鍵字數據
	 */
	private void load_search_key_data() {

		// For keyword results report_id is slash-separated and segment 1 is the real id, e.g.
		// "a/b_7/Shop/116.3/39.9/Road,,Town" gives report_id "b_7". An id containing '_' is
		// fetched from the server; otherwise the card is built from the segments.
		String[] params = report_id.split("/");
		if(params.length >= 2) {
			report_id = params[1];
		}
		
		if (report_id.indexOf("_") != -1) {		
			// listData消息处理
			handler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						int proNum=0;
						if(!companyInfo.genCompanyInfo()) {
							Toast.makeText(SearchDetail.this, R.string.search_detail_networkmsg, Toast.LENGTH_SHORT).show();
						} else {
							proNum=companyInfo.getProductCount();
						}
						txtName.setText(companyInfo.getCompanyName());//名称
						txtRegion.setText(companyInfo.getArea());//所在区域
						txtAddress.setText(companyInfo.getAddress());//详细地址
						txtTel.setText(Util.FormatMultiTelNum(companyInfo.getTelNumber()));
						pointX = companyInfo.getPos_x().trim();//客户空间位置X
						pointY = companyInfo.getPos_y().trim();//客户空间位置Y
						InfoData.strRegion = txtRegion.getText().toString().trim();
						InfoData.strAddress = txtAddress.getText().toString().trim();
						InfoData.strTel = txtTel.getText().toString().trim();
						//如果位置点信息不存在，禁用周边搜索、查看地图、到这去、从这去、收藏
						if(pointX.equals("")||pointY.equals("")) {
							setBtnEnable(btn_search_around, false);
							setBtnEnable(btn_see_map, false);
							setBtnEnable(btn_go_here, false);
							setBtnEnable(btn_go_to, false);
							setBtnEnable(btn_save, false);
						}
						
						if(companyInfo.getDescription().trim().equals("")&&companyInfo.getImageURL().equals("")) {
							setBtnEnable(btn_company, false);
						}
						if(companyInfo.getTelNumber().trim().equals(""))
							setBtnEnable(btn_tel, false);
						if(proNum<=0)
							setBtnEnable(btn_products, false);
						else
							setBtnEnable(btn_products, true);
						waitDialog.dismiss();
						break;
					case 2:
						waitDialog.dismiss();
						finish();
						break;
					}
				}
			};
	
			// 查询线程
			thread = new Thread() {
				public void run() {
					try {
						// Extras coordinates from onCreate are overwritten here by the server's
						// values once the response is parsed.
						SearchCustomer searchCustomer = new SearchCustomer(url,report_id);
						searchCustomer.genParam();
						String response = searchCustomer.sendPost(SearchDetail.this); 
						companyInfo = new CompanyInfo(response,report_id);
						
						Message msg_listData = new Message();
						msg_listData.what = 1;
						Handler h = handler;
						if (h != null)
							h.sendMessage(msg_listData);
					} catch (Exception e) {
						Message msg_listData = new Message();
						msg_listData.what = 2;
						Handler h = handler;
						if (h != null)
							h.sendMessage(msg_listData);
					}
					thread = null;
				}
			};
	
			// Dialog事件处理
			waitDialog = new ProgressDialog(this);
			waitDialog.setTitle("请稍后");
			waitDialog.setMessage("详细信息搜索中...");
			waitDialog.setCancelable(true);
			waitDialog.setButton("取消搜索", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int i) {
					thread.interrupt();
					thread = null;
					dialog.cancel();
					finish();
				}
			});
			waitDialog.show();
			thread.start();

		} else {
			// Segments 2, 3 and 4 are the name, x and y; missing segments leave the layout text or
			// the coordinates from the extras.
			if(params.length >= 3) {
			txtName.setText(params[2]);
			}
			if(params.length >= 4) {
				pointX = params[3];
			}
			if(params.length >= 5) {
				pointY = params[4];
			}
			if(params.length >= 6) {
				// If segment 5 is empty, region and address keep the layout text. "Road,,Town"
				// splits into 3 parts, giving region "Town" and address "RoadTown".
				if(!params[5].equals("")) {
					String[] address = params[5].split(",");
					if(address.length >= 3) {
						txtRegion.setText(address[2]);
						txtAddress.setText(address[0] + address[2]);
					}
					else{
						// With fewer than 3 parts the region falls back to the card placeholder. A
						// segment such as "," splits into zero parts, so the address also gets its
						// placeholder.
						txtRegion.setText(getString(R.string.search_detail_card_region));
						if(address.length >= 1)
							txtAddress.setText(address[0]);
						else
							txtAddress.setText(getString(R.string.search_detail_card_address));
					}
				}
			}
			// No phone, description or products exist on this path, so those three buttons are
			// disabled regardless of location.
			txtTel.setText(getString(R.string.search_detail_card_number));
			InfoData.strRegion = txtRegion.getText().toString().trim();
			InfoData.strAddress = txtAddress.getText().toString().trim();
			InfoData.strTel = txtTel.getText().toString().trim();
			//如果位置点信息不存在，禁用周边搜索、查看地图、到这去、从这去、收藏
			if(pointX.equals("")||pointY.equals("")) {
				setBtnEnable(btn_search_around, false);
				setBtnEnable(btn_see_map, false);
				setBtnEnable(btn_go_here, false);
				setBtnEnable(btn_go_to, false);
				setBtnEnable(btn_save, false);
			}
			setBtnEnable(btn_company, false);
			setBtnEnable(btn_products, false);
			setBtnEnable(btn_tel, false);
		}
	}
	/*
	 * 初始化名片文本与按钮状态
	 */
	private void InitButton()
	{
		// Placeholders are set first and replaced from InfoData only when a map view has set iFlg
		// to 1. Location buttons except nearby search stay enabled and use the coordinates from
		// the extras.
		txtRegion.setText(getString(R.string.search_detail_card_region));
		txtAddress.setText(getString(R.string.search_detail_card_address));
		txtTel.setText(getString(R.string.search_detail_card_number));
		if(InfoData.iFlg == 1) {
			txtName.setText(InfoData.strName);
			txtRegion.setText(InfoData.strRegion);
			txtTel.setText(InfoData.strTel);
			txtAddress.setText(InfoData.strAddress);
		} else {
			txtName.setText(getString(R.string.search_detail_card_name));
		}
		
		setBtnEnable(btn_company, false);
		setBtnEnable(btn_products, false);
		setBtnEnable(btn_search_around, false);
		setBtnEnable(btn_tel, false);
	}
	
	/**
	 * The Button overload also recolors the text, 0xff47658E when enabled and gray when disabled;
	 * the ImageButton overload only toggles enabled and focusable.
	 */
	private void setBtnEnable(Button btn, boolean enable) {
		btn.setEnabled(enable);
		btn.setFocusable(enable);
		if(enable)
			btn.setTextColor(0xff47658E);
		else
			btn.setTextColor(Color.GRAY);
	}
	private void setBtnEnable(ImageButton btn, boolean enable) {
		btn.setEnabled(enable);
		btn.setFocusable(enable);
	}

	/**
	 * 按键事件处理
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is handled. It detaches the handler so a
		// pending result is dropped, interrupts any request, closes the screen and consumes the
		// key. Other keys return false without calling super.
		boolean isExit = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			handler = null;
			if(thread != null) {
				thread.interrupt();
				thread = null;
			}
			finish();
			isExit = true;
		}
		return isExit;
	}
}

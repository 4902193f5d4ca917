/*
 * Lists the stops of the bus line in BusLine.lineInfoSel and gives one button whose action depends
 * on how the screen was opened. onCreate stores the launch extras in fields, and the click
 * listener reads them later. With BUNDLE_FROM_MAP present, the button returns the route info to
 * the caller. Otherwise it opens MapProvider. BusLine.lineInfoSel must be set before this activity
 * starts.
 */
package com.daldatia.mapService;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.UnicomBaseActivity;
import com.daldatia.R;
import com.daldatia.common.Util;

import java.util.ArrayList;

public class BusDetail extends UnicomBaseActivity {

	/*
	 * 调用方可以用这个bundle指定详细页面的返回操作
	 */
	public static final String BUNDLE_FROM_MAP = "BUNDLE_FROM_MAP";

	private double start_x = 0, start_y = 0, end_x = 0, end_y = 0;
	/**
	 * Set once in onCreate; the click listener branches on it.
	 */
	private int state = 0;// 0: 显示详细路线结果，调起地图显示 1: 直接返回给调用者

	private int RouteType;
	private int NaviType;
	private String startName;
	private String endName;

	private Button btnShowMap;
	private ListView detailLst;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.busdetail);
		Intent place = getIntent();
		Bundle extrasB = place.getExtras();
		if (extrasB != null
				&& extrasB.containsKey(BusDetail.BUNDLE_FROM_MAP)) {
			// Only the key's presence matters, not its value. Names and types stay unset here
			// because only the state 0 path sends them on.
			state = 1;
		} else {// 非地图流程进入时从bundle里拿名字和类型
			startName = extrasB.getString("StartName");
			endName = extrasB.getString("EndName");
			RouteType = extrasB.getInt("RouteType");
			NaviType = extrasB.getInt("NaviType");
		}
		// 导出起始点终点
		start_x = extrasB.getDouble("StartX");
		start_y = extrasB.getDouble("StartY");
		end_x = extrasB.getDouble("EndX");
		end_y = extrasB.getDouble("EndY");

		detailLst = (ListView) findViewById(R.id.busdetail_lst);
		int screenHeight = Util.getScreanPX_Y(this);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) detailLst
				.getLayoutParams();
		// The list takes the screen height minus 88 px, so 1280 gives 1192.
		linearParams.height = screenHeight - 88;
		detailLst.setLayoutParams(linearParams);
		// Rows are "起点", each pass station in order, then "终点", so three stations give five rows.
		ArrayList<String> lst = new ArrayList<String>();
		lst.add("起点");
		lst.addAll(BusLine.lineInfoSel.pPassStation);
		lst.add("终点");
		BusDetailAdapter busDetailAdapter = new BusDetailAdapter(this, lst);
		detailLst.setAdapter(busDetailAdapter);

		btnShowMap = (Button) findViewById(R.id.btnShowMap);
		btnShowMap.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View v) {
				if (state == 0) {
					Intent itBus = new Intent();
					// 调起地图
					try {
						itBus.setClass(BusDetail.this, MapProvider.class);
						Bundle paras = new Bundle();
						paras.putDouble("StartX", start_x);
						paras.putDouble("StartY", start_y);
						paras.putDouble("EndX", end_x);
						paras.putDouble("EndY", end_y);
						paras.putString("StartName", startName);
						paras.putString("EndName", endName);
						paras.putInt("RouteType", RouteType);
						paras.putInt("NaviType", NaviType);
						// Read at click time, so it reflects whichever line lineInfoSel holds
						// then.
						paras.putString("BusRouteInfo", BusLine.lineInfoSel.routeInfo);
						itBus.putExtras(paras);
						Util.prepareStartActivity(itBus);
						startActivity(itBus);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (state == 1) {// 将信息返回
					Bundle paras = new Bundle();

					// 完成导航类型 路线详情
					paras.putInt("BUNDLE_NAME_FINISH_TYPE", RouteSearch.BUNDLE_VALUE_BUS);
					
					// 公交详情
					paras.putString("BusRouteInfo", BusLine.lineInfoSel.routeInfo);
					Intent backIt = new Intent();
					backIt.putExtras(paras);
					int code = RESULT_OK;
					// The result must be set before finish so that the caller receives RESULT_OK
					// with the route info.
					BusDetail.this.setResult(code, backIt);
					BusDetail.this.finish();
				}

			}
		});

	}
	protected static final int REQUEST_ASK = 1550;

}

/*
 * Shows a two-tab screen: saved favorites and visit history, each a ListView page held in a
 * ViewFlipper. Both lists are fed from FavoritesUtil and HistoryUtil as rows that are one-entry
 * maps under the key "FavoritesBean", which the click listeners read back. The int extra
 * BUNDLE_NAME_FROM_ROUTE_SEARCH sets state. With 0, a click opens a detail screen or the map. With
 * 1 or 2, it returns the item's coordinates to the caller and finishes. The edit and finish
 * buttons swap the favorites page between two adapters, and the clear button empties history after
 * a confirmation dialog.
 */
package com.daldatia.favorites;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.UnicomBaseActivity;
import com.daldatia.R;
import com.daldatia.common.Util;
import com.daldatia.common.favorites.FavoritesBean;
import com.daldatia.common.favorites.FavoritesUtil;
import com.daldatia.common.favorites.HistoryUtil;
import com.daldatia.mapService.InfoData;
import com.daldatia.mapService.MapProvider;
import com.daldatia.mapService.MapUtil;
import com.daldatia.mapService.PrePosData;
import com.daldatia.search114.SearchDetail;

import java.util.ArrayList;
import java.util.HashMap;

public class MyFavorites extends UnicomBaseActivity {

	private ListView historyLst;
	public ListView favoritesLst;
	/**
	 * Holds this activity once onCreate runs; the click listeners pass it as the context to
	 * MapUtil.savePosData.
	 */
	private Activity act=null;

	private ViewFlipper flipper;
	private Button btn_mark;
	private Button btn_history;
	/**
	 * 0 selects the favorites page and 1 the history page; it is used directly as the ViewFlipper
	 * child index.
	 */
	private int tabindex = 0;
	private Button clearButton, editButton, finishButton;
	public static final int BUNDLE_VALUE_FAVORITES = 1;
	public static final int BUNDLE_VALUE_HISTORY = 2;
	/**
	 * Key of the int extra copied into state.
	 */
	public static final String BUNDLE_NAME_FROM_ROUTE_SEARCH="BUNDLE_NAME_FROM_ROUTE_SEARCH";
	/**
	 * 0 when the extra is absent (browse mode); 1 or 2 mean a location is being picked; any other
	 * value makes list clicks do nothing.
	 */
	private int state = 0;
	private int m_iTabFlg =0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.favorites);

		Bundle bundle = this.getIntent().getExtras();
		// Without extras, or without this key, state keeps its default of 0.
		if(bundle!=null){
			if(bundle.containsKey(BUNDLE_NAME_FROM_ROUTE_SEARCH)){
				state = bundle.getInt(BUNDLE_NAME_FROM_ROUTE_SEARCH);
			}
		}

		tabindex = 0;
		act=this;

		flipper = (ViewFlipper) findViewById(R.id.flipper);
		btn_mark= (Button) findViewById(R.id.mark_tabbut);
		btn_history = (Button) findViewById(R.id.history_tabbut);

		LayoutInflater inflater = getLayoutInflater();  
		View markView = inflater.inflate(R.layout.favormark, null);
		View historyView = inflater.inflate(R.layout.favorhist, null);
		// Children are added at indexes 0 and 1 so they line up with the tabindex values;
		// dealTabButton depends on both being present.
		flipper.addView(markView, 0);
		flipper.addView(historyView, 1);
		dealTabButton();

		favoritesLst = (ListView) markView.findViewById(R.id.favorites_lst);
		historyLst = (ListView) historyView.findViewById(R.id.history_lst);

		btn_mark.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tabindex = 0;
				dealTabButton();
			}
		});
		btn_history.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tabindex = 1;
				dealTabButton();
			}
		});

		// 清空按钮
		clearButton = (Button) historyView.findViewById(R.id.button_clear);
		// Starts disabled when there is no history; the click handler still checks the size before
		// opening the dialog.
		if (HistoryUtil.getHistoryLst(this).size() < 1){
			clearButton.setEnabled(false);
		}
		clearButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(HistoryUtil.getHistoryLst(MyFavorites.this).size()>0){
					clearHistory();
				}
			}
		});

		// 编辑完成按钮
		finishButton = (Button) markView.findViewById(R.id.button_finish_favorite);
		// Hidden until edit mode is entered, so only one of edit and finish is visible at a time.
		finishButton.setVisibility(View.GONE);
		finishButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 恢复普通的ListView
				ArrayList<HashMap<String, Object>> listItemFavorite = new ArrayList<HashMap<String, Object>>();
				// Rebuilds the rows from what FavoritesUtil returns now, so entries removed while
				// editing do not come back, then swaps the plain adapter back in.
				for (int i = 0; i < FavoritesUtil.getFavoriteLst(MyFavorites.this).size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("FavoritesBean", FavoritesUtil
							.getFavoriteLst(MyFavorites.this).get(i));
					listItemFavorite.add(map);
				}
				FavoritesAdapter listItemAdapterFavorite = new FavoritesAdapter(
						MyFavorites.this, listItemFavorite);
				favoritesLst.setAdapter(listItemAdapterFavorite);
				finishButton.setVisibility(View.GONE);
				editButton.setVisibility(View.VISIBLE);
				int iCount = FavoritesUtil.getFavoriteLst(MyFavorites.this).size();
				// With no favorites left, edit stays visible but disabled.
				if (iCount <= 0){
					editButton.setEnabled(false);
				}
			}
		});

		// 编辑按钮
		editButton = (Button) markView.findViewById(R.id.button_edit);
		// Disabled at start when there are no favorites to edit.
		if (FavoritesUtil.getFavoriteLst(this).size() < 1)
			editButton.setEnabled(false);
		editButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Edit mode is entered only when there is at least one favorite; otherwise the
				// click is ignored.
				if(FavoritesUtil.getFavoriteLst(MyFavorites.this).size()>0){
					// 显示ListView去删除行
					ArrayList<HashMap<String, Object>> listItemFavorite = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < FavoritesUtil.getFavoriteLst(MyFavorites.this).size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("FavoritesBean", FavoritesUtil.getFavoriteLst(MyFavorites.this).get(i));
						listItemFavorite.add(map);
					}
					// The delete-button adapter gets the same row maps; the edit and finish
					// buttons then swap visibility.
					FavoritesAdapterWithDelButton listItemAdapterFavorite = new FavoritesAdapterWithDelButton(
							MyFavorites.this, listItemFavorite);
					favoritesLst.setAdapter(listItemAdapterFavorite);
					finishButton.setVisibility(View.VISIBLE);
					editButton.setVisibility(View.GONE);
				}
			}
		});

		// 生成动态数组，加入数据
		ArrayList<HashMap<String, Object>> listItemFavorite = new ArrayList<HashMap<String, Object>>();
		// Initial favorites rows: one map per bean, keyed "FavoritesBean", which both click
		// listeners cast back.
		for (int i = 0; i < FavoritesUtil.getFavoriteLst(this).size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("FavoritesBean", FavoritesUtil.getFavoriteLst(this).get(i));
			listItemFavorite.add(map);
		}
		FavoritesAdapter listItemAdapterFavorite = new FavoritesAdapter(this, listItemFavorite);
		favoritesLst.setAdapter(listItemAdapterFavorite);

		// 历史纪录选项卡的listview的适配器设定
		ArrayList<HashMap<String, Object>> listItemHistory = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < HistoryUtil.getHistoryLst(this).size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("FavoritesBean", HistoryUtil.getHistoryLst(this).get(i));
			listItemHistory.add(map);
		}
		// History rows use the same plain adapter class and the same map key as favorites.
		FavoritesAdapter listItemAdapterHistory = new FavoritesAdapter(this, listItemHistory);

		historyLst.setAdapter(listItemAdapterHistory);

		// 添加监听事件，当选择收藏夹的某一项时
		favoritesLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {

				// getItem returns the row map built above; the bean is taken from its
				// "FavoritesBean" entry.
				FavoritesBean favoritesBean = (FavoritesBean) ((HashMap<String, Object>) arg0
						.getAdapter().getItem(arg2)).get("FavoritesBean");
				if (state == 0) {
					try {
						// A missing coordinate (null or empty in either x or y) sends the item to
						// the detail screen by type, company id and city. Only full coordinates
						// open the map.
						if (favoritesBean.getPos_x() == null
								|| "".equals(favoritesBean.getPos_x())
								|| favoritesBean.getPos_y() == null
								|| "".equals(favoritesBean.getPos_y())) {
							// 传递详细信息
							Intent intent = new Intent(MyFavorites.this, SearchDetail.class);
							Bundle bundle = new Bundle();
							bundle.putString("type", favoritesBean.getType());
							bundle.putString("report_id", favoritesBean.getCompanyID());
							bundle.putString("city_name", favoritesBean.getCityName());
							// The favorites branch also passes the item's index; the history
							// branch leaves it out.
							bundle.putString("FavoritesIndex", favoritesBean.getIndex());
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							// 查找地图
							PrePosData m_oPreData = null;
							m_oPreData = new PrePosData(
									favoritesBean.getPos_x(),
									favoritesBean.getPos_y(),
									String.valueOf(2));
							// The position is saved through MapUtil before the map activity is
							// started.
							MapUtil.savePosData(act,m_oPreData);
							Bundle bundle = new Bundle();
							bundle.putString("card_long", favoritesBean.getPos_x());
							bundle.putString("card_lat", favoritesBean.getPos_y());
							bundle.putString("card_id", favoritesBean.getCompanyID());
							bundle.putString("card_city", favoritesBean.getCityName());
							bundle.putString("card_type", favoritesBean.getType());
							bundle.putString("card_title", favoritesBean.getCompanyName());
							bundle.putString("FavoritesIndex", favoritesBean.getIndex());
							Intent intent = new Intent(MyFavorites.this, MapProvider.class);
							intent.putExtras(bundle);
							// These static InfoData fields are set before startActivity. Region,
							// address and phone get fixed texts, and the name comes from the bean.
							InfoData.iFlg = 1;
							InfoData.strRegion = "未知名地区";
							InfoData.strAddress = "未知名地址";
							InfoData.strTel = "未知电话";
							InfoData.strName = favoritesBean.getCompanyName();
							Util.prepareStartActivity(intent);
							startActivity(intent);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(state == 1 || state == 2){
					try{
						if (favoritesBean.getPos_x() == null
								|| "".equals(favoritesBean.getPos_x())
								|| favoritesBean.getPos_y() == null
								|| "".equals(favoritesBean.getPos_y())) {
							// Without coordinates, a toast is shown and the activity stays open
							// for another pick.
							Toast.makeText(MyFavorites.this,"该地点没有经纬度信息，无法设置为出发地或目的地！",Toast.LENGTH_SHORT).show();
						}else{
							// The route search caller reads RESULT_OK
							// as a successful pick.
							int BUNDLE_VALUE_SUCCESS = RESULT_OK;
							Bundle bundle=new Bundle();
							// Finish type 2 marks a pick from favorites; the history listener
							// sends 3.
							bundle.putInt("BUNDLE_NAME_FINISH_TYPE", 2);
							// For example, "116.4" becomes 116.4. A non-numeric value throws
							// NumberFormatException, caught below, so no result is set and the
							// screen stays open.
							bundle.putDouble("BUNDLE_NAME_X", Double.parseDouble(favoritesBean.getPos_x()));
							bundle.putDouble("BUNDLE_NAME_Y", Double.parseDouble(favoritesBean.getPos_y()));
							bundle.putString("BUNDLE_NAME_LABEL", favoritesBean.getCompanyName());

							Intent intent = new Intent();
							intent.putExtras(bundle);
							// The result is set before finish() so the caller receives it together
							// with the coordinates and label.
							setResult(BUNDLE_VALUE_SUCCESS,intent);

							finish();
						}
					}
					catch(Exception e){
						e.printStackTrace();
					}

				}
			}
		});

		// 添加监听事件，当选择历史纪录的某一项时
		historyLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {

				FavoritesBean favoritesBean = (FavoritesBean) ((HashMap<String, Object>) arg0
						.getAdapter().getItem(arg2)).get("FavoritesBean");
				// Same flow as the favorites listener, except that detail and map extras carry no
				// FavoritesIndex.
				if (state == 0) {
					// 点击执行搜索地点的方法
					try {
						if (favoritesBean.getPos_x() == null
								|| "".equals(favoritesBean.getPos_x())
								|| favoritesBean.getPos_y() == null
								|| "".equals(favoritesBean.getPos_y())) {
							// 传递详细信息
							Intent intent = new Intent(MyFavorites.this, SearchDetail.class);
							Bundle bundle = new Bundle();
							bundle.putString("type", favoritesBean.getType());
							bundle.putString("report_id", favoritesBean.getCompanyID());
							bundle.putString("city_name", favoritesBean.getCityName());
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							// 查找地图
							PrePosData m_oPreData = null;
							m_oPreData = new PrePosData(
									favoritesBean.getPos_x(),
									favoritesBean.getPos_y(),
									String.valueOf(2));
							MapUtil.savePosData(act,m_oPreData);

							Bundle bundle = new Bundle();
							bundle.putString("card_long", favoritesBean.getPos_x());
							bundle.putString("card_lat", favoritesBean.getPos_y());
							bundle.putString("card_id", favoritesBean.getCompanyID());
							bundle.putString("card_city", favoritesBean.getCityName());
							bundle.putString("card_type", favoritesBean.getType());
							bundle.putString("card_title", favoritesBean.getCompanyName());
							Intent intent = new Intent(MyFavorites.this, MapProvider.class);
							intent.putExtras(bundle);
							InfoData.iFlg = 1;
							InfoData.strRegion = "未知名地区";
							InfoData.strAddress = "未知名地址";
							InfoData.strTel = "未知电话";
							InfoData.strName = favoritesBean.getCompanyName();
							Util.prepareStartActivity(intent);
							startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (state == 2 || state == 1){

					try{
						if (favoritesBean.getPos_x() == null
								|| "".equals(favoritesBean.getPos_x())
								|| favoritesBean.getPos_y() == null
								|| "".equals(favoritesBean.getPos_y())) {
							Toast.makeText(MyFavorites.this,"该地点没有经纬度信息，无法设置为出发地或目的地！",Toast.LENGTH_SHORT).show();
						}else{
							int BUNDLE_VALUE_SUCCESS = RESULT_OK;
							Bundle bundle=new Bundle();
							// Finish type 3 tells the caller the pick came from history.
							bundle.putInt("BUNDLE_NAME_FINISH_TYPE", 3);
							bundle.putDouble("BUNDLE_NAME_X", Double.parseDouble(favoritesBean.getPos_x()));
							bundle.putDouble("BUNDLE_NAME_Y", Double.parseDouble(favoritesBean.getPos_y()));
							bundle.putString("BUNDLE_NAME_LABEL", favoritesBean.getCompanyName());

							Intent intent = new Intent();
							intent.putExtras(bundle);
							setResult(BUNDLE_VALUE_SUCCESS,intent);

							finish();
						}
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		});
		// State 2 opens on the history tab; this runs after all listeners are set, overriding the
		// favorites tab chosen earlier.
		if (state == 2){
			tabindex=1;
			dealTabButton();

		}
	}

	// 清空历史纪录
	private void clearHistory() {

		// Only the positive button changes data; the negative one just closes the dialog.
		AlertDialog.Builder dlg = new AlertDialog.Builder(MyFavorites.this);
		dlg.setTitle("提示");
		String messsage = String.format("是否清除全部的历史记录？");
		dlg.setMessage(messsage);
		dlg.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dlg.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// Runs only when HistoryUtil reports success, then rebuilds the adapter from what
				// is now stored.
				if (HistoryUtil.clearHistory(MyFavorites.this)){
					// 显示空的ListView
					ArrayList<HashMap<String, Object>> listItemHistory = new ArrayList<HashMap<String, Object>>();

					for (int i = 0; i < HistoryUtil.getHistoryLst(MyFavorites.this).size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("FavoritesBean", HistoryUtil.getHistoryLst(MyFavorites.this).get(i));
						listItemHistory.add(map);
					}

					FavoritesAdapter listItemAdapterHistory = new FavoritesAdapter(MyFavorites.this, listItemHistory);
					historyLst.setAdapter(listItemAdapterHistory);
				}
				// Checked whether or not clearing succeeded, so the button is disabled whenever
				// history is empty.
				if (HistoryUtil.getHistoryLst(MyFavorites.this).size() < 1)
					clearButton.setEnabled(false);
			}
		});
		dlg.show();
	}

	public void delFavoriteRow() {
		try {
			// Removes the first child view of the favorites ListView; any exception ends the
			// method without effect.
			favoritesLst.removeViewAt(0);
		} catch (Exception e) {
			return;
		}
	}
	private void dealTabButton() {
		// Any nonzero tabindex is handled as the history tab. The chosen tab is drawn pressed with
		// the process drawable, and the other one gets the nomal drawable.
		if (tabindex == 0) {
			flipper.setDisplayedChild(tabindex);
			btn_mark.setPressed(true);
			btn_mark.setBackgroundDrawable(getBaseContext().getResources()
					.getDrawable(R.drawable.process));
			btn_history.setPressed(false);
			btn_history.setBackgroundDrawable(getBaseContext().getResources()
					.getDrawable(R.drawable.nomal));
		} else {
			flipper.setDisplayedChild(tabindex);
			btn_history.setPressed(true);
			btn_history.setBackgroundDrawable(getBaseContext().getResources()
					.getDrawable(R.drawable.process));
			btn_mark.setPressed(false);
			btn_mark.setBackgroundDrawable(getBaseContext().getResources()
					.getDrawable(R.drawable.nomal));
		}
	}

}

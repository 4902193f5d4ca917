/*
 * Shows a settings screen for six on/off map and route options, each drawn as a pair of radio
 * buttons, and writes every change straight to a private file through MapUtil. onCreate inflates
 * the layout and wires each pair so that picking one button unchecks the other and updates a
 * matching boolean field. It then loads the stored settings and checks the buttons to match. The
 * six boolean fields mirror what the screen shows and are the only source for saveMapSetting2File,
 * so a field must be updated before the save runs. Other buttons leave the screen, open help or a
 * web page, or reset all six options to the defaults in MapSettingBean.
 */
package com.daldatia.mapService;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;

import com.UnicomBaseActivity;
import com.daldatia.R;
import com.daldatia.helpCenter.HelpCenter;
import com.daldatia.main.main;

public class MapSetting extends UnicomBaseActivity {
	/**
	 * Buttons come in pairs, one pair per option: the _1 button stands for true and the _2 button
	 * for false, in the same order as the six boolean fields below.
	 */
	private RadioButton radio1_1;
	private RadioButton radio1_2;
	private RadioButton radio2_1;
	private RadioButton radio2_2;
	private RadioButton radio3_1;
	private RadioButton radio3_2;
	private RadioButton radio4_1;
	private RadioButton radio4_2;
	private RadioButton radio5_1;
	private RadioButton radio5_2;
	private RadioButton radio6_1;
	private RadioButton radio6_2;
	private boolean controlKey; //是否支持左右按键地图前后移动
	private boolean routeRoll; //路线图滚动
	private boolean routeProcess; //自驾路线规划时节点分布
	private boolean routeInfoShow; //自驾路线导航时提示信息展示
	private boolean routePointBig; //路线导航时路径节点大小
	private boolean routeCarFlag; //路线导航时路径节点图标
	private Button btnBack2Main;
	private Button btnBack2Map;
	private Button btnHelp;
	private Button btnOpenBrowser;
	private Button btnDefaultSetting;
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mapsetting);
		
		radio1_1 = (RadioButton)findViewById(R.id.radio1_1);
		radio1_2 = (RadioButton)findViewById(R.id.radio1_2);
		// Each handler unchecks the partner button itself so only one of the pair stays checked.
		// It then sets the field and persists all six values at once.
		radio1_1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The field and the file change only when the clicked button is left checked after
				// the click.
				if (radio1_1.isChecked()) {
					radio1_2.setChecked(false);
					controlKey = true;
					// This writes the whole set, not just this option, so the field above must
					// already hold the new value.
					saveMapSetting2File();
				}
			}
			
		});
		radio1_2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (radio1_2.isChecked()) {
					radio1_1.setChecked(false);
					controlKey = false;
					saveMapSetting2File();
				}
			}
			
		});
		
		radio2_1 = (RadioButton)findViewById(R.id.radio2_1);
		radio2_2 = (RadioButton)findViewById(R.id.radio2_2);
		radio2_1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (radio2_1.isChecked()) {
					radio2_2.setChecked(false);
					routeRoll = true;
					saveMapSetting2File();
				}
			}
			
		});
		radio2_2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (radio2_2.isChecked()) {
					radio2_1.setChecked(false);
					routeRoll = false;
					saveMapSetting2File();
				}
			}
			
		});

		radio3_1 = (RadioButton)findViewById(R.id.radio3_1);
		radio3_2 = (RadioButton)findViewById(R.id.radio3_2);
		radio3_1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (radio3_1.isChecked()) {
					radio3_2.setChecked(false);
					routeProcess = true;
					saveMapSetting2File();
				}
			}
			
		});
		radio3_2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (radio3_2.isChecked()) {
					radio3_1.setChecked(false);
					routeProcess = false;
					saveMapSetting2File();
				}
			}
			
		});

		radio4_1 = (RadioButton)findViewById(R.id.radio4_1);
		radio4_2 = (RadioButton)findViewById(R.id.radio4_2);
		radio4_1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (radio4_1.isChecked()) {
					radio4_2.setChecked(false);
					routeInfoShow = true;
					saveMapSetting2File();
				}
			}
			
		});
		radio4_2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (radio4_2.isChecked()) {
					radio4_1.setChecked(false);
					routeInfoShow = false;
					saveMapSetting2File();
				}
			}
			
		});
		
		radio5_1 = (RadioButton)findViewById(R.id.radio5_1);
		radio5_2 = (RadioButton)findViewById(R.id.radio5_2);
		radio5_1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (radio5_1.isChecked()) {
					radio5_2.setChecked(false);
					routePointBig = true;
					saveMapSetting2File();
				}
			}
			
		});
		radio5_2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (radio5_2.isChecked()) {
					radio5_1.setChecked(false);
					routePointBig = false;
					saveMapSetting2File();
				}
			}
			
		});
		
		radio6_1 = (RadioButton)findViewById(R.id.radio6_1);
		radio6_2 = (RadioButton)findViewById(R.id.radio6_2);
		radio6_1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (radio6_1.isChecked()) {
					radio6_2.setChecked(false);
					routeCarFlag = true;
					saveMapSetting2File();
				}
			}
			
		});
		radio6_2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (radio6_2.isChecked()) {
					radio6_1.setChecked(false);
					routeCarFlag = false;
					saveMapSetting2File();
				}
			}
			
		});

		// Listeners are already attached, but setChecked does not fire click listeners, so showing
		// the loaded values writes nothing back. getMapSetting returns a bean on every path and
		// falls back to the defaults when the file is missing, empty or unreadable.
		MapSettingBean mapSettingBean = MapUtil.getMapSetting(this);
		controlKey = mapSettingBean.isControlKey();
		routeRoll = mapSettingBean.isRouteRoll();
		routeProcess = mapSettingBean.isRouteProcess();
		routeInfoShow = mapSettingBean.isRouteInfoShow();
		routePointBig = mapSettingBean.isRoutePointBig();
		routeCarFlag = mapSettingBean.isRouteCarFlag();
		// Each pair is set both ways so that exactly one button is checked: true checks the _1
		// button and false the _2 button. With the all-true defaults, every first button ends up
		// checked.
		if (controlKey){
			radio1_1.setChecked(true);
			radio1_2.setChecked(false);
		}else{
			radio1_1.setChecked(false);
			radio1_2.setChecked(true);
		}
		if (routeRoll) {
			radio2_1.setChecked(true);
			radio2_2.setChecked(false);
		}else {
			radio2_1.setChecked(false);
			radio2_2.setChecked(true);
		}
		if (routeProcess){
			radio3_1.setChecked(true);
			radio3_2.setChecked(false);
		}else{
			radio3_1.setChecked(false);
			radio3_2.setChecked(true);
		}
		if (routeInfoShow){
			radio4_1.setChecked(true);
			radio4_2.setChecked(false);
		}else{
			radio4_1.setChecked(false);
			radio4_2.setChecked(true);
		}
		if (routePointBig) {
			radio5_1.setChecked(true);
			radio5_2.setChecked(false);
		}else {
			radio5_1.setChecked(false);
			radio5_2.setChecked(true);
		}
		if (routeCarFlag) {
			radio6_1.setChecked(true);
			radio6_2.setChecked(false);
		}else {
			radio6_1.setChecked(false);
			radio6_2.setChecked(true);
		}
		
		btnBack2Main = (Button)findViewById(R.id.btnBack2Main);
		btnBack2Main.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent it = new Intent(MapSetting.this,
						main.class);
				// With CLEAR_TOP, if the main activity is already in the task, the activities
				// above it, this one included, are finished and it comes to the front instead of a
				// new copy being stacked.
				it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// A failed launch is only printed, and the user stays on this screen.
				try {
					MapSetting.this.startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});
		
		btnBack2Map = (Button)findViewById(R.id.mapSettingBack);
		btnBack2Map.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Closes this screen and returns to whatever started it. Every choice was already
				// written when it was clicked, so nothing is saved here.
				finish();
			}
			
		});
		
		btnHelp = (Button)findViewById(R.id.btnHelp);
		btnHelp.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent it = new Intent(MapSetting.this,
						HelpCenter.class);
				try {
					MapSetting.this.startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});

		btnOpenBrowser = (Button)findViewById(R.id.btnWAP);
		btnOpenBrowser.setOnClickListener(new Button.OnClickListener(){
        	@Override
			public void onClick(View arg0) {
        		// Asks the system to open the web address with the standard view action.
        		Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://wap.wo116114.com"));  
				startActivity(viewIntent);
			}
		});
		
		btnDefaultSetting = (Button)findViewById(R.id.btnDefaultSetting);
		btnDefaultSetting.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// A bean built with no arguments holds the _default values, which are all true.
				MapSettingBean mapSettingBean = new MapSettingBean();
				// The defaults are written first, and the fields and buttons change only when the
				// write succeeds, so a failed write leaves the screen showing the previous
				// choices.
				if (MapUtil.saveMapSetting(MapSetting.this, mapSettingBean)){
					controlKey = mapSettingBean.isControlKey();
					routeRoll = mapSettingBean.isRouteRoll();
					routeProcess = mapSettingBean.isRouteProcess();
					routeInfoShow = mapSettingBean.isRouteInfoShow();
					routePointBig = mapSettingBean.isRoutePointBig();
					routeCarFlag = mapSettingBean.isRouteCarFlag();
			        // Same mapping as on load: true checks the _1 button of each pair and false
			        // the _2 button.
			        if (controlKey){
			        	radio1_1.setChecked(true);
			        	radio1_2.setChecked(false);
			        }else{
			        	radio1_1.setChecked(false);
			        	radio1_2.setChecked(true);
			        }
			        if (routeRoll){
			        	radio2_1.setChecked(true);
			        	radio2_2.setChecked(false);
			        }else{
			        	radio2_1.setChecked(false);
			        	radio2_2.setChecked(true);
			        }
			        if (routeProcess){
			        	radio3_1.setChecked(true);
			        	radio3_2.setChecked(false);
			        }else{
			        	radio3_1.setChecked(false);
			        	radio3_2.setChecked(true);
			        }
			        if (routeInfoShow){
			        	radio4_1.setChecked(true);
			        	radio4_2.setChecked(false);
			        }else{
			        	radio4_1.setChecked(false);
			        	radio4_2.setChecked(true);
			        }
			        if (routePointBig){
			        	radio5_1.setChecked(true);
			        	radio5_2.setChecked(false);
			        }else{
			        	radio5_1.setChecked(false);
			        	radio5_2.setChecked(true);
			        }
			        if (routeCarFlag){
			        	radio6_1.setChecked(true);
			        	radio6_2.setChecked(false);
			        }else{
			        	radio6_1.setChecked(false);
			        	radio6_2.setChecked(true);
			        }
				}
			}
			
		});
    }	
	
	/**
	 * Copies the six fields into a new bean, in constructor order, and overwrites the settings
	 * file with them.
	 */
	private void saveMapSetting2File(){
		MapSettingBean mapSettingBean = new MapSettingBean(controlKey, routeRoll, routeProcess, 
				routeInfoShow, routePointBig, routeCarFlag);
		MapUtil.saveMapSetting(this, mapSettingBean);
	}
}

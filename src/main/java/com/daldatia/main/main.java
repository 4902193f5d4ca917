/*
 * Home screen built as a grid. The first six tiles open fixed features, the seventh opens the app
 * list, and each later tile launches one installed app's scene through SceneView. refreshMenu
 * builds the tiles and the appTiles map from the static lists in AppManagement; onCreate and
 * onNewIntent both call it, and a confirmed delete rebuilds it. Long-pressing an app tile opens a
 * details/delete menu, which passes its positions to the dialog listeners through the static index
 * fields. onCreate also stores screen metrics in Constants, starts the shared map-file timer once,
 * and checks the update state once until the user confirms exit.
 */
package com.daldatia.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.UnicomBaseActivity;
import com.daldatia.R;
import com.daldatia.appManagement.applist.AppInfo;
import com.daldatia.appManagement.applist.AppInfoBean;
import com.daldatia.appManagement.applist.AppList;
import com.daldatia.appManagement.applist.AppListItemBean;
import com.daldatia.appManagement.applist.AppManagement;
import com.daldatia.appManagement.platform.PlatFormUtil;
import com.daldatia.appManagement.platform.SceneView;
import com.daldatia.common.Constants;
import com.daldatia.common.GridAdapter;
import com.daldatia.common.GridInfo;
import com.daldatia.common.MapFileDelTimerTask;
import com.daldatia.common.Util;
import com.daldatia.favorites.MyFavorites;
import com.daldatia.helpCenter.HelpCenter;
import com.daldatia.mapService.MapData;
import com.daldatia.mapService.MapProvider;
import com.daldatia.mapService.MapUtil;
import com.daldatia.mapService.PrePosData;
import com.daldatia.search114.Search114;
import com.daldatia.searchCategory.SearchCategory;
import com.daldatia.voiceService.VoiceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class main extends UnicomBaseActivity {
	
	private GridView gridview;
	private GridAdapter adapter;
	private List<GridInfo> list;
	/**
	 * Instance reference set in onCreate. menu4Click passes it to MapUtil as the context, and the
	 * exit dialog clears it.
	 */
	public Activity mainAct = null;
	
	
	/**
	 * Static handle to the live home screen. It is set in onCreate and set back to null when the
	 * user confirms exit.
	 */
	public static Activity mainActivity = null;
	
	/**
	 * resId and stringId are read in pairs by position in refreshMenu, so both must have the same
	 * length; together they fill grid positions 0 to 5.
	 */
	private int[] resId = {
	  R.drawable.menu1, R.drawable.menu2,R.drawable.menu3,
	  R.drawable.menu4, R.drawable.menu5, R.drawable.menu6
	};
	
	private int[] stringId = {
	  R.string.menu1, R.string.menu2,R.string.menu3,
	  R.string.menu4, R.string.menu5, R.string.menu6
    };
	/**
	 * The app-manager tile icon is picked by uninstall count: 0 gives the first entry, 1 the
	 * second, and 2 or more the last.
	 */
	private int[] appManagerId = {
	  R.drawable.menu7, R.drawable.menu8,R.drawable.menu9
    };

	
    /**
     * Set by uninstallApp and read later by the dialog listeners; index is the grid position,
     * indexItem is the tile's app in AppManagement.g_AppLists.
     */
    private static int index = 0 ;
    private static int indexItem = 0 ;
    /** The position in AppManagement.g_AppLists of each app tile, from grid position 7 on. */
    private ArrayList<Integer> appTiles = new ArrayList<Integer>();
    /**
     * A value of 1 means the next onCreate runs CheckVertion. onCreate clears it and the confirmed
     * exit sets it back, so the check runs at most once between exits.
     */
    private static int m_iCheckVertionFlag = 1;
    public static int checkversionret = 0;//0:不需要处理，1：处理中，2：需要处理
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		mainActivity = this;
		mainAct = this;
		DisplayMetrics dm = new DisplayMetrics();   
        getWindowManager().getDefaultDisplay().getMetrics(dm); 
        // The cast truncates, so a density of 1.5 is stored as 1 and a density of 0.75 as 0.
        Constants.DEVICE_DENSITY = (int)dm.density;//换算系数
		//获取屏幕宽高
        Constants.SCREEN_WIDTH = Util.getScreanPX_X(this);
        Constants.SCREEN_HEIGHT = Util.getScreanPX_Y(this);
        
        gridview = (GridView) findViewById(R.id.gridview);
        list = new ArrayList<GridInfo>();
        
        if(AppManagement.g_AppLists.size() > 0){
			if(AppManagement.g_AppInfos.size() > 0){
				
			}
		}
        
        // This call must come after list and gridview are set, because refreshMenu clears list and
        // puts the adapter on gridview.
        refreshMenu();
        PlatFormUtil.mainAct = this;
        
        gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Positions 0 to 6 are fixed tiles, so only app tiles offer the details/delete
				// menu. Returning true consumes the long press so no normal click follows it.
				if(arg2 > 6){
					uninstallApp(arg2);
				}
	    		return true;
			}
        	
        });
        
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long index) {

				switch (arg2) {
				case 0:
					menu1Click();
					break;
				case 1:
					menu2Click();
					break;
				case 2:
					menu3Click();
					break;
				case 3:
					menu4Click();
					break;
				case 4:
					menu5Click();
					break;
				case 5:
					menu6Click();
					break;
				case 6:
					menu7Click();
					break;
				default:
					// Grid position 7 maps to g_AppInfos index 0, position 8 to index 1, and so
					// on.
					AppInfoBean itemBean = AppManagement.g_AppInfos.get(arg2 - 7);
					menuClick(itemBean.getDir(), itemBean.getMainProgram());
					break;
				}
			}
        	
        });
        // The timer is kept in a static field, so recreating this activity reuses it. The task
        // first runs after 1000 ms and then every 60*1000 = 60000 ms.
        if(Util.mapFileDelTimer == null){
        	Util.mapFileDelTimer = new Timer();
        	Util.mapFileDelTimer.schedule(new MapFileDelTimerTask(), 1000, 60*1000);
        }
        Constants.FOLDER_PATH = getFilesDir().getPath();
        if(m_iCheckVertionFlag == 1){
        	CheckVertion();
        	m_iCheckVertionFlag = 0;
        }
		
	}
	
	/**
	 * 检查是否有新版本
	 */
	private void CheckVertion(){
		//检查是否有新版本
		// Only state 2 leads to a prompt; states 0 and 1 are skipped, so a result that arrives
		// after this point is not shown here.
		switch(checkversionret){
		case 2://请求完毕，且需要升级
			{
				//提示用户有新版本，是否升级
				AlertDialog.Builder dlg =new AlertDialog.Builder(main.this);  
				 
				dlg.setTitle("提示");
				dlg.setMessage("发现新版本，是否升级？");
				dlg.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					// 确认按钮事件
					public void onClick(DialogInterface arg0, int arg1) {
						Intent it = new Intent();
						try {
							String parseStr = Constants.UpdateServerIP + "wapdown/DownloadServlet?phone=android2.3";
							Intent it1 = new Intent("android.intent.action.VIEW",
									Uri.parse(parseStr)); // 设置为一个parseUri的
							// An explicit browser class is named here. If that activity is
							// missing, startActivity throws and the catch only prints the error,
							// so finish is skipped and this screen stays open.
							it1.setClassName("com.android.browser",
									"com.android.browser.BrowserActivity");
							startActivity(it1);
							finish();
						} catch (Exception e) {
							e.printStackTrace();// 打印异常的堆栈跟踪
						}
					}
				});
				dlg.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					// 不做任何操作，关闭对话框即可
					public void onClick(DialogInterface arg0, int arg1) {
						
						arg0.cancel();//关闭对话框
					}
				});
				dlg.show();
			}
			break;
		default://可能是正在请求中或者请求超时了
			//不处理
			break;
		}
	}
        
   private void menu1Click(){
	Intent it = new Intent();
	try{
	    it.setClass(main.this, Search114.class);
	    startActivity(it);
	}
	catch(Exception e){
	    e.printStackTrace();//打印异常的堆栈跟踪
	}
    }

	   private void menu2Click(){
			Intent it = new Intent();
			try{
			    it.setClass(main.this, SearchCategory.class);
			    startActivity(it);
			}
			catch(Exception e){
			    e.printStackTrace();//打印异常的堆栈跟踪
			}
	    }
	   
	   private void menu3Click(){
			Intent it = new Intent();
			try{
			    it.setClass(main.this, VoiceService.class);
			    startActivity(it);
			}
			catch(Exception e){
			    e.printStackTrace();//打印异常的堆栈跟踪
			}
	    }
	   
	   private void menu4Click(){
			Intent it = new Intent(this, MapProvider.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("fromMain", true);
			// When nothing is saved, or the saved longitude is null, the Constants defaults are
			// stored before MapProvider starts, so it reads a complete position.
			PrePosData pos = MapUtil.getPosData(mainAct);
			//long/lati/level不能为空
			if(pos == null || pos.getLongitude() == null){
				PrePosData pos1 = new PrePosData(String.valueOf(Constants.DEFAULT_LONG), String.valueOf(Constants.DEFAULT_LAT), String.valueOf(Constants.DEFAULT_ZOOM));
				MapUtil.savePosData(mainAct, pos1);
			}
			it.putExtras(bundle);
			try{
			    startActivity(it);
			}
			catch(Exception e){
			    e.printStackTrace();//打印异常的堆栈跟踪
			}
	    }
	   
	   private void menu5Click(){
			Intent it = new Intent();
			try{
			    it.setClass(main.this, HelpCenter.class);
			    startActivity(it);
			}
			catch(Exception e){
			    e.printStackTrace();//打印异常的堆栈跟踪
			}
	    }
	   
	   private void menu6Click(){
			Intent it = new Intent();
			try{
			    it.setClass(main.this, MyFavorites.class);
			    startActivity(it);
			}
			catch(Exception e){
			    e.printStackTrace();//打印异常的堆栈跟踪
			}
	    }
	   
	   private void menu7Click(){
		   try{
			   Intent it = new Intent();
			    it.setClass(main.this, AppList.class);
			    startActivity(it);
		   }
		   catch(Exception e){
			   e.printStackTrace();//打印异常的堆栈跟踪
		   }
	   }
	   
	   /**
	    * Passes the app's folder and main program to SceneView under the keys dir and
	    * main_program.
	    */
	   private void menuClick(String dir, String mainProgram){
		   try{
			   Intent it = new Intent();
			   Bundle bundle = new Bundle();
			   bundle.putString("dir", dir);
			   bundle.putString("main_program", mainProgram);
			   it.putExtras(bundle);
			   
			   it.setClass(main.this, SceneView.class);
			   startActivity(it);
		   }
		   catch(Exception e){
			   e.printStackTrace();//打印异常的堆栈跟踪
		   }
	   }
	   
	   @SuppressWarnings("deprecation")
	private void refreshMenu(){
		   
		   // Each call rebuilds the whole tile list: the fixed tiles, then the app-manager tile,
		   // then the installed apps.
		   list.clear();
		   Resources resources = null;
		   Drawable drawable = null;
			for (int i = 0; i < stringId.length; i++) {
				// resources is taken here and reused after the loop, so the loop must run at least
				// once.
				resources = getBaseContext().getResources();
				drawable = resources.getDrawable(resId[i]);
				list.add(new GridInfo(this.getString(stringId[i])
						.toString(), drawable));
			}
			
			// Shadows the static index; three or more apps not installed show the last of appManagerId.
			int index = AppManagement.getUninstallCount();
			drawable = resources.getDrawable(appManagerId[Math.min(index, appManagerId.length - 1)]);
			if(index == 0){
				list.add(new GridInfo(this.getString(R.string.menu7).toString(), drawable));
			} else {
				list.add(new GridInfo(this.getString(R.string.menu7).toString(), drawable));
			}
			appTiles.clear();
			for(int i = 0; i < AppManagement.g_AppLists.size(); i ++){
				AppListItemBean itemBean = AppManagement.g_AppLists.get(i);
				// Only apps whose config file is found get a tile, so grid positions and
				// g_AppLists indices can differ. Example: with three entries and the second one
				// missing, appTiles becomes [0, 2], so grid position 8 maps to entry 2.
				boolean res = AppInfo.isAppExists("/unisallet script source/app/" + itemBean.getDir() + "/" + itemBean.getConfig());
				if(res){
					appTiles.add(i);
					String name = itemBean.getName();
					String str = "/data/data/com.daldatia/unisallet script source/" +  itemBean.getIcon();
					final GridInfo info = new GridInfo(name, null);
					//此处判断该图标是否存在，如果不存在则从网络下载
					if(AppManagement.isFileExists("/unisallet script source/" + itemBean.getIcon())){
						 // A local icon is read by absolute path from the app's private data
						 // folder.
						 info.setImage(Drawable.createFromPath(str));
					} else {
						// off the UI thread; the tile shows the icon when it arrives
						final String url = Constants.NiapfServerIP + "NStar-Server_GN/filedownload/clientfile/" + itemBean.getIcon();
						new Thread() {
							public void run() {
								final Drawable d = Util.LoadImageFromWeb(main.this, url);
								// Views and the adapter may only be changed on the UI thread, so
								// the downloaded drawable is handed back here before
								// notifyDataSetChanged redraws the grid.
								runOnUiThread(new Runnable() {
									public void run() {
										info.setImage(d);
										adapter.notifyDataSetChanged();
									}
								});
							}
						}.start();
					}
					list.add(info);
				}
	    	}
			// A new adapter is created on each refresh and replaces the previous one on the grid.
			adapter = new GridAdapter(this);
			adapter.setList(list);
			gridview.setAdapter(adapter);
	   }
	   
	   
	   private void uninstallApp(final int i){
		   // Example: with appTiles [0, 2], a long press at position 8 gives indexItem 2 and index
		   // 8.
		   indexItem = appTiles.get(i - 7);
		   index = i;
		   final CharSequence[] items = {"详细信息", "删除", "取消"};
		   AlertDialog.Builder dlgMain = new AlertDialog.Builder(this);
		   dlgMain.setItems(items, new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int item) {
				   switch(item){
				   case 0://详细信息
					   try{
						   Intent intent = new Intent();
						   intent.setClass(main.this, AppInfo.class);
						   Bundle bundle = new Bundle();
						   // AppInfo receives the g_AppLists index as a string under the key
						   // index.
						   bundle.putString("index", indexItem + "");
						   intent.putExtras(bundle);
						   startActivity(intent);
					   } catch(Exception e){
						   e.printStackTrace();
						   Log.e("AppList page list item click:", "error message is " + e.getMessage());
					   }
					   break;
				   case 1: {
					   // The item menu is closed before the confirm dialog opens, so only one
					   // dialog is shown at a time.
					   dialog.cancel();
					   AlertDialog.Builder dlg =new AlertDialog.Builder(main.this);  
					   String messsage = String.format("删除所选中的应用程序吗？");
					   dlg.setTitle("提示");
					   dlg.setMessage(messsage);
					   dlg.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							// 不做任何操作，关闭对话框即可
							public void onClick(DialogInterface arg0, int arg1) {
								
								arg0.cancel();//关闭对话框
							}
						});
					   dlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							// 确定卸载所选应用
							public void onClick(DialogInterface arg0, int arg1) {
								// index and indexItem are read from the static fields at the
								// moment the button is pressed. index-7 is checked against both
								// lists before anything is removed.
								if(index-7 < AppManagement.g_AppInfos.size() && index - 7 < AppManagement.g_AppLists.size()){
									AppInfoBean bean = AppManagement.g_AppInfos.get(index - 7);// 获取应用程序信息
									// 从List的移除选择应用
									AppManagement.g_AppInfos.remove(index - 7);
									// 获取所选的应用数据
									AppListItemBean itemBean = AppManagement.g_AppLists.get(indexItem);
									// After the entry is removed from g_AppInfos, the app is
									// uninstalled and refreshMenu rebuilds the tiles and appTiles,
									// so the remaining positions are worked out again.
									AppManagement.uninstallApp(main.this, itemBean, bean);
									// 刷新GridView
									refreshMenu();
								}
							}
						});
					   dlg.show();
				   }
				   break;
				   case 2: {
					   dialog.cancel();
					   break;
				   }
				   }
			   }
		   });
		   dlgMain.show();
	   }
	   
	   @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event){  
	        boolean result = false;  
	        // Only the first back press opens the exit dialog, not key repeats. Returning true
	        // marks the key as handled, so back does not close the screen without the dialog.
	        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {   //判断退回按钮确定  
	        	AlertDialog.Builder dlg =new AlertDialog.Builder(main.this);  
				 
				dlg.setTitle("提示");
				dlg.setMessage("真的要退出吗？");
				dlg.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					// 确认按钮事件
					public void onClick(DialogInterface arg0, int arg1) {
						
						// Clears shared state on exit: the route info, both activity handles, and
						// the version flag, so the next onCreate checks for an update again.
						MapData.ROUTEINFO = null;
						m_iCheckVertionFlag = 1;
						mainActivity = null;
						mainAct = null;
						finish();
					}
				});
				dlg.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					// 不做任何操作，关闭对话框即可
					public void onClick(DialogInterface arg0, int arg1) {
						
						arg0.cancel();//关闭对话框
					}
				});
				dlg.show(); 
	             result = true;  
	        }else{  
	             result = false;  
	        }  
	        return result;  
	    }

	@Override
	protected void onNewIntent(Intent newintent) {
        if(AppManagement.g_AppLists.size() > 0){
			if(AppManagement.g_AppInfos.size() > 0){
				
			}
		}
        
        // onNewIntent runs when this existing instance is brought forward with a new intent, so
        // the grid is rebuilt to show any app changes made in the meantime.
        refreshMenu();
        PlatFormUtil.mainAct = this;
	}
	
	
}

/*
 * Runtime services for scripts: the functions registered in createClass, a scene stack whose top
 * is the current scene, swap data handed between scenes, a wait dialog and the current date.
 * initEnv must run before the scene and wait helpers, since they dereference g_oSceneList and
 * g_oSystem. _exec saves its parameters in the static oParams and starts a worker that sleeps 500
 * ms and then posts message 1 to a Handler. On the Handler's thread, exescript loads a ".ns" file
 * through MRes.getCode and runs ScriptParser on it. The wait dialog passed to setWaitDialog is
 * dismissed and Constants.isLock cleared on each way out.
 */
package com.daldatia.appManagement.platform;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;

import com.daldatia.appManagement.script.ScriptParser;
import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.IntegerType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.StringType;
import com.daldatia.appManagement.script.dataType.SysClassType;
import com.daldatia.appManagement.script.dataType.SysObjType;
import com.daldatia.appManagement.script.dataType.SystemLib;
import com.daldatia.common.Constants;
import com.daldatia.common.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Stack;

public class MSystem extends SystemLib {
	
	/**
	 * Value passed from _popScene or _exec to whichever script next calls getSwapData; null when
	 * nothing was passed.
	 */
	public static BaseType g_oSwapData = null;
	public static MSystem g_oSystem = null;
	
	/**
	 * The last element is the current scene; popScene never removes the bottom one.
	 */
	public static Stack<Scene> g_oSceneList = null;
	
	public static ProgressDialog g_oWait = null;
	public static String g_sWaitMessage = null;
	
	/**
	 * Returned as-is by _getVMVer, _getSystemVer and _getSystemType.
	 */
	public static String SYSTEM_VM_VER = "0.0.1";
	public static String SYSTEM_DEVICE_VER = "1.6.0";
	public static String SYSTEM_DEVICE_NAME = "android sdk";
	
	public MSystem() { super(null); }
	public MSystem(ParamInfo oParams) { super(oParams); }
	
	/**
	 * Keeps an existing scene stack but always replaces the shared g_oSystem instance.
	 */
	public static void initEnv() {
		if (g_oSceneList == null){
			g_oSceneList = new Stack<Scene>();
		}
		g_oSystem = new MSystem();
	
	}
	
	/**
	 * Each script name is bound to a static method found by reflection; if any lookup throws, the
	 * whole class comes back null rather than partly registered.
	 */
	public static SysClassType createClass() {
		SysClassType oClass = null;
		try {
			oClass = new SysClassType(MSystem.class);
			oClass.registerSysClassFunc(MSystem.class.getMethod("_getSystemType", ParamInfo.class), "getSystemType", false);
			oClass.registerSysClassFunc(MSystem.class.getMethod("_getSystemVer", ParamInfo.class), "getSystemVer", false);
			oClass.registerSysClassFunc(MSystem.class.getMethod("_getVMVer", ParamInfo.class), "getVMVer", false);
			
			oClass.registerSysClassFunc(MSystem.class.getMethod("_setCurScene", ParamInfo.class), "setCurScene", false);
			oClass.registerSysClassFunc(MSystem.class.getMethod("_getCurScene", ParamInfo.class), "getCurScene", false);
			oClass.registerSysClassFunc(MSystem.class.getMethod("_pushScene", ParamInfo.class), "pushScene", false);
			oClass.registerSysClassFunc(MSystem.class.getMethod("_popScene", ParamInfo.class), "popScene", false);
			
			oClass.registerSysClassFunc(MSystem.class.getMethod("_exec", ParamInfo.class), "exec", true);
		
			oClass.registerSysClassFunc(MSystem.class.getMethod("_getSwapData", ParamInfo.class), "getSwapData", false);
			
			oClass.registerSysClassFunc(MSystem.class.getMethod("_exit", ParamInfo.class), "exit", false);
			oClass.registerSysClassFunc(MSystem.class.getMethod("_getDate", ParamInfo.class), "getDate", false);
			oClass.registerSysClassFunc(MSystem.class.getMethod("_getYear", ParamInfo.class), "getYear", false);
			oClass.registerSysClassFunc(MSystem.class.getMethod("_getMonth", ParamInfo.class), "getMonth", false);
			oClass.registerSysClassFunc(MSystem.class.getMethod("_getDay", ParamInfo.class), "getDay", false);
			
			oClass.registerSysClassFunc(MSystem.class.getMethod("_startTelFind", ParamInfo.class), "startTelFind", false);
			oClass.registerSysClassFunc(MSystem.class.getMethod("_startInfoFind", ParamInfo.class), "startInfoFind", false);
			oClass.registerSysClassFunc(MSystem.class.getMethod("_startCallService", ParamInfo.class), "startCallService", false);
			oClass.registerSysClassFunc(MSystem.class.getMethod("_startHelp", ParamInfo.class), "startHelp", false);
			oClass.registerSysClassFunc(MSystem.class.getMethod("_startMap", ParamInfo.class), "startMap", false);
			oClass.registerSysClassFunc(MSystem.class.getMethod("_startBookmarks", ParamInfo.class), "startBookmarks", false);
			oClass.registerSysClassFunc(MSystem.class.getMethod("_startAppManagement", ParamInfo.class), "startAppManagement", false);
			
			oClass.registerSysClassFunc(MSystem.class.getMethod("_sleep", ParamInfo.class), "sleep", false);
			
		}
		catch (Exception e) {
			oClass = null;
			e.printStackTrace();
		}
		
		return oClass; 
	}
	
	/**
	 * Refreshes every scene from the bottom of the stack to the top; g_oSceneList must already
	 * exist.
	 */
	public static void refreshScene() {
		for (int i=0; i<g_oSceneList.size(); ++i) {
			g_oSceneList.get(i).refresh(-1);
		}
	}
	
	/**
	 * Unlike refreshScene, only the top scene is retitled and refreshed, and a null or empty stack
	 * is a no-op.
	 */
	public static void refreshView() {
		if (g_oSceneList != null && g_oSceneList.size() > 0) {
			Scene scene = g_oSceneList.lastElement();
			scene.setTitle(scene.strPageTitle);
			scene.refresh(-1);
		}
		
	}
	
	public static Scene getCurScene() {
		return (g_oSceneList.size() > 0) ? g_oSceneList.lastElement() : null;
	}
	
	/**
	 * With one scene or none, nothing happens, so the stack never empties. Otherwise the top is
	 * deactivated and popped, and the scene below is retitled and refreshed.
	 */
	public static void popScene() {
		if (g_oSceneList.size() > 1) {
			Scene oScene = g_oSceneList.lastElement();
			if (oScene != null) {
				oScene.deactive();
			}
			g_oSceneList.pop();
			oScene = g_oSceneList.lastElement();
			oScene.setTitle(oScene.strPageTitle);
			oScene.refresh(-1);
		}
	}
	
	/**
	 * Splits a packed 0xAARRGGBB value: for 0x80FF0000, A=0x80, R=0xFF, G=0 and B=0. Alpha takes
	 * every bit above bit 23, so it stays in range only when the input fits in 32 bits.
	 */
	public static Color rgbToColor(long wColor) {
		Color c = new Color();
		int wA = (int)(((wColor&~0xFFFFFFL)>>24));
		int wR = (int)(((wColor&0x00FF0000L)>>16));
		int wG = (int)(((wColor&0x0000FF00L)>>8));
		int wB = (int)((wColor&0x000000FFL));
		c = Color.valueOf(Color.argb(wA, wR, wG, wB));
		return c;
	}
	
	public static String getDate(String sMid) {
		Calendar c = Calendar.getInstance();
		Date d = c.getTime();
		// Formats the current local date as a four-digit year, then month and day, each padded to
		// two digits and separated by dashes.
		SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
		String str = sdf.format(d);
		return str;
	}
	
	public static int getYear() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR);
	}
	
	public static int getMonth() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so adding 1 gives the usual 1 to 12.
		return c.get(Calendar.MONTH) + 1;
	}
	
	public static int getDay() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * Hour, minute and second come from Date in the default time zone; the hour runs 0 to 23.
	 */
	public static int getHour() {
		Calendar c = Calendar.getInstance();
		Date d = c.getTime();
		return d.getHours();
	}
	
	public static int getMinute() {
		Calendar c = Calendar.getInstance();
		Date d = c.getTime();
		return d.getMinutes();
	}
	
	public static int getSecond() {
		Calendar c = Calendar.getInstance();
		Date d = c.getTime();
		return d.getSeconds();
	}
	
	/**
	 * A null argument clears any earlier swap data.
	 */
	public static void setSwapData(BaseType oValue) {
		g_oSwapData = null;
		if (oValue != null) {
			g_oSwapData = oValue;
		}
	}
	
	/**
	 * Needs initEnv first, because it goes through g_oSystem; the dialog shows g_sWaitMessage and
	 * is indeterminate.
	 */
	public static void showWait() {
		g_oSystem.showWaitCB();
	}
	
	public static void closeWait() {
		g_oSystem.closeWaitCB();
	}
	
	public void showWaitCB() {
		g_oWait = ProgressDialog.show(PlatFormUtil.mainAct, "", g_sWaitMessage, true);
	}
	
	/**
	 * Assumes showWait already ran; otherwise g_oWait is null.
	 */
	public void closeWaitCB() {
		g_oWait.dismiss();
	}
	
	public static void onStart() {
		
	}
	
	public static void actionBackToMenu() {
		SalletManager.determinApp();
	}
	
	public void startMap() {
		
	}
	
	//delegate
	public static BaseType _getSystemType(ParamInfo oParams) {
		return new StringType(SYSTEM_DEVICE_NAME);
	}
	
	public static BaseType _getSystemVer(ParamInfo oParams) {
		return new StringType(SYSTEM_DEVICE_VER);
	}
	public static BaseType _getVMVer(ParamInfo oParams) {
		return new StringType(SYSTEM_VM_VER);
	}
	
	public static BaseType _exit(ParamInfo oParams) {
		return null;
	}
	/**
	 * Replaces the whole stack with the given scene, so earlier scenes are no longer reachable
	 * through popScene.
	 */
	public static BaseType _setCurScene(ParamInfo oParams) {
		if(oParams.getCount() > 0) {
		SystemLib oObj = oParams.getObject(0);
		if (oObj != null && oObj instanceof Scene) {
			g_oSceneList.clear();
			g_oSceneList.push((Scene)oObj);
		}
		Scene s = (Scene)oObj;
		s.refresh(-1);
		}
		return null;
	}
	/**
	 * When the stack is empty, the SysObjType wraps null.
	 */
	public static BaseType _getCurScene(ParamInfo oParams) {
		Scene oScene = getCurScene();
		return new SysObjType("Scene", oScene);
	}
	
	/**
	 * If the scene activity reports bexceptionquit, no scene is pushed. The pending wait dialog is
	 * closed and a network-error dialog is shown; two seconds later it is dismissed, the flag is
	 * cleared and the current top scene is refreshed. Otherwise the scene is pushed only if no
	 * stacked scene has the same strPageTitle, and it is titled and refreshed either way. For
	 * example, with [A, B], pushing a new object titled like A leaves the stack unchanged but
	 * still refreshes that object.
	 */
	public static BaseType _pushScene(ParamInfo oParams) {
		
		if(PlatFormUtil.senceViewAct.bexceptionquit)
		{
		
				if(waitDialog != null)
	    		{
	    			waitDialog.dismiss();	    											
	    			waitDialog = null;
	    			Constants.isLock = false;	    											
	    		}
				
			netErrorDialog = new ProgressDialog(PlatFormUtil.senceViewAct);
			netErrorDialog.setTitle("网络错误");
			netErrorDialog.setMessage("网络访问错误，无法下载应用脚本。请检查网络连接后重试！");
			netErrorDialog.setCancelable(true);
			netErrorDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
	           		public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event) {
	           			// Consumes the back key so the error dialog can only close through the
	           			// handler; other keys are passed on.
	           			if(event.KEYCODE_BACK == keyCode)
	           				return true;
	           			else
	           				return false;
	          	}});
			netErrorDialog.show();
		             
			// A Handler made with new Handler() uses the calling thread's Looper, so message 2
			// from the worker below is handled on that thread after the sleep.
			netErrorHandler = new Handler()
			{
				@Override
				public void handleMessage(Message  message)
				{
					switch(message.what)
					{
					case 2:
						netErrorDialog.dismiss();													
						netErrorDialog = null;
						PlatFormUtil.senceViewAct.bexceptionquit = false;
						// Expects at least one scene on the stack when the two-second delay ends.
						Scene oScene = g_oSceneList.lastElement();
						oScene.setTitle(oScene.strPageTitle);
						oScene.refresh(-1);
						break;
					}
					
				}
			};    		
					new Thread()
					{
						public void run()
						{
							try
					    	{
								sleep(2000);	    		
					    	}
					    	catch(Exception e)
					    	{
					    		e.printStackTrace();
					    	}
							Message msg_listData = new Message();
							msg_listData.what = 2;
							netErrorHandler.sendMessage(msg_listData);	    		
						}
					}.start();	
		}
		else if(oParams.getCount() > 0) {
			SystemLib oObj = oParams.getObject(0);
			if (oObj != null && oObj instanceof Scene) {
				Scene s = (Scene)oObj;
				boolean isExit = false; //场景是否已经存在于场景栈中
				for(int i=0; i<g_oSceneList.size(); ++i) {
					Scene temp = g_oSceneList.get(i);
					if(s.strPageTitle.equals(temp.strPageTitle)) {
						isExit = true;
						break;
					}
				}
				
				if(!isExit) {
					g_oSceneList.push(s);
				}
				
				s.setTitle(s.strPageTitle);
				s.refresh(-1);
			}
		}
		return null;
	}
	
	/**
	 * The optional first argument is stored as swap data before popping, so the scene that becomes
	 * current can read it with getSwapData.
	 */
	public static BaseType _popScene(ParamInfo oParams) {
		
		BaseType oObj = null;
		if (oParams.getCount() > 0) {
			oObj = oParams.getValue(0);
		}
		setSwapData(oObj);
		
		popScene();
		return null;
	}
	public static BaseType _load(ParamInfo oParams) {
		return null;
	}
	
	/**
	 * Reads the static oParams saved by _exec: argument 0 names the program and the optional
	 * argument 1 becomes swap data. It runs on the Handler's thread after the 500 ms delay.
	 */
	private static void exescript() {    		
		if(oParams.getCount() > 0) {
			BaseType oObj = null;
			if (oParams.getCount() > 1) {
				oObj = oParams.getValue(1);
			}
			setSwapData(oObj);
									
			String program = oParams.getString(0);
			// The last three characters contain ".ns" only when they are exactly ".ns", as in
			// "home.ns". A name shorter than three characters makes substring throw, and the
			// handler's catch handles that.
			if(program.substring(program.length() - 3).contains(".ns"))
			{
				String sCode = MRes.getCode(oParams.getString(0));
				
				if (sCode != null && !sCode.equals("")) {
					// mainProgram is recorded before parsing, so it already names the new program
					// while the script runs.
					SceneView.mainProgram = oParams.getString(0);
					ScriptParser oParser = new ScriptParser(sCode);
					oParser.parser();
				} 
				else {
					Util.showMsg(PlatFormUtil.senceViewAct, "网络连接错误！");
				}
			}
			else
			{
				// Names without the ".ns" ending are treated as commands, and each marker found
				// calls the matching start function.
				if(program.contains("_startMap:"))
					_startMap(null);
				
				if(program.contains("_startBookmarks:"))
					_startBookmarks(null);
				
				if(program.contains("_startAppManagement:"))
					_startAppManagement(null);
				
			}
		}
		
		// The dialog is dismissed and the lock cleared, but waitDialog keeps its reference.
		if(waitDialog != null)
    	{
			waitDialog.dismiss();	    			
			Constants.isLock = false;		
		}
		
	}
   
    
    /**
     * Set when _exec starts its worker, and cleared by the worker itself when it finishes.
     */
    private static Thread threadwork = null;
    private static Handler handler = null;
    private static ProgressDialog waitDialog = null;
    
    private static Handler netErrorHandler = null;
    private static ProgressDialog netErrorDialog = null;
    
    /**
     * Shared between _exec and exescript; a second _exec before message 1 is handled overwrites
     * it, so the earlier request runs with the later parameters.
     */
    private static ParamInfo oParams = null;
    
    /**
     * The dialog given here is the one that _exec, exescript and _pushScene dismiss, and whose
     * dismissal clears Constants.isLock.
     */
    public static void setWaitDialog(ProgressDialog paraDialog) {
    	   	
    	waitDialog = paraDialog;
    }
    
	/**
	 * Returns null at once; the script is loaded later on the thread that called _exec, which
	 * needs a Looper for the new Handler.
	 */
	public static BaseType _exec(ParamInfo oParams) {
		
		MSystem.oParams = oParams;
		
		// 1: run the script, 2: the worker thread failed
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message  message)
			{
				switch(message.what)
				{
					case 2:
						if(waitDialog != null)
						{
			    			waitDialog.dismiss();	    			
			    			Constants.isLock = false;		
			    		}
						break;
					case 1:
					{
						int flag = 0 ;
						try
				    	{
							// Reads the system auto-rotate setting, defaulting to 0. When it is 1,
							// rotation is switched off while exescript runs and switched back on
							// afterwards; failures to write the setting are only printed.
							flag = Settings.System.getInt(PlatFormUtil.senceViewAct.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION,0);
				    	}
				    	catch(Exception e)
				    	{
				    		e.printStackTrace();
				    	}
						
						 
						if(flag == 1)
						{
							try
					    	{
								Settings.System.putInt(PlatFormUtil.senceViewAct.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION,0);
					    	}
					    	catch(Exception e)
					    	{
					    		e.printStackTrace();
					    	}
						}					
						try
				    	{
							// If exescript throws, the catch still closes the wait dialog and
							// clears the lock, so the UI does not stay blocked.
							exescript();
				    	}
				    	catch(Exception e)
				    	{
				    		e.printStackTrace();   		
				    		if(waitDialog != null)
				    		{
				    			waitDialog.dismiss();
				    			Constants.isLock = false;
				    		}
				    	}
						if(flag == 1)
						{
							try
					    	{
								Settings.System.putInt(PlatFormUtil.senceViewAct.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION,1);
					    	}
					    	catch(Exception e)
					    	{
					    		e.printStackTrace();
					    	}
						}    			    			
						break;
					}
				}
			}
		};
		
		if(waitDialog != null)
		{        		
			// Back-key presses are consumed while the script loads, so the wait dialog cannot be
			// dismissed early.
			waitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
           		public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event) {
           			if(event.KEYCODE_BACK == keyCode)
           				return true;
           			else
           				return false;
          	}});
		}
		
		threadwork = new Thread()
		{
			public void run()
			{			
				try 
				{
					// The 500 ms pause runs on the worker; if it is interrupted, message 2 closes
					// the wait dialog and the script is not run.
					Thread.sleep(500);
					Message msg_listData = new Message();
					msg_listData.what = 1;
					handler.sendMessage(msg_listData);        					
				} 
				catch (Exception e) 
				{
					Message msg_listData = new Message();
					msg_listData.what = 2;
					handler.sendMessage(msg_listData);        				
				} 
				threadwork = null;
			}
		};
		threadwork.start();
		
		return null;
	}
    
	/**
	 * Returns whatever the last setSwapData stored, possibly null.
	 */
	public static BaseType _getSwapData(ParamInfo oParams) {
		return g_oSwapData;
	}
	
	/**
	 * The optional first argument is passed on to getDate, and the result is wrapped as a
	 * StringType.
	 */
	public static BaseType _getDate(ParamInfo oParams) {
		String sStr = "";
		if(oParams.getCount() > 0) {
			sStr = oParams.getString(0);
		}
		return new StringType(getDate(sStr));
	}
	public static BaseType _getYear(ParamInfo oParams) {
		return new IntegerType(getYear());
	}
	public static BaseType _getMonth(ParamInfo oParams) {
		return new IntegerType(getMonth());
	}
	public static BaseType _getDay(ParamInfo oParams) {
		return new IntegerType(getDay());
	}
	
	public static BaseType _getTime(ParamInfo oParams) {
		return null;
	}
	public static BaseType _getHour(ParamInfo oParams) {
		return new IntegerType(getHour());
	}
	public static BaseType _getMinute(ParamInfo oParams) {
		return new IntegerType(getMinute());
	}
	public static BaseType _getSecond(ParamInfo oParams) {
		return new IntegerType(getSecond());
	}
	
	public static BaseType _getMS(ParamInfo oParams) {
		return null;
	}
	
	/**
	 * Blocks the calling thread for the given number of milliseconds, truncated to int; a missing
	 * argument does nothing, and an exception is printed and ignored.
	 */
	public static BaseType _sleep(ParamInfo oParams) {
		try {
			  if(oParams.getCount() > 0) {
				  int sleepMillis = (int)oParams.getInteger(0);				
				  Thread.sleep(sleepMillis);	
			  }
		 }
			catch(Exception e) { e.printStackTrace(); }
		 
		 return null;
	}
	
	/**
	 * Sets the message that the next showWait displays; a call with no argument keeps the old one.
	 */
	public static BaseType _setWaitMessage(ParamInfo oParams) {
		if(oParams.getCount() > 0) {
			g_sWaitMessage = oParams.getString(0);
		}
		
		return null;
	}
	
	//delegate
public static BaseType _startTelFind(ParamInfo oParams) {
		
		return null;
	}
	public static BaseType _startInfoFind(ParamInfo oParams) {
	
		return null;
	}
	public static BaseType _startCallService(ParamInfo oParams) {
	
		return null;
	}
	public static BaseType _startHelp(ParamInfo oParams) {

		return null;
	}
	public static BaseType _startMap(ParamInfo oParams) {
			return null;
	}
	public static BaseType _startBookmarks(ParamInfo oParams) {
	
		return null;
	}
	public static BaseType _startAppManagement(ParamInfo oParams) {
		return null;
	}
	
}

/*
 * Lets a script place a phone call, but only after the user confirms. onCreateClass registers
 * _call under the script name "call" before running the base SystemLib registration, and _call
 * passes its first argument on to call. call builds the dial intent and shows a confirmation
 * dialog on PlatFormUtil.senceViewAct. Only the positive button starts the intent, from
 * PlatFormUtil.mainAct.
 */
package com.daldatia.appManagement.platform;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.SysClassType;
import com.daldatia.appManagement.script.dataType.SystemLib;

public class MPhone extends SystemLib {
	/**
	 * Holds the dial intent between building the dialog and the confirm click; the listener reads
	 * it at click time, so it dials whatever number the most recent call stored.
	 */
	private static Intent telIntent;
	
	public MPhone(ParamInfo oParams) { super(oParams); }
	public MPhone() { super(null); }
	
	public static SysClassType createClass() {
		return new SysClassType(MPhone.class);
	}
	
	public static void onCreateClass(SysClassType oClass) {
		try {
			// The method is looked up by reflection; if the lookup throws, the catch only prints,
			// so "call" is not registered and SystemLib.onCreateClass is also skipped.
			oClass.registerSysClassFunc(MPhone.class.getMethod("_call", ParamInfo.class), "call", false);
			SystemLib.onCreateClass(oClass);
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	public static void call(String sNumber) {
		// Numbers shorter than three characters, the empty string included, return with no dialog;
		// for example "12" does nothing. sNumber must be non-null because equals is called on it.
		if(sNumber.equals("") || sNumber.length() < 3)	return;
		try {
			//拨号
			telIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sNumber));
			//创建对话框
			AlertDialog.Builder dlg = new AlertDialog.Builder(PlatFormUtil.senceViewAct);
			dlg.setTitle("提示");
			String messsage = String.format("即将拨打号码：%s",sNumber);
			dlg.setMessage(messsage);
			dlg.setNegativeButton("取消",new DialogInterface.OnClickListener(){               	
                    public void onClick(DialogInterface dialog,int which) {
                    	dialog.cancel();
                }});
			dlg.setPositiveButton("确认",new DialogInterface.OnClickListener() {                   
	                public void onClick(DialogInterface dialog, int which) { 
	                	dialog.dismiss(); 
	                	PlatFormUtil.mainAct.startActivity(telIntent);  
	                }});			
			dlg.show();
		} catch(Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Always returns null to the script; with no arguments nothing happens.
	 */
	public static BaseType _call(ParamInfo oParams) {
		if(oParams.getCount() > 0) {
			String sNumber = oParams.getString(0); 
			MPhone.call(sNumber);
		}
		return null;
	}
	
	public String getClassType() { return "Phone"; }
}

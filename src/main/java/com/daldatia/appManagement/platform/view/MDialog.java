/*
 * Holds an AlertDialog.Builder bound to PlatFormUtil.senceViewAct, created by initDialog in both
 * constructors, as the script view type "Dialog". Java callers set the title and message on the
 * builder, and showCB creates and displays a dialog from it. onCreateClass registers four script
 * names, "setTitle", "setMessage", "addButton" and "show", and then MView's shared ones.
 */
package com.daldatia.appManagement.platform.view;

import android.app.AlertDialog;

import com.daldatia.appManagement.platform.PlatFormUtil;
import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.SysClassType;

import java.util.HashMap;

public class MDialog extends MView {
	
	public MDialog(ParamInfo oParams) {
		super(oParams);
		initDialog();
	}
	
	public MDialog(String sId) {
		super(sId);
		initDialog();
	}

	public void initDialog() {
		// A builder, not a dialog: settings accumulate here until showCB.
		m_oAlert = new AlertDialog.Builder(PlatFormUtil.senceViewAct);
		m_oButtonList = new HashMap();
	}
	
	public static SysClassType createClass() {
		return new SysClassType(MDialog.class);
	}
	
	public static void onCreateClass(SysClassType oClass) {
		try {
			oClass.registerSysFunc(MDialog.class.getMethod("_setTitle",
					ParamInfo.class), "setTitle", false);
			oClass.registerSysFunc(MDialog.class.getMethod("_setMessage", 
					ParamInfo.class), "setMessage", false);
			oClass.registerSysFunc(MDialog.class.getMethod("_addButton",
					ParamInfo.class), "addButton", false);
			oClass.registerSysFunc(MDialog.class.getMethod("_show",
					ParamInfo.class), "show", true);
			MView.onCreateClass(oClass);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setTitle(String sTitle) {
		// Affects only dialogs shown after this call; one already on screen keeps its title.
		m_oAlert.setTitle(sTitle);
	}

	public void setMessage(String sMsg) {
		m_oAlert.setMessage(sMsg);
	}
	
	public void addButton(String sId , String sTitle ) {
		
	}
	
	public void showCB() {
		// AlertDialog.Builder.show creates a new dialog from the current settings each time, so
		// repeated calls open separate dialogs.
		m_oAlert.show();
	}

	public BaseType _setTitle(ParamInfo oParams) {
		return null;
	}
	
	public BaseType _setMessage(ParamInfo oParams) {
		return null;
	}
	
	public BaseType _addButton(ParamInfo oParams) {
		return null;
	}
	
	public BaseType _show(ParamInfo oParams) {
		return null;
	}
	
	@Override
	public String getClassType() {
		return "Dialog";
	}
	
	private AlertDialog.Builder m_oAlert;
	private HashMap m_oButtonList;
	private int m_wResult;
	private boolean m_bSleep;
	
	public static final int DIALOG_TYPE_ONE = 0;
	public static final int DIALOG_TYPE_TWO = 1;
}

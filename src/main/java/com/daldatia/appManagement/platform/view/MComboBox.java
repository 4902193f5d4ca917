/*
 * Wraps an Android Spinner as the script view type "ComboBox". createComboBox, run by both
 * constructors, builds the spinner on PlatFormUtil.senceViewAct and sets up the data list and the
 * selected text. Scripts reach it through "getText" and "setData", plus the MView functions that
 * onCreateClass adds. Size queries read the spinner's layout params.
 */
package com.daldatia.appManagement.platform.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.daldatia.appManagement.platform.PlatFormUtil;
import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.StringType;
import com.daldatia.appManagement.script.dataType.SysClassType;

import java.util.ArrayList;

public class MComboBox extends MView {

	public MComboBox(ParamInfo oParams) {
		super(oParams);
		createComboBox();
	}
	public MComboBox(String sId) {
		super(sId);
		createComboBox();
	}
	
	public void createComboBox() {
		m_oPicker = new Spinner(PlatFormUtil.senceViewAct);
		m_oPicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		m_oDataSource = new ArrayList<Object>();
		// Starts empty, so getText on a fresh box returns an empty string rather than null.
		m_oSelectedText = new String();
	}
	
	public static SysClassType createClass(){
		return new SysClassType(MComboBox.class);
	}
	
	public static void onCreateClass(SysClassType oClass) {
		try {
			oClass.registerSysFunc(MComboBox.class.getMethod("_getText",
					ParamInfo.class), "getText", false);
			oClass.registerSysFunc(MComboBox.class.getMethod("_setData",
					ParamInfo.class), "setData", false);
			MView.onCreateClass(oClass);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The picker starts with wrap-content layout params; each layout pass sets the unit's.
	 */
	@Override
	public int getAutoWidth(int wHeight) {
		android.view.ViewGroup.LayoutParams oParams = m_oPicker.getLayoutParams();
		// Reads whatever layout params the spinner holds, which right after createComboBox is the
		// WRAP_CONTENT constant; the height argument is not used.
		return oParams.width; 
	}

	@Override
	public int getAutoHeight(int wWidth) {
		android.view.ViewGroup.LayoutParams oParams = m_oPicker.getLayoutParams();
		return oParams.height; 
	}

	@Override
	public View getView() {
		return m_oPicker;
	}
	
	public BaseType _getText(ParamInfo oParams) {
		// Wraps the stored text in a fresh StringType on each call.
		return new StringType(m_oSelectedText);
	}
	
	public BaseType _setData(ParamInfo oParams) {
		return null;
	}
	
	@Override
	public String getClassType() {
		return "ComboBox";
	}
	
	private String m_oSelectedText;
	private Spinner m_oPicker;
	private ArrayList<Object> m_oDataSource;
}

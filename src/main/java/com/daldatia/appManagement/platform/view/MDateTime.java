/*
 * Wraps an Android DatePicker as the script view type "DateTime" and lets scripts read the picked
 * date as text through "getDateText". CreateDatePicker, run by both constructors, builds the
 * picker on PlatFormUtil.senceViewAct, which must already be set. Size queries read the picker's
 * layout params, and getView hands the picker to the layout code.
 */
package com.daldatia.appManagement.platform.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.daldatia.appManagement.platform.PlatFormUtil;
import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.StringType;
import com.daldatia.appManagement.script.dataType.SysClassType;

public class MDateTime extends MView {
	
	public MDateTime(ParamInfo oParams) {
		super(oParams);
		CreateDatePicker();
	}
	public MDateTime(String sId) {
		super(sId);
		CreateDatePicker();
	}
	
	public void CreateDatePicker() {
		m_oDatePiker = new DatePicker(PlatFormUtil.senceViewAct);
		// Wrap-content params give getAutoWidth and getAutoHeight a value before any other layout
		// params are assigned.
		m_oDatePiker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public static SysClassType createClass(){
		return new SysClassType(MDateTime.class);
	}
	
	public static void onCreateClass(SysClassType oClass){
		try {
			// The reflected name must match _getDateText exactly; otherwise the exception is
			// printed and MView's functions are not registered either.
			oClass.registerSysFunc(MDateTime.class.getMethod("_getDateText",
					ParamInfo.class), "getDateText", false);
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
		android.view.ViewGroup.LayoutParams oParams = m_oDatePiker.getLayoutParams();
		// The height argument is ignored; the value is the WRAP_CONTENT constant until other
		// params are set.
		return oParams.width; 
	}

	@Override
	public int getAutoHeight(int wWidth) {
		android.view.ViewGroup.LayoutParams oParams = m_oDatePiker.getLayoutParams();
		return oParams.height; 
	}

	@Override
	public View getView() {
		return m_oDatePiker;
	}
	
	/**
	 * DatePicker.getMonth is zero-based, so one is added; the fields are not padded, so the third
	 * month, fifth day prints as "<year>/3/5".
	 */
	public BaseType _getDateText(ParamInfo oParams) {
		String format = "%d/%d/%d";
		String date = String.format(format ,
				m_oDatePiker.getYear(),
				m_oDatePiker.getMonth() + 1,
				m_oDatePiker.getDayOfMonth());
		return new StringType(date);
	}
	
	@Override
	public String getClassType() {
		return "DateTime";
	}

    private DatePicker m_oDatePiker;
}

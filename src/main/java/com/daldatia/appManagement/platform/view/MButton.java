/*
 * Wraps an Android Button as the script view type "Button". Each constructor runs initButton,
 * which builds the widget on PlatFormUtil.senceViewAct, so that activity must be set first, and
 * routes taps to this object's onClick. Text, size and background calls go straight to the widget.
 * The script entry points registered in onCreateClass forward their first argument to those calls.
 */
package com.daldatia.appManagement.platform.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import com.daldatia.appManagement.platform.PlatFormUtil;
import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.SysClassType;

public class MButton extends MView {
	
	public MButton(ParamInfo oParams) {
		super(oParams);
		initButton();
	}
	public MButton(String sId) {
		super(sId);
		initButton();
	}
	public MButton(String sStyle , String sId) {
		super(sId);
		m_sStyle = sStyle;
		initButton();
	}

	/**
	 * Set to this in initButton; the click listener calls onClick through it.
	 */
	private MButton m_oMButton;
	public void initButton() {
		m_oMButton = this;
		m_oButton = new Button(PlatFormUtil.senceViewAct);
		m_oButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		m_oButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				m_oMButton.onClick();
			}
		});
	}
	
	/**
	 * The button starts with wrap-content layout params; each layout pass sets the unit's.
	 */
	@Override
	public int getAutoWidth(int wHeight) {
		android.view.ViewGroup.LayoutParams oParams = m_oButton.getLayoutParams();
		// Until setLayoutParams runs, this is the WRAP_CONTENT constant rather than a pixel size;
		// the height argument is ignored.
		return oParams.width; 
	}

	@Override
	public int getAutoHeight(int wWidth) {
		android.view.ViewGroup.LayoutParams oParams = m_oButton.getLayoutParams();
		return oParams.height; 
	}

	@Override
	public View getView() {
		return m_oButton;
	}
	
	@Override
	public void setLayoutParams(AbsoluteLayout.LayoutParams oLayoutParams) {
		m_oButton.setLayoutParams(oLayoutParams);
	}
	
	public void setText(String oText) {
		m_oButton.setText(oText);
	}
	
	public void setTextSize(int wSize) {
		m_oButton.setTextSize(wSize);
		// Remembered because the widget's size is never read back; mutableCopyWithZone reuses it.
		m_iFontSize = wSize;
	}
	
	public void setBackgroundImage(String sImageName){
		try {
			// Errors thrown while loading or applying the image are printed and swallowed, so the
			// script gets no signal.
			Drawable drawable = Drawable.createFromPath(sImageName);
			m_oButton.setBackgroundDrawable(drawable);
		} 
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public MButton mutableCopyWithZone() {
		// Only style, id and font size carry over; text, background and layout params start fresh
		// on the copy.
		MButton oButton = new MButton(m_sStyle ,m_sId);
		oButton.setTextSize(m_iFontSize);
		return oButton;
	}
	
	@Override
	public String getClassType() {
		return "Button";
	}
	
	public BaseType _setText(ParamInfo oParams) {
		if (oParams.getCount() > 0) {
			setText(oParams.getString(0));
		}
		return null;
	}
	
	public BaseType _setTextSize(ParamInfo oParams) {
		if (oParams.getCount() > 0) {
			// The script integer is narrowed to int before use.
			setTextSize((int)oParams.getInteger(0));
		}
		return null;
	}
	
	public BaseType _setBackgroundImage(ParamInfo oParams) {
		if (oParams.getCount() > 0) {
			setBackgroundImage(oParams.getString(0));
		}
		return null;
	}
	
	public static SysClassType createClass(){
		return new SysClassType(MButton.class);
	}
	
	public static void onCreateClass(SysClassType oClass){
		try {
			// Each script name maps by reflection to a public _ method; a rename makes getMethod
			// throw, which is printed and skips the remaining registrations, MView's included.
			oClass.registerSysFunc(MButton.class.getMethod("_setText",
					ParamInfo.class), "setText", false);
			
			oClass.registerSysFunc(MButton.class.getMethod("_setTextSize",
					ParamInfo.class), "setTextSize", false);
			
			oClass.registerSysFunc(MButton.class.getMethod("_setBackgroundImage",
					ParamInfo.class), "setBackgroundImage", false);
			
			MView.onCreateClass(oClass);
			
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Read only by mutableCopyWithZone in this class.
	 */
	private String m_sStyle;
	private Button m_oButton;
	private int m_iFontSize;
}

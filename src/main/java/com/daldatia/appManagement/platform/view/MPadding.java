/*
 * Supplies an empty View as a spacer in script layouts, with only the base MView script functions.
 * Its auto size reads back whatever layout params the view holds.
 */
package com.daldatia.appManagement.platform.view;

import android.view.View;
import android.view.ViewGroup;

import com.daldatia.appManagement.platform.PlatFormUtil;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.SysClassType;

/**
 * 空白调整条
 */
public class MPadding extends MView
{
	/** 空白视图 */
	private View m_oSubView = null;

	public MPadding(ParamInfo params)
	{
		super(params);
		initPadding();
	}
	public MPadding(String paddingId)
	{
		super(paddingId);
		initPadding();
	}
	/**
	 * 初始化空白视图
	 */
	public void initPadding()
	{
		// A bare View with wrap-content layout params until a layout pass sets the unit's.
		m_oSubView = new View(PlatFormUtil.senceViewAct);
		m_oSubView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	@Override
	public int getAutoWidth(int wHeight)
	{
		// Returns the param value as it stands, so before a layout pass this is the WRAP_CONTENT
		// constant, -2, and not pixels.
		ViewGroup.LayoutParams viewParams = m_oSubView.getLayoutParams();
		return viewParams.width;
	}
	
	@Override
	public int getAutoHeight(int wWidth)
	{
		ViewGroup.LayoutParams viewParams = m_oSubView.getLayoutParams();
		return viewParams.height;
	}
	
	@Override
	public View getView()
	{
		return m_oSubView;
	}
	public static SysClassType createClass(){
		return new SysClassType(MPadding.class);
	}
	public static void onCreateClass(SysClassType oClass){
		try{
			MView.onCreateClass(oClass);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public String getClassType() {
		return "Padding";
	}
	/**
	 * Returns this same instance, so a "copy" shares the spacer view and its layout.
	 */
	public MPadding mutableCopyWithZone() {
		
		return this;
	}	
}

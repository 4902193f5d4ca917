/*
 * Puts an Android ToggleButton into script layouts; only the base MView script functions are
 * registered, and getView hands the button to the layout.
 */
package com.daldatia.appManagement.platform.view;

import android.view.View;
import android.widget.ToggleButton;

import com.daldatia.appManagement.platform.PlatFormUtil;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.SysClassType;

/**
 * 开关视图
 */
public class MSwitch extends MView
{
	/** 开关视图 */
	private ToggleButton m_oSwitch = null;

	public MSwitch(ParamInfo params)
	{
		super(params);
		initSwitch();
	}
	public MSwitch(String sid)
	{
		super(sid);
		initSwitch();
	}
	/**
	 * 初始化开关
	 */
	public void initSwitch()
	{
		// The button is created on the shared scene activity and keeps its default size and state.
		m_oSwitch = new ToggleButton( PlatFormUtil.senceViewAct );	
	}
	@Override
	public View getView()
	{
		return m_oSwitch;
	}
	public static SysClassType createClass(){
		return new SysClassType(MSwitch.class);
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
		return "Switch";
	}	
}

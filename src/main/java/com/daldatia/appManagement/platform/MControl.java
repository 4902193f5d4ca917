/*
 * Base script-visible control. onCreateClass uses reflection to register _setEvent and _setStyle
 * on a class object under setEvent and setStyle. A script passes an MEvent to setEvent, which
 * keeps it in m_oEvent. onClick then runs that event's onClick handler with no source argument.
 * The script-side setStyle forwards two string arguments to the overridable setStyle hook, which
 * is empty here.
 */
package com.daldatia.appManagement.platform;

import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.SysClassType;
import com.daldatia.appManagement.script.dataType.SystemLib;

/**
 * 客户端脚本Control类
 *
 */
public class MControl extends SystemLib {

	//事件列表
	public MEvent   		m_oEvent;	
	
	public MControl(ParamInfo oParams){
		super(oParams);
	}

	public static void onCreateClass(SysClassType oClass){
		try{
			//设置事件
			oClass.registerSysFunc(MControl.class.getMethod("_setEvent", ParamInfo.class), LibFlg.GENERAL_SETEVENT, false);
			//设置样式
			oClass.registerSysFunc(MControl.class.getMethod("_setStyle", ParamInfo.class), LibFlg.VIEW_SETSTYLE, false);
		}
		catch(Exception ex){
			ex.printStackTrace();
		};
	}
	/*事件处理*/
	public void onClick() { if (m_oEvent != null) m_oEvent.execEvent(this, null, EventFlg.EVENT_ONCLICK, false);}
	
	//属性接口
	public void setStyle(String sKey, String sValue) {}
	/*脚本接口函数*/
	public BaseType _setEvent(ParamInfo oParams){
		if(oParams.getCount() > 0) {
			SystemLib oValue = oParams.getObject(0);
			// Each call replaces the previously stored handler.
			m_oEvent = (MEvent)oValue;
		}
		return null;
	}
	
	//设置样式
	public BaseType _setStyle(ParamInfo oParams){
		if(oParams.getCount() > 1 && oParams.isString(0) && oParams.isString(1)){
			String sKey = oParams.getString(0);
			String sValue = oParams.getString(1);
			setStyle(sKey, sValue);
		}
		return null;
	}
	
	@Override
	public String getClassType(){
		return LibFlg.CLASS_CONTROL;
	}
}

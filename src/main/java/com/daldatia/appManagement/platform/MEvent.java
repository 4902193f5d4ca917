/*
 * Script event object. Its constructor declares each creation argument in m_oDomain as _0, _1 and
 * so on. execEvent records the event name, builds a fresh argument list and calls execCB, which
 * looks that name up as a function in the domain and runs it. When parameters are passed, the
 * source object is wrapped as a SysObjType and placed first. If no function has that name, the
 * result is null, so a handler is optional for any event.
 */
package com.daldatia.appManagement.platform;

import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.FuncType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.SysClassType;
import com.daldatia.appManagement.script.dataType.SysObjType;
import com.daldatia.appManagement.script.dataType.SystemLib;

/**
 * 客户端Event
 *
 */
public class MEvent extends SystemLib {

	//属性
	public String 	m_sName;
	public ParamInfo m_oParams;
	public BaseType m_oResult;
	
	public MEvent(ParamInfo oParams){
		super(oParams);

		//注册输入参数
		int wSize = oParams.getCount();
		for(int i = 0; i < wSize; i++) m_oDomain.declearVar(oParams.getValue(i), String.format("_%d", i));
	}
	
	public static SysClassType createClass(){
		return new SysClassType(MEvent.class);
	}

	//属性设置
	public int getCount(){ return m_oDomain.getFuncCount();}
	
	//执行处理
	public void execCB(){
		m_oResult = null;
		
		FuncType oFunc = m_oDomain.getFunc(m_sName);
		if(oFunc != null){
			m_oResult = oFunc.exec(m_oDomain, m_oParams.getParamList());
		}
	}
	public BaseType execEvent(SystemLib oLib, ParamInfo oParams, String sName, boolean bIsBlock){
		m_sName = sName;
		if(oParams != null){
			m_oParams = new ParamInfo();
			if(oLib != null) m_oParams.addObject(new SysObjType(oLib.getClassType(), oLib));
			m_oParams.addParams(oParams);
		} else {
			m_oParams = new ParamInfo();
		}
		
		if(bIsBlock) execCB(); else execCB();
		return m_oResult;
	}

	@Override
	public String getClassType(){
		return LibFlg.CLASS_EVENT;
	}

}

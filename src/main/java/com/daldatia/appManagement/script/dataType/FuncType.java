/*
 * Base for script functions, holding the parameter list, domain, result and name. resetResult
 * swaps a null result for an empty ObjectType, so a call with no result still yields an object.
 */
package com.daldatia.appManagement.script.dataType;

import com.daldatia.appManagement.script.ScriptDomain;

import java.util.ArrayList;

// 函数类型
public class FuncType extends BaseType {
	// 参数信息
	public ArrayList m_oParams;
	// 域
	public ScriptDomain m_oDomain;
	// 结果
	public BaseType m_oResult;
	// 函数名
	public String m_sName;
	// 是否阻塞
	public boolean block;
	
	// 构造函数
	public FuncType() {
		
	}
	
	// 结果为空时返回空对象
	public BaseType resetResult(BaseType oRe) {
		if (oRe == null)
			oRe = new ObjectType(null);
		return oRe;
	}
	
	public void execCB()
	{
		
	}
	
	// 获取函数名称
	public String getName() {
		return m_sName;
	}
	
}

package com.daldatia.appManagement.script.dataType;

import com.daldatia.appManagement.script.ScriptDomain;
import com.daldatia.appManagement.script.ScriptParser;
import com.daldatia.appManagement.script.ScriptStream;

import java.util.ArrayList;

/** 脚本函数的实现 */
public class ScriptFuncType extends FuncType {
	public ScriptStream m_oStream; /// 函数体流
	public ArrayList m_oParamsList; /// 形参的变量名列表

	/**
	 * 创建函数对象的实例,使用系统函数参数列表、脚本代码和函数的原型构造解释性函数
	 *
	 * @param oParams
	 *            形参的变量名列表
	 * @param sCode
	 *            脚本代码
	 * @param sName
	 *            函数的原型
	 *
	 *
	 */
	public ScriptFuncType(ArrayList oParams, String sCode, String sName) {
		// If either the name or the code is null, the name, stream and parameter list stay unset.
		if (null != sName && null != sCode) {
			m_sName = sName;
			m_oStream = new ScriptStream(sCode, true);
			m_oParamsList = oParams;
		}
	}

	/*
	 * 实现super类的执行<code>exec</code> 方法
	 *
	 * @param oDomain 执行的域 @param oParams 实参列表 @return
	 * com.daldatia.appManagement.script.dataType.BaseType
	 */
	@Override
	public BaseType exec(ScriptDomain oDomain, ArrayList oParams) {
		BaseType oRe = null;

		// Opens a scope so parameters and locals declared by the body are dropped at pop.
		oDomain.push();

		if (null != m_oParamsList && null != oParams) {
			// Binds formal names to actual values by position. A formal with no actual value is
			// declared empty; extra actual values are ignored.
			for (int i = 0; i < m_oParamsList.size(); i++) {
				String sName = (String)(m_oParamsList.get(i));
				BaseType oObj = i < oParams.size() ? (BaseType)(oParams.get(i)) : null;
				oDomain.declearVar(oObj, sName);
			}
		}

		// Each call reads the body from its own stream, so a recursive call leaves the caller's
		// place alone.
		ScriptParser oParser = new ScriptParser(new ScriptStream(m_oStream.m_oCode, true), oDomain);

		oRe = oParser.parser();

		oDomain.pop();

		oRe = resetResult(oRe);
		
		return oRe;
	}

};

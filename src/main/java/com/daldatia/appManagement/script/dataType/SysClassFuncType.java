/*
 * Wraps a reflected Java method as a script function. exec stores the arguments, execCB calls the
 * method with them in a ParamInfo and stores the outcome passed through resetResult, and exec
 * returns that stored result. Both branches of exec make the call at once.
 */
package com.daldatia.appManagement.script.dataType;

import com.daldatia.appManagement.script.ScriptDomain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/** 系统类函数对象的实现 */
public class SysClassFuncType extends FuncType {
	public Class m_oClass;
	public Method m_oFuncSel;

	/**
	 * 创建并初始化一个系统类函数对象
	 *
	 * @param oClass
	 * @param oFuncSel
	 * @param sName
	 *
	 *
	 */
	public SysClassFuncType(Class oClass, Method oFuncSel, String sName) {
		m_oClass = oClass;
		m_oFuncSel = oFuncSel;
		m_sName = sName;
	}

	/*
	 * 实现super <code>exec</code>调用方法
	 *
	 * @param oDomain 执行的域 @param oParams 系统函数调用的实参列表 @return
	 * com.daldatia.appManagement.script.dataType.BaseType 返回执行结果
	 */
	@Override
	public BaseType exec(ScriptDomain oDomain, ArrayList oParams) {

		// execCB reads the arguments from this field, so the field must be set before that call.
		m_oParams = oParams;
		if (block) {
			execCB();
		} else {
			// 直接调用一次函数
			execCB();
		}
		return m_oResult;
	}

	/*
	 * 直接执行调用过程
	 */
	@Override
	public void execCB() {
		BaseType oRe = null;
		ParamInfo oData = new ParamInfo(m_oParams);

		try {
			// The Class object is passed as receiver, which Method.invoke ignores only for static
			// methods. Any failure is printed and leaves oRe null, and that null is then passed to
			// resetResult.
			oRe = (BaseType) m_oFuncSel.invoke(m_oClass, oData);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// 进行结果封装
			m_oResult = resetResult(oRe);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

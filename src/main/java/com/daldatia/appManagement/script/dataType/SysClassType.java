/*
 * Exposes a Java class as a script class. Functions registered with registerSysFunc go into a
 * name-keyed table of TypeNode entries that getMember reads. createObject builds the native object
 * reflectively and wraps it in a SysObjType. The constructor sets the class and creates the empty
 * table before calling initData; with a null class, none of these steps runs.
 */
package com.daldatia.appManagement.script.dataType;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class SysClassType extends ClassType {
	public Class m_oClass;
	public HashMap m_oFuncList;// 此函数链

	/**
	 * @param oClass
	 *
	 *            构造函数
	 */
	public SysClassType(Class oClass) {
		if (null != oClass) {
			m_oClass = oClass;
			m_oFuncList = new HashMap();

			initData();
		}
	}

	/**
	 * 实现系统类函数的注册
	 *
	 * @param oFuncSel
	 *            注册方法
	 * @param sName
	 *            方法名称
	 * @param bIsBlock
	 *            是否阻塞
	 */
	public void registerSysClassFunc(Method oFuncSel, String sName,
			boolean bIsBlock) {
		if (null != sName && null != oFuncSel) {
			// The function object calls the method with the class as receiver, and it is stored
			// through the inherited registerClassFunc rather than in m_oFuncList.
			FuncType oFunc = new SysClassFuncType(m_oClass, oFuncSel, sName);
			oFunc.block = bIsBlock;
			registerClassFunc(oFunc, sName);
		}
	}

	/**
	 * 实现系统函数的注册
	 * 
	 * @param oFuncSel
	 *            注册方法
	 * @param sName
	 *            方法名称
	 * @param bIsBlock
	 *            是否阻塞
	 */
	public void registerSysFunc(Method oFuncSel, String sName,boolean bIsBlock) {
		if (null != sName && null != oFuncSel) {
			FuncType oFunc = new SysFuncType(oFuncSel, sName);
			oFunc.block = bIsBlock;
			// Stored in this class's own table, which getMember reads; registering a name again
			// replaces the earlier entry.
			TypeNode oType = new TypeNode(oFunc, false);
			m_oFuncList.put(sName, oType);
		}
	}

	/*
	 * 实现getMember方法
	 *
	 * @param
	 *
	 * @return com.daldatia.appManagement.script.dataType.BaseType
	 */
	@Override
	public BaseType getMember(String sName) {
		BaseType oFunc = null;
		if (null != sName) {
			// A null or unknown name gives null.
			TypeNode oType = (TypeNode) m_oFuncList.get(sName);
			if (null != oType) {
				oFunc = oType.getData();
			}
		}
		return oFunc;
	}

	/*
	 * 实现创建
	 *
	 * @param
	 *
	 * @return com.daldatia.appManagement.script.dataType.BaseType
	 */
	@Override
	public BaseType createObject(ArrayList oParams) {
		BaseType oValue = null;

		ParamInfo oData = new ParamInfo(oParams);
		Class[] strArgsClass = { ParamInfo.class };
		SystemLib systemLib = null;
		try {
			// The Java class needs a public constructor taking one ParamInfo, and it must produce
			// a SystemLib; the script arguments reach it wrapped in that ParamInfo.
			Constructor cons = m_oClass.getConstructor(strArgsClass);
			Object[] strArgsObj = { oData };
			systemLib = (SystemLib) cons.newInstance(strArgsObj);
		} catch (SecurityException e) {
			Log.e(SysClassType.class.toString(), e.getMessage());
		} catch (NoSuchMethodException e) {
			Log.e(SysClassType.class.toString(), e.getMessage());
		} catch (IllegalArgumentException e) {
			Log.e(SysClassType.class.toString(), e.getMessage());
		} catch (InstantiationException e) {
			Log.e(SysClassType.class.toString(), e.getMessage());
		} catch (IllegalAccessException e) {
			Log.e(SysClassType.class.toString(), e.getMessage());
		} catch (InvocationTargetException e) {
			// The constructor's own exception: this wrapper has no message, and Log.e throws on null.
			Log.e(SysClassType.class.toString(), String.valueOf(e.getCause()));
		}

		// Runs even when construction failed, so the script then gets a SysObjType holding a null
		// library rather than null.
		oValue = new SysObjType(this, systemLib);

		return oValue;
	}

	/*
	 * 实现
	 *
	 * @param
	 *
	 * @return com.daldatia.appManagement.script.dataType.ObjectType
	 */
	@Override
	public ObjectType newObject(ArrayList oParams) {
		ObjectType oObj = (ObjectType) createObject(oParams);
		return oObj;
	}

	/**
	 * 获取类对象
	 *
	 * @return
	 *
	 */
	public Class getM_OClass() {
		return m_oClass;
	}
}

package com.daldatia.appManagement.script.dataType;

import com.daldatia.appManagement.script.ScriptDomain;
import com.daldatia.appManagement.script.ScriptStream;

import java.util.ArrayList;
import java.util.HashMap;

/** 脚本类类型的管理对象 */
public class ScriptClassType extends ClassType {
	public ScriptStream m_oStream;
	public ScriptDomain m_oClassDomain;

	/**
	 * 从脚本代码段和类的定义域创建一个脚本级的类类型对象
	 *
	 * @param sCode
	 *            创建对象的脚本代码
	 * @param oDomain
	 *            创建该类型的上下文
	 * @param oList
	 *            类的成员信息(参数列表、变量声明、成员函数)
	 *
	 *
	 */
	public ScriptClassType(String sCode, ScriptDomain oDomain, HashMap oList) {
		// A null code leaves the stream, the domain and the member map all unset.
		if (sCode != null) {
			// The class body is kept as a stream, and every newObject parses it again for the new
			// instance.
			m_oStream = new ScriptStream(sCode, true);

			if (null != oDomain) {
				m_oClassDomain = oDomain;
			}

			if (null != oList) {
				m_oClassValue = oList;
			}
		}
	}

	/*
	 * 实现
	 * <code>com.daldatia.appManagement.script.dataType.ClassType</code>
	 * 类定义的实例化接口
	 *
	 * @return com.daldatia.appManagement.script.dataType.ObjectType
	 */
	@Override
	public ObjectType createObject(ArrayList oParams) {
		// oParams is not used here. Each instance runs its own copy of the class stream in its own
		// domain copied from m_oClassDomain.
		ObjectType oObj = new ScriptObjType(this, new ScriptStream(m_oStream.m_oCode, true), m_oClassDomain);
		return oObj;
	}

};

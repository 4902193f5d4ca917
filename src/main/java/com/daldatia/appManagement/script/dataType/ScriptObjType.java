/*
 * Script object instance. The class-stream constructor copies the class domain and runs the class
 * body in that copy, so names declared there become this object's own variables. getObject checks
 * that domain first and falls back to the class.
 */
package com.daldatia.appManagement.script.dataType;

import com.daldatia.appManagement.script.ScriptDomain;
import com.daldatia.appManagement.script.ScriptParser;
import com.daldatia.appManagement.script.ScriptStream;

public class ScriptObjType extends ObjectType {
	public ScriptDomain m_oDomain;

	/*
	 * 拷贝构造函数
	 */
	public ScriptObjType(ObjectType oObj) {
		super(oObj);

		m_oClass = oObj.m_oClass;
		// Shares the source's domain rather than copying it, so changes through the copy show in
		// the original; oObj must be a ScriptObjType or the cast throws.
		m_oDomain = ((ScriptObjType) oObj).m_oDomain;
	}

	/**
	 * 使用类型对象、代码流和上下文域构造一个脚本域对象
	 *
	 * @param oClass
	 *            对象所属的类类型
	 * @param oStream
	 *            脚本流
	 * @param oDomain
	 *            对象的上下文域
	 *
	 *
	 */
	public ScriptObjType(ClassType oClass, ScriptStream oStream,
			ScriptDomain oDomain) {
		super(null);

		// With any argument null, m_oClass and m_oDomain stay null.
		if (null != oStream && null != oDomain && null != oClass) {
			
			this.m_oClass = oClass;
			this.m_oDomain = new ScriptDomain(oDomain);

			ScriptParser oParser = new ScriptParser(oStream, this.m_oDomain);

			oParser.parser();
		}
	}

	@Override
	public BaseType getCopy() {
		return new ScriptObjType(this);
	}

	/*
	 * 先在对象域中查找成员，找不到时再到类中查找
	 */
	@Override
	public BaseType getObject(String sName) {
		BaseType oValue = m_oDomain.getVar(sName);
		if (null == oValue) {
			oValue = m_oClass.getObject(sName);
		}
		return oValue;
	}

}

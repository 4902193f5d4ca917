/*
 * Base of script objects, holding their class; member lookups here return null, and a copy does
 * not carry the class over.
 */
package com.daldatia.appManagement.script.dataType;

/** 恢复对象数据类型，实现对象间的数据关联 */
public class ObjectType extends BaseType {
	public ClassType m_oClass = null;

	public ObjectType(ObjectType oObj) {

	}

	public FuncType getFunc(String sName) {

		return null;
	}

	public BaseType getVar(String sName) {

		return null;
	}

	@Override
	public BaseType getCopy() {
		ObjectType oObj = new ObjectType(this);
		return oObj;
	}
};

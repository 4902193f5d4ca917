package com.daldatia.appManagement.script.dataType;

import java.util.ArrayList;
import java.util.HashMap;

//类类型
public class ClassType extends BaseType {
	// 成员变量或成员函数
	public HashMap m_oClassValue;
	
	// 初始化数据
	public void initData() {
		// Must be called before registering or looking up members; until then the map is null.
		m_oClassValue = new HashMap();
	}
	
	// 注册一个类成员函数
	public void registerClassFunc (FuncType oFunc, String sName) {
		TypeNode oType = new TypeNode(oFunc, false);
		m_oClassValue.put(sName, oType);
	}
	
	// 注册一个类成员值
	public void registerClassValue (BaseType oValue, String sName, boolean bIsConst) {
		// Registered values are marked strong, so later setValue calls change them in place.
		if (oValue != null) {
			// 设置强数据
			oValue.setStrong(true);
			TypeNode oType = new TypeNode(oValue, bIsConst);
			// 设置成员值
			m_oClassValue.put(sName, oType);
		}
	}
	
	// 获取成员值
	public BaseType getObject(String sName)
	{
		BaseType oFunc = null;
		if (sName != null)
		{
			// 获取数据节点
			TypeNode oType = (TypeNode) m_oClassValue.get(sName);
			// 获取数据节点中存储数据
			// An unknown name gives null, so SysObjType goes on to its library's values.
			if (oType != null)
				oFunc = oType.getData();
		}
		return oFunc;
	}
	
	// 获取成员
	public BaseType getMember(String sName)
	{
		return null;
	}
	
	// 创建新的类对象
	public ObjectType newObject(ArrayList oParams) {
		// BaseType.createObject returns null, which this cast passes through.
		return (ObjectType) createObject(oParams);
	}
	
	// 获取数据
	public BaseType getValue()
	{
		return this;
	}
}

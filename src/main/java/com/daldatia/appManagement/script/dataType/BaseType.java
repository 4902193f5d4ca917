/*
 * Root of all script values. Each accessor returns a neutral default such as 0, false or null, and
 * subclasses override only what they support. m_bIsStrong decides how assignment works: subclasses
 * overwrite a strong value in place, while a weak one has its data replaced in the TypeNode held
 * by m_oHandle.
 */
package com.daldatia.appManagement.script.dataType;

import com.daldatia.appManagement.script.ScriptDomain;

import java.util.ArrayList;

// 基本类型
public class BaseType {
	// 是否拥有强数据
	public boolean m_bIsStrong; 
	// 数据是否为返回值
	public boolean m_bIsReturn;
	// 自增自减标志位
	public int m_wSelfOpt;
	// 节点句柄
	public TypeNode m_oHandle;
	
	// 转换为String
	public String toString() {
		return null;
	}
	
	// 取值
	public long getInteger() {
		return 0;
	}
	
	// 取值
	public double getFloat() {
		return 0;
	}
	
	// 取值
	public boolean getBool() {
		return false;
	}
	
	// 取值
	public String getString() {
		return null;
	}
	
	// 获取数据
	public BaseType getValue()
	{
		return null;
	}
	
	// 设置数据
	public BaseType setValue(BaseType oValue)
	{
		// With no handle, or a const handle, nothing is stored, but oValue is still returned as
		// the result of the assignment.
		if (m_oHandle != null && m_oHandle.m_bIsConst == false)
		{
			m_oHandle.setData(oValue);

		}
		return oValue;
	}
	
	// 获取对象
	public BaseType getObject(String sName)
	{
		return null;
	}
	
	// 获取下标
	public BaseType getIndex(BaseType oIndex)
	{
		return null;
	}
	
	// 执行
	public BaseType exec(ScriptDomain oDomain, ArrayList oParams)
	{
		return null;
	}
	
	// 自操作
	public BaseType selfOpt() {
		// By default no ++ or -- is applied, so the value itself is returned.
		return this;
	}
	
	// 获取相反数
	public BaseType getMinus(int wCount) {
		return null;
	}
	
	// 获取取反
	public BaseType getNot(int wCount) {
		return null;
	}
	
	// 设置强数据
	public void setStrong(boolean bIsStrong) {
		this.m_bIsStrong = bIsStrong;
	}
	
	// 被创建
	public BaseType createObject(ArrayList oParams) {
		return null;
	}
	
	// 获取拷贝
	public BaseType getCopy() {
		return new BaseType();
	}
}

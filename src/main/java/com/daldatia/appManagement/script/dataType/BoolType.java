/*
 * Boolean script value that converts to 1 or 0 for numbers and to "true" or "false" for text.
 * Assignment to a strong value overwrites it in place; a weak value is assigned through its
 * handle.
 */
package com.daldatia.appManagement.script.dataType;

//布尔类型
public class BoolType extends BaseType {
	// 值
	public boolean m_bValue;
	public BoolType(boolean bValue) {
		m_bValue = bValue;
	}
	
	// 取值
	public long getInteger() {
		return m_bValue ? 1 : 0;
	}
	
	// 取值
	public double getFloat() {
		return m_bValue ? 1 : 0;
	}
	
	// 取值
	public boolean getBool() {
		return m_bValue;
	}
	
	// 取值
	public String getString() {
		String sStr;
		if (m_bValue)
			sStr = "true";
		else
			sStr = "false";
		return sStr;
	}
	
	// 获取数据
	public BaseType getValue()
	{
		return this;
	}
	
	// 设置数据
	public BaseType setValue(BaseType oValue)
	{
		BaseType oRe;
		// A strong value takes oValue's truth in place and returns itself; otherwise the handle's
		// data is replaced.
		if (m_bIsStrong) {
			m_bValue = oValue.getBool();
			oRe = this;
		}
		else
			oRe = super.setValue(oValue);
		return oRe;
	}
	
	// 获取取反
	public BaseType getNot(int wCount) {
		// Works on a copy, flipping it once per count. For example, getNot(2) on true gives true,
		// and getNot(1) gives false.
		BoolType oValue = new BoolType(m_bValue);
		for (int i = 0; i < wCount; ++i)
			oValue.m_bValue = !oValue.m_bValue;
		return oValue;
	}
	
	// 获取拷贝
	public BaseType getCopy() {
		return new BoolType(m_bValue);
	}
}

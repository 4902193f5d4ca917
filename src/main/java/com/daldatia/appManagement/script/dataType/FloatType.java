/*
 * Floating-point script value with numeric, truth and text conversions. It supports in-place
 * assignment for strong values and ++/-- through selfOpt. selfOpt reads the prefix flag from the
 * low four bits of m_wSelfOpt and the postfix flag from the high four bits.
 */
package com.daldatia.appManagement.script.dataType;

import com.daldatia.appManagement.script.ScriptFlag;

// 浮点数值类型
public class FloatType extends BaseType {
	// 值
	public double m_dValue;
	
	// 构造函数
	public FloatType(double dValue) {
		m_dValue = dValue;
	}
	
	public FloatType(String sValue) {
		if (sValue != null)
			try {
				// An unparseable string leaves 0 and prints the stack trace. A null string keeps
				// the default 0.
				m_dValue = Double.parseDouble(sValue);
			} catch (Exception e) {
				m_dValue = 0;
				e.printStackTrace();
			}
	}
	
	public FloatType(FloatType oValue) {
		if (oValue != null) {
			m_dValue = oValue.m_dValue;
		}
	}
	
	// 取值
	public long getInteger() {
		// The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
		return (long)m_dValue;
	}
	
	// 取值
	public double getFloat() {
		return this.m_dValue;
	}
	
	// 取值
	public boolean getBool() {
		return (m_dValue != 0 ? true : false);
	}
	
	// 取值
	public String getString() {
		return String.valueOf(m_dValue);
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
		if (m_bIsStrong) {
			m_dValue = oValue.getFloat();
			oRe = this;
		}
		else
			oRe = super.setValue(oValue);
		return oRe;
	}
	
	// 执行自操作
	public BaseType selfOpt() {
		FloatType oValue = null;
		// Needs a non-const handle, otherwise null is returned. The prefix flags are checked
		// before the postfix flags. Starting from 1, prefix ++ stores 2 and returns a copy of 2,
		// while postfix ++ returns a copy of 1 and stores 2. The copy keeps the returned value
		// from changing with later updates.
		if (m_oHandle != null && m_oHandle.m_bIsConst == false) {
			// 先自增后取值
			if ((this.m_wSelfOpt & 0x0f) == ScriptFlag.SU_OPT_ADD_F) {
				++m_dValue;
				oValue = new FloatType(this);
			}
			// 先自减后取值
			else if ((this.m_wSelfOpt & 0x0f) == ScriptFlag.SU_OPT_DEC_F) {
				--m_dValue;
				oValue = new FloatType(this);
			}
			// 先取值后自增
			else if ((this.m_wSelfOpt & 0xf0) == ScriptFlag.SU_OPT_ADD) {
				oValue = new FloatType(this);
				++m_dValue;
			}
			// 先取值后自减
			else if ((this.m_wSelfOpt & 0xf0) == ScriptFlag.SU_OPT_DEC) {
				oValue = new FloatType(this);
				--m_dValue;
			}
			else
				oValue = this;
		}
		return oValue;
	}
	
	// 获取相反数
	public BaseType getMinus(int wCount) {
		// An odd count negates the copy and an even count leaves its value as it was.
		FloatType oValue = new FloatType(m_dValue);
		for (int i = 0; i < wCount; ++i)
			oValue.m_dValue = -1 * oValue.m_dValue;
		return oValue;
	}
	
	// 获取拷贝
	public BaseType getCopy() {
		return new FloatType(m_dValue);
	}
}

/*
 * Holds a script integer as a long and converts it to the other script kinds: nonzero reads as
 * true, text is decimal, and the float is the long widened to double, which can round values
 * beyond 2^53. When the variable is strongly typed, setValue overwrites the number in place and
 * returns this; otherwise the base class handles the assignment. selfOpt carries out increment and
 * decrement from the m_wSelfOpt flags, and only when a handle exists and is not constant.
 */
package com.daldatia.appManagement.script.dataType;

import com.daldatia.appManagement.script.ScriptFlag;

/**
 * 恢复整型数据类型
 *
 */
public class IntegerType extends BaseType {
	/// 实际数据
	public long m_wValue;

	/**
	 * 使用Long类型直接构造整型数据
	 *
	 * @param wValue
	 *            数值
	 *
	 */
	public IntegerType(long wValue) {
		m_wValue = wValue;
	}

	/**
	 * 使用字符串封装一个整型数据
	 *
	 * @param sValue
	 *            字符串
	 *
	 */
	public IntegerType(String sValue) {
		// A null string leaves the value at 0. Long.decode reads "0x" as hex and a leading 0 as
		// octal, as ScriptStream reads them; other text throws NumberFormatException.
		if (null != sValue) {
			m_wValue = Long.decode(sValue);
		}
	}

	/**
	 * 对整型数据进行深度拷贝
	 *
	 * @param oValue
	 *            要拷贝的数据
	 *
	 */
	public IntegerType(IntegerType oValue) {
		if (null != oValue) {
			m_wValue = oValue.m_wValue;
		}
	}

	@Override
	public long getInteger() {
		return m_wValue;
	}

	@Override
	public double getFloat() {
		return m_wValue;
	}

	@Override
	public boolean getBool() {
		return 0 != m_wValue;
	}

	@Override
	public String getString() {
		return String.valueOf(m_wValue);
	}

	@Override
	public BaseType getValue() {
		return this;
	}

	@Override
	public BaseType setValue(BaseType oValue) {
		BaseType oRe;
		if (m_bIsStrong) {
			m_wValue = oValue.getInteger();
			oRe = this;
		} else {
			oRe = super.setValue(oValue);
		}

		return oRe;
	}

	@Override
	public BaseType selfOpt() {
		// Stays null without a handle or with a constant one; when no flag matches, the method
		// returns this unchanged.
		IntegerType oValue = null;

		if (null != m_oHandle && !m_oHandle.m_bIsConst) {
			// Low-nibble flags change the value first and return a copy of the new value, e.g. 5
			// becomes 6 and the expression yields 6.
			if (ScriptFlag.SU_OPT_ADD_F == (m_wSelfOpt & 0x0f)) // selfAdd
			{
				m_wValue++;
				
				{
					oValue = new IntegerType(this);
				}
			}
			else if (ScriptFlag.SU_OPT_DEC_F == (m_wSelfOpt & 0x0f)) // SelfMinus
			{
				m_wValue--;
				
				{
					oValue = new IntegerType(this);
				}
			}
			else if (ScriptFlag.SU_OPT_ADD == (m_wSelfOpt & 0xf0)) // AddSelf
			{
				// High-nibble flags copy the old value before changing it, so 5 yields 5 and
				// leaves the variable at 6.
				oValue = new IntegerType(this);
				m_wValue++;
			}
			else if (ScriptFlag.SU_OPT_DEC == (m_wSelfOpt & 0xf0)) // MinusSelf
			{
				oValue = new IntegerType(this);
				m_wValue--;
			}
			else {
				oValue = this;
			}
		}

		return oValue;
	}

	@Override
	public BaseType getMinus(int wCount) {
		IntegerType oValue;
		// Works on a fresh copy so this value is untouched; it negates once per count, so only
		// parity matters: 5 with count 3 gives -5, with count 2 gives 5.
		oValue = new IntegerType(this.m_wValue);
		for (int i = 0; i < wCount; i++) {
			oValue.m_wValue *= -1;
		}
		return oValue;
	}

	@Override
	public BaseType getCopy() {
		IntegerType oValue = new IntegerType(m_wValue);
		return oValue;
	}

}

/*
 * Holds an operator as the numeric code SLib.getOptValue gives for its text; OptNode compares
 * these codes to order operators.
 */
package com.daldatia.appManagement.script.dataType;

import com.daldatia.appManagement.script.SLib;

/**
 * <code>OptType</code>恢复操作符类型对象
 *
 *
 */
public class OptType extends BaseType {
	/// 操作数据
	public int m_wOpt;

	/**
	 * 以字符串对象构造操作数
	 *
	 * @param sOpt
	 *            表达式操作字符串
	 *
	 */
	public OptType(String sOpt) {
		m_wOpt = SLib.getOptValue(sOpt);
	}
}

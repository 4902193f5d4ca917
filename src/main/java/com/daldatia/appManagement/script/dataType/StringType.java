package com.daldatia.appManagement.script.dataType;

import android.util.Log;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * <code>StringType</code>字符串类型对象
 *
 */
public class StringType extends BaseType {
	/**
	 * Method table shared by all strings. It is built by initFunc, and getObject returns null
	 * until then.
	 */
	public static HashMap g_oFunc = null;

	/// 实际数据
	public String m_sValue;

	/**
	 * 从字符串创建字符串对象
	 * 
	 * @param sValue
	 *            字符串
	 * 
	 */
	public StringType(String sValue) {
		if (null != sValue) {
			// Strips the first and last characters when the text starts with a quote and has at
			// least 2, e.g. "'ab'" gives ab and "''" gives "". The closing character is not checked.
			if (sValue.length() >= 2 && (sValue.charAt(0) == '\'' || sValue.charAt(0) == '"'))// 筛选出‘或“，这样就直接输出可以
			{
				m_sValue = sValue.substring(1, sValue.length() - 1);
			}
			else {
				m_sValue = sValue;
			}
		}

	}

	/**
	 * 从整型数据构造
	 * 
	 * @param wValue
	 *            基础数据
	 * 
	 */
	public StringType(int wValue) {
		m_sValue = String.valueOf(wValue);
	}

	/**
	 * 从浮点型数据构造
	 * 
	 * @param wValue
	 *            基础数据
	 * 
	 */
	public StringType(double wValue) {
		m_sValue = String.valueOf(wValue);
	}

	/**
	 * 将两个字符串对象连接成为一个字符串单一对象
	 * 
	 * @param sStr1
	 *            字符串1
	 * @param sStr2
	 *            字符串2
	 * 
	 */
	public StringType(String sStr1, String sStr2) {
		// If either part is null the value stays null, and getString then returns "".
		if (null != sStr1 && null != sStr2) {
			m_sValue = sStr1.concat(sStr2);
		}
	}

	@Override
	public long getInteger() {
		long l = 0;
		try {
			// Null or non-integer text gives 0 rather than throwing, e.g. "1.5" gives 0.
			l = Long.parseLong(m_sValue);
		} catch (Exception e) {
		}
		return l;
	}

	@Override
	public double getFloat() {
		double d = 0.0;
		try {
			d = Double.parseDouble(m_sValue);
		} catch (Exception e) {
		}
		return d;
	}
	@Override
	public boolean getBool() {
		// Only null or empty text is false; "0" and "false" are true.
		return (null != m_sValue && !m_sValue.equals(""));
	}

	@Override
	public String getString() {
		String sStr = m_sValue;
		if (null == sStr) {
			sStr = "";
		}
		return sStr;
	}

	@Override
	public BaseType getValue() {
		return this;
	}

	@Override
	public BaseType setValue(BaseType oValue) {

		BaseType oRe;
		if (m_bIsStrong) {
			m_sValue = oValue.getString();
			oRe = this;
		} else {
			oRe = super.setValue(oValue);
		}

		return oRe;
	}

	public static void initFunc() {
		// Built once. A method that cannot be found is logged, and the table keeps only the
		// entries put before it.
		if (null == g_oFunc) {
			g_oFunc = new HashMap();
			try {

				SysFuncType FUNC_STRING_SUB = new SysFuncType(
						StringType.class.getMethod("sub", ParamInfo.class),
						"sub");
				g_oFunc.put("sub", FUNC_STRING_SUB);

				SysFuncType FUNC_STRING_LENGTH = new SysFuncType(
						StringType.class.getMethod("length", ParamInfo.class),
						"length");
				g_oFunc.put("length", FUNC_STRING_LENGTH);

				SysFuncType FUNC_STRING_TOLINES = new SysFuncType(
						StringType.class.getMethod("toLines", ParamInfo.class),
						"toLines");
				g_oFunc.put("toLines", FUNC_STRING_TOLINES);

				SysFuncType FUNC_STRING_TOTOKEN = new SysFuncType(
						StringType.class.getMethod("toToken", ParamInfo.class),
						"toToken");
				g_oFunc.put("toToken", FUNC_STRING_TOTOKEN);
			}

			catch (SecurityException e) {
				Log.e(ArrayType.class.toString(), e.getMessage());
			} catch (NoSuchMethodException e) {
				Log.e(ArrayType.class.toString(), e.getMessage());
			}
		}

	}

	/**
	 * After release, getObject returns null until initFunc runs again.
	 */
	public static void releaseFunc() {
		if (null != g_oFunc) {
			g_oFunc = null;
		}
	}

	@Override
	public BaseType getObject(String sName) {
		SysFuncType oFunc = null;

		if (null != sName && null != g_oFunc) {
			oFunc = (SysFuncType) g_oFunc.get(sName);
			if (null != oFunc) {
				// Each lookup gets its own copy of the shared SysFuncType, bound to this string.
				oFunc = oFunc.bind(this);
			}
		}

		return oFunc;
	}

	public BaseType sub(ParamInfo oParams) {
		// With one argument, takes from location to the end. With two, the length is clamped to
		// the end, e.g. "hello" with (1, 10) gives "ello". Any other count gives "".
		int location = -1;
		int length = -1;
		if (1 == oParams.getCount()) {
			location = (int) oParams.getInteger(0);
			length = m_sValue.length() - location;
		}
		else if (2 == oParams.getCount()) {
			location = (int) oParams.getInteger(0);
			length = (int) oParams.getInteger(1);

			if ((location + length) > m_sValue.length()) {
				length = m_sValue.length() - location;
			}
		}

		String sStr = null;
		// A start past the end leaves a negative length and gives "".
		if (location != -1 && length > 0) {
			sStr = m_sValue.substring(location, location + length);
		}

		if (null == sStr) 
		{
			sStr = "";
		}
		return new StringType(sStr);
	}

	public BaseType length(ParamInfo oParams) {
		// Takes no arguments; any argument makes it return null.
		if (oParams.getCount() > 0) {
			return null;
		}

		return new IntegerType(m_sValue.length());
	}

	@Override
	public BaseType getCopy() {
		// The joining constructor keeps the text as it is; the one-string one strips quotes.
		StringType oValue = new StringType(m_sValue, "");
		return oValue;
	}

	/**
	 * 将字符串按行切割
	 * 
	 * @param oParams
	 *            系统库函数参数列表
	 * @return com.daldatia.appManagement.script.dataType.BaseType
	 */
	public BaseType toLines(ParamInfo oParams) {
		ArrayType oValue = new ArrayType();
		// Splits only on "\r\n", so a bare "\n" stays inside a line. String.split drops trailing
		// empty pieces.
		String[] oArray = m_sValue.split("\r\n");

		for (int i = 0; i < oArray.length; i++) {
			oValue.setElementWithInt(i, new StringType(oArray[i]));
		}

		return oValue;
	}

	/**
	 * 将字符串以指定的分隔符切割
	 * 
	 * @param oParams
	 *            系统库函数参数列表
	 * @return com.daldatia.appManagement.script.dataType.BaseType
	 */
	public BaseType toToken(ParamInfo oParams) {
		ArrayType oValue = null;
		// Without a separator argument this returns null.
		if (oParams.getCount() > 0) {
			String sSeparators = oParams.getString(0);
			String expr = "";
			// Each separator character is matched as itself, escaped for the regex, e.g. "|*" gives
			// the pattern \|\* and "," a quoted ",".
			for (int i = 0; i < sSeparators.length(); i++) {
				if (sSeparators.charAt(i) == '|') {
					expr += "\\|";
				} else if (sSeparators.charAt(i) == '*') {
					expr += "\\*";
				} else {
					expr += Pattern.quote(String.valueOf(sSeparators.charAt(i)));
				}
			}

			String[] oArray = m_sValue.split(expr);
			oValue = new ArrayType();
			for (int i = 0; i < oArray.length; i++) {
				oValue.setElementWithInt(i, new StringType(oArray[i]));
			}
		} else {
			return oValue;
		}
		return oValue;
	}
};

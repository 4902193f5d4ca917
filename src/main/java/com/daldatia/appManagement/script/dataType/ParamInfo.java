/*
 * Wraps the argument list handed to system library functions and gives index-checked, typed access
 * to it. For an index out of range each getter returns a default (0, 0.0, false, "" or null)
 * rather than throwing, and each is-check answers false. The integer and string reads also accept
 * raw Long or String entries; the other reads cast the entry to BaseType. A ParamInfo built from
 * an ArrayList uses that list itself, so clear and the add methods change the caller's list too.
 */
package com.daldatia.appManagement.script.dataType;

import java.util.ArrayList;

/** 参数列表 */
public class ParamInfo {
	public ArrayList m_oParams;

	public ParamInfo() {
		m_oParams = new ArrayList();
	}

	/**
	 * Keeps the given list rather than a copy; it must not be null, or getCount, clear and the add
	 * methods throw.
	 */
	public ParamInfo(ArrayList oArray) {
		this.m_oParams = oArray;
	}

	public void clear() {
		this.m_oParams.clear();
	}

	public boolean isInteger(int wIndex) {
		boolean bIs = false;
		if (wIndex >= 0 && wIndex < m_oParams.size()) {
			bIs = (m_oParams.get(wIndex) instanceof IntegerType);
		}
		return bIs;
	}

	public boolean isFloat(int wIndex) {
		boolean bIs = false;
		if (wIndex >= 0 && wIndex < m_oParams.size()) {
			bIs = (m_oParams.get(wIndex) instanceof FloatType);
		}
		return bIs;
	}

	public boolean isBool(int wIndex) {
		boolean bIs = false;
		if (wIndex >= 0 && wIndex < m_oParams.size()) {
			bIs = (m_oParams.get(wIndex) instanceof BoolType);
		}
		return bIs;
	}

	public boolean isString(int wIndex) {
		boolean bIs = false;
		if (wIndex >= 0 && wIndex < m_oParams.size()) {
			bIs = (m_oParams.get(wIndex) instanceof StringType);
		}
		return bIs;
	}

	public boolean isObject(int wIndex) {
		boolean bIs = false;
		if (wIndex >= 0 && wIndex < m_oParams.size()) {
			bIs = (m_oParams.get(wIndex) instanceof ObjectType);
		}
		return bIs;
	}

	public int getCount() {
		return m_oParams.size();
	}

	public void addParams(ParamInfo oParams) {
		if (null != oParams) {
			// Appends the other list's entries themselves, so both lists then refer to the same
			// value objects.
			m_oParams.addAll(oParams.getParamList());
		}
		return;
	}

	public ArrayList getParamList() {
		return m_oParams;
	}

	public void addInteger(long wValue) {
		m_oParams.add(new IntegerType(wValue));
		return;
	}

	public void addFloat(double fValue) {
		m_oParams.add(new FloatType(fValue));
		return;
	}

	public void addBool(boolean bValue) {
		m_oParams.add(new BoolType(bValue));
		return;
	}

	public void addString(String sValue) {
		// A null string is skipped, so any later entry lands one index lower than a caller
		// counting this one would expect.
		if (null != sValue) {
			m_oParams.add(new StringType(sValue));
		}
		return;
	}

	public void addObject(ObjectType oValue) {
		if (null != oValue) {
			m_oParams.add(oValue);
		}
		return;
	}

	public long getInteger(int wIndex) {
		long wValue = 0;
		if (wIndex >= 0 && wIndex < m_oParams.size()) {
			Object item = m_oParams.get(wIndex);
			// A raw Long in the list is read directly; any other entry must be a BaseType or the
			// cast throws.
			if (item.getClass() == Long.class) {
				wValue = (Long) item;
			} else {
				wValue = ((BaseType) item).getInteger();
			}
		}
		return wValue;
	}

	public double getFloat(int wIndex) {
		double fValue = 0.0;
		if (wIndex >= 0 && wIndex < m_oParams.size()) {
			Object item = m_oParams.get(wIndex);
			// There is no raw Double case here: an entry that is not a BaseType throws
			// ClassCastException.
			fValue = ((BaseType) item).getFloat();
		}
		return fValue;
	}

	public boolean getBool(int wIndex) {
		boolean bValue = false;
		if (wIndex >= 0 && wIndex < m_oParams.size()) {
			Object item = m_oParams.get(wIndex);
			bValue = ((BaseType) item).getBool();
		}
		return bValue;
	}

	public String getString(int wIndex) {
		String sStr = null;
		if (wIndex >= 0 && wIndex < m_oParams.size()) {
			Object item = m_oParams.get(wIndex);
			if (item.getClass() == String.class) {
				sStr = (String) item;
			} else {
				sStr = ((BaseType) item).getString();
			}
		}
		// Both an index out of range and a value whose text is null give "", so callers need no
		// null check.
		if (null == sStr) {
			sStr = "";
		}
		return sStr;
	}

	public SystemLib getObject(int wIndex) {
		SystemLib oObj = null;
		if (wIndex >= 0 && wIndex < m_oParams.size()) {
			BaseType oValue = (BaseType) m_oParams.get(wIndex);
			// Only a SysObjType yields its library object; any other value gives null.
			if (null != oValue && oValue.getClass() == SysObjType.class) {
				oObj = ((SysObjType) oValue).getLib();
			}
		}

		return oObj;
	}

	public BaseType getValue(int wIndex) {
		BaseType oObj = null;
		if (wIndex >= 0 && wIndex < m_oParams.size()) {
			oObj = (BaseType) m_oParams.get(wIndex);
		}
		return oObj;
	}
};

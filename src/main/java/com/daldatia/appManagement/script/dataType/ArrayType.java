/*
 * Script array holding two views of the same entries. m_oList keeps TypeNode entries by position,
 * and m_oIndex maps string keys to those nodes, so integer and string lookups can reach one value.
 * Reading a missing key creates and stores an empty ObjectType. The "size" method is exposed
 * through a static table that initFunc builds and getObject binds to each array.
 */
package com.daldatia.appManagement.script.dataType;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

// 数组类型
public class ArrayType extends BaseType {
	// 定义索引
	public HashMap m_oIndex;
	// 定义列表
	public ArrayList m_oList;
	
	// 构造函数
	public ArrayType() {
		m_oList = new ArrayList();
		m_oIndex = new HashMap();
	}
	
	/**
	 * The copy shares this array's list and map, so changes through either array are visible in
	 * both. With null, both fields stay null.
	 */
	public ArrayType(ArrayType oArray) {
		if (oArray != null)
		{
			m_oList = oArray.m_oList;
			m_oIndex = oArray.m_oIndex;
		}
	}
	
	// 被创建
	public BaseType createObject(ArrayList oParams) {
		return this;
	}
	
	// 设置值
	public void setElementWithString(String sKey, BaseType oObj) {
		if (sKey == null || oObj == null)
			return;
		// 创建新节点并加入列表
		TypeNode oType = new TypeNode(oObj, false);
		// Each call appends a new node, and the map entry for sKey then refers to it.
		m_oList.add(oType);
		// 设置新值
		m_oIndex.put(sKey, oType);
	}
	
	// 设置值
	public void setElementWithInt(int wKey, BaseType oObj) {
		if (wKey < 0)
			return;
		// 创建新节点
		TypeNode oType = new TypeNode(oObj, false);
		if (wKey >= m_oList.size())
		{
			// Gaps are padded with empty values. With a list of size 2, setElementWithInt(5, v)
			// stores keys "2", "3" and "4" as empty ObjectTypes, then appends v at index 5.
			for (int i = m_oList.size(); i < wKey; ++i)
				setElementWithString(String.valueOf(i), new ObjectType(null));
			m_oList.add(oType);
		}
		else
		{
			// The node at an existing index is replaced in place, so its position is kept.
			m_oList.remove(wKey);
			m_oList.add(wKey, oType);
		}
		// 设置新值
		m_oIndex.put(String.valueOf(wKey), oType);
	}
	
	// 删除元素
	public void delElementWithString(String sKey) {
		
	}
	
	// 删除元素
	public void delElementWithInt(int wKey) {
		
	}
	
	// 获取值
	public BaseType getValueWithString(String sKey) {
		// 默认无值
		BaseType oValue = null;
		// 试图使用字符串取值
		if (sKey != null)
		{
			Object obj = m_oIndex.get(sKey);
			if (obj != null)
				oValue = ((TypeNode) obj).getData();
		}
		// 获取值失败
		if (oValue == null)
		{
			// With a null sKey, setElementWithString stores nothing, so the fresh empty value is
			// returned but not kept.
			oValue = new ObjectType(null);
			setElementWithString(sKey, oValue);
		}
		return oValue;
	}
	
	// 获取值
	public BaseType getValueWithInt(int wKey) {
		// 默认无值
		BaseType oValue = null;
		// 试图使用整数取值
		if (wKey >= 0 && wKey < m_oList.size())
		{
			Object obj = m_oList.get(wKey);
			if (obj != null)
				oValue = ((TypeNode) obj).getData();
		}
		// 获取值失败
		if (oValue == null)
		{
			// A negative index is ignored by setElementWithInt, so this empty value is returned
			// but not stored.
			oValue = new ObjectType(null);
			setElementWithInt(wKey, oValue);
		}
		return oValue;
	}
	
	// 根据Key返回下标
	public int indexOfString(String sKey) {
		int wKey = -1;
		if (sKey != null)
			wKey = m_oList.indexOf(m_oIndex.get(sKey));
		return wKey;
	}
	
	// 根据下标返回Key
	public String indexOfInt(int wKey) {
		String sKey = null;
		if (wKey >= 0 && wKey < m_oList.size())
		{
			Object obj = m_oList.get(wKey);
			// Scans the map for a key whose node is this list entry, and returns null when no key
			// points to it.
			Iterator iter = m_oIndex.keySet().iterator();
			while (iter.hasNext())
			{
				Object key = iter.next();
				if (obj.equals(m_oIndex.get(key)))
				{
					sKey = (String) key;
					break;
				}
			}
		}
		return sKey;
	}
	
	// 获取大小
	public int size() {
		return m_oList.size();
	}
	
	// 获取索引
	public BaseType getIndex(BaseType sKey) {
		// 按整数或字符串取
		BaseType oValue = null;
		// The exact class is compared, so keys of any other type give null.
		if (sKey.getClass() == IntegerType.class)
			oValue = getValueWithInt((int) sKey.getInteger());
		else if (sKey.getClass() == StringType.class)
			oValue = getValueWithString(sKey.getString());
		return oValue;
	}
	
	// 系统函数
	public BaseType _size(ParamInfo oParams) {
		return new IntegerType(this.size());
	}
	
	// 获取拷贝
	public BaseType getCopy() {
		return new ArrayType(this);
	}
	
	// 函数地址
	public static HashMap g_oFunc = null;
	
	// 初始化映射
	public static void initFunc() {
		// 设置Func数组
		if (g_oFunc == null) {
			g_oFunc = new HashMap();
			try {
				// _size is found by reflection and registered as "size". A failure is logged and
				// leaves the table without that entry.
				SysFuncType sysFuncType = new SysFuncType(ArrayType.class.getMethod("_size", ParamInfo.class), "size");
				g_oFunc.put("size", sysFuncType);
			} catch (SecurityException e) {
			    Log.e(ArrayType.class.toString(), e.getMessage());
			} catch (NoSuchMethodException e) {
			    Log.e(ArrayType.class.toString(), e.getMessage());
			}
	     }
	}
	
	// 释放映射
	public static void releaseFunc() {
		// Once cleared, the next initFunc call rebuilds the table.
		if (g_oFunc != null)
			g_oFunc = null;
	}
	
	// 重载获取Object
	public BaseType getObject(String sName)
	{
		SysFuncType oFunc = null;
		if (sName != null && g_oFunc != null) {
			oFunc = (SysFuncType) g_oFunc.get(sName);
			// All arrays share one SysFuncType instance; each lookup gets its own copy bound to
			// this array.
			if (oFunc != null)
				oFunc = oFunc.bind(this);
		}
		// Null when the name is unknown or initFunc has not run.
		return oFunc;
	}
}

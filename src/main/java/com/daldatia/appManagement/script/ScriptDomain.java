/*
 * Keeps a script's name bindings: a stack of variable scopes, maps of declared functions and
 * classes, and a static registry of system classes that every instance shares. Each scope is a
 * HashMap from name to TypeNode. push and pop keep m_oVarList pointing at the top map, so
 * declarations land in the innermost scope. getVar searches from the innermost scope outward, then
 * falls back to functions, then script classes, then system classes. A domain built from another
 * shares that domain's function and class maps but starts with one fresh, empty scope.
 */
package com.daldatia.appManagement.script;

import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.ClassType;
import com.daldatia.appManagement.script.dataType.FuncType;
import com.daldatia.appManagement.script.dataType.ScriptFuncType;
import com.daldatia.appManagement.script.dataType.SysClassType;
import com.daldatia.appManagement.script.dataType.TypeNode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class ScriptDomain
{
	/**
	 * Static registry that addSysClass fills and that every domain reads. It stays null until the
	 * first addSysClass call, which is why the readers check it before use.
	 */
	public static HashMap g_oSysClass = null;
	public HashMap m_oVarList;
	public ArrayList m_oVarStack;
	public HashMap m_oFuncList;
	public HashMap m_oClassList;

	/**
	 * Takes the parent's function and class maps by reference, so a declearFunc or declearClass in
	 * either domain is visible in both. Variables start in a new stack that holds a single empty
	 * scope.
	 */
	public ScriptDomain(ScriptDomain oDomain)
	{
		if (oDomain != null)
		{
			m_oFuncList = oDomain.m_oFuncList;
			m_oClassList = oDomain.m_oClassList;
			m_oVarStack = new ArrayList();
			m_oVarList = new HashMap();
			m_oVarStack.add(m_oVarList);
		}
	}

	public ScriptDomain()
	{
		m_oVarStack = new ArrayList();
		m_oVarList = new HashMap();
		m_oVarStack.add(m_oVarList);
		m_oFuncList = new HashMap();
		m_oClassList = new HashMap();
	}

	public void push()
	{
		m_oVarList = new HashMap();
		m_oVarStack.add(m_oVarList);
	}

	public void declearVar(BaseType oVar, String sName)
	{
		// The variable is stored as a TypeNode with the flag false; declearConst differs only by
		// passing true. A name already in the top scope is replaced, because HashMap.put
		// overwrites.
		TypeNode oNode = new TypeNode(oVar, false);
		m_oVarList.put(sName, oNode);
	}

	public void pop()
	{
		if (m_oVarStack.size() > 0)
		{
			// After the top scope is dropped, m_oVarList is pointed at the new top, so later
			// declarations go to the enclosing scope.
			m_oVarStack.remove(m_oVarStack.size() - 1);
			m_oVarList = (HashMap) m_oVarStack.get(m_oVarStack.size() - 1);
		}
	}

	public void pop(int wLevel)
	{
		// Pops wLevel scopes one at a time; a level of zero or less pops nothing.
		for (int i = 0; i < wLevel; i++)
		{
			pop();
		}
	}

	public void declearConst(BaseType oVar, String sName)
	{
		TypeNode oNode = new TypeNode(oVar, true);
		m_oVarList.put(sName, oNode);
	}

	public void declearFunc(ArrayList oParams, String sCode, String sName)
	{
		// A null name or null code skips the declaration, and a repeated name replaces the earlier
		// function.
		if (sName != null && sCode != null)
		{
			ScriptFuncType oFunc = new ScriptFuncType(oParams, sCode, sName);
			m_oFuncList.put(sName, oFunc);
		}
	}

	public void declearClass(ClassType oClass, String sName)
	{
		if (sName != null && oClass != null)
		{
			m_oClassList.put(sName, oClass);
		}
	}

	public BaseType getVar(String sName)
	{
		BaseType oValue = null;
		if (sName != null)
		{
			// Searching from the innermost scope outward lets a local shadow an outer variable of
			// the same name. For example, with "x" declared in both scopes, the top one wins.
			for (int i = m_oVarStack.size() - 1; i >= 0; i--)
			{
				HashMap oVarList = (HashMap) m_oVarStack.get(i);
				TypeNode oNode = (TypeNode) oVarList.get(sName);
				if (oNode != null)
				{
					oValue = oNode.getData();
					break;
				}
			}
			// A variable takes precedence over a function, a function over a script class, and a
			// script class over a system class.
			if (oValue == null)
			{
				oValue = (BaseType) m_oFuncList.get(sName);
			}
			if (oValue == null)
			{
				oValue = (BaseType) m_oClassList.get(sName);
			}
			if (oValue == null && g_oSysClass != null)
			{
				oValue = (BaseType) g_oSysClass.get(sName);
			}
		}
		// Never returns null: an unknown or null name yields a new, empty BaseType.
		if (oValue == null)
		{
			oValue = new BaseType();
		}
		return oValue;
	}

	public void setVar(BaseType oValue, String sName)
	{
		if (sName != null)
		{
			// Only the innermost scope is examined, and the name must already be declared there,
			// because the existing TypeNode is updated rather than a new one added.
			int i = m_oVarStack.size() - 1;
			if (i >= 0)
			{
				HashMap oVarList = (HashMap) m_oVarStack.get(i);
				TypeNode oNode = (TypeNode) oVarList.get(sName);
				oNode.setData(oValue);
			}
		}
	}

	public FuncType getFunc(String sName)
	{
		FuncType oFunc = null;
		if (sName != null)
		{
			oFunc = (FuncType) m_oFuncList.get(sName);
		}
		return oFunc;
	}

	public int getFuncCount()
	{
		return m_oFuncList.size();
	}

	public ClassType getClass(String sName)
	{
		// A script class shadows any system class registered under the same name.
		ClassType oType = (ClassType) m_oClassList.get(sName);
		if (oType == null && g_oSysClass != null)
		{
			oType = (ClassType) g_oSysClass.get(sName);
		}
		return oType;
	}

	public boolean isHasKeyInTop(String sKey)
	{
		boolean bIsExist = false;
		if (sKey != null)
		{
			// Unlike getVar, this looks only at the innermost scope, so a name declared in an
			// outer scope reports false.
			if (m_oVarList.get(sKey) != null)
			{
				bIsExist = true;
			}
		}
		return bIsExist;
	}

	public boolean isSysFunc(String sKey)
	{
		return false;
	}

	public static void clearSysClass()
	{
	}

	public static void addSysClass(Class oClass, String sKey)
	{
		if (g_oSysClass == null)
		{
			g_oSysClass = new HashMap();
		}
		if (oClass != null && sKey != null)
		{
			try
			{
				// Calls the class's public static createClass(), passes the resulting SysClassType
				// to initClass(SysClassType), and stores what initClass returns under sKey.
				// Because both methods are static, invoke ignores the receiver it is given.
				Class[] cs = new Class[0];
				Method method = oClass.getMethod("createClass", cs);
				Object[] ob = new Object[0];
				SysClassType sct = (SysClassType) method.invoke(oClass.getClass(), ob);

				cs = new Class[1];
				cs[0] = SysClassType.class;
				method = oClass.getMethod("initClass", cs);
				ob = new Object[1];
				ob[0] = sct;
				sct = (SysClassType) method.invoke(oClass.getClass(), ob);
				g_oSysClass.put(sKey, sct);
			}
			catch (SecurityException ee)
			{
				// Each caught reflection failure is only logged through
				// ScriptException.throwError. The method then returns normally, and nothing is
				// stored under sKey.
				ScriptException.throwError(ee.getMessage());
			}
			catch (NoSuchMethodException ee)
			{
				ScriptException.throwError(ee.getMessage());
			}
			catch (IllegalArgumentException ee)
			{
				ScriptException.throwError(ee.getMessage());
			}
			catch (IllegalAccessException ee)
			{
				ScriptException.throwError(ee.getMessage());
			}
			catch (InvocationTargetException ee)
			{
				ScriptException.throwError(ee.getMessage());
			}
		}
	}

	/**
	 * Returns null when nothing is registered under sName or when no system class has been added
	 * yet.
	 */
	public static ClassType getSysClass(String sName)
	{
		ClassType oType = null;
		if (g_oSysClass != null)
		{
			oType = (ClassType) g_oSysClass.get(sName);
		}
		return oType;
	}
}

/*
 * Keeps a script library's named values in its own ScriptDomain, as constants or variables, and
 * its indexed values in a name-keyed map of TypeNode entries, marking each value strong when it is
 * registered. The static initClass finds onCreateClass on a class object by reflection and runs
 * it, turning any reflection failure into a script error.
 */
package com.daldatia.appManagement.script.dataType;

import com.daldatia.appManagement.script.ScriptDomain;
import com.daldatia.appManagement.script.ScriptException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class SystemLib {
	
	public ScriptDomain m_oDomain = new ScriptDomain();
    /**
     * Registering the same name again replaces its earlier entry.
     */
    public HashMap m_oIndexList = new HashMap();

	public SystemLib(ParamInfo oParams) {}

    public void registerSysValue(BaseType oValue, String sName, boolean bIsConst) {
        oValue.setStrong(true);
        if (bIsConst) {
            m_oDomain.declearConst(oValue, sName);
        } else {
            m_oDomain.declearVar(oValue, sName);
        }
    }

	public BaseType getSysValue(String sName) {
        return m_oDomain.getVar(sName);
    }
	
	public void registerIndex(BaseType oValue, String sName, boolean bIsConst) {
        oValue.setStrong(true);
        // TypeNode stores a copy of a value that another node already holds, so one value
        // registered under two names becomes two separate objects.
        TypeNode oType = new TypeNode(oValue, bIsConst);
        m_oIndexList.put(sName, oType);
    }

    public BaseType getIndex(String sName) {
        // An unknown name gives null.
        TypeNode oType = (TypeNode)m_oIndexList.get(sName);
        return oType == null ? null : oType.getData();
    }

    public ScriptDomain getDomain() {
    	return m_oDomain;
    }

    public String getClassType() {
        return "";
    }

	
    public static SysClassType initClass(SysClassType oClass){
  	    // getMethod matches parameter types exactly, so the method must be declared for oClass's
  	    // runtime class, not for a supertype of it.
  	    Class<?>[] classes = {oClass.getClass()};
        Object[] objects = {oClass};
        try {
            Method method = oClass.getM_OClass().getMethod("onCreateClass", classes);
            // The Class object is passed as the receiver, which reflection ignores only for static
            // methods.
            method.invoke(oClass.getM_OClass(), objects);
        } catch (SecurityException e) {
        	ScriptException.throwError(e.getMessage());
        } catch (NoSuchMethodException e) {
        	ScriptException.throwError(e.getMessage());
        } catch (IllegalArgumentException e) {
        	ScriptException.throwError(e.getMessage());
        } catch (IllegalAccessException e) {
        	ScriptException.throwError(e.getMessage());
        } catch (InvocationTargetException e) {
        	ScriptException.throwError(e.getMessage());
        }
        return oClass;
  	}
    
    public static SysClassType createClass() {
    	return null;
    }

    public static void onCreateClass(SysClassType oClass) {
    }
}

/*
 * Wraps a system class together with the SystemLib instance its functions act on, so script code
 * can read members, objects and indexed values from it. Name lookups go through the class first
 * and fall back to the library, while indexed lookups go straight to the library.
 */
package com.daldatia.appManagement.script.dataType;

import com.daldatia.appManagement.script.ScriptDomain;

public class SysObjType extends ObjectType {
    public SystemLib m_oSysLib;

    /**
     * copy
     */
    public SysObjType(ObjectType oObj) {
        super(oObj);
        m_oClass = oObj.m_oClass;
        // The cast assumes the source is itself a SysObjType; any other ObjectType raises
        // ClassCastException here.
        m_oSysLib = ((SysObjType)oObj).m_oSysLib;
    }

    /**
     * By class name
     */
    public SysObjType(String sName, SystemLib oLib) {
        super(null);
        if (sName == null || oLib == null) {
            return;
        }
        m_oClass = ScriptDomain.getSysClass(sName);
        m_oSysLib = oLib;
    }

    /**
     * ClassType define
     */
    public SysObjType(SysClassType oClass, SystemLib oLib) {
        super(null);
        if (oClass == null || oLib == null) {
            return;
        }
        m_oClass = oClass;
        m_oSysLib = oLib;
    }

    @Override
    public BaseType getObject(String sName) {
        // Lookup order is class member, then class object, then library value. A SysFuncType
        // member is returned as a copy bound to this object's library, so it runs against
        // m_oSysLib.
        BaseType oValue = m_oClass.getMember(sName);
        if (oValue == null) {
            oValue = m_oClass.getObject(sName);
        } else if (oValue.getClass() == SysFuncType.class) {
            oValue = ((SysFuncType)oValue).bind(m_oSysLib);
        }
        if (oValue == null) {
            oValue = m_oSysLib.getSysValue(sName);
        }
        return oValue;
    }

    @Override
    public BaseType getIndex(BaseType sKey) {
        BaseType oValue = null;
        // Only keys whose runtime class is exactly StringType are looked up; any other key gives
        // null.
        if (sKey.getClass() == StringType.class) {
            oValue = this.m_oSysLib.getIndex(sKey.getString());
        }
        return oValue;
    }

    @Override
    public BaseType getCopy() {
        return new SysObjType(this);
    }

    public SystemLib getLib() {
        return m_oSysLib;
    }
}

package com.daldatia.appManagement.script.dataType;

import com.daldatia.appManagement.script.ScriptDomain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class SysFuncType extends FuncType {
    public Object m_oObj;
    public Method m_oFuncSel = null;

    /**
     * With a null argument the name and method stay unset, so execCB always leaves the result
     * null.
     */
    public SysFuncType(Method oFuncSel, String sName) {
        if (sName == null || oFuncSel == null) {
            return;
        }
        m_sName = sName;
        m_oFuncSel = oFuncSel;
    }

    public void setObj(Object oObj) {
        m_oObj = oObj;
    }

    /**
     * A copy bound to oObj, so a method fetched from one object keeps acting on that object after
     * the same method is fetched from another.
     */
    public SysFuncType bind(Object oObj) {
        SysFuncType oFunc = new SysFuncType(m_oFuncSel, m_sName);
        oFunc.block = block;
        oFunc.setObj(oObj);
        return oFunc;
    }

    @Override
    public BaseType exec(ScriptDomain oDomain, ArrayList oParams) {
        m_oParams = oParams;
        if (block) {
            execCB();
        } else {
            execCB();
        }
        return m_oResult;
    }

    @Override
    public void execCB() {
        BaseType oValue = null;
        // With no bound target from setObj or no method, nothing is called and the result is null.
        // Reflection failures are only printed and also give null.
        if (m_oFuncSel != null && m_oObj != null) {
            ParamInfo oData = new ParamInfo(m_oParams);
            try {
                // the bound method receives its parameters wrapped in a ParamInfo
                oValue = (BaseType) m_oFuncSel.invoke(m_oObj, oData);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // The result is overwritten on every call, so a failed call clears the previous call's
        // result.
        m_oResult = oValue;
    }
}

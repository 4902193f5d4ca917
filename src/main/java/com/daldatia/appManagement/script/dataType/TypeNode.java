package com.daldatia.appManagement.script.dataType;

public class TypeNode {
    public BaseType m_oData;
    public int m_wDuty;
    public boolean m_bIsConst;
    public static final int DUTY_PRIVATE = 0;
    public static final int DUTY_PROTECTED = 1;
    public static final int DUTY_PUBLIC = 2;

    public TypeNode(BaseType oData, boolean bIsConst) {
        setData(oData);
        m_bIsConst = bIsConst;
    }

    /**
     * A null value is replaced by a new BaseType, so getData never returns null. A value that
     * another node holds is stored as its copy, so after var m = k; k = 9; m keeps its value. The
     * value's m_oHandle always points back to this node.
     */
    public void setData(BaseType oData) {
        if (oData == null) {
            m_oData = new BaseType();
        } else if (oData.m_oHandle != null && oData.m_oHandle != this) {
            m_oData = oData.getCopy();
        } else {
            m_oData = oData;
        }
        m_oData.m_oHandle = this;
    }

    public BaseType getData() {
        return m_oData;
    }

}

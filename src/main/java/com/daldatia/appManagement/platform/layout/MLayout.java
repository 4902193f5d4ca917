/*
 * A layout unit holding an ordered list of child units and a layout type, exposed to scripts.
 * createClass wraps the class in a SysClassType, and onCreateClass registers _addUnit and _setType
 * under the script names addUnit and setType, followed by MUnit's own functions. reResize works
 * out this unit's width and height from fill, percent or auto modes and then calls setLayoutSize;
 * the auto-size methods return 0 and setLayoutSize and disposeViews do nothing in this class.
 * copyWithZone shares the child list with the source, while mutableCopyWithZone builds a new list
 * holding the same child objects.
 */
package com.daldatia.appManagement.platform.layout;

import android.view.View;

import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.SysClassType;

import java.util.ArrayList;
import java.util.HashMap;

public class MLayout extends MUnit
{
    /**
     * Kept in insertion order; getUnit and removeUnit act on the first unit whose id matches.
     */
    protected ArrayList<MUnit> m_oUnitList;

    /**
     * Meant to hold one of the LAYOUT constants, but setType and _setType store any int.
     */
    protected int m_wType;

    protected static final int LAYOUT_HORIZONTAL = 0;
    protected static final int LAYOUT_VERTICAL = 1;
    protected static final int LAYOUT_TABLE = 2;

    /**
     * Unlike the String constructor, this one does not set the type here.
     */
    public MLayout(ParamInfo oParam)
    {
        super(oParam);
        m_oUnitList = new ArrayList<MUnit>();
    }

    public MLayout(String sId)
    {
        super(sId);
        m_oUnitList = new ArrayList<MUnit>();
        m_wType = LAYOUT_VERTICAL;
    }

    public static SysClassType createClass()
    {
        return new SysClassType(MLayout.class);
    }

    public static void onCreateClass(SysClassType oClass)
    {
        try
        {
            // Methods are looked up by name with a single ParamInfo parameter; if a lookup fails,
            // the exception is only printed and every later registration, including MUnit's, is
            // skipped.
            oClass.registerSysFunc(MLayout.class.getMethod("_addUnit", new Class[] { ParamInfo.class }), "addUnit",
                    false);
            oClass.registerSysFunc(MLayout.class.getMethod("_setType", new Class[] { ParamInfo.class }), "setType",
                    false);
            MUnit.onCreateClass(oClass);
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The copy keeps the same id, and through toCopy it shares the child list, so adding a unit to
     * either layout changes both.
     */
    public MLayout copyWithZone()
    {
        MLayout oLayout = new MLayout(m_sId);
        oLayout.toCopy(this);
        return oLayout;
    }

    public void toCopy(MLayout oLayout)
    {
        super.toCopy(oLayout);
        m_wType = oLayout.m_wType;
        m_oUnitList = oLayout.m_oUnitList;
    }

    public int getType()
    {
        return m_wType;
    }

    // Size types: 1 = auto, 2 = absolute, 3 = percent
    public void reResize(HashMap oViewList, int wWidth, int wHeight)
    {

        // Percent sizes use integer math with the multiplication first; for example, w_pcnt 25 of
        // a width of 399 gives 25*399/100 = 99.
        if (w_type == UNIT_SIZE_FILL)
        {
            width = wWidth;
        }
        else if (w_type == UNIT_SIZE_PCNT)
        {
            width = w_pcnt * wWidth / 100;
        }
        if (h_type == UNIT_SIZE_FILL)
        {
            height = wHeight;
        }
        else if (h_type == UNIT_SIZE_PCNT)
        {
            height = h_pcnt * wHeight / 100;
        }

        // With both dimensions auto, width is derived from height-1 and then height from the new
        // width-1; in this class both calls return 0, so the result is 0 by 0.
        if (w_type == UNIT_SIZE_AUTO && h_type == UNIT_SIZE_AUTO)
        {
            width = getAutoWidth(oViewList, height - 1);
            height = getAutoHeight(oViewList, width - 1);
        }
        else if (w_type == UNIT_SIZE_AUTO)
        {
            width = getAutoWidth(oViewList, getClientHeight());
        }
        else if (h_type == UNIT_SIZE_AUTO)
        {
            height = getAutoHeight(oViewList, getClientWidth());
        }
        // setLayoutSize receives the client width together with the height just computed.
        setLayoutSize(oViewList, getClientWidth(), height);
    }

    public int getAutoWidth(HashMap oViewList, int wHeight)
    {
        return 0;
    }

    public int getAutoHeight(HashMap oViewList, int wWidth)
    {
        return 0;
    }

    public void setLayoutSize(HashMap oViewList, int wWidth, int wHeight)
    {

    }

    public void disposeViews(HashMap oViewList, View oViewHandle, int wX, int wY)
    {

    }

    public void setType(int wType)
    {
        m_wType = wType;
    }

    public void addUnit(MUnit oUnit)
    {
        m_oUnitList.add(oUnit);
    }

    /**
     * sId must not be null. An id that no unit has returns null.
     */
    public MUnit getUnit(String sId)
    {
        MUnit oUnit = null;
        for (int i = 0; i < m_oUnitList.size(); i++)
        {
            oUnit = m_oUnitList.get(i);
            if (sId.equals(oUnit.getId()))
                return oUnit;
        }
        return null;
    }

    public ArrayList<MUnit> getUnits()
    {
        return m_oUnitList;
    }

    /**
     * Only the first unit with a matching id is removed, and an id that no unit has leaves the
     * list unchanged.
     */
    public void removeUnit(String sId)
    {
        for (int i = 0; i < m_oUnitList.size(); i++)
        {
            MUnit oUnit = m_oUnitList.get(i);
            if (sId.equals(oUnit.getId()))
            {
                m_oUnitList.remove(i);
                return;
            }
        }
    }

    public void removeAllUnit()
    {
        m_oUnitList.clear();
    }

    /**
     * Script entry point: the first argument is cast to MUnit and added, extra arguments are
     * ignored, and the method always returns null.
     */
    public BaseType _addUnit(ParamInfo oParams)
    {
        if (oParams.getCount() > 0)
        {
            MUnit oObj = (MUnit) oParams.getObject(0);
            addUnit(oObj);
        }
        return null;
    }

    public BaseType _setType(ParamInfo oParams)
    {
        if (oParams.getCount() > 0)
        {
            // The first argument is stored as the type without being checked against the LAYOUT
            // constants.
            m_wType = (int) oParams.getInteger(0);
        }
        return null;
    }

    public String getClassType()
    {
        return "Layout";
    }

    /**
     * The constructor sets the type to vertical, which is then overwritten from this layout; any
     * MUnit field not copied below keeps the value the constructor gave it. The child units
     * themselves are shared, not duplicated.
     */
    public MLayout mutableCopyWithZone()
    {
        MLayout oLayout = new MLayout(m_sId);
        ArrayList<MUnit> oUnitList = new ArrayList<MUnit>();
        MUnit oUnit;
        for (int i = 0; i < m_oUnitList.size(); i++)
        {
            oUnit = m_oUnitList.get(i);
            oUnitList.add(oUnit);
        }
        oLayout.m_oUnitList = oUnitList;
        oLayout.m_wType = m_wType;
        oLayout.m_sId = m_sId;
        oLayout.m_sBindId = m_sBindId;
        oLayout.m_sViewType = m_sViewType;
        oLayout.width = width;
        oLayout.height = this.height;
        oLayout.w_pcnt = w_pcnt;
        oLayout.h_pcnt = h_pcnt;
        oLayout.w_type = w_type;
        oLayout.h_type = h_type;
        oLayout.leftPadding = leftPadding;
        oLayout.topPadding = topPadding;
        oLayout.rightPadding = rightPadding;
        oLayout.bottomPadding = bottomPadding;
        oLayout.leftMargin = leftMargin;
        oLayout.topMargin = topMargin;
        oLayout.rightMargin = rightMargin;
        oLayout.bottomMargin = bottomMargin;
        oLayout.visible = visible;
        oLayout.align = align;
        return oLayout;
    }
}

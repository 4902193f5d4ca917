/*
 * Named, titled list of MItem objects exposed to scripts as "Group". Unlike the view types, it
 * extends SystemLib directly and has no widget. Scripts set the title and add or clear items, and
 * Java code reads them back through getItems and getItemCount.
 */
package com.daldatia.appManagement.platform.view;

import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.SysClassType;
import com.daldatia.appManagement.script.dataType.SystemLib;

import java.util.ArrayList;

public class MGroup extends SystemLib {
	public MGroup(String sId) {
		// No script arguments exist on this path, so null is passed up.
		super(null);
		m_sId = sId;
		m_oItemList = new ArrayList<MItem>();
	}
	
	public MGroup(ParamInfo oParams) {
		super(oParams);
		if (oParams.getCount() > 0) {
			// The first script argument becomes the id; with none, the id stays null.
			m_sId = oParams.getString(0);
		}
		m_oItemList = new ArrayList<MItem>();
	}
	
	public static SysClassType createClass() {
		return new SysClassType(MGroup.class);
	}
	
	public static void onCreateClass(SysClassType oClass) {
		try {
			oClass.registerSysFunc(MGroup.class.getMethod("_setTitle",
					ParamInfo.class), "setTitle", true);
			oClass.registerSysFunc(MGroup.class.getMethod("_addItem",
					ParamInfo.class), "addItem", false);
			oClass.registerSysFunc(MGroup.class.getMethod("_clearItem",
					ParamInfo.class), "clearItem", false);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getId() {
		return m_sId;
	}
	
	public void setTitle(String sTitle) {
		m_sTitle = sTitle;
	}

	public String getTitle() {
		return m_sTitle;
	}
	
	public void addItem(MItem oItem) {
		m_oItemList.add(oItem);
	}
	
	public int getItemCount() {
		return m_oItemList.size();
	}
	
	public ArrayList<MItem> getItems() {
		// Returns the live list, so changes made by callers show up in the group.
		return m_oItemList;
	}
	
	public BaseType _setTitle(ParamInfo oParams) {
		if (oParams.getCount() > 0) {
			setTitle(oParams.getString(0));
		}
		return null;
	}
	
	public BaseType _addItem(ParamInfo oParams) {
		if (oParams.getCount() > 0) {
			SystemLib oObj = oParams.getObject(0);
			if (oObj != null) {
				// Non-null arguments are cast to MItem, so any other object type throws
				// ClassCastException; duplicates are kept.
				addItem((MItem)oObj);
			}
		}
		return null;
	}
	
	public BaseType _clearItem(ParamInfo oParams) {
		m_oItemList.clear();
		return null;
	}
	
	@Override
	public String getClassType() {
		return "Group";
	}

	private String m_sTitle;
	private ArrayList<MItem> m_oItemList;
	private String m_sId;
}

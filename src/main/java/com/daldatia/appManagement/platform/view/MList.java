/*
 * Shows a script-built table as an Android list whose rows come from groups of items. The
 * MListController held in m_oTable keeps the groups in insertion order, and every add goes through
 * reloadData. reloadData flattens all groups into one item list and hands it to the shared
 * MListAdapter. Scripts reach the table through the underscore methods that onCreateClass
 * registers, and script objects are wrapped in SysObjType when returned. A row click runs the
 * item's onClick, and first deactivates every row when that item has an event.
 */
package com.daldatia.appManagement.platform.view;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldatia.appManagement.platform.PlatFormUtil;
import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.SysClassType;
import com.daldatia.appManagement.script.dataType.SysObjType;
import com.daldatia.appManagement.script.dataType.SystemLib;

import java.util.ArrayList;

/**
 * 表格类
 */
public class MList extends MView
{
	/********列表类型********/
	private static final String LIST_TYPE_TABLE = "table";
	private static final int TYPE_TABLE = 0;
	private static final String LIST_TYPE_GROUP = "group";
	private static final int TYPE_GROUP = 1;
	/** 表格类 */
	private MListController m_oTable = null;
	/**
	 * One adapter for the life of the view; reloadData replaces its data and reattaches it.
	 */
	private MListAdapter m_oAdapter = new MListAdapter();

	public MList(ParamInfo params)
	{
		super(params);
		// The table is built only when a second parameter, the style sign, is given; otherwise
		// m_oTable stays null and getView returns null.
		if(params.getCount() > 1)
		{
			String sSign = params.getString(1);
			m_oTable = new MListController(sSign);
			// White background and the same cache hint, so scrolling frames are drawn on white as
			// well.
			m_oTable.setBackgroundColor(0xFFFFFFFF);
			m_oTable.setCacheColorHint(0xFFFFFFFF);
			ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			m_oTable.setLayoutParams(layout);
			setListEvent();
		}
	}
	public MList(String style, String sId)
	{
		super(sId);
		m_oTable = new MListController(style);
		m_oTable.setBackgroundColor(0xFFFFFFFF);
		m_oTable.setCacheColorHint(0xFFFFFFFF);
		m_oTable.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setListEvent();
	}
	/**
	 * Both constructors call this after the table exists, so any setup here can rely on m_oTable.
	 */
	public void setListEvent()
	{
	}
	public static SysClassType createClass()
	{
		return new SysClassType(MList.class);
	}
	/**
	 * Maps the script names addGroup, getGroup, addItem, getItem and reloadData to the underscore
	 * methods, then adds the base MView functions; a failed lookup is only printed.
	 */
	public static void onCreateClass( SysClassType oClass)
	{
		try
		{
			oClass.registerSysFunc(MList.class.getMethod("_addGroup",new Class[]{ ParamInfo.class }),"addGroup", false);
			oClass.registerSysFunc(MList.class.getMethod("_getGroup",new Class[]{ ParamInfo.class }),"getGroup", false);
			oClass.registerSysFunc(MList.class.getMethod("_addItem",new Class[]{ ParamInfo.class }),"addItem", false);
			oClass.registerSysFunc(MList.class.getMethod("_getItem",new Class[]{ ParamInfo.class }),"getItem", false);
			oClass.registerSysFunc(MList.class.getMethod("_reloadData",new Class[]{ ParamInfo.class }),"reloadData", false);
			MView.onCreateClass(oClass);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public int getAutoWidth(int wHeight)
	{
		// Returns the layout value, not a measured size: after construction this is the
		// FILL_PARENT constant, -1, until setLayoutParams replaces the params.
		ViewGroup.LayoutParams tabParams = m_oTable.getLayoutParams();
		return tabParams.width;
	}
	
	@Override
	public int getAutoHeight(int wWidth)
	{
		ViewGroup.LayoutParams tabParams = m_oTable.getLayoutParams();
		return tabParams.height;
	}
	
	@Override
	public void setLayoutParams(AbsoluteLayout.LayoutParams oLayoutParams)
	{
		// Height is forced to WRAP_CONTENT on the caller's own params object before the table
		// takes it, so the list sizes to its rows whatever height was asked.
		oLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		Log.e("list:","the width is"+oLayoutParams.width);
		Log.e("list:","the height is"+oLayoutParams.height);
		m_oTable.setLayoutParams(oLayoutParams);
	}
	@Override
	public View getView()
	{
		return m_oTable;
	}
	/**
	 * 给表格分组添加组条目
	 * @param oGroup 组条目
	 */
	public void addGroup(MGroup oGroup)
	{
		m_oTable.addGroup(oGroup);
		// Rebuilds the adapter data right away, so a new group's existing items show at once.
		reloadData();
	}
	/**
	 * 在表格分组最后的组添加条目
	 * @param oItem 条目
	 */
	public void addItem(MItem oItem)
	{
		// The item joins the last group, or a new "default" group when there is none, and then the
		// list is rebuilt.
		m_oTable.addItem(oItem);
		reloadData();
	}
	/**
	 * 刷新表格
	 */
	public void reloadData()
	{
		// Flattens groups in order and items in order within each. For example, group A with items
		// a1 and a2 and group B with b1 give list positions 0=a1, 1=a2, 2=b1, which click
		// positions and deactive then index.
		ArrayList<MGroup> group = m_oTable.getGroup();
		ArrayList<MItem> listItem = new ArrayList<MItem>();
		ArrayList<MItem> oArray = null;
		for(int i = 0; i < group.size(); i++)
		{
			oArray = group.get(i).getItems();
			for(int j = 0; j < oArray.size(); j++)
			{
				listItem.add(oArray.get(j));
			}
		}
		m_oAdapter.setData(listItem);
		m_oTable.setAdapter(m_oAdapter);
	}
	public MItem getItem(String sId){
		// An empty id matches nothing. Otherwise ids compare case-insensitively and the first
		// match in group order wins, so "Row1" finds an item whose id is "row1".
		if (!sId.equals("")){
			ArrayList<MGroup> ozGroup = m_oTable.getGroup();
			for (int i=0;i<ozGroup.size();i++){
				MGroup oGroup = ozGroup.get(i);
				ArrayList<MItem> oArray = oGroup.getItems();
				for (int j=0;j<oArray.size();j++){
					MItem oItem = oArray.get(j);
					if (sId.toLowerCase().equals(oItem.getId().toLowerCase())){
						return oItem;
					}
				}
			}
		}
		return null;
	}
	/**
	 * 给表格分组添加组条目
	 * 
	 * @param oParams
	 *            参数结构体
	 * @return 无
	 */
	public BaseType _addGroup(ParamInfo oParams) {
		BaseType oValue = null;
		SystemLib oObj;
		// Only an MGroup object as the first parameter is added; anything else is ignored, and the
		// script always gets null back.
		if (oParams.getCount() > 0 && oParams.isObject(0)) {
			oObj = oParams.getObject(0);

			if (oObj instanceof MGroup) {
				this.addGroup((MGroup) oObj);
			}
		}
		return oValue;

	}
	/**
	 * 获得组
	 * 
	 * @param oParams
	 *            组名
	 * @return 组对象
	 */
	public BaseType _getGroup(ParamInfo oParams) {
		ArrayList<MGroup> groups = m_oTable.getGroup();
		BaseType oValue = null;
		// Group ids compare case-sensitively, unlike getItem, and the first group with the id is
		// returned. No parameters or no match give null.
		if (oParams != null && oParams.getCount() > 0) {
			String sid = oParams.getString(0);
			for ( int i=0; i<groups.size(); i++ ) {
				MGroup gp = groups.get(i);
				if ( sid.equals( gp.getId() ) ) {
					oValue = new SysObjType(gp.getClassType(),gp);
					break;
				}
			}
		}

		return oValue;
	}
	/**
	 * 给表格分组添加条目
	 * 
	 * @param oParams
	 *            参数结构体
	 * @return 无
	 */
	public BaseType _addItem(ParamInfo oParams) {
		BaseType oValue = null;
		SystemLib oObj;

		if (oParams.getCount() > 0 && oParams.isObject(0)) {
			oObj = oParams.getObject(0);

			// Only an MItem is added; other objects are ignored, and the result is always null.
			if (oObj instanceof MItem ) {
				this.addItem((MItem)oObj);
			}
		}
		return oValue;

	}
	/**
	 * 获得列表项
	 * 
	 * @param oParams
	 *            ID标示
	 * @return 条目对象
	 */
	public BaseType _getItem(ParamInfo oParams) {
		BaseType oValue = null;
		if (oParams.getCount() > 0) {
			// Wraps the found item with its class type so the script sees it as an object; when no
			// item is found it returns null.
			MItem oItem = this.getItem(oParams.getString(0));
			if (oItem != null) {
				oValue = new SysObjType(oItem.getClassType(), oItem);
			}
		}
		return oValue;
	}
	/**
	 * 刷新列表
	 * 
	 * @param oParams
	 *            参数结构体
	 * @return 无
	 */
	public BaseType _reloadData(ParamInfo oParams) {
		BaseType oValue = null;
		this.reloadData();
		return oValue;
	}
	
	/**
	 * A ListView that owns the group list; MList reads and changes it through getGroup and the add
	 * methods.
	 */
	public class MListController extends ListView {
		/** 分组列表 */
		private ArrayList<MGroup> m_oGroupList = null;
		/** 表格类型 */
		private String type = "";
		public MListController(String wType)
		{
			super(PlatFormUtil.senceViewAct);
			type = wType; m_oGroupList = new ArrayList<MGroup>();
			setFocusable( true );
			setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View view,int position, long id)
				{
					MItem row = (MItem)(parent.getAdapter().getItem(position));
					// A disabled row or an empty position ignores the click. When the row has an
					// event, every row the adapter holds is deactivated first, the clicked one
					// included, and only then does its onClick run.
					if (row != null && row.m_bEnable)
					{
						Log.e("MList", "setOnItemClickListener");
						if (row.m_oEvent != null)
						{
							int k = parent.getAdapter().getCount();
							for (int i=0;i<k;i++)
							{
								MItem row1 = (MItem)(parent.getAdapter().getItem(i));
								if (row1 != null)
									row1.deactive();
							}
						}
						row.onClick();
					}
				}
			});
		}

		@Override
		protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)  {
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		}
		/**
		 * 添加条目组
		 * @param oGroup
		 */
		public void addGroup(MGroup oGroup)
		{
			m_oGroupList.add(oGroup);
		}
		/**
		 * 在条目组中添加条目
		 * @param oGroup
		 * @param oItem
		 */
		public void addItemIntoGroup(MGroup oGroup, MItem oItem)
		{
			// Matches the group by id, not by reference, and adds only to the first match. An
			// unknown group drops the item, and nothing here refreshes the adapter.
			for(int i = 0; i < m_oGroupList.size(); i++)
			{
				if(m_oGroupList.get(i).getId().equals(oGroup.getId()))
				{
					m_oGroupList.get(i).addItem(oItem);
					break;
				}
			}
		}
		/**
		 * 在最后条目组中添加条目
		 * @param oItem
		 */
		public void addItem(MItem oItem)
		{
			int cnt = m_oGroupList.size();
			if( cnt > 0){
				MGroup oGroup = m_oGroupList.get(cnt-1);
				oGroup.addItem(oItem);
			}
			else{
				// The fallback group is created once; later addItem calls find it as the last
				// group.
				MGroup oGroup = new MGroup("default");
				oGroup.addItem(oItem);
				m_oGroupList.add(oGroup);
			}
		}
		/**
		 * 返回条目组列表
		 * @return
		 */
		public ArrayList<MGroup> getGroup()
		{
			// Returns the live list, so changes made by callers show on the next reloadData.
			return m_oGroupList;
		}
		/**
		 * Calls reSetCell on every item in every group, including items not yet pushed to the
		 * adapter.
		 */
		public void onSizeChange() {
			ArrayList<MItem> oArray = null;
			for(int i = 0; i < m_oGroupList.size(); i++)
			{
				oArray = m_oGroupList.get(i).getItems();
				for(int j = 0; j < oArray.size(); j++)
				{
					oArray.get(j).reSetCell();
				}
			}
		}

	}

	@Override
	public String getClassType() {
		return "List";
	}	
	
	@Override
	public void deactive(){
		// Walks only the rows in the adapter, that is, those present at the last reloadData.
		if (m_oAdapter!=null){
			for (int i=0,k=m_oAdapter.getCount();i<k;i++)
			{
				MItem row = (MItem)(m_oAdapter.getItem(i));
				if (row != null)
					row.deactive();
			}
		}
	} 
}

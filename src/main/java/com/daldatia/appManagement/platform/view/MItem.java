/*
 * Represents one list row: it inflates a row view from mlistitem and, once a layout is set,
 * creates a script view object for each leaf unit of that layout, recursing into nested layouts.
 * Each object's library is stored by unit id in m_oViewList, the ids in creation order in ids, and
 * the object is registered under its id. reSetCell clears the row and lets the layout resize and
 * place those views into it. onClick may show a blocking wait dialog before forwarding the click,
 * and deactive passes deactivation to each created view.
 */
package com.daldatia.appManagement.platform.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.daldatia.R;
import com.daldatia.appManagement.platform.MControl;
import com.daldatia.appManagement.platform.MSystem;
import com.daldatia.appManagement.platform.PlatFormUtil;
import com.daldatia.appManagement.platform.layout.MLayout;
import com.daldatia.appManagement.platform.layout.MUnit;
import com.daldatia.appManagement.script.ScriptDomain;
import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.ClassType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.SysClassType;
import com.daldatia.appManagement.script.dataType.SysObjType;
import com.daldatia.appManagement.script.dataType.SystemLib;
import com.daldatia.common.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class MItem extends MControl
{
	protected MListAdapter m_oAdapter;
	protected View m_oViewRow;
	/**
	 * Static, so all items share it; onClick overwrites it each time it shows a dialog and also
	 * hands it to MSystem.
	 */
	private static ProgressDialog waitDialog=null;
	/**
	 * Maps unit id to the view library object created for it; filled by setLayoutCB and read by
	 * reSetCell and deactive.
	 */
	protected HashMap m_oViewList;
	/**
	 * Ids in creation order; deactive walks this list and onClick checks its size.
	 */
	private ArrayList<String> ids;
	protected MLayout m_oLayout;
	protected LayoutInflater mInflater;
	protected String m_sId;
	/**
	 * When false, onClick skips the inherited click handling; initItem sets it true.
	 */
	protected boolean m_bEnable;
	public MItem(ParamInfo oParams)
	{
		super(oParams);
		// The first script argument, if present, becomes the item id; otherwise m_sId stays null.
		if(oParams.getCount()>0)
			m_sId = oParams.getString(0);
		initItem();
	}
	public MItem(String sId)
	{
		super(null);
		m_sId = sId;
		initItem();
	}
	
    public static SysClassType createClass()
    {
        return new SysClassType(MItem.class);
    }
    

    public static void onCreateClass(SysClassType oClass)
    {
    	try
    	{    		
    		oClass.registerSysFunc(MItem.class.getMethod("_setLayout", ParamInfo.class), "setLayout", false);
    		oClass.registerSysFunc(MItem.class.getMethod("_setEnable", ParamInfo.class), "setEnable", false);
    		// Inherited MControl functions are added after setLayout and setEnable; a reflection
    		// failure here is swallowed without output.
    		MControl.onCreateClass(oClass);
        }
    	catch(Exception e)
        {}
    }
    /**
     * Must run before setLayout: it creates the inflater, the row view and the empty map and id
     * list that setLayoutCB fills.
     */
    public void initItem()
    {
    	mInflater = LayoutInflater.from(PlatFormUtil.senceViewAct);
    	m_oViewRow = mInflater.inflate(R.layout.mlistitem,null);
    	m_oViewList = new HashMap();
    	m_bEnable = true;
    	ids = new ArrayList<String>();
    }
    public void setLayout(MLayout oLayout)
    {
    	// A null layout is ignored, keeping any earlier layout and its views.
    	if (oLayout==null)return;
    	m_oLayout=oLayout;
    	setLayoutCB(m_oLayout);
    }
    /**
     * Depth-first walk: nested MLayout units recurse, and every other unit gets an object of the
     * script class named by its bind type, built with the unit id as its only argument. Units
     * whose bind type does not resolve to a SysClassType are skipped. A repeated unit id
     * overwrites its map entry but is added to ids again.
     */
    public void setLayoutCB(MLayout oLayout)
    {    	
    	ArrayList<MUnit> oArray = oLayout.getUnits();
    	for (int i=0;i<oArray.size();i++)
    	{
    		MUnit oUnit = oArray.get(i);
    		if ( oUnit instanceof MLayout)
    			setLayoutCB((MLayout)oUnit);
    		else
    		{
    			String sId=oUnit.getId();
    			ClassType oClass = ScriptDomain.getSysClass(
        				oUnit.getBindType());
        		if (oClass instanceof SysClassType)
        		{
        			ParamInfo oParams = new ParamInfo();
        			oParams.addString(sId);
    				SysObjType oObj = (SysObjType) ((SysClassType) oClass)
        				.newObject(oParams.getParamList());
    				// The object's library is cast to MView and linked back to its unit through
    				// m_MUnit.
    				MView objview = (MView)oObj.m_oSysLib;
    				if(objview!=null)
    					objview.m_MUnit=oUnit;
    				oUnit.setBindId(sId);
    				ids.add(sId);
        			m_oViewList.put(sId, oObj.getLib());

    				registerIndex(oObj,sId, false);
        		}
    		}
    	}
    }
    public ArrayList<String> getIDs(){
    	return ids;
    }
    public HashMap getViews(){
    	return m_oViewList;
    }
    /**
     * Removes every child of the row first so repeated calls do not stack views, then, only if a
     * layout and at least one view exist, resizes the views for a parent-wide, content-high row
     * and places them at offset 0,0.
     */
    public void reSetCell()
    {
    	AbsoluteLayout row = (AbsoluteLayout)m_oViewRow.findViewById(R.id.list_item_row); 
    	row.removeAllViews();
    	if(m_oLayout!=null&&m_oViewList.size()>0){
    		row.getLayoutParams();
    			m_oLayout.reResize(m_oViewList, AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT);;
                m_oLayout.disposeViews(m_oViewList,row,0,0);
    		
    	}
    }
    
    public View getRowView()
    {
        return m_oViewRow;
    }
    /**
     * Row height from the layout, or 0 before any layout is set.
     */
    public int getHeight(){
    	return m_oLayout!=null?m_oLayout.height:0;
    }
    
    /**
     * Does nothing while Constants.isLock is set. Items with three or more views show a modal wait
     * dialog, register it with MSystem and set the lock, so later clicks are ignored until the
     * lock is cleared; the back key is consumed so the dialog cannot be dismissed. The inherited
     * click then runs only if the item is enabled, though the dialog is shown either way.
     */
    public void onClick()
    {
        if(!Constants.isLock)
        {
        	if(ids.size()>=3){
        		waitDialog = new ProgressDialog(PlatFormUtil.senceViewAct);
		    	waitDialog.setTitle("请稍后");
		    	waitDialog.setMessage("应用程序解析中...");
		    	// 设置进度条对话框是否可以按退回键取消 
		    	waitDialog.setCancelable(false); 
		    	waitDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
				{
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event)
					{
						if(keyCode==KeyEvent.KEYCODE_BACK)
							return true;
						return false;
					}
				});
		    	waitDialog.show(); 
		    	MSystem.setWaitDialog(waitDialog);
		    	Constants.isLock=true;
        	}
        	if(m_bEnable){
        		super.onClick();
        	}
        }
    }
    
    public String getId(){
    	return this.m_sId;
    }
    public void setEnable(boolean b){
    	m_bEnable=b;
    }

    /**
     * Only logs the key and value; no style is applied.
     */
    public void setStyle( String sKey, String sValue )
    {
    	Log.i("aaaa",sKey);
    	Log.i("aaa",sValue);
    }
    
    public BaseType _setLayout(ParamInfo oParams)
    {
    	// Acts only when the first argument is an object that is an MLayout; anything else is
    	// ignored.
    	if (oParams.getCount() > 0 && oParams.isObject(0)) 
    	{
    		SystemLib oObj = oParams.getObject(0);
			if (oObj != null && oObj instanceof MLayout) setLayout((MLayout)oObj);
		}
    	return null;
    }
    public BaseType _setEnable(ParamInfo oParams)
    {
    	if (oParams.getCount()>0)
    		setEnable(oParams.getBool(0));
    	return null;
    }
    
    
    public String getClassType()
    {
    	return "Item";
    }
	/**
	 * Forwards deactivation in id order to each created view, skipping ids whose entry is null.
	 */
	public void deactive() {
		for(int i=0;i<ids.size();i++){
			MView oView = (MView)m_oViewList.get(ids.get(i));
			if(oView!=null){
				oView.deactive();
			}
		}
	}
	
}

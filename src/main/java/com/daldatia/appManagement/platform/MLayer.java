/*
 * Keeps a script layer's layouts in one map, keyed both by orientation and by layout id. setLayout
 * and getLayout turn the orientation codes 1 (horizontal) and 2 (vertical) into the keys horal and
 * varal. addLayout and addLayouts store each layout under its own getId, and getLayoutById reads
 * those entries back. Scripts reach setLayout through _setLayout, which onCreateClass registers
 * along with the HSCREEN and VSCREEN symbols.
 */
package com.daldatia.appManagement.platform;

import com.daldatia.appManagement.platform.layout.MLayout;
import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.IntegerType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.SysClassType;
import com.daldatia.appManagement.script.dataType.SystemLib;

import java.util.HashMap;

/**
 * 客户端脚本Layer类，按横竖屏保存布局
 */
public class MLayer extends SystemLib {
	
	/**
	 * Orientation keys share the map with id keys, so a layout whose id equals horal or varal
	 * overwrites that orientation slot.
	 */
	public final static String SCREEN_KEY_VERTICAL = "varal";
	public final static String SCREEN_KEY_HORIZONTAL = "horal";
	public final static int SCREEN_HORIZONTAL = 1;
	public final static int SCREEN_VERTICAL = 2;
	
    public String m_sId;
    public int m_wType;
    public HashMap<String, Object> m_oLayoutList = new HashMap<String, Object>();
    
	public MLayer(ParamInfo oParams) {
		super(oParams);
	}
	public MLayer(String sId) {
		super(null);		
		m_sId = sId;
	}
	public MLayer() {
		super(null);	
	}

	public static SysClassType createClass(){
		return new SysClassType(MLayer.class);
	}
	
	//创建符号
	public static long _HSCREEN	= SCREEN_HORIZONTAL;
	public static long _VSCREEN = SCREEN_VERTICAL;

	public static void onCreateClass(SysClassType oClass){
		try{
			//注册自定义方法
			oClass.registerSysFunc(MLayer.class.getMethod("_setLayout", ParamInfo.class), LibFlg.LAYER_SETLAYOUT, false);
			//注册符号
			oClass.registerClassValue(new IntegerType(_HSCREEN), LibFlg.LAYER_STATIC_HSCREEN, true);
			oClass.registerClassValue(new IntegerType(_VSCREEN), LibFlg.LAYER_STATIC_VSCREEN, true);
			SystemLib.onCreateClass(oClass);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public String getId(){
		return m_sId;
	}
	
	/**
	 * Returns null for any code other than 1 or 2, and for an orientation that has no layout set.
	 */
	public MLayout getLayout(int wType){
		MLayout oLayout = null;
		if(wType == SCREEN_HORIZONTAL){
			oLayout = (MLayout)m_oLayoutList.get(SCREEN_KEY_HORIZONTAL);
		}else if(wType == SCREEN_VERTICAL){
			oLayout = (MLayout)m_oLayoutList.get(SCREEN_KEY_VERTICAL);
		}
		return oLayout;
	}


	public MLayout getLayoutById(String layoutId){
		MLayout oLayout = null;
		oLayout = (MLayout)m_oLayoutList.get(layoutId);
		return oLayout;
	}
	
	public HashMap<String, Object> getLayouts(){
		return m_oLayoutList;
	}
	
	/**
	 * Each value is cast to MLayout in turn. A value of another type throws ClassCastException
	 * partway through, after the earlier entries have already been added.
	 */
	public void addLayouts(HashMap layouts){
		if(layouts != null){
			Object[] datas = layouts.values().toArray();
			for(int i = 0; i < datas.length; i++){
				addLayout((MLayout)datas[i]);
			}
		}
	}
	
	public void addLayout(MLayout layout){
		m_oLayoutList.put(layout.getId(), layout);
	}
	
	
	public void deleteEmptyLayout(){
		m_oLayoutList.clear();
	}
	
	public void setLayout(MLayout oLayout,int wType){
		if(oLayout != null){
			if(wType == SCREEN_HORIZONTAL){
				m_oLayoutList.put(SCREEN_KEY_HORIZONTAL, oLayout);
			}else if(wType == SCREEN_VERTICAL){
				m_oLayoutList.put(SCREEN_KEY_VERTICAL, oLayout);
			}
		}

	}

	/**
	 * Example: setLayout(layout) stores the layout under both horal and varal, and
	 * setLayout(layout, 2) stores it only under varal. A code such as 3 stores nothing.
	 */
	public BaseType _setLayout(ParamInfo oParams){
		if(oParams.getCount() > 0) {
			SystemLib oObj = oParams.getObject(0);			
			if(oObj != null && oObj instanceof MLayout) {
				if(oParams.getCount() > 1) {
					setLayout((MLayout)oObj, (int)oParams.getInteger(1));
				}
				else{
					//未指定屏幕方向时横竖屏都使用该布局
					setLayout((MLayout)oObj, SCREEN_HORIZONTAL);
					setLayout((MLayout)oObj, SCREEN_VERTICAL);
				}
			}
		}
		return null;
	}
	
	@Override
	public String getClassType() {
		return LibFlg.CLASS_LAYER;
	}

	/**
	 * Returns this same instance, so the caller shares the layer and its layout map.
	 */
	public MLayer mutableCopyWithZone(){
		return this;
	}

}

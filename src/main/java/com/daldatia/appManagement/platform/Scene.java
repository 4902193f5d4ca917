/*
 * A script-visible scene collects layers and views and renders them into an absolute-positioned
 * Android container. Scripts build it through the underscore methods registered in onCreateClass.
 * Those methods unpack ParamInfo arguments, call the plain Java methods and mostly return null.
 * Views live in a map keyed by id, and their ids are also kept in add order for deactive; layers
 * are kept bottom to top. refresh rebuilds the window from the layout each layer offers for the
 * current direction, then hands the window and any toolbar to PlatFormUtil.senceViewAct.
 */
package com.daldatia.appManagement.platform;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.daldatia.appManagement.platform.layout.MLayout;
import com.daldatia.appManagement.platform.view.MImage;
import com.daldatia.appManagement.platform.view.MList;
import com.daldatia.appManagement.platform.view.MView;
import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.StringType;
import com.daldatia.appManagement.script.dataType.SysClassType;
import com.daldatia.appManagement.script.dataType.SysObjType;
import com.daldatia.appManagement.script.dataType.SystemLib;
import com.daldatia.appManagement.xmlFile.XMLFileReader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

//窗口对象,用来装载布局文件中的控件
public class Scene extends SystemLib 
{
	//图层列表
	private ArrayList<MLayer> m_oLayerList =new ArrayList<MLayer>();
	//当前方向
	public int m_iDirection;
	//视图列表
	private HashMap<String,Object> m_oViewList =new HashMap<String,Object>();
	//页  id, 即页面层次
	private int m_iPageIndex;
	
	//场景标识
	private String m_sId;
	//背景图
	private MImage m_oBackImage;
	//是否第一页
	private boolean m_bIsFirst;
	//是否主页面
	private boolean m_bIsMainUI;
	//Scene集合
	private ArrayList<Scene> m_oSceneList;
    //事件
    private MEvent m_oEvent;
    
    private Activity act=null;
    
    private LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(-1, -1); 
    
    private AbsoluteLayout window=null;
    private AbsoluteLayout tab = null;
    
    public String strPageTitle = "";
	//构造函数
	public Scene()
	{
		super(null);
		// The container uses PlatFormUtil.senceViewAct as its context, so that activity must be
		// set before any scene is created.
		window = new AbsoluteLayout(PlatFormUtil.senceViewAct); //绝对定位
		// ids has no initializer where it is declared, so every constructor must create it or
		// addView and deactive throw.
		ids = new ArrayList<String>();
	}

	//构造函数
	public Scene(ParamInfo oParams)
	{
		super(oParams);
		window = new AbsoluteLayout(PlatFormUtil.senceViewAct);//绝对定位
		ids = new ArrayList<String>();
	}

	public void setActivity(Activity act){
		this.act = act;
	}
	
	//创建对象
	public static SysClassType createClass()
	{
		return new SysClassType(Scene.class);
	}
	//静态初始化方法
	public static void onCreateClass(SysClassType oClass)
	{
		// Each getMethod call throws if a method is renamed. One catch covers the whole block, so
		// every later registration and SystemLib.onCreateClass would be skipped. The script name
		// setToolBar maps to _setToolBarLayout.
		try {
			//注册对象方法
			oClass.registerSysFunc(Scene.class.getMethod("_addView",ParamInfo.class),"addView",false);
			//注册对象方法
			oClass.registerSysFunc(Scene.class.getMethod("_getView",ParamInfo.class),"getView",false);
			//注册对象方法
			oClass.registerSysFunc(Scene.class.getMethod("_addLayer",ParamInfo.class),"addLayer",false);
			//注册对象方法
			oClass.registerSysFunc(Scene.class.getMethod("_refresh",ParamInfo.class),"refresh",false);
			//注册对象方法
			oClass.registerSysFunc(Scene.class.getMethod("_setBg",ParamInfo.class),"setBg",false);
			//注册对象方法
			oClass.registerSysFunc(Scene.class.getMethod("_setTitle",ParamInfo.class),"setTitle",false);
			//注册对象方法
			oClass.registerSysFunc(Scene.class.getMethod("_setBackTitle",ParamInfo.class),"setBackTitle",false);
			//注册对象方法
			oClass.registerSysFunc(Scene.class.getMethod("_setNextTitle",ParamInfo.class),"setNextTitle",false);
			//注册对象方法
			oClass.registerSysFunc(Scene.class.getMethod("_setToolBarLayout",ParamInfo.class),"setToolBar",false);
			//注册对象方法
			oClass.registerSysFunc(Scene.class.getMethod("_setEvent",ParamInfo.class),"setEvent",false);
			//注册对象方法
			oClass.registerSysFunc(Scene.class.getMethod("_load",ParamInfo.class),"load",false);
			//注册对象方法
			oClass.registerSysFunc(Scene.class.getMethod("_getLayout",ParamInfo.class),"getLayout",false);
			//注册对象方法
			oClass.registerSysFunc(Scene.class.getMethod("_setBackgroundLayout",ParamInfo.class),"setBackgroundLayout",false);
			//注册对象方法
			oClass.registerSysFunc(Scene.class.getMethod("_getCurSceneCopy",ParamInfo.class),"getCurSceneCopy",false);
			//注册对象方法
			oClass.registerSysFunc(Scene.class.getMethod("_extendCurScene",ParamInfo.class),"extendCurScene",false);
			//注册对象方法
			oClass.registerSysFunc(Scene.class.getMethod("_isMainScene",ParamInfo.class),"isMainScene",false);
			//注册对象方法
			oClass.registerSysFunc(Scene.class.getMethod("_setContentSize",ParamInfo.class),"setContentSize",false);
			SystemLib.onCreateClass(oClass);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}     
	}
	
	public int getWidth()
	{
		return PlatFormUtil.senceViewAct.getClientWidgh();
	}
	
    public int getHeight()
	{
		int wHeight=PlatFormUtil.senceViewAct.getClientHeight();
		if (tab!=null)
			wHeight-=45;
		return wHeight;
	}
	//刷新 方法要做到配置寻址的统一
	public void refresh(int direction)
	{	
		// Views from the previous refresh are removed first, so repeated refreshes do not stack
		// copies.
		window.removeAllViews();
		for(int i=0;i<m_oLayerList.size();i++)
		{
			MLayer oLayer=m_oLayerList.get(i);
			// The layout is chosen by m_iDirection, not by the direction argument, which only
			// controls the list reload below.
			MLayout oLayout=getCurLayout(oLayer);
			if(oLayout!=null)
		    {	
				// Each layout is sized to the client width and the toolbar-adjusted height, then
				// places views from the shared view map at offset 0,0; later layers are added
				// after earlier ones.
				oLayout.reResize(m_oViewList, getWidth(), getHeight());
			    oLayout.disposeViews(m_oViewList,window,0,0);	
			}
		}
        //-6 时重新加载第一个列表的数据
        if (direction==-6)
        {
        	// Only the first MList found is reloaded, and which one is first follows HashMap
        	// iteration order, not the order in which views were added.
        	Object[] datas=m_oViewList.values().toArray();
        	for(int j=0;j<datas.length;j++)
		    {
	           if (datas[j] instanceof MList)
	           {
	        	   MList list=(MList)datas[j];
	        	   list.reloadData();
	        	   break;
	           }
		    }
		}
        // The window is handed over on every refresh; the tab is handed over only once
        // setToolBarLayout has created it.
        PlatFormUtil.senceViewAct.setWindow(window);
        if (tab!=null)
		   PlatFormUtil.senceViewAct.setTab(tab);
	}
	//设置 后退/下一页、 标题
    public void setBackTitle(String sText)
    {	}
    public void setNextTitle(String sText)
    {	}

	//获取顶层
	public MLayer getTopLayer()
	{
		MLayer oLayer=null;
		int count=m_oLayerList.size();
		if(count>0)
		{
			// The most recently added layer is the top one; an empty list gives null.
			oLayer=m_oLayerList.get(count-1);
		}
		return oLayer;
	}

	//根据索引获取对象
	public MLayer getLayer(int wIndex)
	{
		MLayer oLayer=null;
		// An out-of-range index returns null instead of throwing.
		if((wIndex>=0)&&(wIndex<m_oLayerList.size()))
		{
			//获取数据值
			oLayer=m_oLayerList.get(wIndex);
		}
		return oLayer;
	}
	//根据标识获取对象
	public MLayer getLayerById(String layerId)
	{
		for(int i=0;i<m_oLayerList.size();i++)
		{
			MLayer oLayer=m_oLayerList.get(i);
			String sid=oLayer.getId();
			// The first layer whose id matches is returned; no match gives null.
			if(sid.equals(layerId))
			{
				return oLayer;
			}
		}
		return null;
	}
	//获取图层列表
	public ArrayList<MLayer> getLayers()
	{
		// This returns the live list, so a caller's changes show up in the next refresh.
		return m_oLayerList;
	}
	//添加对象
	public void addLayer(MLayer oLayer)
	{
		if(oLayer!=null)
		{
			m_oLayerList.add(oLayer);
		}
	}
	//插入对象
	public void insertLayer(MLayer oLayer,int wIndex)
	{
		// An index equal to the size is rejected, so with three layers index 3 does nothing and
		// addLayer must be used to append. Null layers are ignored.
		if((oLayer!=null)&&(wIndex>=0)&&(wIndex<m_oLayerList.size()))
		{
			m_oLayerList.add(wIndex,oLayer);
		}
	}
	//删除对象
	public void removeLayer(int wIndex)
	{
		if((wIndex>=0)&&(wIndex<m_oLayerList.size()))
		{
			m_oLayerList.remove(wIndex);
		}
	}
	//清空数据
	public void removeAllLayer()
	{
		m_oLayerList.clear();
	}
	//计数
	public int getLayerCount()
	{
		return m_oLayerList.size();
	}
	
	
	public MView getView(String id){
		// An unknown id returns null.
		return (MView) m_oViewList.get(id);
	}
	
	public ArrayList<MView> getViews(){
		Collection<Object> values = m_oViewList.values();
		ArrayList<MView> views=new ArrayList<MView>();
		Object[] data=values.toArray();
		for(int i=0;i<data.length;i++)
		     views.add((MView)data[i]);
		return views;
	}
	
	private ArrayList<String> ids;
	public void addView(MView oView){
		if(oView != null)
		{
			// A repeated id replaces the earlier view in the map but is appended to ids again, so
			// deactive reaches that view once per add.
			m_oViewList.put(oView.getId(), oView);
			ids.add(oView.getId());
		}
			
	}
	
	public void removeView(MView oView){
		// Only the map entry is removed. The id stays in ids, and deactive skips it because the
		// lookup then returns null.
		m_oViewList.remove(oView.getId());
	}
	
	public void removeAllView(){
		m_oViewList.clear();
	}
	
	//获取当前布局
	public MLayout getCurLayout(MLayer oLayer)
	{
		MLayout oLayout=null;
		if(oLayer!=null)
		{
			// Any direction other than SCREEN_HORIZONTAL uses the vertical layout.
			if(m_iDirection==MLayer.SCREEN_HORIZONTAL)
			{
			   oLayout=oLayer.getLayout(MLayer.SCREEN_HORIZONTAL);
			}
			else
			{
				oLayout=oLayer.getLayout(MLayer.SCREEN_VERTICAL);
			}
		}
		return oLayout;
	}
	//设置背景颜色
	public void setBgWithColor(long wColor)
	{
		// The cast keeps the low 32 bits, so 0xFF00FF00L becomes -16711936, the same bit pattern
		// held as an int.
		PlatFormUtil.senceViewAct.setBgColor((int)wColor);
	}
	//设置标题
	public void setTitle(String sTitle)
	{
		strPageTitle = sTitle;
		PlatFormUtil.senceViewAct.setTitle(sTitle);
	}
	//设置背景图
	public void setBackImage(String sFileName)
	{
		try 
		{
			//获取数据值
			Drawable d=Drawable.createFromPath(sFileName);
			PlatFormUtil.senceViewAct.setBgImage(d);
		} 
		catch (Exception e) 
		{
			//报告异常
			e.printStackTrace();
		}
	}
	//点击下一页
	public void onClickNext()
	{
		// m_oEvent must have been set through setEvent before this is called.
		m_oEvent.execEvent(this,null,"onClickNext",false);
	}
	//点击后退并返回上一场景
	public void onClickBack()
	{
		if(m_oEvent!=null)
			m_oEvent.execEvent(this,null,"onClickBack",false);
		// The scene is popped whether or not an event handler exists, after any onClickBack
		// handler has run.
		MSystem.popScene();
	}
	//返回结果
	public void onResult()
	{
		//执行事件
		m_oEvent.execEvent(this,null,"onResult",false);
	}
	//添加 底部工具
    public void setToolBarLayout(MLayout oLayout)
	{
    	if (oLayout!=null)
		{
			// Each call replaces any earlier toolbar container. The new one appears on the next
			// refresh, and from then on getHeight subtracts 45.
			tab = new AbsoluteLayout(PlatFormUtil.senceViewAct);

			// The toolbar layout gets the full width and a fixed height of 60. It shares the
			// scene's view map, so toolbar views are found by the same ids as page views.
			oLayout.reResize(m_oViewList, getWidth(), 60);
			oLayout.disposeViews(m_oViewList,tab,0,0);

		}
	}
    //设置背景
    public void setBackgroundLayout(MLayout oLayout,MLayout bgLayout)
    {
    	
    }
	//刷新主页面
	public void refreshMainUI()
	{
	}
	
    //获取id	
	public BaseType getId(ParamInfo oParams)
	{
		return new StringType(m_sId);
	}
	//添加视图
	public BaseType _addView(ParamInfo oParams)
	{
		//获取数据值
		int wCount=oParams.getCount();
		if(wCount>0)
		{
			// Every argument that is an MView is added; other arguments are skipped without error.
			for(int i=0;i<oParams.getCount();i++)
			{
				SystemLib oObj=oParams.getObject(i);
				if((oObj!=null)&&(oObj instanceof MView))
				{
					//添加方法
					addView((MView)oObj);
				}
			}
		}
		return null;
	}
	
	//获取视图对象 方法
	public BaseType _getView(ParamInfo oParams)
	{
		SysObjType oType=null;
		//获取数据值
		int wCount=oParams.getCount();
		if(wCount>0)
		{
			// This returns null when there is no argument or no view with that id; otherwise the
			// view is wrapped with its own script class type.
			MView oView=getView(oParams.getString(0));
			//创建返回值
			if(oView!=null)
			    oType=new SysObjType(oView.getClassType(),oView);
		}
		return oType;
	}
	//添加图层
	public BaseType _addLayer(ParamInfo oParams)
	{
		int wCount=oParams.getCount();
		if(wCount>0)
		{
			// Only the first argument is considered; extra arguments are ignored.
			SystemLib oObj=oParams.getObject(0);
			if((oObj!=null)&&(oObj instanceof MLayer))
			{
				addLayer((MLayer)oObj);
			}
		}
		return null;
	}
    
	public BaseType _refresh(ParamInfo oParams)
	{
		// The script-level refresh always passes -6, so it always reloads the first list found.
		refresh(-6);
		return null;
	}
	
	public BaseType _setBg(ParamInfo oParams)
	{
		//获取数据值
		int wCount=oParams.getCount();
		if(wCount>0)
		{
			long wColor=oParams.getInteger(0);
			setBgWithColor(wColor);
		}
		return null;
	}
	
	public BaseType _setTitle(ParamInfo oParams)
	{
		//获取数据值
		int wCount=oParams.getCount();
		if(wCount>0)
		{
		   setTitle(oParams.getString(0));
		}
		return null;
	}
	
	public BaseType _setBackTitle(ParamInfo oParams)
	{
		//获取数据值
		int wCount=oParams.getCount();
		if(wCount>0)
		{
			setBackTitle(oParams.getString(0));
		}
		return null;
	}
	public BaseType _setNextTitle(ParamInfo oParams)
	{
		//获取数据值
		int wCount=oParams.getCount();
		if(wCount>0)
		{
			setNextTitle(oParams.getString(0));
		}
		return null;
	}

	public BaseType _setEvent(ParamInfo oParams)
	{
		//获取数据值
		int nCount=oParams.getCount();
		if(nCount>0)
		{
			//获取对象值
			SystemLib oValue=oParams.getObject(0);
			// An argument that is not an MEvent leaves any earlier event in place.
			if(oValue instanceof MEvent)
				//更新字段
				m_oEvent=(MEvent)oValue;
		}	
		return null;
	}
	
	public BaseType _setToolBarLayout(ParamInfo oParams)
	{
		int count = oParams.getCount();
		if(count>0)
		{
			SystemLib oValue=oParams.getObject(0);
			if(oValue!=null&&oValue instanceof MLayout){
				setToolBarLayout((MLayout) oValue);
			}
		}
		return null;
	}
	
	public BaseType _load(ParamInfo oParams)
	{
		
		int count = oParams.getCount();
		if(count>0)
		{
			String sFileName=oParams.getString(0);
			// The name is resolved through MRes, the same way SalletManager resolves the script
			// file, and the reader is given this scene as its target.
			String oUrl=MRes.getLocalFileUrl(sFileName);
			//文件读取类对象初始化
			XMLFileReader reader=new XMLFileReader(oUrl,this);
			//读取xml
			reader.parseXmlUIFile();
		}
		return null;
	}
	
	public BaseType _getLayout(ParamInfo oParams)
	{
		//获取数据值
		int wCount=oParams.getCount();
		if(wCount>0)
		{
		   String layoutId=oParams.getString(0);
		   ArrayList<MLayer> layers=this.getLayers();
		   // Layers are searched bottom to top, and the first layout with the id is returned
		   // wrapped for the script. No match or no argument gives null.
		   for(int i=0;i<layers.size();i++)
		   {
			   MLayer layer=layers.get(i);
			   MLayout layout=layer.getLayoutById(layoutId);
			   if(layout!=null)
			   {
				   SysObjType oType=new SysObjType(layout.getClassType(),layout);
				   return oType;
			   }
		   }
		}
		return null;
	}
	
	public BaseType _setBackgroundLayout(ParamInfo oParams)
	{
		//获取数据值
		int wCount=oParams.getCount();
		if(wCount>0)
		{
			SystemLib oObj=oParams.getObject(0);
			SystemLib oBgObj=oParams.getObject(1);
			if((oObj!=null)&&(oObj instanceof MLayout)&&(oBgObj!=null)&&(oBgObj instanceof MLayout))
			{
				setBackgroundLayout((MLayout)oObj,(MLayout)oBgObj);
			}
		}
		return null;
	}
	
	public BaseType _getCurSceneCopy(ParamInfo oParams)
	{
		
		return null;
	}
	
	public BaseType _extendCurScene(ParamInfo oParams)
	{
		return null;
	}
	
	public BaseType _isMainScene(ParamInfo oParams)
	{
		return null;
	}
	
	public BaseType _setContentSize(ParamInfo oParams)
	{
		return null;
	}

	/**
	 * 停用该场景中的所有视图
	 */
	public void deactive(){
		// This walks ids in add order and skips any id whose view is no longer in the map.
		for (int i = 0; i < ids.size(); i++) {
			MView oView = (MView) m_oViewList.get(ids.get(i));
			if (oView!=null) {
				oView.deactive();
			}
		}
	}

}

/*
 * Builds a tab bar from the toolbar layout, with one Button per addTitle call inside its bar.
 * m_iIndex holds the selected tab, and clicks, setSelected and layout passes all repaint from it.
 * A click updates the highlight and index and then calls onChange. onChange runs the script
 * "onChange" event with the index and then refreshes the current scene. Scripts use addTitle,
 * getSelected and setSelected.
 */
package com.daldatia.appManagement.platform.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daldatia.R;
import com.daldatia.appManagement.platform.MSystem;
import com.daldatia.appManagement.platform.PlatFormUtil;
import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.IntegerType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.SysClassType;
import com.daldatia.common.Util;

import java.util.ArrayList;

/**
 * 选项卡
 */
public class MTab extends MView
{

	/** 选项卡内的按钮列表 */
	private ArrayList<Object> buttonList;
	/** 已选按钮的索引 */
	private int m_iIndex = 0;
	/**
	 * toolbar is the inflated root that getView returns and that the auto sizes read; buttonBar is
	 * its child with id bar, which receives the buttons.
	 */
	private LayoutInflater mInflater;
	private LinearLayout buttonBar;
	private View toolbar;

	public MTab(ParamInfo params)
	{
		super(params);
		initTab();
	}
	public MTab(String sId)
	{
		super(sId);
		initTab();
	}
	public static SysClassType createClass(){
		return new SysClassType(MTab.class);
	}
	public static void onCreateClass(SysClassType oClass){
		try{
			// Registers the three tab functions, then the base MView ones; a failed lookup is only
			// printed.
			oClass.registerSysFunc(MTab.class.getMethod("_addTitle",new Class[]{ ParamInfo.class }),"addTitle", false);
			oClass.registerSysFunc(MTab.class.getMethod("_getSelected",new Class[]{ ParamInfo.class }),"getSelected", false);
			oClass.registerSysFunc(MTab.class.getMethod("_setSelected",new Class[]{ ParamInfo.class }),"setSelected", false);
			MView.onCreateClass(oClass);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 获取视图的宽度
	 * @return 返回视图宽度
	 */
	@Override
	public int getAutoWidth(int wHeight)
	{
		ViewGroup.LayoutParams tabParams = toolbar.getLayoutParams();
		return tabParams.width;
	}
	
	@Override
	public int getAutoHeight(int wWidth)
	{
		ViewGroup.LayoutParams tabParams = toolbar.getLayoutParams();
		return tabParams.height;
	}
	
	@Override
	public void setLayoutParams(AbsoluteLayout.LayoutParams oLayoutParams) 
	{
		// The given params are not used; sizing comes from the screen width.
		int screenWidth = Util.getScreanPX_X( PlatFormUtil.senceViewAct );
		int buttonWidth = 0;
		Button b = null;
		if(buttonList.size() != 0)
		{
			// Every button gets the same weight, screen width divided by button count, so the bar
			// splits evenly. For example, 480 px and 3 buttons give weight 160 each. With no
			// buttons the loop does nothing.
			buttonWidth = screenWidth / buttonList.size();
		}
		for(int i = 0; i < buttonList.size(); i++)
		{
			b = (Button)buttonList.get(i);
			// Every layout pass marks the selected button (m_iIndex) as lit.
			if(i == m_iIndex)
			{
				b.setPressed(true);
				b.setBackgroundDrawable( PlatFormUtil.senceViewAct.getResources().getDrawable(R.drawable.process) );
			}
			else
			{
				b.setPressed(false);
				b.setBackgroundDrawable( PlatFormUtil.senceViewAct.getResources().getDrawable(R.drawable.nomal) );
			}
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)b.getLayoutParams();
			params.weight = buttonWidth;
			b.setLayoutParams(params);
		}	
	}
	
	@Override
	public View getView()
	{
		return toolbar;
	}
	/**
	 * 初始化选项卡
	 */
	public void initTab()
	{
		buttonList = new ArrayList<Object>();
		mInflater = LayoutInflater.from( PlatFormUtil.senceViewAct );
		toolbar = mInflater.inflate(R.layout.toolbar, null);
		buttonBar = (LinearLayout)toolbar.findViewById(R.id.bar);
	}
	/**
	 * 为选项卡添加一项按钮
	 * @param sTitle 按钮标题
	 */
	public void addTitle(String sTitle)
	{
		Button button;
		LinearLayout.LayoutParams params;
		button = new Button( PlatFormUtil.senceViewAct );
		// The large fixed width together with the equal weights set in setLayoutParams lets the
		// bar share out its space evenly.
		params = new LinearLayout.LayoutParams(100000, LinearLayout.LayoutParams.WRAP_CONTENT); 
		button.setLayoutParams(params);
		button.setText(sTitle);
		buttonBar.addView(button);
		buttonList.add(button);
		button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Button b = null;
				// Clears every button, then lights the clicked one.
				for(int i = 0; i < buttonList.size(); i++)
				{
					b = (Button)buttonList.get(i);
					b.setPressed(false);
					b.setBackgroundDrawable( PlatFormUtil.senceViewAct.getResources().getDrawable(R.drawable.nomal) );
				}
				b = (Button)v;
				b.setPressed(true);
				b.setBackgroundDrawable( PlatFormUtil.senceViewAct.getResources().getDrawable(R.drawable.process) );
				// The index recorded is that of the first button whose trimmed title equals the
				// clicked button's title.
				for(int i = 0; i < buttonList.size(); i++)
				{
					Button b1 = (Button)buttonList.get(i);
					if(b.getText().toString().trim().equals(b1.getText().toString().trim()))
					{
						m_iIndex = i;
						break;
					}
				}
				// Runs after m_iIndex is updated, so the event gets the new index.
				onChange();
			}
			
		});
	}
	/**
	 * 获取已选按钮的索引
	 * @return 索引
	 */
	public int getSelected()
	{
		// Starts at 0, even when no button exists.
		return m_iIndex;
	}
	/**
	 * 设置已选按钮
	 * @param wIndex 已选按钮的索引
	 */
	public void setSelected(int wIndex)
	{
		// Highlights the button and clears the others; m_iIndex follows and no onChange fires. An
		// index out of range throws.
		Button b = (Button)buttonList.get(wIndex);
		for(int i = 0; i < buttonList.size(); i++)
		{
			((Button)buttonList.get(i)).setPressed(false);
			((Button)buttonList.get(i)).setBackgroundDrawable( PlatFormUtil.senceViewAct.getResources().getDrawable( R.drawable.nomal ) );
		}
		m_iIndex = wIndex;
		b.setPressed(true);
		b.setBackgroundDrawable( PlatFormUtil.senceViewAct.getResources().getDrawable( R.drawable.process ) );
	}
	/**
	 * 将按钮的索引赋值给窗口脚本中的对象，并执行事件脚本
	 */
	public void onChange()
	{
		ParamInfo oParams = new ParamInfo();
		oParams.addInteger(getSelected());
		// The script event runs before the scene refresh, so changes it makes are shown by that
		// refresh.
		m_oEvent.execEvent(this, oParams, "onChange", true);
		MSystem.getCurScene().refresh(-6);
	}
	/**
	 * 为选项卡添加一项按钮
	 * @param oParams 参数结构体
	 * @return 无
	 */
	public BaseType _addTitle( ParamInfo oParams )
	{
		BaseType oValue = null;
		if ( oParams.getCount() > 0 ) 
		{
			this.addTitle( oParams.getString( 0 ) );
		}
		return oValue;
	}
	/**
	 * 获取已选按钮的索引
	 * @param oParams 参数结构体
	 * @return 按钮的索引
	 */
	public BaseType _getSelected( ParamInfo oParams )
	{
		// Always returns the index, wrapped as an IntegerType.
		return new IntegerType( this.getSelected() );
	}
	/**
	 * 设置已选按钮
	 * @param oParams 参数结构体
	 * @return 无
	 */
	public BaseType _setSelected( ParamInfo oParams )
	{
		BaseType oValue = null;
		if ( oParams.getCount() > 0 ) 
		{
			// The script integer is cast to int before use.
			this.setSelected( (int)oParams.getInteger( 0 ) );
		}	
		return oValue;
	}	

	@Override
	public String getClassType() {
		return "Tab";
	}	
	
}

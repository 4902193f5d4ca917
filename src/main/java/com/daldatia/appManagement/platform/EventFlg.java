package com.daldatia.appManagement.platform;

/**
 * 事件标识
 */
public class EventFlg {
	//点击事件
	public static final String EVENT_ONCLICK			= "onClick";
	//绘制事件
	public static final String EVENT_ONDRAW				= "onDraw";
	//更改内容事件
	public static final String EVENT_ONCHANGE			= "onChange";
	//双击事件
	public static final String EVENT_ONDBCLICK 			= "onDbClick";
	//onHide事件
	public static final String EVENT_ONHIDE				= "onHide";
	//onShow事件
	public static final String EVENT_ONSHOW				= "onShow";
	//NAVIGATIONBAR返回按键事件
	public static final String EVENT_ONCLICKBACK			= "onClickBack";
	//NAVIGATIONBAR后续按键事件
	public static final String EVENT_ONCLICKNEXT			= "onClickNext";
	//NAVIGATIONBAR回调事件
	public static final String EVENT_ONRESULT				= "onResult";
	//ONTOUCHBEGIN事件
	public static final String EVENT_ONTOUCH_DOWN		= "onTouchDown";
	//ONTOUCHMOVE事件
	public static final String EVENT_ONTOUCH_MOVE		= "onTouchMove";
	//ONTOUCHEND事件
	public static final String EVENT_ONTOUCH_UP			= "onTouchUp";
	
}

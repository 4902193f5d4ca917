package com.daldatia.mapService.navi;

//路线结果中的小图标类
public class MapIcon {
	public  String m_sType;//对象类型 1=转向信息 2-6：路口放大图片 7：施工信息 8：摄像头信息
	/**
	 * Values are degrees*3600*2550 as text; ViewForRoute treats a null m_sX as no icon.
	 */
	public  String m_sX;//小图标 X坐标
	public  String m_sY;//小图标 Y坐标
}

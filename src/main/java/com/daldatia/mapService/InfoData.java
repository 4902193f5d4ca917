/*
 * Static fields shared across the app that briefly hold one queried place's details as strings,
 * all starting empty, with iFlg starting at 0.
 */
package com.daldatia.mapService;

// 暂存查询信息静态数据类
public class InfoData {
	public static int iFlg = 0;
	// 名称
	public static String strName = "";
	// 地区
	public static String strRegion = "";
	// 地址
	public static String strAddress = "";
	// 电话
	public static String strTel = "";
	public static String strUrl = "";
	public static String strReport_id = "";
	public static String strPointX = "";
	public static String strPointY = "";
	// 缩放等级
	public static String strZoom = "";
	public static String strType = "";
}

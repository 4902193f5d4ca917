package com.daldatia.mapService.navi;

//用于压缩数据
public class DLineDifInfo {
	/**
	 * Offsets are kept as strings and must be parsed before arithmetic.
	 */
	public  String m_sOffsetX;//差分开始X坐标 差分坐标 基于起始点
	public  String m_sOffsetY;//差分开始Y坐标 差分坐标
}

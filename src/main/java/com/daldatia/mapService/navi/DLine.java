package com.daldatia.mapService.navi;

//用于压缩数据
public class DLine {
	public String  m_sLineCor;//DLine 线条坐标
	/**
	 * Nothing here enforces the stated minimum of 2 points.
	 */
	public int    m_iPointCount;//DLine 节点数据 最小为2
}

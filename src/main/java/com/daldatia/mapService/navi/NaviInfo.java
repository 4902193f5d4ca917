/*
 * Holds one route-planning result as private fields, each behind a getter and a setter. Setters
 * store the given reference and getters return it, so lists passed in and out are shared with the
 * caller, not copied. The count fields are set independently of the lists they describe, and
 * increaseMapIcoCount is the only member that changes a value by itself. Fields start as null or
 * zero until set.
 */
package com.daldatia.mapService.navi;

import java.util.ArrayList;

// 路线规划信息类
public class NaviInfo {
	private String m_sNaviInfoID;//路线 ID
	private String m_sHandler;
	private String m_sBoundingBoxX1;//路径的包络矩形 左上点 X坐标 需要把xml文件中的值除以3600*2550
	/**
	 * Y1 pairs with X1 as one corner and X2/Y2 give the other. All four stay as raw strings with
	 * no conversion here.
	 */
	private String m_sBoundingBoxY1;
	private String m_sBoundingBoxX2;
	private String m_sBoundingBoxY2;
	/**
	 * Not derived from m_pSectionInfo; setting one does not update the other.
	 */
	private int    m_iNumSection;//路线总段数
	private ArrayList<SectionInfo> m_pSectionInfo;//各路段信息数组
	private String m_sStartInfo;//起点 信息
	private String m_sGoalInfo;//终点 信息
	private int    m_iDistanceToGoal;//离终点距离
	/**
	 * Kept as the 14-digit string; nothing here parses it.
	 */
	private String m_sArrivalTime;//到达时间 格式:“20110212061500”
	private PolylineInfo m_PolylineInfo;//折线信息
	/**
	 * Changed only by its setter or increaseMapIcoCount, never from m_pMapIcons.size().
	 */
	private int    m_iMapIcoCount;//小图标数量
	private ArrayList<MapIcon>    m_pMapIcons;//小图标数组，对应有需要改变x,y坐标
	private ArrayList<SectionData> m_pSectionData;//各路段导航数据详细 数组
	
	public void setM_sNaviInfoID(String m_sNaviInfoID) {
		this.m_sNaviInfoID = m_sNaviInfoID;
	}
	public String getM_sNaviInfoID() {
		return m_sNaviInfoID;
	}
	public void setM_sHandler(String m_sHandler) {
		this.m_sHandler = m_sHandler;
	}
	public String getM_sHandler() {
		return m_sHandler;
	}
	public void setM_sBoundingBoxX1(String m_sBoundingBoxX1) {
		this.m_sBoundingBoxX1 = m_sBoundingBoxX1;
	}
	public String getM_sBoundingBoxX1() {
		return m_sBoundingBoxX1;
	}
	public void setM_sBoundingBoxY1(String m_sBoundingBoxY1) {
		this.m_sBoundingBoxY1 = m_sBoundingBoxY1;
	}
	public String getM_sBoundingBoxY1() {
		return m_sBoundingBoxY1;
	}
	public void setM_sBoundingBoxX2(String m_sBoundingBoxX2) {
		this.m_sBoundingBoxX2 = m_sBoundingBoxX2;
	}
	public String getM_sBoundingBoxX2() {
		return m_sBoundingBoxX2;
	}
	public void setM_sBoundingBoxY2(String m_sBoundingBoxY2) {
		this.m_sBoundingBoxY2 = m_sBoundingBoxY2;
	}
	public String getM_sBoundingBoxY2() {
		return m_sBoundingBoxY2;
	}
	public void setM_iNumSection(int m_iNumSection) {
		this.m_iNumSection = m_iNumSection;
	}
	public int getM_iNumSection() {
		return m_iNumSection;
	}
	/**
	 * Keeps the caller's list itself, so later changes to that list show through
	 * getM_pSectionInfo.
	 */
	public void setM_pSectionInfo(ArrayList<SectionInfo> m_pSectionInfo) {
		this.m_pSectionInfo = m_pSectionInfo;
	}
	public ArrayList<SectionInfo> getM_pSectionInfo() {
		return m_pSectionInfo;
	}
	public void setM_sStartInfo(String m_sStartInfo) {
		this.m_sStartInfo = m_sStartInfo;
	}
	public String getM_sStartInfo() {
		return m_sStartInfo;
	}
	public void setM_sGoalInfo(String m_sGoalInfo) {
		this.m_sGoalInfo = m_sGoalInfo;
	}
	public String getM_sGoalInfo() {
		return m_sGoalInfo;
	}
	public void setM_iDistanceToGoal(int m_iDistanceToGoal) {
		this.m_iDistanceToGoal = m_iDistanceToGoal;
	}
	public int getM_iDistanceToGoal() {
		return m_iDistanceToGoal;
	}
	public void setM_sArrivalTime(String m_sArrivalTime) {
		this.m_sArrivalTime = m_sArrivalTime;
	}
	public String getM_sArrivalTime() {
		return m_sArrivalTime;
	}
	public void setM_PolylineInfo(PolylineInfo m_PolylineInfo) {
		this.m_PolylineInfo = m_PolylineInfo;
	}
	public PolylineInfo getM_PolylineInfo() {
		return m_PolylineInfo;
	}
	public void setM_iMapIcoCount(int m_iMapIcoCount) {
		this.m_iMapIcoCount = m_iMapIcoCount;
	}
	public int getM_iMapIcoCount() {
		return m_iMapIcoCount;
	}
	public void setM_pMapIcons(ArrayList<MapIcon> m_pMapIcons) {
		this.m_pMapIcons = m_pMapIcons;
	}
	public ArrayList<MapIcon> getM_pMapIcons() {
		return m_pMapIcons;
	}
	public void setM_pSectionData(ArrayList<SectionData> m_pSectionData) {
		this.m_pSectionData = m_pSectionData;
	}
	public ArrayList<SectionData> getM_pSectionData() {
		return m_pSectionData;
	}
	/**
	 * Adds one to the icon count without touching m_pMapIcons. Adding to m_pMapIcons does not
	 * raise this count, so the two agree only if both are updated.
	 */
	public void increaseMapIcoCount(){
		m_iMapIcoCount++;
	}

}

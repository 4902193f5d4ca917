package com.daldatia.mapService.navi;

/**
 * Ints default to 0 and strings, including the MBR bounds, to null until set.
 */
public class SectionInfo {
	public String m_sDirection;     //진출방향
	public int m_iDistance;//거리정보
	public int m_iSpeed;            //속도정보
	public int m_iRoadType;         //도로상태
	public String m_sTime;          //링크 소요시간
	//----구간의 MBR정보
	public String m_sMinX;
	public String m_sMinY;
	public String m_sMaxX;
	public String m_sMaxY;
}

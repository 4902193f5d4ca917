/*
 * Holds one route section's ID, name, crossing name, image URL, a DLine, its DLineDifInfo list and
 * a MapIcon, and the constructor fills every field so none starts null.
 */
package com.daldatia.mapService.navi;

import java.util.ArrayList;

public class SectionData {

	//객체생성시 초기화
	public SectionData()
	{
		m_sSectionID = "";
		m_sSectionName = "";
		m_sCrossName = "";
		m_sImageUrl = "";
		m_DLine = new DLine();
		m_pDLineDifInfo = new ArrayList<DLineDifInfo>();
		m_MapIcon = new MapIcon();
	}
	
	public String m_sSectionID;     //경로ID
	public String m_sSectionName;   //경로명
	public String m_sCrossName; //교차로명
	public String m_sImageUrl;          //이미지파일 URL
	public DLine m_DLine;
	public ArrayList<DLineDifInfo> m_pDLineDifInfo;
	public MapIcon m_MapIcon;
}

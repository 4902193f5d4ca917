package com.daldatia.mapService.navi;

/**
 * Coordinates are strings; all four stay null until the caller sets them.
 */
public class ReqNaviPathQuery
{
	public String m_sGoalX;      //목적지 x좌표
	public String m_sGoalY;      //목적지 y좌표
	public String m_sStartX;     //출발지 x좌표
	public String m_sStartY;     //출발지 y좌표
	
}

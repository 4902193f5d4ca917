/*
 * Holds one route: its cost time, its distance, its RouteSecInfo sections and its PointD points,
 * with both lists created empty by the constructor.
 */
package com.daldatia.mapService.navi;

import com.daldatia.mapService.PointD;

import java.util.ArrayList;

public class RouteSecs {
	public RouteSecs()
	{
		costTime = "";// 소요시간
		secInfo = new ArrayList<RouteSecInfo>();
		pDpoints = new ArrayList<PointD>();
	}
	/**
	 * Empties both lists and then drops them, so later use of secInfo or pDpoints throws
	 * NullPointerException until they are reassigned; a second call does nothing, because of the
	 * null checks.
	 */
	public void clear()
	{
		if(secInfo != null) secInfo.clear();
		secInfo = null;
		if(pDpoints != null) pDpoints.clear();
		pDpoints = null;
	}
	public String costTime;// 소요시간
	public int distance;//거리
	public static final int SECONDS_PER_DEGREE = 3600;
	public static final int UNITS_PER_SECOND = 2550;
	public ArrayList<RouteSecInfo> secInfo;// 경로구간
	
	public ArrayList<PointD> pDpoints;
	
}

/*
 * Groups a polyline's m_sLineCor, a stored point count and its PolylineDifInfo entries; nothing
 * here keeps the count equal to the list size.
 */
package com.daldatia.mapService.navi;

import java.util.ArrayList;

public class PolylineInfo {
	public String m_sLineCor;
	public int m_iPointCount;
	public ArrayList<PolylineDifInfo> m_pPolylineDifInfos=new ArrayList<PolylineDifInfo>();
}

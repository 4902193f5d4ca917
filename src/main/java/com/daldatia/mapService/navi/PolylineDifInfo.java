/*
 * Holds one polyline point as x and y strings alongside an m_sLineCor value.
 */
package com.daldatia.mapService.navi;

public class PolylineDifInfo {
	public String m_sLineCor;
	public String m_sX;
	public String m_sY;
}

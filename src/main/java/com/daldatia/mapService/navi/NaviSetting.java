/*
 * Holds a start and a goal position as unparsed x and y strings.
 */
package com.daldatia.mapService.navi;

public class NaviSetting {
	public String mStart_x;
	public String mStart_y;
	public String mGoal_x;
	public String mGoal_y;
}

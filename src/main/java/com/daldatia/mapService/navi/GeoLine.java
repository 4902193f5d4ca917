/*
 * A segment given by its two endpoints, pA and pB.
 */
package com.daldatia.mapService.navi;

import com.daldatia.mapService.GeoLocation;

//用于存储线段的类，由两个端点组成
public class GeoLine {
	public GeoLocation pA=new GeoLocation();
	public GeoLocation pB=new GeoLocation();
}

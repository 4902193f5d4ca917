/*
 * Mutable double pair; the two-argument constructor takes longitude then latitude.
 */
package com.daldatia.mapService;

public class PointD{
	public double x,y;
	public PointD(){
		x = 0.0;
		y = 0.0;
	};
	public PointD(double dLong,double dLat){
		x = dLong;
		y = dLat;
	};
}

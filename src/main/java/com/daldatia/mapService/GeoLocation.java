/*
 * Plain holder for a longitude and latitude pair, both starting at zero.
 */
package com.daldatia.mapService;

public class GeoLocation {
    public double dLong=0;
    public double dLat=0;
}

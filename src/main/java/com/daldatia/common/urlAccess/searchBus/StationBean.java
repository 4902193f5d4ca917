/*
 * Holds one bus stop whose longitude and latitude are kept as strings, with no parsing or range
 * check, and are null until set.
 */
package com.daldatia.common.urlAccess.searchBus;

/*
 * 公交站点：名称和经纬度
 */
public class StationBean {
	private String stationName;
	private String longtitude;
	private String latitude;

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(String longtitude) {
		this.longtitude = longtitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}

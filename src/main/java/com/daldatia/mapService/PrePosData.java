/*
 * Immutable map position: the constructor sets all three values once, and they are kept as
 * strings, with no parsing or range check.
 */
package com.daldatia.mapService;

/*
 * 地图位置：经度、纬度、缩放级别
 */
public class PrePosData {
	private String longitude;
	private String latitude;
	private String zoom;

	public PrePosData(String longitude, String latitude, String zoom) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.zoom = zoom;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getZoom() {
		return zoom;
	}
}

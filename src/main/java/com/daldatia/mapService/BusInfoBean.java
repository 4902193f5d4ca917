package com.daldatia.mapService;

/*
 * 自己定义的对象
 * isStation 表示这一条是: 路段 or 站点信息
 * busInfo 表示路段或者站点信息
 */
public class BusInfoBean {

	public String getBusInfo() {
		return busInfo;
	}

	public void setBusInfo(String busInfo) {
		this.busInfo = busInfo;
	}

	/**
	 * Defaults to false, so a new bean counts as a road segment until it is marked as a station.
	 */
	public boolean isStation() {
		return isStation;
	}

	public void setStation(boolean isStation) {
		this.isStation = isStation;
	}

	// 路段信息
	private String busInfo;

	// 标识是否为站点
	private boolean isStation = false;

}

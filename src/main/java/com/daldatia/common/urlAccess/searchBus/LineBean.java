/*
 * Holds one bus line: the strings start null and are stored as given, while stationLst is a list
 * created with each bean to which callers add stations directly, so its order is the order of
 * adding.
 */
package com.daldatia.common.urlAccess.searchBus;

import java.util.ArrayList;

/*
 * 公交线路：名称、首末班时间、票价、距离和途经站点
 */
public class LineBean {
	private String lineName;
	private String timeFirst;
	private String timeLast;
	private String price;
	private String distance;
	public ArrayList<StationBean> stationLst = new ArrayList<StationBean>();

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getTimeFirst() {
		return timeFirst;
	}

	public void setTimeFirst(String timeFirst) {
		this.timeFirst = timeFirst;
	}

	public String getTimeLast() {
		return timeLast;
	}

	public void setTimeLast(String timeLast) {
		this.timeLast = timeLast;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}

/*
 * Holds one favorite or history entry: the strings start null and keep what their setters got, and
 * each bean gets its own empty picFileNames list.
 */
package com.daldatia.common.favorites;

import java.util.ArrayList;

/*
 * 收藏夹或历史记录中的一条
 */
public class FavoritesBean {
	private String index;
	private String companyID;
	private String companyName;
	/**
	 * Coordinates are kept as text; nothing here parses them.
	 */
	private String pos_x;
	private String pos_y;
	private String cityName;
	private String type;
	/**
	 * picCount is stored on its own: adding to picFileNames leaves it unchanged, and setPicCount
	 * leaves the list unchanged.
	 */
	private int picCount = 0;
	// 地图图片文件名
	public ArrayList<String> picFileNames = new ArrayList<String>();

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getPos_x() {
		return pos_x;
	}

	public void setPos_x(String pos_x) {
		this.pos_x = pos_x;
	}

	public String getPos_y() {
		return pos_y;
	}

	public void setPos_y(String pos_y) {
		this.pos_y = pos_y;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getPicCount() {
		return picCount;
	}

	public void setPicCount(int picCount) {
		this.picCount = picCount;
	}
}

/*
 * Holds one search result whose strings all start empty, with flag 0 and needSearch true until
 * changed; values are stored as given.
 */
package com.daldatia.common.urlAccess.search114;

/*
 * 搜索结果列表中的一条记录
 */
public class RecordBean {
	private String recordID = "";
	private String recordName = "";
	private int flag = 0; // 1:高亮显示
	/**
	 * Coordinates and post code are text; nothing here parses or validates them.
	 */
	private String pos_x = "";
	private String pos_y = "";
	private String postCode = "";
	private String area = "";
	private boolean needSearch = true; // 是否还需要查询详细信息

	public String getRecordID() {
		return recordID;
	}

	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}

	public String getRecordName() {
		return recordName;
	}

	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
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

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setNeedSearch(boolean needSearch) {
		this.needSearch = needSearch;
	}
}

/*
 * Parses search replies into a list of RecordBean entries plus a total count. Construct it with
 * the raw reply, call genLst or genKeywordLst, then read getLst and getCount. Every parse call
 * appends to the same list.
 */
package com.daldatia.common.urlAccess.search114;

import java.util.ArrayList;

public class RecordList {
	private ArrayList<RecordBean> lst = new ArrayList<RecordBean>();
	private int count;
	private String returnStr;

	public RecordList(String str) {
		this.returnStr = str;
	}

	/**
	 * The reply is the status "00000", then the count, each ended by "|`", then records separated
	 * by "|!" whose fields are separated by "|`". Returns false only when the first delimiter is
	 * missing or the status differs.
	 */
	public boolean genLst(int listType) {
		boolean val = true;
		String tmp = this.returnStr;
		int pos = tmp.indexOf("|`");
		if (pos < 0) {
			return false;
		}
		String numStr = tmp.substring(0, pos);
		if (!"00000".equals(numStr)) {
			return false;
		}
		tmp = tmp.substring(pos + 2);
		pos = tmp.indexOf("|`");
		numStr = tmp.substring(0, pos);
		this.count = Integer.parseInt(numStr);
		tmp = tmp.substring(pos + 2);
		String[] records = tmp.split("\\|!");
		for (int i = 0; i < records.length; i++) {
			if ("".equals(records[i].trim())) {
				continue;
			}
			String[] fields = records[i].split("\\|`");
			
			RecordBean rb = new RecordBean();
			// Type 1 reads id, name, a numeric flag and optional x and y. Type 2 reads id and
			// name, sets flag 0 and takes x and y from the third and fourth fields. Any other type
			// still adds a bean with no fields set.
			switch (listType) {
				case 1:{
					rb.setRecordID(fields[0]);
					rb.setRecordName(fields[1]);
					rb.setFlag(Integer.parseInt(fields[2]));
					if (fields.length > 3) {
						rb.setPos_x(fields[3]);
						rb.setPos_y(fields[4]);
					}
					break;
				}
				case 2:{
					rb.setRecordID(fields[0]);
					rb.setRecordName(fields[1]);
					rb.setFlag(0);
					if (fields.length > 2) {
						rb.setPos_x(fields[2]);
						rb.setPos_y(fields[3]);
					}
					break;
				}
			}
			this.lst.add(rb);
		}
		
		return val;
	}
	
	/**
	 * The first line has the form count&&&a|`b|`records&&&... When the closing "&&&" is present,
	 * only the record text between the second "|`" and that "&&&" is parsed, using the same layout
	 * as list type 1.
	 */
	public boolean genKeywordLst() {
		boolean val = true;
		String[] lines = this.returnStr.split("\n");
		int iPos = 0;
		if (lines.length > 0 && lines[0].length() > 0) {
			String firstRow = lines[0];
			int iPos1 = firstRow.indexOf("&&&");
			if (iPos1 == -1) {
				return false;
			}
			this.count = Integer.parseInt(firstRow.substring(0, iPos1));
			firstRow = firstRow.substring(iPos1 + 3);
			iPos1 = firstRow.indexOf("|`");
			iPos = firstRow.indexOf("&&&");
			if (iPos1 == -1) {
				return false;
			}
			if (iPos != -1) {
				firstRow = firstRow.substring(iPos1 + 2, iPos);
			}
			if (firstRow.length() > 0) {
				iPos1 = firstRow.indexOf("|`");
				if (iPos1 == -1) {
					return false;
				}
				firstRow = firstRow.substring(iPos1 + 2);
				String[] records = firstRow.split("\\|!");
				for (int i = 0; i < records.length; i++) {
					if ("".equals(records[i].trim())) {
						continue;
					}
					String[] fields = records[i].split("\\|`");
					RecordBean rb = new RecordBean();
					rb.setRecordID(fields[0]);
					rb.setRecordName(fields[1]);
					rb.setFlag(Integer.parseInt(fields[2]));
					if (fields.length > 3) {
						rb.setPos_x(fields[3]);
						rb.setPos_y(fields[4]);
					}
					this.lst.add(rb);
				}
				
			}
		}

		// 第一行已在上面取出，这里读取其后各行的智能提示，坐标值除以3600000换算
		if (lines.length > 1) {
			for (int i = 1; i < lines.length; i++) {
				if ("".equals(lines[i].trim())) {
					continue;
				}
				// Tab-separated fields from index 1 on are id, name, x, y, post code and area. For
				// example, x 437400000 becomes 121.5.
				String[] fields = lines[i].split("\t");
				RecordBean rb = new RecordBean();
				rb.setRecordID(fields[1]);
				rb.setRecordName(fields[2]);
				long longX = Long.parseLong(fields[3]);
				double dfX = longX / (3600 * 1000.0);
				rb.setPos_x(String.valueOf(dfX));
				long longY = Long.parseLong(fields[4]);
				double dfY = longY / (3600 * 1000.0);
				rb.setPos_y(String.valueOf(dfY));
				rb.setPostCode(fields[5]);
				rb.setArea(fields[6]);
				rb.setNeedSearch(false);
				
				this.lst.add(rb);
			}
		}

		return val;
	}
	
	public ArrayList<RecordBean> getLst() {
		return this.lst;
	}
	
	public int getCount() {
		return count;
	}
}

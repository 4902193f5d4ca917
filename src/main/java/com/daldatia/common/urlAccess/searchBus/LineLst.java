/*
 * Parses a bus route search reply into LineBean objects, each holding its StationBean stops; call
 * genLst before reading getLst, getCount or getStatusCode.
 */
package com.daldatia.common.urlAccess.searchBus;

import java.util.ArrayList;

public class LineLst {
	private int count;
	private String statusCode;
	private ArrayList<LineBean> lst = new ArrayList<LineBean>();
	private String returnStr;
	
	public LineLst(String strParam) {
		this.returnStr = strParam;

	}
	/**
	 * Expects status<TAB>count<LF>, then one line per route with seven ||-separated fields: name,
	 * tab-separated station names, tab-separated lon##lat points, first time, last time, price and
	 * distance. Returns false when there is no tab (the whole text becomes statusCode), when there
	 * is no newline, or when a route's name count and point count differ; routes parsed before
	 * that stay in lst.
	 */
	public boolean genLst() {
		String tmp = returnStr;
		int pos = tmp.indexOf("\t");
		if (pos==-1){
			this.statusCode = tmp;
			return false;
		}
		
		this.statusCode = tmp.substring(0,pos);
		tmp = tmp.substring(pos+1);
		pos = tmp.indexOf("\n");
		if (pos==-1)
			return false;
		
		// A non-numeric count throws NumberFormatException, and the count is taken from the header
		// without being checked against the routes read.
		this.count = Integer.parseInt(tmp.substring(0,pos));
		tmp = tmp.substring(pos+1);
		String[] tmpLst = tmp.split("\n");
		
		for (int i=0; i<tmpLst.length; i++){
			if ("".equals(tmpLst[i].trim()))
				continue;
			
			String[] tmpPar = tmpLst[i].split("\\|\\|");
			LineBean lineBean = new LineBean();
			lineBean.setLineName(tmpPar[0]);
			lineBean.setTimeFirst(tmpPar[3]);
			lineBean.setTimeLast(tmpPar[4]);
			lineBean.setPrice(tmpPar[5]);
			lineBean.setDistance(tmpPar[6]);
			
			String[] stationLst = tmpPar[1].split("\t");
			String[] stationPointLst = tmpPar[2].split("\t");
			if (stationLst.length != stationPointLst.length)
				return false;
			
			for (int j=0; j<stationLst.length; j++){
				String[] pointTmp = stationPointLst[j].split("##");
				StationBean stationBean = new StationBean();
				stationBean.setStationName(stationLst[j]);
				stationBean.setLongtitude(pointTmp[0]);
				stationBean.setLatitude(pointTmp[1]);
				lineBean.stationLst.add(stationBean);
			}		
			this.lst.add(lineBean);
		}
		return true;
		
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public ArrayList<LineBean> getLst() {
		return lst;
	}


}

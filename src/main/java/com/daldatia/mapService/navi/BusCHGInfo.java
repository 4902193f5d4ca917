/*
 * Result of a bus transfer query: a total count plus one entry per option.
 */
package com.daldatia.mapService.navi;

import java.util.ArrayList;

//公交换乘返回的结果
public class BusCHGInfo {
	public int iTotalCount=0;//换乘方案总数目
	public ArrayList<BusLineInfo> Lines=new ArrayList<BusLineInfo>();//各换乘方案的数组
}

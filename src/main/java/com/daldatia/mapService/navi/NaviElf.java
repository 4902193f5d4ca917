/*
 * Tracks which segment of the shared route in MapData.ROUTEINFO the current position lies on.
 * GetCurrentPositionInWhichRouteSegment searches a window of segments forward from
 * mCurrentLineSegmentIndex and returns the nearest one or a negative status. The caller stores
 * that result back into mCurrentLineSegmentIndex, so each search starts at the last known segment
 * and never returns an earlier one. The helpers take longitude as x and latitude as y.
 */
package com.daldatia.mapService.navi;

import com.daldatia.mapService.GeoLocation;
import com.daldatia.mapService.MapData;
import com.daldatia.mapService.MapLib;
import com.daldatia.mapService.PointD;

import java.util.ArrayList;

// 导航精灵，用于计算当前所在位置
public class NaviElf {
	/**
	 * Compared with NaviLib.Lib_calcDistancePointToLine results; a nearest distance at or above it
	 * yields -2.
	 */
	public static double minDiviateDis = 0.0004;// 偏离一个路线上的线段的最小偏移距离(约是40米)
	public int mCurrentLineSegmentIndex = 0;// 当前位于第几个线段之上,用seginfo。secInfo.startPtIdx比较可得当前所在路段

	public int m_iTimeFlag = 0;
	// 返回当前标志；首次调用后标志置为-1
	public int getTimeFlag() {
		// The first call after clear() returns 0 and later calls return -1, unless the public
		// field is set again.
		int iRet=m_iTimeFlag;
		if(m_iTimeFlag==0)
			m_iTimeFlag=-1;
		return iRet;
	}
	public void clear() {
		mCurrentLineSegmentIndex=0;
		m_iTimeFlag=0;
	}
	public void reset()
	{
		clear();
	}

	/*
	 * 计算当前位置点依附在哪一段路线上。当大于导航的阀值或者已到达终点或者已偏离终点，返回负值
	 */
	public int GetCurrentPositionInWhichRouteSegment(PointD curPos) {
		if (MapData.ROUTEINFO == null
				|| MapData.ROUTEINFO.secInfo.size() == 0)
			return -1;// 若路线为空则无法导航
		PointD pt0 = MapData.ROUTEINFO.pDpoints.get(mCurrentLineSegmentIndex);
		
		int lnCurrentLineSegmentIndex=mCurrentLineSegmentIndex;
		if (lnCurrentLineSegmentIndex<0) lnCurrentLineSegmentIndex=0;
		
		PointD ptLastOne;
		// 这里适当处理当已走到最后一段时仍然能精确的捕捉点，还有不允许跳过头尾两点
		int lnCalculateCount = MapData.ROUTEINFO.pDpoints.size()-1 - lnCurrentLineSegmentIndex;//包括mCurrentLineSegmentIndex的比它后的多少点数
		if (lnCalculateCount > 10) {
			lnCalculateCount = 10;
		} else if (lnCalculateCount < 5) {
			int lnTempNum = MapData.ROUTEINFO.pDpoints.size()-1;
			ptLastOne = MapData.ROUTEINFO.pDpoints.get(lnTempNum);
			// The distance is in the units MapLib.LatLong2Meters returns. A position within 30 of
			// the final point returns -3 before any segment is tested.
			if(CalculateRealDistanceBetweenTwoGeographicalPoints(curPos, ptLastOne)< 30) // "已到达终点或者已偏离终点"
			{
				return -3;
			}
		}
		
		GeoLocation curGeoLoc = new GeoLocation();// 当前位置
		curGeoLoc.dLong = curPos.x;
		curGeoLoc.dLat = curPos.y;
		GeoLine tmpLine = new GeoLine();// 临时线段
		ArrayList<Double> disArr = new ArrayList<Double>();
		double dblResultDis = 0;// 中间结果
		for (int i = 0; i < lnCalculateCount; i++) {
			PointD pt01 = MapData.ROUTEINFO.pDpoints.get(i + lnCurrentLineSegmentIndex);
			tmpLine.pA.dLong = pt01.x;
			tmpLine.pA.dLat = pt01.y;
			PointD pt1=MapData.ROUTEINFO.pDpoints.get(i+lnCurrentLineSegmentIndex + 1);
			tmpLine.pB.dLong = pt1.x;
			tmpLine.pB.dLat = pt1.y;
			dblResultDis = NaviLib.Lib_calcDistancePointToLine(curGeoLoc, tmpLine);
			disArr.add(dblResultDis);
		}

		int lnMinimumOne = 0;// 默认第一个是最近的线段
		double temDoubleValue = disArr.get(0);// 假定第一个是最小值
		// Strict less-than keeps the earliest segment on ties, which favours the segment nearest
		// the current one.
		for (int i = 0; i < disArr.size(); i++) {
			if (disArr.get(i) < temDoubleValue) {
				temDoubleValue = disArr.get(i);
				lnMinimumOne = i;
			}
		}
		if(temDoubleValue >= minDiviateDis) 
		{
			return -2; // 表明已严重偏离轨道，需要重新规划路线
		}
		// Example: index 3 with the nearest at i=2 returns 5. Segment k runs from route point k to
		// point k+1.
		return (lnCurrentLineSegmentIndex + lnMinimumOne);
	}

	// 计算两点间的真实距离,输入的点是按常规的表示方法给出的经纬度
	public double CalculateRealDistanceBetweenTwoGeographicalPoints(PointD pt1,
			PointD pt2) {
		// Converts both points to planar metres and takes the straight-line distance between them.
		PointD lpt1 = MapLib.LatLong2Meters(pt1.y, pt1.x);
		PointD lpt2 = MapLib.LatLong2Meters(pt2.y, pt2.x);
		return Math.sqrt((lpt1.x - lpt2.x) * (lpt1.x - lpt2.x) + (lpt1.y - lpt2.y) * (lpt1.y - lpt2.y));
	}

	// 计算某点到某路线上的某线段的垂足是否落在线段上（落在直线上但不在规划线段上也是不行） 由于在有的地方直线会折回来重叠，将无法区分 PointD（单位为经纬度），lineSecIdx
	public boolean PedalOfPointToLineIsInLineSegment(PointD pt,	int lineSecIdx) {
		PointD pt1 = MapData.ROUTEINFO.pDpoints.get(lineSecIdx);
		PointD pt2 = MapData.ROUTEINFO.pDpoints.get(lineSecIdx + 1);
		// The segment's line is a*x + b*y + c = 0, and the foot's x is (b*b*x0 - a*b*y0 -
		// a*c)/(a*a+b*b). Only that x is checked against the segment's x range. Example: points
		// (0,0) and (2,0) give a=0, b=-2, c=0, so (1,5) projects to x=1 and returns true, while
		// (3,1) projects to 3 and returns false.
		double a = pt2.y - pt1.y;
		double b = pt1.x - pt2.x;
		double c = pt1.y * (pt2.x - pt1.x) + pt1.x * (pt1.y - pt2.y);
		double res = (b * b * pt.x - a * b * pt.y - a * c) / (a * a + b * b);// 垂足横坐标

		double maxx = Math.max(pt1.x, pt2.x);
		double minx = Math.min(pt1.x, pt2.x);
		if ((res >= minx) && (res <= maxx)) {
			return true;
		}
		return false;
	}
}

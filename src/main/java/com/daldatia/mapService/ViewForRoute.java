/*
 * Draws the planned route held in MapData.ROUTEINFO as screen lines and section icons. handleZoom
 * converts every route point and icon position to pixels for the current zoom, and onDraw shifts
 * them by leftTop into view coordinates. When curPos holds a position, onDraw asks the NaviElf for
 * the nearest segment and projects the position onto it. It then paints the route up to that point
 * in black and the rest in each section's own colour. handleZoom must run again whenever the route
 * or zoom changes, because onDraw indexes the cached pixel lists by route point and by section.
 */
package com.daldatia.mapService;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import com.daldatia.R;
import com.daldatia.mapService.navi.GeoLine;
import com.daldatia.mapService.navi.NaviElf;
import com.daldatia.mapService.navi.NaviLib;
import com.daldatia.mapService.navi.RouteSecInfo;
import com.daldatia.mapService.navi.RouteSecs;

import java.util.ArrayList;

/*此类为显示路径规划结果的类*/
public class ViewForRoute extends View {
	public int iZoom=0;//地图缩放等级
	public Point leftTop=new Point();//屏幕左上角坐标
	public PointD curPos=null;//当前所在位置（导航模式下才有效）
	
	private NaviElf elf=new NaviElf();//导航精灵，用于计算当前所在位置等
	private PointD ldptDrived=new PointD();	//拟合到路线上的所在位置
	private ArrayList<Point> ptPosArr=new ArrayList<Point>();//当前缩放等级路线中各点像素位置（GPS经纬度转换后而来）
	private ArrayList<Point> iconPosArr=new ArrayList<Point>();//路线中各小图标像素坐标数组
	
	public ViewForRoute(Context context,RouteSecs routeInfo, int _iZoom,Point _leftTop) {
		super(context);
		iZoom=_iZoom;
		leftTop=_leftTop;
		
		// onDraw treats only an x above zero as a position on the route, so (-1,-1) marks that no
		// position is known yet.
		curPos=new PointD(-1,-1);//为（-1,-1）说明尚不在路线上，路线规划时还是这样的
		setRouteInfo(routeInfo);
	}
	
	//设置路线信息，根据最新路线规划信息
	public void setRouteInfo(RouteSecs routeInfo){
		// Restarts segment tracking at the first segment, so a new route is not searched from the
		// previous route's index.
		elf.mCurrentLineSegmentIndex = 0;
		ldptDrived = new PointD();
		
		//重新设置地图缩放等级
		handleZoom(iZoom);
	}
	
	public void handleZoom(int izoom) {
		iZoom=izoom;
		ptPosArr.clear();
		iconPosArr.clear();
		// Both lists stay empty when there is no route, so no pixels from an earlier route or zoom
		// remain.
		if (MapData.ROUTEINFO==null || MapData.ROUTEINFO.pDpoints==null || MapData.ROUTEINFO.secInfo==null) return;
		for (int i=0;i<MapData.ROUTEINFO.pDpoints.size();i++) {
			PointD pt=MapData.ROUTEINFO.pDpoints.get(i);
			Point pixPos=MapLib.LatLong2PixelPt(pt.y,pt.x, iZoom);
			ptPosArr.add(pixPos);
		}
		
		for (int i=0;i<MapData.ROUTEINFO.secInfo.size();i++)
		{
			RouteSecInfo secInfo=MapData.ROUTEINFO.secInfo.get(i);
			if (secInfo.icon.m_sX!=null)//xml文件中是度*3600*2550，此处换算回度
			{
				// For example, a raw value of 9180000 becomes 1 degree before the conversion to
				// pixels.
				Point pixPos=MapLib.LatLong2PixelPt(Double.parseDouble(secInfo.icon.m_sY)/3600/2550,Double.parseDouble(secInfo.icon.m_sX)/3600/2550, iZoom);
				iconPosArr.add(pixPos);
			}
			else
			{
				// A null entry keeps iconPosArr aligned one-to-one with secInfo, since onDraw
				// reads it by section index.
				iconPosArr.add(null);
			}
		}
	}

	@Override
	protected void onDraw(Canvas dc) {
		if (MapData.ROUTEINFO==null || MapData.ROUTEINFO.secInfo==null || MapData.ROUTEINFO.secInfo.size()==0) return;
		int secNum=MapData.ROUTEINFO.secInfo.size();
		RouteSecInfo info=MapData.ROUTEINFO.secInfo.get(0);
		PointD pt=MapData.ROUTEINFO.pDpoints.get(0);
		Point pt0=MapLib.LatLong2PixelPt(pt.y,pt.x, iZoom);
		Paint pen01=new Paint();
		pen01.setStrokeWidth(3);
		Paint pen02=new Paint();
		pen02.setStrokeWidth(3);
		pen02.setColor(Color.BLACK);
		
		GeoLine tmpLine=new GeoLine();
		GeoLocation proLoc=new GeoLocation();
		GeoLocation curLoc=new GeoLocation();
		// Decides proLoc, the point where the driven part of the route ends, and may move
		// elf.mCurrentLineSegmentIndex.
		if (curPos.x>0)//在路线上
		{
			int curLineIdx=elf.GetCurrentPositionInWhichRouteSegment(curPos);
			switch(curLineIdx)
			{
			// -3 means the position is near the route end, so the index jumps to the last segment
			// and the projected point becomes the final route point.
			case -3:
				{
					//在路线规划中不触发
					elf.mCurrentLineSegmentIndex=(MapData.ROUTEINFO.pDpoints.size()-2);
					proLoc.dLong=MapData.ROUTEINFO.pDpoints.get(elf.mCurrentLineSegmentIndex+1).x;
					proLoc.dLat=MapData.ROUTEINFO.pDpoints.get(elf.mCurrentLineSegmentIndex+1).y;
				}
				break;
			// -2 means every searched segment is too far away, so the index is kept and the
			// projected point snaps to that segment's start.
			case -2:
				{
					proLoc.dLong=MapData.ROUTEINFO.pDpoints.get(elf.mCurrentLineSegmentIndex).x;
					proLoc.dLat=MapData.ROUTEINFO.pDpoints.get(elf.mCurrentLineSegmentIndex).y;
				}
				break;
			// -1 (a route with no sections) leaves proLoc as freshly constructed.
			case -1:

				break;
			default:
				{
					elf.mCurrentLineSegmentIndex=curLineIdx;//计算出当前在第几条线段上
					curLoc.dLong=curPos.x;
					curLoc.dLat=curPos.y;
					tmpLine.pA.dLong=MapData.ROUTEINFO.pDpoints.get(elf.mCurrentLineSegmentIndex).x;
					tmpLine.pA.dLat=MapData.ROUTEINFO.pDpoints.get(elf.mCurrentLineSegmentIndex).y;
					tmpLine.pB.dLong=MapData.ROUTEINFO.pDpoints.get(elf.mCurrentLineSegmentIndex+1).x;
					tmpLine.pB.dLat=MapData.ROUTEINFO.pDpoints.get(elf.mCurrentLineSegmentIndex+1).y;
					
					// The projection of the current position onto the chosen segment is where the
					// line drawing below switches pens.
					proLoc=NaviLib.Lib_calcProjectedPoint(curLoc, tmpLine);
				}
				break;
			}
		}
		else //不在路线上
		{
			// Without a position, the projected point is the start of the tracked segment, which
			// is the route start after setRouteInfo.
			proLoc.dLong=MapData.ROUTEINFO.pDpoints.get(elf.mCurrentLineSegmentIndex).x;
			proLoc.dLat=MapData.ROUTEINFO.pDpoints.get(elf.mCurrentLineSegmentIndex).y;
		}
		ldptDrived.x=proLoc.dLong;
		ldptDrived.y=proLoc.dLat;
		Point ptPxPos=new Point();
		Point pt1=new Point();
		pt1.x=pt0.x;
		pt1.y=pt0.y;
		for (int i=0;i<secNum;i++)
		{
			info=MapData.ROUTEINFO.secInfo.get(i);
			// Turns the six-digit hex colour into an opaque ARGB int. 0-(0xFFFFFF-v+1) equals
			// v-0x1000000, which wraps to 0xFF000000|v, so "FF0000" gives 0xFFFF0000.
			pen01.setColor(0-(16777215-Integer.valueOf(info.lineColor,16)+1));
			// pt1 carries the previous point across sections, so each section continues from where
			// the last one ended. j is a route point index into ptPosArr.
			for (int j=info.startPtIdx;j<=info.endPtIdx;j++)
			{
				Point ptNext=ptPosArr.get(j);
				// Lines before the tracked index count as driven and are drawn black. The tracked
				// one is split at the projected point, and later ones use the section colour.
				if (j<elf.mCurrentLineSegmentIndex)
				{
					dc.drawLine(pt1.x-leftTop.x, pt1.y-leftTop.y, ptNext.x-leftTop.x, ptNext.y-leftTop.y, pen02);
				}
				else if(j==elf.mCurrentLineSegmentIndex)
				{
					ptPxPos=MapLib.LatLong2PixelPt(proLoc.dLat, proLoc.dLong, iZoom);
					dc.drawLine(pt1.x-leftTop.x, pt1.y-leftTop.y, ptPxPos.x-leftTop.x, ptPxPos.y-leftTop.y, pen02);
					dc.drawLine(ptPxPos.x-leftTop.x, ptPxPos.y-leftTop.y, ptNext.x-leftTop.x, ptNext.y-leftTop.y, pen01);
				}
				else
				{
					dc.drawLine(pt1.x-leftTop.x, pt1.y-leftTop.y, ptNext.x-leftTop.x, ptNext.y-leftTop.y, pen01);
				}
				pt1.x=ptNext.x;
				pt1.y=ptNext.y;
			}
		}

		// 画小图标
		Bitmap bm = BitmapFactory.decodeResource(getResources(),
				R.drawable.mapicon01);
		// Each icon's top-left corner sits 5 pixels up and left of its position; null slots are
		// sections without an icon.
		for (int i=0;i<secNum;i++)
		{
			if (iconPosArr.get(i)!=null)
			{
				dc.drawBitmap(bm, iconPosArr.get(i).x-5 - leftTop.x, iconPosArr.get(i).y - 5
						- leftTop.y, null);
			}
		}
	}
  /**
   * Clears the shared route data in MapData along with the cached point pixels.
   */
  public void clearData(){
	MapData.clearRouteInfo();
	ptPosArr.clear();
  }
  
}

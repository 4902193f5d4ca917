/*
 * Holds the tile grid constants, the per-level size tables and the current route data as shared
 * statics. It converts geographic points into pixel positions and tile codes through MapLib's
 * projection. getMeshCodeLst picks the block of tiles needed to cover a display around a centre
 * point. Points use x for longitude and y for latitude, which is why y is passed first to MapLib.
 */
package com.daldatia.mapService;

import com.daldatia.common.Constants;
import android.graphics.Point;

import com.daldatia.mapService.navi.RouteSecs;

import java.util.ArrayList;

public class MapData {
	/**
	 * Tile edge in pixels; dividing pixel coordinates by this gives tile indices.
	 */
	public static final int iPicSizeX = 256;
	public static final int iPicSizeY = 256;
	
	/**
	 * Each per-dot table below has 19 entries with entry 0 set to zero, so zoom values 0 to 18 are
	 * valid indices.
	 */
	public static final int MapLevelCount = 19;
	public static int MAX_MAP_UNITS = 25;
	public static String MAP_SERVICE_URL = Constants.NiapfServerIP + "niapf/MobileMapTileDomain";
	public static final int iMaxLat = 192780000;
	public static final int iMinLat = 13920000;
	public static final int iMinLong = 265200000;
	public static final int iMaxLong = 486150000;
	/**
	 * Shared route state; the clear methods empty these and then set them to null.
	 */
	public static RouteSecs ROUTEINFO = null;
	public static ArrayList<PointD> BUS_ROUTEINFO = null;
	
	/* 
	 * 经度方向 LongDiffPerDot
	 * 
	 *  0 , 158117.6471 , 79058.82353 , 34588.23529 , 18352.94118 , 12705.88235 , 7058.823529 , 3176.470588 , 1941.176471 , 1411.764706 , 661.7647059 , 253.6764706 , 187.5 , 121.3235294 , 90.99264706 , 57.90441176 , 41.36029412 , 33.08823529 , 19.30147059 
	 * 
	 */
	public static final double[] map_PictureLongDiffPerDot = {
		0 , 
		158117.6471 , 79058.82353 ,
		34588.23529 , 18352.94118 , 12705.88235 , 
		7058.823529 , 3176.470588 , 1941.176471 , 1411.764706 , 661.7647059 , 253.6764706 , 187.5 , 121.3235294 , 
		90.99264706 , 57.90441176 , 41.36029412 , 33.08823529 , 19.30147059 
	};
	
	/*
	 * 纬度方向 LatDiffPerDot
	 * 
	 *  0 , 128836.6013 , 64418.30065 , 28183.00654 , 14954.24837 , 10352.94118 , 5751.633987 , 2588.235294
	 *  , 1581.699346 , 1150.326797 , 539.2156863 , 206.6993464 , 152.7777778 , 98.85620915 , 74.14215686 , 47.18137255 
	 *  , 33.70098039 , 26.96078431 , 15.72712418 , 
	 * 
	 */
	public static final double[] map_PictureLatDiffPerDot = {
		0 , 
		128836.6013 , 64418.30065 , 28183.00654 , 14954.24837 , 10352.94118 , 5751.633987 , 2588.235294
		, 1581.699346 , 1150.326797 , 539.2156863 , 206.6993464 , 152.7777778 , 98.85620915 , 74.14215686 , 47.18137255 
		, 33.70098039 , 26.96078431 , 15.72712418 
	};
	
	/**
	 * 清空路径信息
	 */
	public static void clearRouteInfo(){
		if(ROUTEINFO != null){
			ROUTEINFO.clear();
			ROUTEINFO = null;
		}
	}
	
	/**
	 * Empties the list before dropping the reference, so any other holder of the same list also
	 * sees it empty.
	 */
	public static void clearBusRouteInfo(){
		if(BUS_ROUTEINFO != null){
			BUS_ROUTEINFO.clear();
			BUS_ROUTEINFO = null;
		}
	}
	
	/*
	 * 由地理坐标获取像素点坐标
	 */
	public static Point getPoint(PointD pointD, int iZoom){
		// The bounds are open, so a point exactly on ±180 or ±85.0511287798 also returns null, and
		// callers must handle null.
		if (pointD.x <= -180 || pointD.x >= 180 ||
				pointD.y <= -85.0511287798 || pointD.y >= 85.0511287798)
			return null;
		
		Point pt = MapLib.LatLong2PixelPt(pointD.y , pointD.x , iZoom);
		return pt;
	}
	/*
	 * 由地理坐标获取块编号
	 */
	public static MeshCode getMeshCode(PointD geoLoc, int iZoom){
		if (geoLoc.x <= -180 || geoLoc.x >= 180 ||
				geoLoc.y <= -85.0511287798 || geoLoc.y >= 85.0511287798)
			return null;
		
		MeshCode meshCode = new MeshCode();
		Point pt = MapLib.LatLong2PixelPt(geoLoc.y , geoLoc.x , iZoom);
		// Integer division by 256; e.g. pixel (1000, 600) gives tile (3, 2).
		meshCode.iMeshCode_x = pt.x / iPicSizeX;
		meshCode.iMeshCode_y = pt.y / iPicSizeY;
		meshCode.iZoom = iZoom;
		return meshCode;
	}
	
	/*
	 * 由地理坐标获取块编号列表
	 */
	public static ArrayList<MeshCode> getMeshCodeLst(PointD CenterGeoLoc, int DislayWidth, int DisplayHeight, int iZoom)
	{
		if(CenterGeoLoc.x <= -180 || CenterGeoLoc.x >= 180 ||
				CenterGeoLoc.y <= -85.0511287798 || CenterGeoLoc.y >= 85.0511287798)
		{
			return null;
		}
		
		ArrayList<MeshCode> meshCodeLst = new ArrayList<MeshCode>();
		int iNeedLeftX ,iNeedRightX , iNeedUpY , iNeedDownY;
		Point pt = MapLib.LatLong2PixelPt(CenterGeoLoc.y , CenterGeoLoc.x , iZoom);
		
		// This is the centre's offset inside its tile. A side needs one extra tile when the
		// offset, or the remaining distance to the tile edge, is within half the display. E.g.
		// with width 480, height 800 and offsets x=100, y=200, left and right get 1 tile each and
		// up and down get 2 each.
		int x=pt.x%iPicSizeX;
		int y=pt.y%iPicSizeY;
		if(x <= (DislayWidth/2) )//欠缺对中心点所在位置正好是像素点的考虑。
			iNeedLeftX = (DislayWidth/2)/iPicSizeX + 1;
		else
			iNeedLeftX = (DislayWidth/2)/iPicSizeX;
		if(iPicSizeX - x <= (DislayWidth/2) )
			iNeedRightX = (DislayWidth/2)/iPicSizeX + 1;
		else
			iNeedRightX = (DislayWidth/2)/iPicSizeX;
		if(y <= (DisplayHeight/2) )
			iNeedUpY = (DisplayHeight/2)/iPicSizeY + 1;
		else
			iNeedUpY = (DisplayHeight/2)/iPicSizeY;
		if(iPicSizeY - y <= (DisplayHeight/2) )
			iNeedDownY = (DisplayHeight/2)/iPicSizeY + 1;
		else
			iNeedDownY = (DisplayHeight/2)/iPicSizeY;
		
		// Capping each side at two tiles limits the grid to at most 7 by 7 tiles.
		if (iNeedLeftX > 2)
			iNeedLeftX = 2;
		if (iNeedRightX > 2)
			iNeedRightX = 2;
		if (iNeedUpY > 2)
			iNeedUpY = 2;
		if (iNeedDownY > 2)
			iNeedDownY = 2;
		
		Point stIndex;
		// The +2 covers the one-tile margin that the decrement and increment below add on each
		// side; in the example this gives 5 columns and 7 rows.
		int iDiffX = iNeedLeftX + iNeedRightX + 1 + 2;
		int iDiffY = iNeedUpY + iNeedDownY + 1 + 2;
		//每横向1行调片数
		stIndex = MapLib.Pixels2Index(pt.x, pt.y);
		Point stMinIndex;
		if(iNeedLeftX==0 && iNeedUpY==0 )
			stMinIndex = stIndex;
		else
			stMinIndex = MapLib.Pixels2Index(pt.x-iNeedLeftX*iPicSizeX, pt.y-iNeedUpY*iPicSizeY);
		// Continuing the example, with centre index (cx, cy) the minimum index moves from (cx-1,
		// cy-2) to (cx-2, cy-3), and the increment below moves the maximum from (cx+1, cy+2) to
		// (cx+2, cy+3).
		stMinIndex.x--;
		stMinIndex.y--;
		
		Point stMaxIndex;
		if(iNeedRightX==0 && iNeedDownY==0 )
			stMaxIndex = stIndex;
		else
			stMaxIndex = MapLib.Pixels2Index(pt.x+iNeedRightX*iPicSizeX, pt.y+iNeedDownY*iPicSizeY);
		stMaxIndex.x++;
		stMaxIndex.y++;

		// In the example the index span is 5 by 7 over a 5 by 7 grid, so both steps are 1.
		int StepX = (stMaxIndex.x - stMinIndex.x + 1) / iDiffX;
		int StepY = (stMaxIndex.y - stMinIndex.y + 1) / iDiffY;

		for(int j=0; j < iDiffY ; j++)
		{
			for( int i=0; i < iDiffX ; i++)
			{
				MeshCode meshCode = new MeshCode();
				meshCode.iZoom = iZoom;
				meshCode.iMeshCode_x = stMinIndex.x + i * StepX;
				meshCode.iMeshCode_y = stMinIndex.y + j * StepY;
				meshCode.LeftTopPixel = MapLib.Index2Pixels(meshCode.iMeshCode_x , meshCode.iMeshCode_y);
				// Interior tiles get flag 1, and the outer ring, which is the margin, gets 0.
				if (j != 0 && i != 0 && j != iDiffY-1 && i != iDiffX-1)
					meshCode.iFlag = 1;//快中
				else
					meshCode.iFlag = 0;//快边

				meshCodeLst.add(meshCode);
			}
		}//2重for
		return meshCodeLst;
	}
	
	/*
	 * 获取块像素地理坐标
	 */
	public static PointD GetLeftTopGeoLoc(MeshCode meshCode)
	{
		PointD geoPoint = new PointD();
		// Linear, from the level's per-dot value times the tile index rather than a projection;
		// e.g. zoom 12 and index x 10 give iMinLong + 187.5 × 10 = iMinLong + 1875.
		geoPoint.x = iMinLong + map_PictureLongDiffPerDot[meshCode.iZoom] * meshCode.iMeshCode_x;
		geoPoint.y = iMinLat + map_PictureLatDiffPerDot[meshCode.iZoom] * meshCode.iMeshCode_y;
		
		return geoPoint;
	}
	
	/*
	 * 获取经度方向每像素点所占长度
	 */
	public static double GetLongDiffPerDotinLevel(MeshCode meshCode)
	{
		// iZoom must be 0 to 18, or the lookup throws ArrayIndexOutOfBoundsException.
		return map_PictureLongDiffPerDot[meshCode.iZoom];
	}
	
	/*
	 * 获取纬度方向每像素点所占长度
	 */
	public static double GetLatDiffPerDotinLevel(MeshCode meshCode)
	{
		return map_PictureLatDiffPerDot[meshCode.iZoom];
	}
}

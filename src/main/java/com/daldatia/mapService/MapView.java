/*
 * Shows a tiled map inside an AbsoluteLayout and lays markers, route lines and navigation prompts
 * over it. The view keeps a static geographic center and a zoom level, converts that center to
 * global pixel coordinates through MapLib, and asks MapData for the mesh codes that cover the
 * screen. It keeps one MapViewUnit per tile in an insertion-ordered map and evicts entries from
 * the front once the map holds more than MapData.MAX_MAP_UNITS. drawMap is the single refresh
 * path: the scroll, zoom, location and route handlers change the center or the zoom, then call it
 * to rebuild the tiles and move every overlay relative to LeftTopPixelLoc. Navigation follows
 * either GPS updates or a simulated run that steps through the route points every 2000 ms, and
 * calcNaviInfoMsg turns the position on the route into distances, progress, diagrams and voice
 * prompts on the hosting MapProvider activity.
 */
package com.daldatia.mapService;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Toast;

import com.daldatia.R;
import com.daldatia.common.Constants;
import com.daldatia.common.Util;
import com.daldatia.mapService.navi.GeoLine;
import com.daldatia.mapService.navi.NaviElf;
import com.daldatia.mapService.navi.NaviLib;
import com.daldatia.mapService.navi.RouteSecInfo;
import com.daldatia.mapService.navi.RouteSecs;

import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map.Entry;
import java.util.Vector;

public class MapView extends AbsoluteLayout implements View.OnTouchListener{
    /**
     * Tile size in pixels, used as the layout width and height of every MapViewUnit in drawMap.
     */
    public static int PIC_WIDTH = 256;
	public static int PIC_HEIGHT = 256;
	/**
	 * Static, so every MapView shares one center. x holds the longitude and y the latitude, which
	 * is why the MapLib calls pass (y, x).
	 */
	public static PointD CenterGeoLoc = new PointD();
	/**
	 * Only the length of this array is read, in handleZoom, where length - 3 = 16 is the highest
	 * zoom the bound check accepts.
	 */
	private int[] iZoomLevelScale = {0, 45, 90, 180, 360, 720, 1500, 3000, 6000, 12000, 24000,
		48000, 96000, 180000, 375000, 750000, 1500000, 3000000, 6000000};
	/**
	 * 0 means the start-navigation voice has not played in the current run. It becomes 1 when that
	 * voice plays and goes back to 0 after the end voice or in handleDelRoute, so each voice plays
	 * once per run.
	 */
	private int NaviVoiceFlag = 0;
	private ArrayList<MeshCode> meshCodeList = null;
	/**
	 * Keys have the form zoom_meshX_meshY; for example, zoom 12 with mesh 3401,1523 gives
	 * "12_3401_1523". The insertion order decides which tiles are evicted first.
	 */
	private LinkedHashMap<String, MapViewUnit> mapDatas = new LinkedHashMap<String, MapViewUnit>();
	/**
	 * Map center in global pixel coordinates at the current zoom. The overlay positions and
	 * LeftTopPixelLoc are derived from it.
	 */
	private Point CenterPixelLoc = new Point();
	public int iZoom;
	/**
	 * Previous marker position, compared with the new one in dealCurLoc to compute the heading.
	 */
	private PointD PreCarLoc = new PointD();
	private FreeCard card = null;
	private CurLocUnit curloc = null;
	/**
	 * Estimated arrival time shown while navigating. It starts at construction time and
	 * calcNaviInfoMsg moves it forward by the trip estimate.
	 */
	Date m_arvdt = new Date();
    
	/**
	 * Rebuilds the tile set for the current center and zoom. It stores the screen size in
	 * Constants for drawMap and handleAddCard, then sets LeftTopPixelLoc to the center minus half
	 * the screen; for example, a 480x800 screen centered at pixel (1000,2000) gives (760,1600).
	 */
	private void prepareData(){
		
		MeshCode tmpMCode;
		String tmpKey;
		MapViewUnit tmpVU, newMap;
		
		tmpMCode = new MeshCode();
		int iScreenWidth = Util.getScreanPX_X((Activity)getContext());

		int iScreenHeight = Util.getScreanPX_Y((Activity)getContext());
		
		Constants.SCREEN_WIDTH=iScreenWidth;

		Constants.SCREEN_HEIGHT=iScreenHeight;

		CenterPixelLoc = MapLib.LatLong2PixelPt(CenterGeoLoc.y, CenterGeoLoc.x, iZoom);
		this.LeftTopPixelLoc = new Point(CenterPixelLoc.x-iScreenWidth/2, CenterPixelLoc.y-iScreenHeight/2);
		// The old list is emptied before MapData returns the new one.
		if(meshCodeList != null){
			meshCodeList.clear();
		    }
		meshCodeList = MapData.getMeshCodeLst(CenterGeoLoc, iScreenWidth, iScreenHeight, iZoom);
		// When no mesh codes come back, mapDatas is left untouched and no eviction runs.
		if(meshCodeList == null || meshCodeList.size() <= 0){
			return;
		    }
		Iterator<MeshCode> it1 = meshCodeList.iterator();
		
		while(it1.hasNext()){
			tmpMCode = it1.next();
			tmpKey = String.valueOf(tmpMCode.iZoom);
			tmpKey += ("_" + String.valueOf(tmpMCode.iMeshCode_x));
			tmpKey += ("_" + String.valueOf(tmpMCode.iMeshCode_y));
			
			// A tile with flag 1 is refixed if it already exists and then removed and reinserted,
			// which moves it to the back of the order and protects it from eviction. A missing
			// flag-1 tile is created and starts its download. Tiles with any other flag are only
			// refixed, and only when they already exist.
			if(tmpMCode.iFlag == 1){
				if(mapDatas.containsKey(tmpKey)){
					tmpVU = mapDatas.get(tmpKey);
					tmpVU.refix(LeftTopPixelLoc.x, LeftTopPixelLoc.y);
					tmpVU.isNew = false;
					mapDatas.remove(tmpKey);
					mapDatas.put(tmpKey, tmpVU);
				}
			    else{
					// The new unit starts with isNew set by its own constructor, and drawMap
					// attaches it to the view on its next pass.
					newMap = new MapViewUnit(getContext(), tmpMCode, LeftTopPixelLoc.x, LeftTopPixelLoc.y);
					mapDatas.put(tmpKey, newMap);
					newMap.startdownload(loadedCallback);
				    }
			    }
			else{
				if(mapDatas.containsKey(tmpKey)){
					tmpVU = mapDatas.get(tmpKey);
					tmpVU.refix(LeftTopPixelLoc.x, LeftTopPixelLoc.y);
					tmpVU.isNew = false;
				    }
			    }
		    }
		
		// Removes entries from the front of the insertion order until the size is back within
		// MAX_MAP_UNITS. Each removed tile is also detached from the view and its download is
		// cancelled.
		Iterator<Entry<String, MapViewUnit>> it2 = mapDatas.entrySet().iterator();
		while(mapDatas.size() > MapData.MAX_MAP_UNITS){
			if(it2.hasNext()){
				tmpKey = it2.next().getKey();
				tmpVU = mapDatas.get(tmpKey);
				it2.remove();
				this.removeView(tmpVU);
				tmpVU.canceldownload();
			    }
		    }
	    }
	
	static double carAngle;
	private ImageLoader.LoadedCallback loadedCallback;
	/**
	 * Redraws the whole view. A tile is placed at its pixel position minus the center plus half
	 * the screen; for example, iPixel_x 1024 with center x 1100 on a 480-wide screen gives left
	 * 164. The overlays are then moved to match and brought to the front in a fixed order.
	 */
	private void drawMap(){								
		prepareData();
		
		MapViewUnit tmpVU;
		Iterator<Entry<String, MapViewUnit>> it1 = mapDatas.entrySet().iterator();
		while(it1.hasNext()){
			tmpVU = it1.next().getValue();
			if(tmpVU.isNew){
				tmpVU.isNew = false;
				if(tmpVU.getParent() == null){
				    // Index 0 keeps tiles below every overlay that was added before them.
				    this.addView(tmpVU, 0);  
									
				    }
			    }
			
			tmpVU.setLayoutParams(new AbsoluteLayout.LayoutParams(
				PIC_WIDTH, PIC_HEIGHT, 
				tmpVU.iPixel_x - CenterPixelLoc.x + Constants.SCREEN_WIDTH/2,
				tmpVU.iPixel_y - CenterPixelLoc.y + Constants.SCREEN_HEIGHT/2));   
		}
		
		// The route view needs the zoom and the left-top corner to turn route points into screen
		// pixels. calcNaviInfoMsg runs only inside this block because it reads routeView.curPos.
		if(routeView != null){     
			routeView.iZoom = iZoom;
			routeView.leftTop = LeftTopPixelLoc;
			if(curloc!=null){
				routeView.curPos.x = curloc.mLong;
				routeView.curPos.y = curloc.mLat; 
				}
			routeView.invalidate();
			calcNaviInfoMsg();		    
		    }
		
		if(busRouteView != null){
			busRouteView.iZoom = iZoom;
			busRouteView.leftTop = LeftTopPixelLoc;
			busRouteView.invalidate(); 
			busRouteView.bringToFront();
		    }
		
		if(startCard != null){
			startCard.reCalcPos(iZoom);
			Point startPxLoc = MapLib.LatLong2PixelPt(startCard.geoLoc.y, startCard.geoLoc.x, iZoom);
			startCard.measure(0,0);  
			// The 60x60 marker box is placed so its geographic point sits 12 px from the left edge
			// and 56 px below the top (-60 + 4); a point at screen (200,300) puts the box at
			// (188,244).
			int ix = startPxLoc.x - LeftTopPixelLoc.x - 0 - 12;
			int iy = startPxLoc.y - LeftTopPixelLoc.y - 60 + 4;
			startCard.setLayoutParams(new AbsoluteLayout.LayoutParams(
				60, 60, ix, iy));   
			startCard.bringToFront();
		    }
		
		if(endCard != null){
			endCard.reCalcPos(iZoom);
			Point endPxLoc = MapLib.LatLong2PixelPt(endCard.geoLoc.y, endCard.geoLoc.x, iZoom);
			endCard.measure(0,0);  
			int ix = endPxLoc.x - LeftTopPixelLoc.x - 0 - 12;
			int iy = endPxLoc.y - LeftTopPixelLoc.y - 60 + 4;
			endCard.setLayoutParams(new AbsoluteLayout.LayoutParams(
				60, 60, ix, iy));   
			endCard.bringToFront();
		    }
		
		if(curloc != null){   
			Matrix matrix = new Matrix();        
			matrix.reset();       
			matrix.setRotate((float) carAngle);   
			Resources res = getResources();
			int bgPic ;
			// The marker icon depends on the route-car setting: menavi when it is on, megps when
			// it is off.
			if (MapUtil.mapSettingBean.isRouteCarFlag()){
				bgPic = R.drawable.menavi;
			    }
			else{
				bgPic = R.drawable.megps;
			    }
			    Bitmap carBitmap =  (new BitmapDrawable(res.openRawResource(bgPic)))
			    .getBitmap();
			    Bitmap bg = Bitmap.createBitmap(carBitmap, 0, 0, carBitmap.getWidth(), carBitmap.getHeight());     
			    BitmapDrawable newBg = new BitmapDrawable(bg); 
			    Point curpxloc = MapLib.LatLong2PixelPt(curloc.mLat, curloc.mLong, iZoom);
			   curloc.setBackgroundDrawable(newBg);
			    // The 27x27 icon is shifted by 14 px on each axis so it sits roughly centered on
			    // the position.
			    curloc.setLayoutParams(new AbsoluteLayout.LayoutParams(
			    27, 27, 
	    				curpxloc.x - LeftTopPixelLoc.x - 14, 
	    				curpxloc.y - LeftTopPixelLoc.y - 14));        
			    curloc.bringToFront();		    
		    }
		
		
		
		if(card != null){
			card.reCalcPos(iZoom);
			Point cardloc = MapLib.LatLong2PixelPt(card.geoLoc.y, card.geoLoc.x, iZoom);
			card.measure(0,0);
			int iwidth = 150;
			int iheight = 90; 
			// The 150x90 card is shifted left by (150 - 54) / 2 + 24 = 72 px and up by 90 - 8 = 82
			// px, so the point sits near the card's bottom, toward its center.
			int ix = cardloc.x - LeftTopPixelLoc.x - (iwidth - 54) / 2-24;
			int iy = cardloc.y - LeftTopPixelLoc.y - iheight+8;
			card.setLayoutParams(new AbsoluteLayout.LayoutParams(
					iwidth, iheight, ix, iy));   
			card.bringToFront();
		    }
		
		// The bus stop cards are moved too. The position is then saved on every redraw, so the
		// last view can be restored.
		DrawBusPtFromBusSearchDate();			
		postInvalidate();
		savePos();
		
		    }

	/**
	 * Saves the center longitude, center latitude and zoom as strings through MapUtil.
	 */
	private void savePos(){
		PrePosData posData = new PrePosData(String.valueOf(CenterGeoLoc.x),
							String.valueOf(CenterGeoLoc.y),
							String.valueOf(iZoom));
		MapUtil.savePosData((Activity)getContext() , posData);
	    }
	
	/**
	 * Writes the static center, so creating a view also moves the center of any other instance.
	 * The first tiles are added directly at index 0, then the bus stop cards are placed.
	 */
	public MapView(Context context, double longtitude, double latitude, int zoom) {
		super(context);
		setOnTouchListener(this);
		
		// Any longitude or latitude at or below zero is replaced by the fixed default center.
		if (longtitude <= 0 || latitude <= 0) {   
		longtitude = 116.3976;
		latitude = 39.9116;
		}
		
		CenterGeoLoc.x = longtitude; 		
		CenterGeoLoc.y = latitude;
		iZoom = zoom;
		this.setDrawingCacheEnabled(true);
		prepareData();
		Iterator<Entry<String, MapViewUnit>> it1 = mapDatas.entrySet().iterator();
		while(it1.hasNext()){
			this.addView(it1.next().getValue(), 0);    
		}			
		
		
		DrawBusPtFromBusSearchDate();
	}
	
	private Vector<BusPtCard> m_vecBusPtCard = null;
	private BusPtCard m_BusPtCard = null;
	private StartPtCard startCard = null;
	private EndPtCard endCard = null;
	private final Handler mHandler = new Handler();
	private boolean isCenterMode = false; 
	/**
	 * Stores the list in the static MapData field, which MapData.clearBusRouteInfo later resets.
	 */
	public void setBusRouteInfo(ArrayList<PointD> busRouteInfo) {
		MapData.BUS_ROUTEINFO = busRouteInfo;
	}

	public boolean isCenterMode() {
		return isCenterMode;
	}

	public void setCenterMode(boolean isCenterMode) {
		this.isCenterMode = isCenterMode;
	}

	public boolean isNaving() {
		return isNaving;
	}

	public void setNaving(boolean isNaving) {
		this.isNaving = isNaving;
	}

	private boolean isCardShow = false;
	private Point LeftTopPixelLoc = new Point();

	/**
	 * Returns the file name when it succeeds and null on any exception, for example a crop
	 * rectangle that falls outside the cached bitmap. Each call overwrites the same private file.
	 * PNG compression is lossless, so the quality argument 0 has no effect.
	 */
	public String ClipImage(Activity activity, int x, int y, int w, int h) // 获取裁剪后的图片
	{ // 此方法正确执行的前提是，必须在MapView创建之初调用setDrawingCacheEnabled(true)
    OutputStream bos= null;
		Bitmap bm = null;
		Bitmap subbm = null;
		String filename ="clipmap.png";
		try {
			bm = this.getDrawingCache(); // 获取截屏
			subbm = Bitmap.createBitmap(bm, x, y, w, h); // 裁剪图片
			bos = activity.openFileOutput(filename,
					Activity.MODE_PRIVATE);       
			subbm.compress(Bitmap.CompressFormat.PNG, 0, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			filename = null;
			e.printStackTrace();
		}
		return filename;
	}
	
/**
 * Cancels every pending tile download, stops the simulated navigation timer, removes the route
 * overlays and the marker, and empties the mesh list.
 */
public void handledestroy() {
	MapViewUnit tmpVU;
	Iterator<Entry<String, MapViewUnit>> it1 = mapDatas.entrySet().iterator();
	while(it1.hasNext()){
		tmpVU = it1.next().getValue();
		tmpVU.canceldownload();	
	    }	
	if(simNaviHandler != null){
		simNaviHandler.removeCallbacks(simNaviRunnable);
	    }   	
	handleDelRoute();
	if(meshCodeList != null){
		meshCodeList.clear();
	    }
	
}

/**
 * handleZoom(0) snaps the center to the pixel grid and redraws at the current zoom. If the zoom is
 * already outside 1..14, it only bounds or clamps the zoom and does not redraw.
 */
public void handleRestart() {
	   handleZoom(0);
}
	
	/**
	 * Turns center mode on first, so handleCurrentLoc moves the map to the car.
	 */
	public void handleCarLoc() {
		if(curloc!=null){
			 isCenterMode = true;   
			 handleCurrentLoc(curloc.mLong, curloc.mLat);
			}
	}

	/**
	 * In center mode the new position becomes the center. The round trip through pixels snaps the
	 * center to a whole pixel at the current zoom. The marker moves here only during car
	 * navigation or when no navigation runs, because simNaviMove moves it itself.
	 */
	public void handleCurrentLoc(double longtitude, double latitude) {
		if (isCenterMode) {
			CenterGeoLoc.x = longtitude;
			CenterGeoLoc.y = latitude;
			CenterPixelLoc = MapLib.LatLong2PixelPt(CenterGeoLoc.y, CenterGeoLoc.x, iZoom);
			CenterGeoLoc = MapLib.Pixels2LatLong(CenterPixelLoc.x, CenterPixelLoc.y, iZoom);
		}
		if (isCarNavi || !isNaving) {
			dealCurLoc(longtitude, latitude);
		}
		if (isNaving == true && routeView.curPos != null && this.curloc != null) {
			routeView.curPos.x = curloc.mLong;       
			routeView.curPos.y = curloc.mLat;
			routeView.invalidate();
			calcNaviInfoMsg();
		}
		drawMap();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {		
		// Passes the event to the layout's own touch handling and returns its result.
		return super.onTouchEvent(event);   
	}
	
	
	/**
	 * Keeps at most one FreeCard: an existing card is detached and replaced, and the rest is the
	 * same in both branches. LeftTopPixelLoc is rebuilt from CenterPixelLoc and the screen size
	 * stored in Constants, so prepareData must already have run.
	 */
	public void handleAddCard(double mLong, double mLat, String msg, String mId, String mcity, String mtype, String mActionType,String favIdx) {
		if(card==null){
			Point cardloc = MapLib.LatLong2PixelPt(mLat, mLong, iZoom);
			card = new FreeCard(getContext(), mLong, mLat, msg, iZoom);
			card.mCity = mcity;
			card.mId = mId;
			card.mActionType = mActionType;
			card.mFavIdx = favIdx;	
			LeftTopPixelLoc = new Point(CenterPixelLoc.x-Constants.SCREEN_WIDTH/2, CenterPixelLoc.y-Constants.SCREEN_HEIGHT/2);
			card.measure(0,0);
			int iwidth = 150;
			int iheight = 90;
			int ix = cardloc.x - LeftTopPixelLoc.x - (iwidth - 54) / 2-24;		
			int iy = cardloc.y - LeftTopPixelLoc.y - iheight+8;			
			card.setLayoutParams(new AbsoluteLayout.LayoutParams(iwidth, iheight, ix, iy)); 		
			this.addView(card);
		    }
		else{
			this.removeView(card);
			card = null;
			card = new FreeCard(getContext(), mLong, mLat, msg, iZoom);
			Point cardloc = MapLib.LatLong2PixelPt(mLat, mLong, iZoom);
			card.mCity = mcity;
			card.mId = mId;
			card.mActionType = mActionType;
			card.mFavIdx = favIdx;	
			LeftTopPixelLoc = new Point(CenterPixelLoc.x-Constants.SCREEN_WIDTH/2, CenterPixelLoc.y-Constants.SCREEN_HEIGHT/2);
			card.measure(0,0);
			int iwidth = 150;
			int iheight = 90;
			int ix = cardloc.x - LeftTopPixelLoc.x - (iwidth - 54) / 2-24;		
			int iy = cardloc.y - LeftTopPixelLoc.y - iheight+8;			
			card.setLayoutParams(new AbsoluteLayout.LayoutParams(iwidth, iheight, ix, iy)); 	
			this.addView(card);
		    }
	    }

	/**
	 * Drops a card at the current center. It shows a move hint when InfoData.iFlg is 0 and
	 * InfoData.strName otherwise.
	 */
	public void handleAddCard() {
		if(InfoData.iFlg==0){			
			handleAddCard(CenterGeoLoc.x, CenterGeoLoc.y, "按住可以移动", "", "", "5", "", "");
		    }
		else{		 	
			handleAddCard(CenterGeoLoc.x, CenterGeoLoc.y, InfoData.strName, "", "", "5", "", "");
		    } 
	    }
	
	/**
	 * Unlike handleRemoveCard, this keeps the card reference. drawMap therefore keeps updating its
	 * layout, and the next handleAddCard replaces it.
	 */
	public void hideCard() {
		if(card!=null){
			this.removeView(card);			
			invalidate();
			isCardShow = false;			
		    }
	    }
	
	public void handleRemoveCard() {
		if(card!=null){
			this.removeView(card);
			card = null;
			invalidate();
			isCardShow = false;
		    }
	    }
	
	/**
	 * Moves the center by a pixel offset, where positive disX moves it right and positive disY
	 * moves it down. Center mode is cleared so later location updates do not pull the map back.
	 */
	public void handleScroll(int disX, int disY) {
		this.isCenterMode = false; 
		CenterPixelLoc.x += disX;
		CenterPixelLoc.y += disY;
		CenterGeoLoc = MapLib.Pixels2LatLong(CenterPixelLoc.x, CenterPixelLoc.y, iZoom);
		drawMap();
	}
	
	public void KeyDownScroll(int disX, int disY) {
		this.isCenterMode = false; 
		CenterPixelLoc.x += disX;
		CenterPixelLoc.y += disY;
		CenterGeoLoc = MapLib.Pixels2LatLong(CenterPixelLoc.x, CenterPixelLoc.y, iZoom);
		drawMap();
	}
	
	/**
	 * card must not be null here, and the same holds for KeyDownCardClick.
	 */
	public void KeyDownCardMove(int disX, int disY) {		
		card.onKeyMove(disX, disY);
	}
	
	public void KeyDownCardClick() {		
		 card.onKeyClick();
	}
	
	/**
	 * The new zoom must lie between 1 and 16 (length 19 - 3), or nothing changes. A result above
	 * 14 is clamped to 14 and the method returns without redrawing; for example, 13 + 2 leaves the
	 * zoom at 14 with the old tiles. Otherwise the pixel center is recomputed from the geographic
	 * center at the new zoom.
	 */
	public void handleZoom(int step) {
		if (iZoom + step < 1 || iZoom + step > iZoomLevelScale.length - 3) {
			return;
		    }
		iZoom += step;
		if (iZoom > 14) {
			iZoom =14;
			return;
		    }
		CenterPixelLoc = MapLib.LatLong2PixelPt(CenterGeoLoc.y, CenterGeoLoc.x, iZoom);
		CenterGeoLoc = MapLib.Pixels2LatLong(CenterPixelLoc.x, CenterPixelLoc.y,iZoom);
		if(routeView != null){
			routeView.handleZoom(iZoom);
		    }
		drawMap();
	}
	
	public void DrawMapData(Drawable d, MapViewUnit mVU) {		
		// A tile loaded for another zoom is ignored, which covers downloads that finish after a
		// zoom change. hasBmp is set even when the drawable is null.
		if(mVU.iZoom == iZoom){
			if(d!=null){
				mVU.setBackgroundDrawable(d);
			    }
			mVU.hasBmp = true;
		    }
	}

	private void downLoadMapData(int idx) {
		MeshCode tmpMCode;
		String tmpKey;
		tmpMCode = meshCodeList.get(idx);
		tmpKey = String.valueOf(tmpMCode.iZoom);
		tmpKey += ("_" + String.valueOf(tmpMCode.iMeshCode_x));
		tmpKey += ("_" + String.valueOf(tmpMCode.iMeshCode_y));
		if (tmpMCode.iFlag == 1) { 
		    }
	    }
	
	private ViewForRoute routeView = null;
	private ViewForBusRoute busRouteView = null;

	/**
	 * Resets the prompt tracking and recomputes the distances from the static MapData.ROUTEINFO,
	 * which must already hold the route.
	 */
	public void setRouteInfo(RouteSecs routeInfo) {
		nextSecMapIdx = 0;   
		CalculateTotalDistance();
	}

	/**
	 * End point index of the last section that was prompted. A section prompts only when its
	 * endPtIdx is beyond this value.
	 */
	public static int nextSecMapIdx = 0;
	/**
	 * Centers on the first route point and calls drawMap before creating or updating the route
	 * view, so LeftTopPixelLoc is current when it is passed on. Resetting elf makes segment
	 * tracking start over.
	 */
	public void handleDrawRoute(RouteSecs routeInfo, String s_Name, String g_Name) {

		if(routeInfo!=null){
				lastLinePointIndex = 0;
				isCenterMode = true;
				this.setRouteInfo(routeInfo);  
			    // A route with no sections draws nothing and does not move the map beyond the
			    // state already changed above.
			    if(MapData.ROUTEINFO.secInfo.size() > 0 ){ 
					PointD startGeoLoc = MapData.ROUTEINFO.pDpoints.get(0);
					PointD endGeoLoc = MapData.ROUTEINFO.pDpoints.get(MapData.ROUTEINFO.pDpoints.size() - 1);
					CenterGeoLoc = startGeoLoc;
					CenterPixelLoc = MapLib.LatLong2PixelPt(CenterGeoLoc.y, CenterGeoLoc.x, iZoom);
					CenterGeoLoc = MapLib.Pixels2LatLong(CenterPixelLoc.x, CenterPixelLoc.y, iZoom); 

					
					this.drawMap();   
					
					if(routeView == null){ 
						routeView = new ViewForRoute(getContext(), MapData.ROUTEINFO, iZoom, LeftTopPixelLoc);
						if(curloc!=null){
							routeView.curPos.x = curloc.mLong;       
							routeView.curPos.y = curloc.mLat; 
						}
						this.addView(routeView);
				    }
					else{
						routeView.setRouteInfo(MapData.ROUTEINFO);
						routeView.iZoom = iZoom;
						routeView.leftTop = LeftTopPixelLoc;
						if(curloc!=null){
							routeView.curPos.x = curloc.mLong;       
							routeView.curPos.y = curloc.mLat; 	
							}

						routeView.postInvalidate();
						routeView.bringToFront();    
						}
				    if(elf!=null){
				    	elf.reset();
				    }
					calcNaviInfoMsg();
	     		drawStartEndIcon(startGeoLoc,s_Name,endGeoLoc,g_Name);
				if(curloc!=null){
				curloc.bringToFront(); 
				}
				if(card != null){
				card.bringToFront();
				}
				this.postInvalidate();
			    }				
			}
    }
	
	public void handleDrawBusRoute(ArrayList<PointD> routeInfo, String s_Name, String g_Name) {
			isCenterMode = true;
			this.setBusRouteInfo(routeInfo);
			// Needs at least two points, because the first is the start marker and the last is the
			// end marker.
			if(MapData.BUS_ROUTEINFO != null && MapData.BUS_ROUTEINFO.size() > 1){ 
				PointD startGeoLoc = MapData.BUS_ROUTEINFO.get(0);
				PointD endGeoLoc = MapData.BUS_ROUTEINFO.get(MapData.BUS_ROUTEINFO.size() - 1);
				CenterGeoLoc = startGeoLoc;
				CenterPixelLoc = MapLib.LatLong2PixelPt(CenterGeoLoc.y, CenterGeoLoc.x, iZoom);
				CenterGeoLoc = MapLib.Pixels2LatLong(CenterPixelLoc.x, CenterPixelLoc.y, iZoom);  
					
				this.drawMap();   
			
				if(busRouteView == null){
					busRouteView = new ViewForBusRoute(getContext()); 
					busRouteView.iZoom = iZoom;
					busRouteView.leftTop = LeftTopPixelLoc;
					this.addView(busRouteView);    
			    }else{
			    	busRouteView.iZoom = iZoom;
			    	busRouteView.leftTop = LeftTopPixelLoc; 
			    	busRouteView.postInvalidate();
			    	busRouteView.bringToFront();
			    }
			
				drawStartEndIcon(startGeoLoc,s_Name,endGeoLoc,g_Name);
		        if(curloc!=null){
					curloc.bringToFront(); 
					}
				if(card != null){
					card.bringToFront();
					}
				postInvalidate();
				}    
	}

	/**
	 * Creates the start and end markers on the first call. Later calls reuse the cards, updating
	 * only their layout and title, and bring them to the front.
	 */
	private void drawStartEndIcon(PointD startGeoLoc,String sname,
			PointD endGeoLoc,String gname) {
		
		Point startPxLoc = MapLib.LatLong2PixelPt(startGeoLoc.y, startGeoLoc.x, iZoom);
		if(startCard==null){				
			startCard = new StartPtCard(getContext(), startGeoLoc.x, startGeoLoc.y,sname, iZoom);
			startCard.measure(0,0); 
			int ix = startPxLoc.x - LeftTopPixelLoc.x - 0 - 12;
			int iy = startPxLoc.y - LeftTopPixelLoc.y - 60 + 4;
			startCard.setLayoutParams(new AbsoluteLayout.LayoutParams(
				60, 60, ix, iy)); 
			this.addView(startCard);
		    }
		else{				
			startCard.measure(0,0);
			int ix = startPxLoc.x - LeftTopPixelLoc.x - 0 - 12;
			int iy = startPxLoc.y - LeftTopPixelLoc.y - 60 + 4;
			startCard.setLayoutParams(new AbsoluteLayout.LayoutParams(
					60, 60, ix, iy)); 
			startCard.setTitle(sname);
			startCard.bringToFront();
		    }
		Point endPxLoc = MapLib.LatLong2PixelPt(endGeoLoc.y, endGeoLoc.x, iZoom);
		if(endCard==null){	
			endCard = new EndPtCard(getContext(), endGeoLoc.x, endGeoLoc.y,gname, iZoom);
			endCard.measure(0,0);
			int ix = endPxLoc.x - LeftTopPixelLoc.x - 0 - 12;
			int iy = endPxLoc.y - LeftTopPixelLoc.y - 60 + 4;
			endCard.setLayoutParams(new AbsoluteLayout.LayoutParams(
					60, 60, ix, iy)); 	
			this.addView(endCard);
		    }
		else{
			endCard.measure(0,0);
			int ix = endPxLoc.x - LeftTopPixelLoc.x - 0 - 12;
			int iy = endPxLoc.y - LeftTopPixelLoc.y - 60 + 4;
			endCard.setLayoutParams(new AbsoluteLayout.LayoutParams(
					60, 60, ix, iy));
			endCard.setTitle(gname);  
			endCard.bringToFront();
		    }
		
	}

	/**
	 * Clears the static route data, ends navigation and also removes the current-location marker.
	 * Resetting NaviVoiceFlag lets the next start play its voice again.
	 */
	public void handleDelRoute(){
		NaviVoiceFlag = 0;
		isNaving = false;
		simNaviHandler.removeCallbacks(simNaviRunnable);
		if(routeView!=null){
			routeView.clearData();
			this.removeView(routeView);
			routeView = null;  
			// The static route data is cleared only when a route view existed.
			MapData.clearRouteInfo();
		    }
		if(busRouteView!=null){
			this.removeView(busRouteView);
			busRouteView = null;  
			MapData.clearBusRouteInfo();
		    }
		if(startCard!=null){
			this.removeView(startCard);
			startCard=null;
		    }
		if(endCard!=null){
			this.removeView(endCard);
			endCard=null;
		    }
		if(curloc!=null){
			this.removeView(curloc);
			curloc=null;  
			}
		if(elf != null){
			elf.clear();
		    }
		this.postInvalidate();   
	}
	
	private boolean isNaving = false;
	public boolean isCarNavi = false;
	/**
	 * Does nothing when there is no route. Car navigation needs GPS: if GPS cannot be enabled, a
	 * toast appears and isNaving stays as it was. Simulated navigation restarts from the first
	 * point after a finished run and plays the start voice once per run. Pausing disables GPS or
	 * stops the timer.
	 */
	public void handleStartPauseNavi(boolean isStart) {
	
		if (MapData.ROUTEINFO != null) {
			if (isStart) {
				if (isCarNavi) {
					if (!((MapProvider) getContext()).enableGPS()) {    
						Toast.makeText(getContext(), "无法启用GPS", Toast.LENGTH_SHORT).show();	
						return;
					}
				} else {
					if(endSimNavi) {
						lastLinePointIndex = 0;
						endSimNavi = false;
					}
					startSimMove();
					if(NaviVoiceFlag == 0){
						NaviVoiceFlag = 1;
						((MapProvider)getContext()).playStartNaviVoice();
					}
				}
			} else {
				if (isCarNavi) {
					((MapProvider) getContext()).disableGps();
				} else {
					simNaviHandler.removeCallbacks(simNaviRunnable);
				}
			}
			isNaving = isStart;
		}
	}

	private Bitmap secMapBitmap = null;
	private boolean endSimNavi = false;
	private int lastLinePointIndex = 0;
	private NaviElf elf = new NaviElf();
	/**
	 * One step of the simulation: it moves the marker to the next route point and advances the
	 * index. Once the index reaches the point count, endSimNavi is set and the runnable finishes
	 * navigation. The map is redrawn only in center mode, but the route view is updated on every
	 * step.
	 */
	private void simNaviMove() {
		if (MapData.ROUTEINFO == null) {
			simNaviHandler.removeCallbacks(simNaviRunnable);    
		} else {
			if (MapData.ROUTEINFO.pDpoints != null && lastLinePointIndex >= 0
					&& lastLinePointIndex < MapData.ROUTEINFO.pDpoints.size()) {
			    
				PointD pt = MapData.ROUTEINFO.pDpoints.get(lastLinePointIndex);
				dealCurLoc(pt.x, pt.y);
				if (this.isCenterMode) {
					handleCurrentLoc(pt.x, pt.y);
				}
				lastLinePointIndex++;
				if(lastLinePointIndex == MapData.ROUTEINFO.pDpoints.size()){
					endSimNavi = true;
				}
				if (routeView != null) {   
					routeView.curPos.x = curloc.mLong;
					routeView.curPos.y = curloc.mLat;
					routeView.invalidate();
					calcNaviInfoMsg();
				}
			}
		}
	}
	
	/**
	 * Places or moves the position marker and rotates it by the heading from PreCarLoc. Screen y
	 * grows downward, so moving up gives 0 and moving down gives 180. On the first call both
	 * points are equal, so no rotation happens.
	 */
	private void dealCurLoc(double mLong,double mLat) {
		if (curloc == null) {
			curloc = new CurLocUnit(getContext(),mLong,mLat);    
			Point curpxloc = MapLib.LatLong2PixelPt(curloc.mLat, curloc.mLong, iZoom);
			curloc.setLayoutParams(new AbsoluteLayout.LayoutParams(
				29, 29, 
				curpxloc.x - LeftTopPixelLoc.x - 14, 
				curpxloc.y - LeftTopPixelLoc.y - 14));       
			this.addView(curloc);
			PreCarLoc.x = curloc.mLong;
			PreCarLoc.y = curloc.mLat;
	    }
		else{
			curloc.mLat = mLat;
			curloc.mLong = mLong;
			Point curpxloc = MapLib.LatLong2PixelPt(curloc.mLat, curloc.mLong, iZoom);
			curloc.setLayoutParams(new AbsoluteLayout.LayoutParams(
				29, 29, 
				curpxloc.x - LeftTopPixelLoc.x - 14, 
				curpxloc.y - LeftTopPixelLoc.y - 14));
		    }
		Point pt0 = MapLib.LatLong2PixelPt(curloc.mLat,  curloc.mLong, iZoom);
		Point pt1 = MapLib.LatLong2PixelPt(PreCarLoc.y,  PreCarLoc.x, iZoom);
		Log.e("Direction","Pt0:"+pt0.x+", "+pt0.y);
		if(pt0.x==pt1.x){
			if(pt1.y>pt0.y){
				curloc.Rotate(0);   
			    }
			else if(pt1.y<pt0.y){
				curloc.Rotate(180);
			    }
		    }
		else if(pt1.x>pt0.x){

			curloc.Rotate(270+Math.atan((double)(pt1.y-pt0.y)/(pt1.x-pt0.x))/Math.PI*180);
			Log.e("Direction","Angle3:"+(270+Math.atan((double)(pt1.y-pt0.y)/(pt1.x-pt0.x))/Math.PI*180));
		    }
		else{
			// Moving right: 90 plus the slope angle. A previous point at (0,0) and a new point at
			// (10,10) give 135, down and to the right.
			carAngle = 90 + Math.atan((double)(pt1.y - pt0.y) / (pt1.x - pt0.x)) / Math.PI * 180;
			curloc.Rotate(90+Math.atan((double)(pt1.y-pt0.y)/(pt1.x-pt0.x))/Math.PI*180);
			Log.e("Direction","Angle4:"+(90+Math.atan((double)(pt1.y-pt0.y)/(pt1.x-pt0.x))/Math.PI*180));
		    }
		// The current point becomes the reference for the next heading.
		PreCarLoc.x = curloc.mLong;
		PreCarLoc.y = curloc.mLat;
	}
	
	public boolean hasRouteData() {
		return MapData.ROUTEINFO != null;
	}
	
	public boolean hasBusRouteData() {
		return MapData.BUS_ROUTEINFO != null;
	}
	
	/**
	 * Reapplies the marker icon after the route-car setting changes.
	 */
	public void handleCarFlg() {
		if(curloc!=null){
			if (MapUtil.mapSettingBean.isRouteCarFlag()){
				curloc.setBackgroundResource(R.drawable.menavi);
			    }
			else{
				curloc.setBackgroundResource(R.drawable.megps);
			    }
			}
	}
	
	/**
	 * Both the timer and the runnable run on the thread that created the view. Each tick re-posts
	 * itself after 2000 ms until endSimNavi is set. It then calls finishNavi and plays the end
	 * voice only if the start voice was played.
	 */
	private final Handler simNaviHandler = new Handler();
	private Runnable simNaviRunnable = new Runnable(){
		@Override
		public void run() {
			if (!endSimNavi) {
				simNaviMove();
				simNaviHandler.postDelayed(this, 2000);
			} else{
				Activity activity = (Activity) MapView.this.getContext();
				if(activity!=null){
					((MapProvider)getContext()).finishNavi();
					if(NaviVoiceFlag == 1){
						NaviVoiceFlag = 0;
						((MapProvider)getContext()).playEndNaviVoice();   
					    }
				    }
			    }
		    }};

	/**
	 * Works out where the vehicle is on the route and updates the navigation panel. routeView must
	 * not be null. The trip time assumes 60 km/h: 90000 m gives 90000 / 1000 / 60 = 1.5 hours,
	 * shown as "1.5", and dt1 is 5,400,000 ms. The text is cut to five characters, so 1.3333333
	 * becomes "1.333".
	 */
	private void calcNaviInfoMsg() {
	    boolean naviDone = false;  
		PointD curPos = new PointD(routeView.curPos.x, routeView.curPos.y);
		MapSettingBean mapSettingBean = MapUtil.getMapSetting((Activity) getContext());
		if (MapData.ROUTEINFO == null || MapData.ROUTEINFO.secInfo == null
				|| MapData.ROUTEINFO.secInfo.size() == 0) {
			return;
		    }
		int secNum = MapData.ROUTEINFO.secInfo.size();
		RouteSecInfo info = MapData.ROUTEINFO.secInfo.get(0);

		GeoLine tmpLine = new GeoLine(); 
		GeoLocation proLoc = new GeoLocation();
		GeoLocation curLoc = new GeoLocation();
		Date dt1=new Date();
		float time = (float) mTotalDistance / 1000 / 60;   
		String stime = time + "";
		stime = stime.substring(0, Math.min(5, stime.length()));
		dt1.setTime((long)(time * 3600 * 1000));
		int curLineIdx;  

		// A longitude of zero or less is treated as no fix, and the start of the current segment
		// is used as the position.
		if (curPos.x > 0) {
			curLineIdx = elf.GetCurrentPositionInWhichRouteSegment(curPos);
			if(curLineIdx==0&&elf.getTimeFlag()==0){
				m_arvdt.setTime(m_arvdt.getTime()+dt1.getTime());
			    }
			switch (curLineIdx) {
			// -3 snaps to the last route point and marks navigation as done. The default case
			// projects the position onto the segment that elf reports.
			case -3: // past the last point of the route
				elf.mCurrentLineSegmentIndex = MapData.ROUTEINFO.pDpoints.size() - 2;
				proLoc.dLong = MapData.ROUTEINFO.pDpoints
						.get(elf.mCurrentLineSegmentIndex + 1).x;
				proLoc.dLat = MapData.ROUTEINFO.pDpoints
						.get(elf.mCurrentLineSegmentIndex + 1).y;
				naviDone = true;   
				break;
			case -1:
				break;
			case -2: // stay on the start point of the current segment
				proLoc.dLong = MapData.ROUTEINFO.pDpoints
						.get(elf.mCurrentLineSegmentIndex).x;
				proLoc.dLat = MapData.ROUTEINFO.pDpoints
						.get(elf.mCurrentLineSegmentIndex).y;
 
				break;
			default:
				elf.mCurrentLineSegmentIndex = curLineIdx;
				curLoc.dLong = curPos.x;
				curLoc.dLat = curPos.y;
				tmpLine.pA.dLong = MapData.ROUTEINFO.pDpoints.get(elf.mCurrentLineSegmentIndex).x;
				tmpLine.pA.dLat = MapData.ROUTEINFO.pDpoints.get(elf.mCurrentLineSegmentIndex).y;
				tmpLine.pB.dLong = MapData.ROUTEINFO.pDpoints.get(elf.mCurrentLineSegmentIndex + 1).x;
				tmpLine.pB.dLat = MapData.ROUTEINFO.pDpoints.get(elf.mCurrentLineSegmentIndex + 1).y;
				proLoc = NaviLib.Lib_calcProjectedPoint(curLoc, tmpLine);
				break;
			}
		} else {
			proLoc.dLong = MapData.ROUTEINFO.pDpoints
					.get(elf.mCurrentLineSegmentIndex).x;
			proLoc.dLat = MapData.ROUTEINFO.pDpoints
					.get(elf.mCurrentLineSegmentIndex).y;
	
		}

		ldptDrived.x = proLoc.dLong;
		ldptDrived.y = proLoc.dLat;

		// The inner break leaves only the inner loop, so when sections share a boundary point the
		// later section wins. For example, sections 0..5 and 5..9 with segment index 5 give
		// curSecIdx 1.
		int curSecIdx = 0;
		RouteSecInfo secInfo;
		for (int i = 0; i < secNum; i++) {
			secInfo = MapData.ROUTEINFO.secInfo.get(i);
			for (int j = secInfo.startPtIdx; j <= secInfo.endPtIdx; j++) {
				if (j == elf.mCurrentLineSegmentIndex) {
					curSecIdx = i;
					break; 
				}
			}
		}
		
		secInfo = MapData.ROUTEINFO.secInfo.get(curSecIdx);
		((MapProvider)getContext()).secName.setText(secInfo.secName);

		// mKnotDistances[k] holds the distance along the route up to point k + 1. With segment
		// lengths 100, 200 and 300, the knots are [100, 300, 600], and a section ending at point 3
		// has disToNextSec = 600 - driven.
		double drivedDis = GetDistanceDrived();

		double disToGoal = mTotalDistance - drivedDis;
		double disToNextSec = mKnotDistances.get(secInfo.endPtIdx - 1)
				- drivedDis;
		double disDriverInCurSec;
		if (secInfo.startPtIdx == 0) {
			disDriverInCurSec = 0;
		} else {
			disDriverInCurSec = drivedDis
					- mKnotDistances.get(secInfo.startPtIdx);
		}
		SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
		if (mapSettingBean.isRouteInfoShow()) {
			((MapProvider)getContext()).disToGoal.setText(formatDistance(disToGoal));
			((MapProvider)getContext()).disToNextSec.setText(formatDistance(disToNextSec));
			if(isNaving()==true){
				((MapProvider)getContext()).arriveTime.setText(sdf.format(m_arvdt)+"到");
			}else{
				((MapProvider)getContext()).arriveTime.setText(stime+"小时");
			}
		}
		
		// Percentage of the route driven; 300 of 600 m gives 50.
		if (mapSettingBean.isRouteProcess()) {
			((MapProvider)getContext()).naviProgressBar.setProgress((int) (drivedDis / mTotalDistance * 100));
		}
		// Within 200 m of the section end, the junction diagram and voice play once per section,
		// because nextSecMapIdx then moves to the section end. The diagram is read from the app's
		// files directory.
		if (nextSecMapIdx < secInfo.endPtIdx && disToNextSec < 200) {
			if (mapSettingBean.isRoutePointBig() && secInfo.imageFileName != null && secInfo.imageFileName.length() > 0) {
				((MapProvider)getContext()).secMap.setVisibility(View.VISIBLE);
				secMapBitmap = BitmapFactory.decodeFile(getContext().getFilesDir().getPath() + "/" + secInfo.imageFileName);
				if (secMapBitmap != null) {
					((MapProvider)getContext()).secMap.setBackgroundDrawable(new BitmapDrawable(secMapBitmap));
					((MapProvider)getContext()).closeSecMapBtn.setVisibility(View.VISIBLE);   
				    }
				
			    }

			if (secInfo.mp3ID.length() > 0) {
				((MapProvider)getContext()).playNaviVoice(secInfo.mp3ID);
			    }
			nextSecMapIdx = secInfo.endPtIdx;
		    }
		else if (nextSecMapIdx < secInfo.endPtIdx && disDriverInCurSec > 100) {
			((MapProvider)getContext()).secMap.setVisibility(View.INVISIBLE);  	
			((MapProvider)getContext()).closeSecMapBtn.setVisibility(View.INVISIBLE);
		    }
		if (naviDone) {  
			((MapProvider)getContext()).secMap.setVisibility(View.INVISIBLE); 
			((MapProvider)getContext()).closeSecMapBtn.setVisibility(View.INVISIBLE);
			((MapProvider)getContext()).stopNaviVoice();
		    }
		((MapProvider)getContext()).naviInfoLayout.invalidate();
	    }
	
	/**
	 * Position projected onto the route, as computed by calcNaviInfoMsg, and read by
	 * GetDistanceDrived.
	 */
	private PointD ldptDrived = new PointD();
	/**
	 * Adds the distance from the current segment's start point to the projected point to the
	 * cumulative distance up to that start. Segment 2 with knots [100, 300, ...] and a 50 m offset
	 * gives 350.
	 */
	private double GetDistanceDrived() {
		double ldRet = 0;
		ldRet = NaviLib.Lib_CalculateRealDistanceBetweenTwoGeographicalPoints(
						MapData.ROUTEINFO.pDpoints.get(elf.mCurrentLineSegmentIndex), ldptDrived);
		if (elf.mCurrentLineSegmentIndex > 0) {
			ldRet += mKnotDistances.get(elf.mCurrentLineSegmentIndex - 1);
		}
		return ldRet;
	}   
	
	/**
	 * Above 1000 m the value is shown in km with one decimal: 1534 gives "1.5km" and 12000 gives
	 * "12.0km". Otherwise it is shown in whole meters, with negatives shown as 0: 987.6 gives
	 * "988m". DecimalFormat rounds half-even by default.
	 */
	private String formatDistance(double dis) {
		String s;
		DecimalFormat df; 
		if (dis > 1000) {
			df = new DecimalFormat("##.0");
			double tmp = Double.parseDouble(df.format(dis / 1000));
			s = tmp + "km";
		} else {
			df = new DecimalFormat("##");
			int tmp = Integer.parseInt(df.format(dis <= 0 ? 0 : dis));
			s = tmp + "m";   
		    }
		return s;   
	    }

	/**
	 * Turns "H:MM" into minutes, so "1:30" gives 90. Input without a colon or with non-numbers
	 * returns 1.
	 */
	private int ParseCostTime(String str) {
		int res = 1;
		try {
			String[] strArr = str.split(":");
			res = Integer.parseInt(strArr[0]) * 60 + Integer.parseInt(strArr[1]);
		} catch (Exception e) {
			// malformed input keeps the default of 1
		}
		return res;
	}

	/**
	 * Reads longitude and latitude strings in pairs and divides each by 3.6E06 before projecting.
	 * Each card is centered on its point using its measured size. The first call creates and
	 * attaches the cards, and later calls reposition them, with pair index i / 2 taken after i was
	 * advanced to the latitude.
	 */
	private void DrawBusPtFromBusSearchDate() {
		Vector<String> vecLonLat = BusResultInfo.getVecLonlat();
		if (vecLonLat == null) {
			return;
		    }
		int iCount = vecLonLat.size();
		if (iCount <= 0) {
			return;
		    }
		int i;
		if (m_vecBusPtCard == null) {
			m_vecBusPtCard = new Vector<BusPtCard>();
			m_vecBusPtCard.clear();
			// the vector holds longitude and latitude pairs one after the other
			for (i = 0; i < iCount; i++) {
				String strLon = vecLonLat.elementAt(i);
				i++;
				String strLat = vecLonLat.elementAt(i);
				double dx = Double.parseDouble(strLon);
				double dy = Double.parseDouble(strLat);
				dx /= 3.6E06;
				dy /= 3.6E06;
				Point startPxLoc = MapLib.LatLong2PixelPt(dy, dx, iZoom);
				m_BusPtCard = new BusPtCard(getContext(), dx, dy, null, iZoom);
				m_BusPtCard.measure(0,0);
				Log.e("startPxLoc.x", String.valueOf(startPxLoc.x));
				Log.e("this.LeftTopPixelLoc.x", String.valueOf(LeftTopPixelLoc.x));
				int ix = startPxLoc.x - LeftTopPixelLoc.x - m_BusPtCard.getMeasuredWidth() / 2;
				Log.e("startPxLoc.y", String.valueOf(startPxLoc.y));
				Log.e("this.LeftTopPixelLoc.y", String.valueOf(LeftTopPixelLoc.y));
				int iy = startPxLoc.y - LeftTopPixelLoc.y - m_BusPtCard.getMeasuredHeight() / 2;
				Log.e("iy", String.valueOf(iy));
				m_BusPtCard.setLayoutParams(new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ix, iy));
				this.addView(m_BusPtCard);
				m_vecBusPtCard.add(m_BusPtCard);
			    }
		    }
		else{
			for (i = 0; i < iCount; i++) {
				String strLon = vecLonLat.elementAt(i);
				i++;
				String strLat = vecLonLat.elementAt(i);
				double dx = Double.parseDouble(strLon);
				double dy = Double.parseDouble(strLat);
				dx /= 3.6E06;
				dy /= 3.6E06;
				Point startPxLoc = MapLib.LatLong2PixelPt(dy, dx, iZoom);
				m_BusPtCard = m_vecBusPtCard.elementAt(i / 2);
				m_BusPtCard.measure(0,0);
				int ix = startPxLoc.x - LeftTopPixelLoc.x - m_BusPtCard.getMeasuredWidth() / 2;
				int iy = startPxLoc.y - LeftTopPixelLoc.y - m_BusPtCard.getMeasuredHeight() / 2;
				m_BusPtCard.setLayoutParams(new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ix, iy));
				m_BusPtCard.setTitle(null);
				m_BusPtCard.bringToFront();
			    }
		    }
	}

	/**
	 * Detaches every bus stop card and also the start marker view, then drops the list so the next
	 * draw creates new cards.
	 */
	public void BusPtclear() {
		if (m_vecBusPtCard != null) {
			int iSize = m_vecBusPtCard.size();
			for (int i = 0; i < iSize; i++) {
				m_BusPtCard = m_vecBusPtCard.elementAt(i);
				this.removeView(m_BusPtCard);
			    }
			this.removeView(startCard);
			m_vecBusPtCard.clear();
			m_vecBusPtCard = null;
		    }
		BusResultInfo.BusPtclear();
	}

	private double mTotalDistance;
	private ArrayList<Double> mKnotDistances = new ArrayList<Double>();
	/**
	 * Fills mKnotDistances with cumulative distances, one entry per segment. Points A, B and C
	 * with AB = 100 and BC = 200 give [100, 300] and a total of 300. A route with fewer than two
	 * points leaves both at zero and the list empty.
	 */
	private void CalculateTotalDistance() {
		mTotalDistance = 0;
		mKnotDistances.clear();
		for (int i = 1; i < MapData.ROUTEINFO.pDpoints.size(); i++) {
			mTotalDistance += NaviLib
					.Lib_CalculateRealDistanceBetweenTwoGeographicalPoints(
							MapData.ROUTEINFO.pDpoints.get(i - 1),
							MapData.ROUTEINFO.pDpoints.get(i));
			mKnotDistances.add(mTotalDistance);
		}
	}   
	
	/**
	 * Runs one step at once, then ticks every 2000 ms through simNaviRunnable.
	 */
	public void startSimMove() {
		simNaviMove();
		simNaviHandler.postDelayed(simNaviRunnable, 2000);
	}

	/**
	 * Acts only while navigating. It removes the pending tick so finishNavi and the end voice do
	 * not run.
	 */
	public void stopSimMove(){
		if (isNaving) { 
			endSimNavi = true;
			simNaviHandler.removeCallbacks(simNaviRunnable);
			isNaving = false;
		}
	}
	
	/**
	 * 停止加载地图
	 */
	public void reset() {
		// Only cancels the downloads; the tiles stay in mapDatas and in the view.
		MapViewUnit tmpVU;
		Iterator<Entry<String, MapViewUnit>> it1 = mapDatas.entrySet().iterator();
		while(it1.hasNext()){
			tmpVU = it1.next().getValue();
			tmpVU.canceldownload();	   
		}
	}
 
}

/*
 * A map marker for a route start point: a RelativeLayout that wraps its content and holds the
 * start icon, centred horizontally and laid out below the view with id 2. It keeps the point's
 * location, title and zoom level.
 */
package com.daldatia.mapService;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daldatia.R;

public class StartPtCard extends RelativeLayout {
	private final static int ID_TITLE_BAR = 2;// 标题栏ID

	public String mId; // 气泡ID

	public String mCity; // 城市名称

	public PointD geoLoc; // 地理位置

	public String mTitle; // 标题

	public String mActionType; // 父窗口

	private ImageView mCard; // 起点图标

	public String mType;
	
	public int iZoom;

	/**
	 *  构造函数
	 * 
	 * @param context
	 *            运行接口
	 */
	public StartPtCard(Context context,double x,double y,String title,int zoom) {
		super(context);
		geoLoc = new PointD(x,y);
		mTitle = title;
		iZoom = zoom;
		// The conversion takes y as its first argument and x as its second.
		MapLib.LatLong2PixelPt(geoLoc.y,geoLoc.x, iZoom);

		mCard = new ImageView(context);
		mCard.setBackgroundResource(R.drawable.start);
		LayoutParams kLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		kLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		kLayoutParams.addRule(RelativeLayout.BELOW, ID_TITLE_BAR);
		addView(mCard, kLayoutParams);

		
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Stores the new zoom level and runs the pixel conversion again at that level.
	 */
	public void reCalcPos(int zoom){
		iZoom = zoom;
		MapLib.LatLong2PixelPt(geoLoc.y,geoLoc.x, iZoom);
	}

	/**
	 * 设置标题，起点图标不显示标题，不做处理
	 */
	public void setTitle(String sTitle) {
	}

}

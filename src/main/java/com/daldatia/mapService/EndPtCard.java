/*
 * A map marker view for a route's end point, holding a geographic position, a title and a zoom
 * level, and showing the end icon centered horizontally. PointD keeps longitude in x and latitude
 * in y. Both the constructor and reCalcPos call MapLib.LatLong2PixelPt with the current zoom.
 */
package com.daldatia.mapService;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daldatia.R;

public class EndPtCard extends RelativeLayout 
{
    public  int iZoom;
    /**
     * The icon's BELOW layout rule refers to this id.
     */
    private static final int ID_TITLE_BAR = 2;
    
    private ImageView mCard;
    
    public String mTitle;
    public PointD geoLoc;
    
    public String mType;
    public String mActionType;
    public String mId;
    public String mCity;


    public EndPtCard(Context context, double mlong, double mlat, String mtitle, int mzoom)  
    {  
        super(context);
        
        
        this.geoLoc = new PointD(mlong, mlat);
        this.mTitle = mtitle;
        this.iZoom = mzoom;
        // Latitude (geoLoc.y) is passed before longitude (geoLoc.x), as MapLib expects.
        MapLib.LatLong2PixelPt(geoLoc.y, geoLoc.x, iZoom);
        
        mCard = new ImageView(context);  
        mCard.setBackgroundResource(R.drawable.end);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.BELOW, ID_TITLE_BAR);  
        addView(mCard, lp);
        
        this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }  
    
  
    /**
     * Stores the new zoom and then repeats the same projection call the constructor makes.
     */
    public void reCalcPos(int mzoom)  
    {
        this.iZoom = mzoom;
        MapLib.LatLong2PixelPt(geoLoc.y, geoLoc.x, iZoom);
    }  
  
    public void setTitle(String msg)  
    {
    }  
       
}

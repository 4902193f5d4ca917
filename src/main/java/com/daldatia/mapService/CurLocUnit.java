/*
 * An ImageView marker for the current location, storing its latitude and longitude. It shows the
 * navigation icon when MapUtil.mapSettingBean's car-route flag is set and the GPS icon when it is
 * not. Rotate takes effect only in car-route mode, where it replaces the background with a rotated
 * copy of the navigation bitmap.
 */
package com.daldatia.mapService;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.daldatia.R;

public class CurLocUnit extends ImageView
{
    private Matrix mMatrix = new Matrix();
    
    public double mLat;
    public double mLong;

    public CurLocUnit(Context context, double longtitude, double latitude)  
    {  
        super(context);
        
        // The flag is read once here, so the choice of icon holds until a new marker is created.
        if(MapUtil.mapSettingBean.isRouteCarFlag())
	        this.setBackgroundResource(R.drawable.menavi);
        else
        	this.setBackgroundResource(R.drawable.megps);
        
        this.mLat  = latitude;
        this.mLong = longtitude;
    }  
    
    public void Rotate(double Angle)
    {
    	if(MapUtil.mapSettingBean.isRouteCarFlag())
    	{
	    	mMatrix.reset();   
	        mMatrix.setRotate((float)Angle);   
	  
	        Resources res = this.getResources();
	  
	        // The bitmap is decoded from the resource on every call, so each angle applies to the
	        // unrotated image and rotations never add up.
	        BitmapDrawable d = new BitmapDrawable(res.openRawResource(R.drawable.menavi));
	  
	        Bitmap b = d.getBitmap();
	        
	        // The last argument turns on filtering, which smooths the rotated pixels.
	        Bitmap bg = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), mMatrix, true);   
	  
	        BitmapDrawable newBg = new BitmapDrawable(bg);
	  
	        this.setBackgroundDrawable(newBg);
		}
    }  
  
}

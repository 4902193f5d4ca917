/*
 * Keeps one process-wide location watch and passes its updates on to registered LocationListeners.
 * startWhatch checks the enabled providers, registers GPS and network update listeners and seeds
 * CurLocation from a cached fix; endWhatch unregisters them. All state is static and shared by
 * every caller of the singleton. GPS fixes set bgpsactivity, and while it is true network
 * callbacks are dropped, so GPS takes over once it reports; getCurPos returns whichever fix was
 * stored last.
 */
package com.daldatia.mapService;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;


import java.util.ArrayList;
import java.util.List;

public class GPSUtil {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static GPSUtil gpsUtil = null; 
	private static Location CurLocation = null; 
	/**
	 * True between a completed startWhatch and endWhatch. A start that stops at the provider
	 * checks leaves it false, so the next call tries again.
	 */
	private static boolean isStarted = false; 
	/**
	 * Limits the no-provider dialog to one showing per process, since nothing resets it.
	 */
	private static boolean isPrinted = false; 
	/**
	 * True once GPS has delivered a fix. It is cleared when GPS is disabled or the watch ends,
	 * which lets network fixes through again.
	 */
	private static boolean bgpsactivity = false;	
	/**
	 * Listeners that receive every forwarded callback, in registration order; regListenner rejects
	 * duplicates.
	 */
	private static ArrayList<LocationListener> locationListenerLst = new ArrayList<LocationListener>(); 
	private GPSUtil()
	{
	}
    public static GPSUtil getInstance()
    {
    	if (gpsUtil ==null)
    	{
    		gpsUtil = new GPSUtil(); 
    	}
    	return gpsUtil;  
    }
    public void startWhatch(Activity act)
    {
    	// Repeat calls while the watch is started do nothing.
    	if (!isStarted )
        { 
        	Log.i("GPSUTIL", "start watch");
			LocationManager locationManager; 
			// Acquire a reference to the system Location Manager
			locationManager = (LocationManager)act.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager == null)
				return; 
			List<String> providers =locationManager.getProviders(true); 
			if (providers == null)
				return; 
			// With no enabled provider, the user is asked once to turn on wireless or GPS
			// location, and the method returns without starting.
			if (providers.size() == 0)
			{
				if (!isPrinted)
				{
				  AlertDialog.Builder dlg = new AlertDialog.Builder(act);
				  dlg.setMessage("请打开您的【使用无线网络】或者【使用GPS卫星】"); 
                  dlg.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                          dialog.cancel();				
					  }
				  });
				  dlg.show();
				  isPrinted = true; 
				}
				return; 
			}
			String PROVIDER = providers.get(0);		
			// Registers the GPS and network update listeners before the cached fix is read.
			String sBestProvider = findbestGPS(locationManager);
		    // Seeds CurLocation from the first enabled provider, in list order, that has a cached
		    // fix, so getCurPos can return a value before any update arrives.
		    for (int i=0; i < providers.size();i++)
		    {
		    	if (providers.get(i)!= null)
		    		CurLocation = locationManager.getLastKnownLocation(providers.get(i));
		    	if (CurLocation != null)
		    		break;
		    }
		    isStarted = true; 	
        }    	
    }
    
    
    /**
     * Requests updates every 1000 ms with no minimum distance, from the GPS provider into
     * defaultLocationListener and from the network provider into networkLocationListener. It skips
     * any provider the device lacks and returns null.
     */
    String findbestGPS(LocationManager locationManager)
    {
    	LocationProvider high=locationManager.getProvider(LocationManager.GPS_PROVIDER);
    	if (high!=null  && high.getName()!= null)
    		locationManager.requestLocationUpdates(
                high.getName(),
				1000, // 最小的刷新时间
				(float) 0.00, // 最小的刷新距离
				defaultLocationListener);
    	high=locationManager.getProvider(LocationManager.NETWORK_PROVIDER);
    	if (high!=null && high.getName()!= null)
    		locationManager.requestLocationUpdates(
                   high.getName(),
				   1000, // 最小的刷新时间
				   (float) 0.00, // 最小的刷新距离
				   networkLocationListener);
    	      	
		return null;
  
    }
    
    
    public void endWhatch(Activity act)
    {
    	if (isStarted )
    	{
    		bgpsactivity = false;
    		Log.i("GPSUTIL", "end watch");
    	    LocationManager locationManager = (LocationManager)act.getSystemService(Context.LOCATION_SERVICE);
    	    // Each removal ignores its own errors, so one failure neither stops the other removal
    	    // nor leaves isStarted set.
    	    try
    	    {
    	      locationManager.removeUpdates(defaultLocationListener);
    	    } catch (Exception e)
    	    {// 忽略移除失败
    	    	
    	    } 
    	    try
    	    {
    	      locationManager.removeUpdates(networkLocationListener);
    	    } catch (Exception e)
    	    {// 忽略移除失败
    	    	
    	    } 
    	    isStarted = false; 
    	}
    }
    public Location getCurPos()
    {
    	// The result is null until a cached fix or an update has been stored.
    	if (CurLocation!= null)
    		Log.i("GPSUTIL", "Cur Pos: "+CurLocation.getLatitude()+","+CurLocation.getLongitude()); 
    	return CurLocation; 
    }
    
    public void regListenner(Activity act,LocationListener regListener)
    {
    	// Adding the same listener twice has no effect; it keeps receiving callbacks until
    	// removeListenner is called.
    	if (!locationListenerLst.contains(regListener))
    	{
    		locationListenerLst.add(regListener); 
    	}
    }
    public void removeListenner(Activity act,LocationListener regListener)
    {
    	if (locationListenerLst.contains(regListener))
    	{
    		locationListenerLst.remove(regListener); 
    	}
    }
	/**
	 * GPS callbacks: every fix becomes CurLocation and sets bgpsactivity, and each callback is
	 * passed on to all registered listeners.
	 */
	private static LocationListener defaultLocationListener = new LocationListener() {
		/** 位置变化时触发此函数 */
		public void onLocationChanged(Location location) {
			Log.i("GPSUTIL", "onLocationChanged: " + location.getLatitude() + "," + location.getLongitude());
			CurLocation = location;
        	bgpsactivity = true;
        	
        	for (int i=0; i < locationListenerLst.size(); i++)
        	{
        		locationListenerLst.get(i).onLocationChanged(location);
        	}
	    }

	    /** Provider被disable时触发此函数，比如GPS被关闭*/
		public void onProviderDisabled(String provider) {
			// Clearing the flag lets network fixes replace CurLocation again.
			bgpsactivity = false;
			Log.i("GPSUTIL", "onProviderDisabled");
        	
	    	{
	        	for (int i=0; i < locationListenerLst.size(); i++)
	        	{
	        		locationListenerLst.get(i).onProviderDisabled(provider);
	        	}
	    	}
	    }
	    
	    /** Provider被enable时触发此函数，比如GPS被打开*/
		public void onProviderEnabled(String provider) {
			Log.i("GPSUTIL", "onProviderEnabled");
	    	{
	        	for (int i=0; i < locationListenerLst.size(); i++)
	        	{
	        		locationListenerLst.get(i).onProviderEnabled(provider);
	        	}
	    	}
	    	
	    }
	
	    // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数 
	    public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.i("GPSUTIL", "onStatusChanged");
	    	{
	        	for (int i=0; i < locationListenerLst.size(); i++)
	        	{
	        		locationListenerLst.get(i).onStatusChanged(provider,status,extras);
	        	}
	    	}
	    }
	};

	/**
	 * Network callbacks are forwarded only while bgpsactivity is false. For example, once GPS
	 * reports a fix, later network fixes stop updating CurLocation until GPS is disabled or the
	 * watch ends.
	 */
	private static LocationListener networkLocationListener = new LocationListener() {
		/** 位置变化时触发此函数（GPS未生效时才使用网络定位） */
		public void onLocationChanged(Location location) {
	    	if (!bgpsactivity    )
	    	{
				Log.i("network", "onLocationChanged: " + location.getLatitude() + "," + location.getLongitude());
	        	CurLocation = location;
	        	for (int i=0; i < locationListenerLst.size(); i++)
	        	{
	        		locationListenerLst.get(i).onLocationChanged(location);
	        	}
	    	}
	    }

	    /** Provider被disable时触发此函数*/
		public void onProviderDisabled(String provider) {
	    	if (!bgpsactivity)
	    	{
				Log.i("network", "onProviderDisabled");
	        	for (int i=0; i < locationListenerLst.size(); i++)
	        	{
	        		locationListenerLst.get(i).onProviderDisabled(provider);
	        	}
	    	}
	    }
	    
	    /** Provider被enable时触发此函数*/
		public void onProviderEnabled(String provider) {
	    	if (!bgpsactivity)
	    	{
				Log.i("network", "onProviderEnabled");
	        	for (int i=0; i < locationListenerLst.size(); i++)
	        	{
	        		locationListenerLst.get(i).onProviderEnabled(provider);
	        	}
	    	}
	    	
	    }
	
	    // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数 
	    public void onStatusChanged(String provider, int status, Bundle extras) {
	    	if (!bgpsactivity)
	    	{
				Log.i("network", "onStatusChanged");
	        	for (int i=0; i < locationListenerLst.size(); i++)
	        	{
	        		locationListenerLst.get(i).onStatusChanged(provider, status, extras);
	        	}
	    	}
	    }
	};

	/***
	 * 返回查询条件 
	 */
	public static Criteria createFineCriteria() {
		// Asks for fine accuracy at high power with cost allowed, and needs no altitude, bearing
		// or speed.
		Criteria c = new Criteria();
		c.setAccuracy(Criteria.ACCURACY_FINE);
		c.setAltitudeRequired(false);// 不要求海拔 
		c.setBearingRequired(false);// 不要求方位 
		c.setSpeedRequired(false); // 不要求速度 
		c.setCostAllowed(true);// 允许有花费 
		// 耗电量 
		c.setPowerRequirement(Criteria.POWER_HIGH);
		return c;
	}


}

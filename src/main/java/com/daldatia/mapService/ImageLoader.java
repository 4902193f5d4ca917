/*
 * Queues tile requests and loads them one at a time on a background thread named "map-loader",
 * which the constructor starts. Callers add requests with getmap and remove them with cancel,
 * cancelAll or clearQueue, and every change to the queue is guarded by the mQueue monitor. On each
 * pass the worker first drops requests whose tiles lie off screen, then takes the oldest one. It
 * serves that request from MapViewDataBuffer, or fetches the tile over HTTP and caches it, then
 * hands the Drawable to the request's callback. stop and reset end the loop.
 */
package com.daldatia.mapService;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.daldatia.common.Constants;
import com.daldatia.common.Util;
import com.daldatia.common.urlAccess.mapService.SearchMap;

import java.util.ArrayList;

/*
 *  图像加载类
 */
public class ImageLoader {
	/**
	 * Pending requests in FIFO order, shared by caller threads and the worker, so read or change
	 * it only while holding its monitor.
	 */
	private final ArrayList<WorkItem> mQueue = new ArrayList<WorkItem>();
	/**
	 * Set by reset and read by the worker without the lock at the top of each pass.
	 */
	private boolean mquit = false;
    private boolean mDone;
    private Thread mDecodeThread;
    private MapViewDataBuffer mMapViewDataBuffer;
    
    public ImageLoader(final Handler _mgr) {
    	mMapViewDataBuffer = new MapViewDataBuffer();
        start();
    }

    /**
     * Matches by object identity and removes only the first queued request for that unit; returns
     * false when none was queued.
     */
    public boolean cancel(MapViewUnit reference) {
        synchronized(mQueue) {
            final int position = findItem(reference);
            boolean r = position >= 0;
            if (r) {
                mQueue.remove(position);
            }
            return r;
        }
    }
    
    /**
     * Matches keys with equals, so strKey must not be null while the queue holds items.
     */
    public boolean cancel(String strKey) {
        synchronized(mQueue) {
            final int position = findItem(strKey);
            boolean r = position >= 0;
            if (r) {
                mQueue.remove(position);
            }
            return r;
        }
    }
    
    public void cancelAll() {
        synchronized(mQueue) {
        	mQueue.clear();
        }
    }
    
    /**
     * Callers must already hold the mQueue lock; a linear scan that returns -1 when nothing
     * matches.
     */
    private int findItem(MapViewUnit map) {
        for (int i = 0; i < mQueue.size(); i++) {
            if (map == mQueue.get(i).mMapUnit) {
                return i;
            }
        }
        return -1;
    }
    
    private int findItem(String strKey) {
        for (int i = 0; i < mQueue.size(); i++) {
            if (strKey.equals(mQueue.get(i).mKey)) {
                return i;
            }
        }
        return -1;
    }
    
    private static class WorkItem {
    	MapViewUnit mMapUnit;
    	String mKey;
    	LoadedCallback mOnLoadedRunnable;
        WorkItem(MapViewUnit map, String strKey, LoadedCallback onLoadedRunnable) {
            mMapUnit = map;
            mKey = strKey;
            mOnLoadedRunnable = onLoadedRunnable;
        }
    }
    
    /**
     * Callback when an image is loaded.
     */
    public interface LoadedCallback {
        void run(Drawable imageBitmap, MapViewUnit refCode);
    }
    
    public void clearQueue() {
        synchronized (mQueue) {
            mQueue.clear();
        }
    }
    
    /**
     * The worker calls this while holding the mQueue lock, and cancel re-enters that same lock.
     */
    public void reload()
    {
    	 for(int i=0;i<mQueue.size();i++)
    	 {
    		 MapViewUnit tmpVU = mQueue.get(i).mMapUnit;
    		 // A tile is dropped when its offset from the screen origin lies right of or below the
    		 // screen, or its far edge lies left of or above it; e.g. with tile width w, an x
    		 // offset of -w-1 puts the right edge at -1 and cancels it, while -w keeps it.
    		 if (tmpVU.iPixel_x - tmpVU.iScreenLeftPx > Constants.SCREEN_WIDTH ||
            		tmpVU.iPixel_y - tmpVU.iScreenTopPx > Constants.SCREEN_HEIGHT ||
            		tmpVU.iPixel_x - tmpVU.iScreenLeftPx + MapView.PIC_WIDTH < 0 ||
            		tmpVU.iPixel_y - tmpVU.iScreenTopPx + MapView.PIC_HEIGHT < 0)
    		 {
    			 cancel(tmpVU);
    			 Log.v("Navi", "Loading Canceled:"+tmpVU.strID);
    			 // Removal shifts later items down, so stepping back makes the next pass re-read
    			 // this index instead of skipping an item.
    			 i--;
    		 }
    	 }
    }
    
    /**
     * Start the Image loader.
     */
    private void start() {
        // Creates a thread only when none exists, so a second call does nothing.
        if (mDecodeThread == null) {
            mDone = false;
            Thread t = new Thread(new WorkerThread());
            t.setName("map-loader");
            mDecodeThread = t;
            mDecodeThread.start();
        }
    }
    
    public void stop()
    {
        // notifyAll wakes a waiting worker so it sees mDone at once; interrupt also ends a wait in
        // progress, and the caught exception lets the loop reach the mDone check.
        mDone = true;
        synchronized(mQueue) {
            mQueue.notifyAll();
        }
    	if (mDecodeThread != null)
    		mDecodeThread.interrupt();
    }

    public void getmap(MapViewUnit mapViewUnit, String strKey
            , LoadedCallback imageLoadedRunnable) {
    	synchronized(mQueue) {
    		// Appends and then notifies, so a waiting worker takes the item without sitting out
    		// its 100 ms timeout.
    		WorkItem w = new WorkItem(mapViewUnit, strKey, imageLoadedRunnable);
    		mQueue.add(w);
    		mQueue.notifyAll();
    		Log.v("Navi", "Queue Add: "+w.mMapUnit.strID);
    	}
    }
    
    private class WorkerThread implements Runnable {
        @Override
        public void run() {
        	// Gives this thread a Looper, which Android requires before a Handler can be created
        	// on it.
        	Looper.prepare();
            for (;;) {
            	// reset ends the loop here, at the latest after the current item or one 100 ms
            	// wait.
            	if(mquit)
            		return;
                WorkItem bc = null;
                synchronized(mQueue) {
                    if (mDone) {
                        return;
                    }
                    // Pruning runs before each dequeue, so off-screen requests are dropped without
                    // being fetched.
                    reload(); //检查queue,移去消失的图片请求
                    if (!mQueue.isEmpty()) {
                        bc = mQueue.remove(0);
                    } else {
                        try {
							// Timed wait: even without a notify, the loop re-checks mquit and
							// prunes every 100 ms.
							mQueue.wait(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
                    }
                }
                // Loading runs outside the lock, so getmap and cancel are not blocked during a
                // fetch.
                if (bc != null) {
                	// A unit that already has a bitmap is only logged, and no callback is made.
                	if(!bc.mMapUnit.hasBmp)
                	{
                		Drawable draw_ = mMapViewDataBuffer.getDraw(bc.mKey);
                		if(draw_ == null){
	                		// On a cache miss the tile URL is built from the unit's mesh x, y and
	                		// zoom, and the result is cached under bc.mKey before the callback, so
	                		// a later request with the same key is served from the buffer.
	                		SearchMap searchMap = new SearchMap(MapData.MAP_SERVICE_URL
	                				, String.valueOf(bc.mMapUnit.iMeshCode_x)
	                				, String.valueOf(bc.mMapUnit.iMeshCode_y)
	                				, String.valueOf(bc.mMapUnit.iZoom) , "");
	                		searchMap.genParam();
		                	Drawable draw = Util.LoadImageFromForThread(searchMap.getUrl());
		                	MapViewUnit mapUnit = bc.mMapUnit;
		                	mMapViewDataBuffer.addMapData(bc.mKey, draw, mapUnit);
		                	// The callback runs on this worker thread, not on the UI thread.
		                	bc.mOnLoadedRunnable.run(draw, mapUnit);
                		}
                		else
                		{
                			bc.mOnLoadedRunnable.run(draw_, bc.mMapUnit);
                		}
                	}
                	else
                	{
                		Log.v("Navi", "Drawed: "+bc.mKey);
                	}
                }
            }
        }
    }
    
	public void reset() {
		// Unlike stop, this neither wakes the worker nor clears the queue; the thread exits when
		// it next checks mquit.
		mquit = true;
	}
}

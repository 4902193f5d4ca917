/*
 * An image view that stands for one map tile: it places itself in an AbsoluteLayout, fetches its
 * image over the network and shows it or asks again. startdownload queues a request with this view
 * as callback, and netApp_Callback decodes the reply and posts a message to the handler.
 * canceldownload detaches the callback, stops further retries, cancels the pending request and
 * recycles the bitmap.
 */
package com.daldatia.mapService;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.daldatia.R;
import com.daldatia.appManagement.platform.PlatFormUtil;
import com.daldatia.common.urlAccess.mapService.SearchMap;
import com.daldatia.net.INetAppCallback;
import com.daldatia.net.UniNetRequest;
import com.daldatia.net.UniNetServer;

public class MapViewUnit extends ImageView implements INetAppCallback {

	public int iMeshCode_x = 0;
	public int iMeshCode_y = 0;
	public int iZoom = 0;
	public int iPixel_x = 0;
	public int iPixel_y = 0;
	
	public String strID = "";
	public boolean isNew = true;
	
	public boolean hasBmp = false;
	public int iScreenLeftPx = 0;
	public int iScreenTopPx = 0;
	/**
	 * Shared by every tile and loaded once from the main activity's resources; it stays null if
	 * that fails, and then no background is set.
	 */
	public static Drawable defaultbg = null;
	
	/**
	 * Serial number of the queued request; 0 means none is pending, and canceldownload only
	 * cancels when it is nonzero.
	 */
	public int m_sn = 0;
	private static final int MAX_RETRIES = 3;
	private int retries = 0;
	
	public MapViewUnit(Context context,MeshCode meshcode,int scrx,int scry){
		super(context);
		
		iMeshCode_x = meshcode.iMeshCode_x;
		iMeshCode_y = meshcode.iMeshCode_y;
		iPixel_x = meshcode.LeftTopPixel.x;
		iPixel_y = meshcode.LeftTopPixel.y;
		iZoom = meshcode.iZoom;
		
		// Key in the form zoom_x_y, for example zoom 12 with mesh 3 and 5 gives "12_3_5".
		strID = String.valueOf(meshcode.iZoom) 
				+ "_" + String.valueOf(meshcode.iMeshCode_x) 
				+ "_" + String.valueOf(meshcode.iMeshCode_y);
		
		iScreenLeftPx = scrx;
		iScreenTopPx = scry;
		
		if(defaultbg == null){
			try{
				if (PlatFormUtil.mainAct != null 
						&& PlatFormUtil.mainAct.getResources() != null){
					defaultbg = PlatFormUtil.mainAct.getResources().getDrawable(R.drawable.loadingmap);    
				}
			}catch(Exception e){
				defaultbg = null;
				e.printStackTrace();
			}
			
		}
		if(defaultbg != null)
			this.setBackgroundDrawable(defaultbg);
		
		// Position is the mesh's top-left pixel minus the screen origin, for example pixel 512
		// with scrx 300 places the tile at left 212.
		this.setLayoutParams(new AbsoluteLayout.LayoutParams(
				MapView.PIC_WIDTH, 
				MapView.PIC_HEIGHT, 
				(iPixel_x - scrx),
				(iPixel_y - scry)));
		
		// Result handling goes through this handler so the view is touched on the thread that
		// built the tile. What 1 shows the bitmap, what 2 requests the tile again, at most
		// MAX_RETRIES times and never once the tile is cancelled.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 1:
					MapViewUnit.this.setImageBitmap(bmp);
					break;
				case 2: //retry
					if (retries++ >= MAX_RETRIES)
						break;
					// mreq is replaced so that cancelling and the next callback act on this new
					// request.
					UniNetRequest req = mreq = new UniNetRequest();
					SearchMap map1 = new SearchMap(
							MapData.MAP_SERVICE_URL, 
							String.valueOf(iMeshCode_x), 
							String.valueOf(iMeshCode_y), 
							String.valueOf(iZoom), 
							"");
					map1.genParam();
					
					req.url = map1.getUrl();
					req.m_callback = MapViewUnit.this;
					
					m_sn = UniNetServer.AddRequest(req);
					
					break;
				}
			}
		};
	}
	Bitmap bmp = null;
	
	/**
	 * Only updates the stored screen origin; the layout position set in the constructor is not
	 * changed here.
	 */
	public void refix(int scrx,int scry){
		iScreenLeftPx = scrx;
		iScreenTopPx = scry;
		
	}
	
	private ImageLoader.LoadedCallback imageLoadedRunnable = null;
	UniNetRequest mreq = null;
	public void startdownload(ImageLoader.LoadedCallback call){
		// Detaches the previous request so its late reply cannot reach this tile.
		if(mreq != null)
			mreq.m_callback = null;
		
		mreq = new UniNetRequest();
		SearchMap map = new SearchMap(MapData.MAP_SERVICE_URL, 
				String.valueOf(iMeshCode_x), 
				String.valueOf(iMeshCode_y), 
				String.valueOf(iZoom), 
				"");
		map.genParam();
		mreq.url = map.getUrl();
		mreq.m_callback = this;
		m_sn = UniNetServer.AddRequest(mreq);
	}
	
	public void canceldownload(){
		if(mreq != null)
			mreq.m_callback = null;
		// Raising retries to the cap makes any retry message still queued stop at the count check.
		retries = MAX_RETRIES;
		
		if (m_sn != 0){
			UniNetServer.CancelRequest(m_sn);
			m_sn = 0;
		}
		
		if(bmp != null){
			bmp.recycle();
			bmp = null;
		}
		
		imageLoadedRunnable = null;
	}

	private Handler handler = null;
	@Override
	public void netApp_Callback(int sn, int result, byte[] contents) {
		if(mreq != null)
			mreq.m_callback = null;
		
		// Clearing the serial tells canceldownload there is nothing left to cancel.
		m_sn = 0;
		
		Message msg = new Message();
		
		// Result 0 means success; any other result, or a decode exception, asks the handler to retry.
		if(result == 0){
			msg.what = 1;
			try{
				// A null contents array throws here and so becomes a retry.
				bmp = BitmapFactory.decodeByteArray(contents, 0, contents.length);
			}catch(Exception e){
				msg.what = 2;	//failed to get the map, retry
				e.printStackTrace();
			}
		}else{
			msg.what = 2;
		}
		handler.sendMessage(msg);
	}
}

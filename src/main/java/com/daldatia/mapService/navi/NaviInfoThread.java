/*
 * Runs a staged network exchange on its own thread to load a navigation route. Stage 0 sends the
 * start and goal and gets back an id, stage 1 sends that id and gets the route text, and stage 2
 * downloads the section images. run() sends the first request and waits on m_obj until
 * netApp_Callback notifies it. It then parses the last response, held in m_bytes, into a RouteSecs
 * stored in MapData.ROUTEINFO and reports the outcome to the handler. murl and mparam hold the
 * current request, so a retry resends it, and image downloads wait on m_obj1. setNaviParam must be
 * called before start, and the callback's success path only advances when a handler is set.
 */
package com.daldatia.mapService.navi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.daldatia.common.Constants;
import com.daldatia.mapService.GPSUtil;
import com.daldatia.mapService.MapData;
import com.daldatia.mapService.MapUtil;
import com.daldatia.mapService.MapView;
import com.daldatia.mapService.PointD;
import com.daldatia.net.INetAppCallback;
import com.daldatia.net.UniNetRequest;
import com.daldatia.net.UniNetServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class NaviInfoThread extends Thread implements INetAppCallback 
{
	/** 获取导航信息成功 */
	public static final int GET_NAVI_INFO_SUCCESS	 = 241;
	/** 获取导航信息失败 */
	public static final int GET_NAVI_INFO_FAIL		 = 242;
	/** 起点终点未确定 */
	public static final int GET_NAVI_POS_FAIL  	 = 243;
	/** 网络异常 */
	public static final int GET_NAVI_NET_FAIL  	 = 244;
		
	/**
	 * Receives the status codes above; null turns every report into a no-op and stops image
	 * downloads.
	 */
	private  Handler handler  = null ; 
	private  Activity activity  = null ; 
	private double start_x = 0.0 ;
	private double start_y = 0.0 ;
	private double goal_x  = 0.0 ;
	private double goal_y  = 0.0 ;
	/**
	 * 0 while waiting for the id, 1 while waiting for the route text, 2 while images are
	 * downloading; it selects which lock the callback notifies.
	 */
	private int stage = 0 ;
	
	/**
	 * Body of the most recent response, written by the callback and read by the parsing and image
	 * code after a wait returns.
	 */
	private byte[] m_bytes = null ;
	/**
	 * Serial of the request last sent; a callback with any other serial is handled as a failure.
	 */
	public  int m_sn = 0 ;
	
	private Object m_obj  = new Object();
	private Object m_obj1 = new Object();
	//缓存图片数
	private final int NAVI_IMG_COUNT = 6;
	public void setHandler(Handler h)
	{
		handler = h ;
	}
	
	public void clear()
	{
		// Drops the shared route so later readers of MapData.ROUTEINFO see null.
		if(MapData.ROUTEINFO != null)
		{
			MapData.ROUTEINFO.clear();
			MapData.ROUTEINFO = null ;
		}
	}
	
	/**
	 * Coordinates are in degrees; a value below 1 counts as unset and is filled from GPS in
	 * firstRequest.
	 */
	public void setNaviParam(Activity act,double s_x,double s_y,double g_x,double g_y)
	{
		activity = act ;
		start_x  = s_x ;
		start_y  = s_y ;
		goal_x   = g_x ;
		goal_y   = g_y ;
	}

	private void sendMessage(int msg)
	{
		if(handler != null)
		{
			Message msg_listData = new Message();
			msg_listData.what = msg;
			handler.sendMessage(msg_listData);
		}		
	}
	
	public void run()
	{
		Log.i("#####GET_NAVI_INFO#####", "START");
		boolean issendMessage = false;
		// Counts attempts for the current request. When no success message was sent, the finally
		// block reports GET_NAVI_NET_FAIL after the third attempt and GET_NAVI_INFO_FAIL before
		// it.
		mReqCount = 1;
		try {
		synchronized(m_obj)
		{
			// Sent under m_obj, so the callback's notify cannot come before the wait.
			firstRequest();
			try
			{
				m_obj.wait();
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				return;
			}
		}
		// After the wait, m_bytes holds the route text or, if retries ran out, the last failed
		// body.
		MapData.ROUTEINFO = getNaviInfo();
		
		if(MapData.ROUTEINFO != null)
		{
			issendMessage = true;
			sendMessage(GET_NAVI_INFO_SUCCESS);
			Log.i("#####GET_NAVI_INFO#####", "END");
			// Images for sections past the first six are fetched only after success has been
			// reported.
			getNaviImgContinue();
		}
	    }
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		finally
		{
			if(!issendMessage){
				if(mReqCount < 3){
					sendMessage(GET_NAVI_INFO_FAIL);
				}else{
					sendMessage(GET_NAVI_NET_FAIL);
				}
			}
		}	
		Log.i("#####getNaviImgContinue#####", "END");
	}
	private void firstRequest() throws Exception{
		MapUtil.delNaviInfoImg(activity);
		ReqNaviPathQuery  naviParam = new ReqNaviPathQuery();
		// Gives this worker thread a Looper; a second call on the same thread throws.
		Looper.prepare() ;
		
		if(start_x < 1)
		{
			Location loc = GPSUtil.getInstance().getCurPos() ;
			if(loc != null)
			{
				start_x = loc.getLongitude() ;
				start_y = loc.getLatitude() ;
			}
		}
		
		if(goal_x < 1)
		{
			Location loc = GPSUtil.getInstance().getCurPos() ;
			if(loc != null)
			{
				goal_x = loc.getLongitude() ;
				goal_y = loc.getLatitude() ;
			}
		}
		
		// The failure is reported, but the request is still sent with whatever values are present.
		if(start_x < 1 || goal_x < 1)
		{
			sendMessage(GET_NAVI_POS_FAIL) ;
		}
		
		// Degrees are scaled by 3600 * 2550 = 9,180,000 and truncated; for example, 116.4 becomes
		// 1068552000. getNaviInfo divides by the same factor.
		naviParam.m_sStartX     = String.valueOf((int)(start_x * 3600 * 2550));
		naviParam.m_sStartY     = String.valueOf((int)(start_y * 3600 * 2550));
		
		naviParam.m_sGoalX      = String.valueOf((int)(goal_x * 3600 * 2550));
		naviParam.m_sGoalY      = String.valueOf((int)(goal_y * 3600 * 2550));
		
		prepareData0(naviParam.m_sStartX,naviParam.m_sStartY,naviParam.m_sGoalX,naviParam.m_sGoalY);
	}
	
	private String murl   = "" ;
	private String mparam = "" ;
	private int mReqCount = 1;
	private void prepareData0(String start_x,String start_y,String goal_x,String goal_y)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("uid=NULLGWDOCOMO&start_x="); 
		sb.append(start_x);
		sb.append("&start_y=");
		sb.append(start_y);
		sb.append("&goal_x=");
		sb.append(goal_x);
		sb.append("&goal_y=");
		sb.append(goal_y);

		murl   = Constants.DataServerIP + "niapf/server/GetNavi?" ;
		mparam = sb.toString();
		
		doRequest();
	}

	private void doRequest(){
		UniNetRequest req = new UniNetRequest();
		// A null mparam selects GET, as used for images; route requests always carry parameters
		// and use POST.
		req.mode = mparam == null ? "GET" : "POST";
		req.url = murl;
		req.param = mparam;
		req.m_callback = this;
		req.read_timeout = 60 * 1000;
		
		// Storing the new serial makes a late callback for an earlier request look like a
		// mismatch.
		m_sn = UniNetServer.AddRequest(req);
	}
	private RouteSecs getNaviInfo()throws Exception 
	{
		RouteSecs secs = null;
		// Returns null when the response is missing or under 9 bytes.
		BufferedReader naviInfoReader  = getBufferedReader(activity);
		if(naviInfoReader == null) return null;
		
		NaviInfoParser naviInfoParser = new NaviInfoParser();
		NaviInfo result = new NaviInfo();
			
		secs = new RouteSecs();		
		
		
		Point basePt = new Point();
		
		try 
		{
			
			result = naviInfoParser.ParseNaviInfo(naviInfoReader);
			
			if(result !=  null)
			{
				secs.costTime = result.getM_sArrivalTime();
				secs.distance = result.getM_iDistanceToGoal();
				ArrayList<SectionData> tmp = result.getM_pSectionData();
				
				int counter = 0 ;
				int iNumSection = result.getM_iNumSection();
				for(int i = 0;i < iNumSection;i ++)
				{
					RouteSecInfo routeInfo = new RouteSecInfo();
					SectionData secData = tmp.get(i);
					
					routeInfo.secName   = secData.m_sSectionName ;
					routeInfo.lineColor = secData.m_DLine.m_sLineCor ;
					routeInfo.imageUrl  = secData.m_sImageUrl ;
					
					String tmpStr = routeInfo.imageUrl;
					if(tmpStr.length() > 3)
					{
						// Takes the text after the last '=' minus its final two characters; for
						// example, "img?id=abc12" gives "abc.png".
						routeInfo.imageFileName = tmpStr.substring(tmpStr.lastIndexOf("=")+1,tmpStr.length()-2) + ".png" ;
					}

					routeInfo.mp3Url    = secData.m_sCrossName ;
					routeInfo.icon      = secData.m_MapIcon ;
					routeInfo.startPtIdx= counter ;
					// Takes the direction from the summary line at the same index, so both section
					// lists must be in the same order.
					routeInfo.mp3ID=result.getM_pSectionInfo().get(i).m_sDirection;
					
					for(int j=0;j<secData.m_pDLineDifInfo.size();j++)
					{
						if(j == 0)
						{
							// The first pair of each section is absolute; later pairs are added to
							// a running base. For example, (100,200), (5,-3), (2,2) yields
							// (100,200), (105,197), (107,199).
							basePt.x = Integer.parseInt(secData.m_pDLineDifInfo.get(j).m_sOffsetX) ;
							basePt.y = Integer.parseInt(secData.m_pDLineDifInfo.get(j).m_sOffsetY) ;			
							secs.pDpoints.add(new PointD(basePt.x/3600.0/2550,basePt.y/3600.0/2550)) ;

						}
						else
						{
							Point pt = new Point() ;
							pt.x = basePt.x + Integer.parseInt(secData.m_pDLineDifInfo.get(j).m_sOffsetX) ;
							pt.y = basePt.y + Integer.parseInt(secData.m_pDLineDifInfo.get(j).m_sOffsetY) ;
							basePt.x = pt.x ;
							basePt.y = pt.y ;
							secs.pDpoints.add(new PointD(basePt.x/3600.0/2550,basePt.y/3600.0/2550)) ;
						}
					}
					
					// Indexes are inclusive positions in pDpoints; a first section of 3 points
					// spans 0 to 2, and the next one starts at 3.
					routeInfo.endPtIdx  = routeInfo.startPtIdx+secData.m_pDLineDifInfo.size()-1 ;
					// Images for the first six sections are downloaded one by one while parsing.
					if(i<NAVI_IMG_COUNT){
						getNaviImg(routeInfo.imageUrl,routeInfo.imageFileName);}
					counter = routeInfo.endPtIdx + 1 ;
					secs.secInfo.add(routeInfo);
				}				
				return secs ;
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			if(naviInfoReader != null)
			{
				naviInfoReader.close();
				Log.v("loader", "BufferedReader is closed");
			}
			else
			{
				Log.v("loader", "BufferedReader is null");
			}
						
		}
		// Reached when the parser returned null.
		return null ;
	}
	private void getNaviImg(String imageUrl,String imageFileName) 
	{
		// Image URLs shorter than 5 characters are skipped.
		if(imageUrl.length() < 5 ) return ;
		OutputStream fos = null;
		{
			String baseUrl = Constants.DataServerIP + "niapf/server/";			
			// The image is a GET; a failed one is sent again from murl by the retry in netApp_Callback.
			murl = baseUrl + imageUrl;
			mparam = null;
			
			synchronized (m_obj1)
			{
				doRequest();
				try
				{
					m_obj1.wait();
				}
				catch ( Exception e )
				{
					e.printStackTrace();
					return ;
				}
				// A cleared handler stops the download before anything is written.
				if(handler == null)
				{
					return ;
				}
			}
			
			try 
			{
				if(m_bytes == null) 
				{
					return ;
				}
				
				int b = m_bytes.length;
				// Bodies shorter than 9 bytes are not saved.
				if(b < 9) 
				{
					return ;
				}
				
				// The file name comes from getNaviInfo and is written as private app storage.
				fos = activity.openFileOutput(imageFileName, Context.MODE_PRIVATE);
	        	fos.write(m_bytes, 0, b);
	        	fos.flush();         	
	        								
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(fos != null)
				{
					try 
					{
						fos.close();
					} 
					catch (IOException e) 
					{

					}
				}
				
			}
			
		}		
    }

	
	public void reset(){}
	public void netApp_Callback(int sn, int result, byte[] contents)
	{
		// Contents are stored before the checks, so on final failure the waiting code sees the
		// failed body.
		m_bytes = contents;
		if(result != 0 || m_sn != sn )
		{
			// Allows three attempts in all, one second apart, each resending murl and mparam.
			// After the last one it notifies whichever lock the current stage waits on, so the
			// waiting thread never blocks forever.
			if(mReqCount < 3){
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}				
				mReqCount++;
				doRequest();
			}else{
				if(stage != 2)
				{
					synchronized(m_obj)
				    {
					   m_obj.notify();
				    }				
				}
				else
				{
					synchronized(m_obj1)
					{
					   m_obj1.notify();
					}			    
				}	
			}		

		}
		else 
		{
			if(handler != null)
		   	{
				if(stage == 0)
				{
					// The count is reset only here, so stage 1 and every image download draw from
					// the same remaining attempts.
					mReqCount = 1;
					String naviID = "" ;
					
					try
					{
						// The id is decoded as GB2312; an id of 3 characters or fewer ends the
						// exchange and wakes run().
						naviID = new String(contents,"gb2312") ;
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					
					if(naviID.length() > 3)
					{
						stage = 1 ;
						prepareData1(naviID);
					}
					else
					{
						synchronized(m_obj)
					    {
							m_obj.notify();
					    }	
					}					
				}
				else if(stage == 1)
                {	
		        	synchronized(m_obj)
		            {
		        		// The stage changes before run() can go on to the images, so their
		        		// callbacks go to m_obj1.
		        		stage = 2 ;
				       m_obj.notify();
		            }	
                }
				else if(stage == 2)
                {	
		        	synchronized(m_obj1)
		            {
		        		m_obj1.notify();
		            }	        	
                }
				else
				{
					synchronized(m_obj)
				    {
					   m_obj.notify();
				    }	
				}		
		   }
		
		}
	}
	
	private void prepareData1(String naviID)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("id=");
		sb.append(naviID);

		// Sent to the same server as the first request, with the id as the only parameter.
		murl   = Constants.DataServerIP + "niapf/server/GetNaviData?" ;		
		mparam = sb.toString();
		
		doRequest();
	}
	private BufferedReader getBufferedReader(Activity activity)
	{
		OutputStream fos = null;
		BufferedReader  br = null;
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try 
		{
			if(m_bytes == null) return null;
			int b = m_bytes.length;
			if(b < 9) return null;
			String tempPath = "navires";
			// Writes the response to the private file "navires" and reads it back through
			// Constants.FOLDER_PATH. This works only when that path names the directory
			// openFileOutput writes to; any exception returns null.
			fos = activity.openFileOutput(tempPath, Context.MODE_PRIVATE);
        	fos.write(m_bytes, 0, b);
        	fos.flush();
        	String sFileName = Constants.FOLDER_PATH + "/" + tempPath;
			
        	br = new BufferedReader(new FileReader(sFileName)) ;
			
		} 
		catch (Exception e) 
		{

			e.printStackTrace();
		}
		finally
		{
			if(bos != null)
			{
				try
				{
					bos.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}								
			}			
		}
		
		return br ;
  }	
	
	/**
	 * 继续发送后台请求缓存图片
	 */
	private void getNaviImgContinue() {
		// Fetches the images of sections from the seventh on, skipping those whose index is below
		// MapView.nextSecMapIdx. It stops at the first exception or when the handler is cleared.
		int iNaviImgCount = MapData.ROUTEINFO.secInfo.size();
		if(iNaviImgCount > NAVI_IMG_COUNT)
		{
			RouteSecInfo routeInfo = new RouteSecInfo();
			for(int i = NAVI_IMG_COUNT;i < iNaviImgCount;i ++)
			{
				if(handler == null)
				{
					//跳出返回
					break;
				}
				if(i >= MapView.nextSecMapIdx){
					routeInfo = MapData.ROUTEINFO.secInfo.get(i);
					try{
						getNaviImg(routeInfo.imageUrl,routeInfo.imageFileName);
					}catch(Exception ie){
						break;
					}
					if(handler == null)
					{
						//跳出返回
						break;
					}
				}
			}
			
		}
	}
}

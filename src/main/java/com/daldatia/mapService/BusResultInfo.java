/*
 * An activity that looks up bus lines for a province, a city and a line name taken from the intent
 * extras, lists them, and opens the map at a line's first station when a row is tapped. onCreate
 * shows a cancelable progress dialog and starts a worker thread. The worker posts the search with
 * SearchBus, parses it with LineLst, and reports to a UI-thread Handler with code 1 (results), 2
 * (none found) or 3 (failure). On code 1 the handler runs load_result_data, which writes seven
 * rows per line and fills the static station and coordinate tables. The click handler and
 * getVecLonlat read those tables back.
 */
package com.daldatia.mapService;

import com.daldatia.common.Constants;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.UnicomBaseActivity;
import com.daldatia.R;
import com.daldatia.common.Util;
import com.daldatia.common.urlAccess.searchBus.LineBean;
import com.daldatia.common.urlAccess.searchBus.LineLst;
import com.daldatia.common.urlAccess.searchBus.SearchBus;
import com.daldatia.common.urlAccess.searchBus.StationBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class BusResultInfo extends UnicomBaseActivity 
{
	private static final String url = Constants.NiapfServerIP + "niapf/server/business/BusTransferServlet";

	private ListView list;
	private Activity act = null;
	
	/**
	 * Written by the worker thread and read on the UI thread only after message 1 arrives.
	 */
	private ArrayList<LineBean> result = null;
	
	private String prov_name = "";
	private String city_name = "";
	private String busline = "";

	private Handler   handler = null;
	private ProgressDialog waitDialog = null;
	private Thread thread = null;
	private String m_strStartStation = "";

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.busresultinfo);
		list = (ListView)findViewById(R.id.bus_result_list_view);

		// The static tables are rebuilt on each onCreate, so they are usable again after
		// BusPtclear has set them to null.
		m_MapVecLonLat = new HashMap<String, Vector<String>>();
		m_vecStation = new Vector<String>();

		m_MapVecLonLat.clear();
		
		act = this;
		
		// Assumes the intent carries extras; a null bundle throws here.
		Bundle bunde = getIntent().getExtras();
		
		prov_name = bunde.getString("prov_name");
		city_name = bunde.getString("city_name");
		busline = bunde.getString("bus_line");

		// Created in onCreate on the main thread, so handleMessage runs on the UI thread, where
		// the list can be changed.
		handler = new Handler()
        {	
        	@Override
        	public void handleMessage(Message msg)
        	{
        		switch(msg.what)
        		{
        		case 1:
        			try
        			{
        			    load_result_data();
        			}
        			catch (Exception e)
        			{
        				e.printStackTrace();
        			}
        			finally
        			{
        				// The finally block dismisses the dialog even when building the rows
        				// throws.
        				BusResultInfo.this.waitDialog.dismiss();
        			}
        			break;
        		case 2:
        		    Toast.makeText(BusResultInfo.this, "未找到公交线路！", Toast.LENGTH_SHORT).show();
	                BusResultInfo.this.waitDialog.dismiss();
        			break;
        		case 3:
        	        BusResultInfo.this.waitDialog.dismiss();
        			break;
        		}
        	}
        };
        
        // Network work runs off the UI thread, and results come back only through a Message to the
        // handler.
        thread = new Thread() 
		{
			@SuppressWarnings("deprecation")
            @Override
			public void run()
            {
                Message msg_listData = new Message();

                try
                {
                    SearchBus searchBus = new SearchBus(url, BusResultInfo.this.prov_name,
                            BusResultInfo.this.city_name, BusResultInfo.this.busline);
                    searchBus.genParam();

                    String sResult = searchBus.sendPost(BusResultInfo.this);

                    LineLst lstLine = new LineLst(sResult);
                    // When genLst fails, the code is set to 3 here, but the getCount check below
                    // then replaces it with 1 or 2.
                    if (!lstLine.genLst())
                    {
                    	BusResultInfo.this.result = null;
                        msg_listData.what = 3;
                    }

                    int iLst = lstLine.getCount();

                    BusResultInfo.this.result = lstLine.getLst();
                    
                    Log.e("BusResultInfo", "AI am running!");
                    // An interrupt from the cancel button during this one-second pause ends in the
                    // InterruptedException branch.
                    Thread.sleep(1000);

                    if (iLst <= 0)
                    {
                        msg_listData.what = 2;
                    }
                    else
                    {
                        msg_listData.what = 1;
                    }

                    // The cancel button sets handler to null, so a cancelled search sends no
                    // message at all.
                    if (null != BusResultInfo.this.handler)
                        BusResultInfo.this.handler.sendMessage(msg_listData);
                }
                catch (InterruptedException e)
                {
                    Log.e("BusResultInfo", "ATask.run() interrupted!");
                    msg_listData.what = 3;
                    if (null != BusResultInfo.this.handler)
                        BusResultInfo.this.handler.sendMessage(msg_listData);
                }
                catch (Exception e)
                {
                	msg_listData.what = 3;
                	if (null != BusResultInfo.this.handler)
                        BusResultInfo.this.handler.sendMessage(msg_listData);
                }
            }
		};
		
		list.setOnItemClickListener(new OnItemClickListener()
		{	
			@SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
			{
				// each bus line takes 7 rows in the list
				m_iIndex = position/7;
				// For example, position 9 gives 9/7 = 1, so the key "1" selects the coordinates of
				// the second line.
				m_strIndex = String.valueOf(m_iIndex);
				
				BusInfoBean busInfo = (BusInfoBean) parent.getAdapter().getItem(position);
				
				// The vector alternates longitude and latitude per station, so elements 0 and 1
				// are the first station; this assumes the line has at least one station.
				Vector<String> VectorLongLat = m_MapVecLonLat.get(m_strIndex);
				String strLon = VectorLongLat.elementAt(0);
				String strLat = VectorLongLat.elementAt(1);
				// coordinates come in 1/3600000 of a degree
				double dLon = Double.parseDouble(strLon)/3600000;
				// Latitude uses the same scale, so a raw value of 144000000 becomes 40.0 degrees.
				double dLat = Double.parseDouble(strLat)/3600000;
				
				try
				{
					PrePosData prePosInfo = new PrePosData(String.valueOf(dLon), String.valueOf(dLat), "2");
					// The chosen station's coordinates are stored through MapUtil before the map
					// activity starts.
					MapUtil.savePosData(act, prePosInfo);
				
					Intent intent = new Intent();  
					intent.setClass(BusResultInfo.this, MapView.class);
					Bundle bundle = new Bundle();
					bundle.putString("card_long", String.valueOf(dLon));
					bundle.putString("card_lat", String.valueOf(dLat));   

					// m_vecStation gets an entry only for lines that have stations, so its index
					// matches m_iIndex only when every earlier line had at least one station.
					BusResultInfo.this.m_strStartStation = BusResultInfo.m_vecStation.elementAt(m_iIndex);
					bundle.putString("card_city", BusResultInfo.this.m_strStartStation);
					bundle.putString("card_type", String.format("%d", 0));
					bundle.putString("card_title", "始发站："+BusResultInfo.this.m_strStartStation);

			        // The bundle goes to MapProvider after it has passed through
			        // Util.prepareStartActivity.
			        Intent qIntent = new Intent(BusResultInfo.this, MapProvider.class);
			        qIntent.putExtras(bundle);		
			        Util.prepareStartActivity(qIntent);					
			        BusResultInfo.this.startActivity(qIntent); 
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					Log.e("search result page select item event:", "error message is " + ex.getMessage());
				}
			}
		});

        waitDialog = new ProgressDialog(this);
        waitDialog.setTitle("请稍后");
        waitDialog.setMessage("公交信息搜索中...");
        waitDialog.setCancelable(true);
        waitDialog.setButton("取消搜索", new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Setting the handler to null stops the worker from reporting, and the interrupt
                // wakes it from its sleep.
                if (null != BusResultInfo.this.handler)
                    BusResultInfo.this.handler = null;
                
                BusResultInfo.this.thread.interrupt();
                dialog.cancel();
            }
        });
        // The dialog is shown before the thread starts, so each result message finds it open to
        // dismiss.
        waitDialog.show();

        thread.start();
	}
	
	
	/**
	 * Empties and sets to null all three static tables; after this, getVecLonlat returns null
	 * until the next onCreate rebuilds them.
	 */
	public static void BusPtclear()
	{
		if(null != m_MapVecLonLat)
		{
			m_MapVecLonLat.clear();
			m_MapVecLonLat = null;
		}
		
		if(null != m_vecLonLat)
		{
			m_vecLonLat.clear();
			m_vecLonLat = null;
		}
		if(null != m_vecStation)
		{
			m_vecStation.clear();
			m_vecStation = null;
		}
	}
	/**
	 * Refers to the vector built for the most recently processed line.
	 */
	private static Vector<String> m_vecLonLat = null;
	private static Vector<String> m_vecStation = null;
	private static HashMap <String, Vector<String>> m_MapVecLonLat = null;
	
	/**
	 * The line index of the last tapped row, kept as both an int and a map key.
	 */
	private static int m_iIndex = 0;
	private static String m_strIndex = "";
	
	
	
	/**
	 * Returns the coordinates of the last tapped line, or null when the table is cleared, the key
	 * is missing or the vector is empty.
	 */
	public static Vector<String> getVecLonlat()
	{
		if(null == m_MapVecLonLat)
		{
			return null;
		}
		
		Vector<String> vecLongLat = m_MapVecLonLat.get(m_strIndex);
		if(null == vecLongLat)
		{
			return null;
		}
		
		if(vecLongLat.size()>0)
		{
			return vecLongLat;
		}
		
		return null;
	}
	
	
	/**
	 * Writes exactly seven rows per line: the name header, the station names, the first and last
	 * times, the price in 元, the distance in 公里 and the "地图显示" link; the click handler's
	 * position/7 and the adapter's style match depend on that count and that text.
	 */
	private void load_result_data()
	{
		ArrayList<BusInfoBean> bus_info = new ArrayList<BusInfoBean>();
		
		// Clears the station names left by an earlier search before new ones are added.
		m_vecStation.clear();
		
		for(int i = 0; i < result.size(); i++)
		{
			// A new vector for each line keeps each map entry separate; reusing one vector would
			// make every key share the same coordinates.
			m_vecLonLat = new Vector<String>();
			m_vecLonLat.clear();
		
			BusInfoBean busInfo = new BusInfoBean();
			String item_info = new String();
			item_info = result.get(i).getLineName();
			
			busInfo.setBusInfo(item_info);
			busInfo.setStation(true);
			bus_info.add(busInfo);
			
			item_info = "";
			ArrayList<StationBean> stationLst = result.get(i).stationLst;
			for (int j = 0; j < stationLst.size(); j++)
			{
				// Station names are joined with a trailing space into a single detail row.
				item_info += stationLst.get(j).getStationName()+" ";
				if(0 == j)
				{
				    m_strStartStation = stationLst.get(j).getStationName();
					m_vecStation.add(m_strStartStation);
				}
				// Longitude and latitude are added as a pair, so a station's longitude sits at
				// index 2k and its latitude at 2k+1.
				m_vecLonLat.add(stationLst.get(j).getLongtitude());
				m_vecLonLat.add(stationLst.get(j).getLatitude());
			}

			busInfo = new BusInfoBean();
			busInfo.setBusInfo(item_info);
			busInfo.setStation(false);
			bus_info.add(busInfo);
			
			item_info = this.getString(R.string.bus_first_time) + result.get(i).getTimeFirst();
			busInfo = new BusInfoBean();
			busInfo.setBusInfo(item_info);
			busInfo.setStation(false);
			bus_info.add(busInfo);
			
			item_info = this.getString(R.string.bus_last_time) + result.get(i).getTimeLast();
			busInfo = new BusInfoBean();
			busInfo.setBusInfo(item_info);
			busInfo.setStation(false);
			bus_info.add(busInfo);
			
			item_info = this.getString(R.string.bus_price) + result.get(i).getPrice() + "元";
			busInfo = new BusInfoBean();
			busInfo.setBusInfo(item_info);
			busInfo.setStation(false);
			bus_info.add(busInfo);
			
			item_info = this.getString(R.string.bus_distance) + result.get(i).getDistance() + "公里";
			busInfo = new BusInfoBean();
			busInfo.setBusInfo(item_info);
			busInfo.setStation(false);
			bus_info.add(busInfo);
			
			item_info = "地图显示";
			busInfo = new BusInfoBean();
			busInfo.setBusInfo(item_info);
			busInfo.setStation(false);
			bus_info.add(busInfo);
			
			// The key is the line index as text, the same form as m_strIndex.
			m_MapVecLonLat.put(String.valueOf(i), m_vecLonLat);
		}

		BusResultAdapter xadapter = new BusResultAdapter(BusResultInfo.this, bus_info);
		list.setAdapter(xadapter);	
	}
}

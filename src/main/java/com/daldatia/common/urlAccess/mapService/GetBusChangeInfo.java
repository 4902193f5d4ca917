/*
 * Builds the POST body for a bus transfer query between two coordinates and uses BaseUrl to send
 * it. genParam must run before sendPost, since the body is only set there.
 */
package com.daldatia.common.urlAccess.mapService;

import com.daldatia.common.Constants;
import com.daldatia.common.urlAccess.BaseUrl;

public class GetBusChangeInfo extends BaseUrl {
	public final static String URL_NAVI = Constants.NiapfServerIP + "niapf/server/business/BusTransferServlet?";
	private String mStart_lon;
	private String mStart_lat;
	private String mDest_lon;
	private String mDest_lat;

	public static final String START_LON = "start_lon";
	public static final String START_LAT = "start_lat";
	public static final String DEST_LON = "dest_lon";
	public static final String DEST_LAT = "dest_lat";

	public static final String CHG_FLG = "change_flag=Fastest";

	public GetBusChangeInfo(String start_lon, String start_lat, String dest_lon, String dest_lat) {
		super(URL_NAVI);
		this.mDest_lat = dest_lat;
		this.mDest_lon = dest_lon;
		this.mStart_lat = start_lat;
		this.mStart_lon = start_lon;
	}

	/**
	 * Values go in unencoded and in a fixed order, with the fastest-route flag last. For example,
	 * start 121.5/38.9 and destination 121.6/39.0 give
	 * cmd=busChange&start_lon=121.5&start_lat=38.9&dest_lon=121.6&dest_lat=39.0&change_flag=Fastest.
	 */
	public void genParam() {

		StringBuffer sb = new StringBuffer();
		sb.append("cmd=busChange&");
		sb.append(START_LON);
		sb.append("=");
		sb.append(mStart_lon);
		sb.append("&");
		sb.append(START_LAT);
		sb.append("=");
		sb.append(mStart_lat);
		sb.append("&");
		sb.append(DEST_LON);
		sb.append("=");
		sb.append(mDest_lon);
		sb.append("&");
		sb.append(DEST_LAT);
		sb.append("=");
		sb.append(mDest_lat);
		sb.append("&");
		sb.append(CHG_FLG);
		param = sb.toString();
	}

}

/*
 * Holds app-wide settings in one class. Server base URLs, screen size, density, current location
 * and a few flags are non-final statics that any code can read and overwrite. Final defaults cover
 * map position and zoom, string keys for card fields, pixel offsets and sizes, and request and
 * result codes. Because callers touch the fields directly, a change made in one place is seen by
 * every later reader.
 */
package com.daldatia.common;

import android.location.Location;

public class Constants {
	/**
	 * The server URLs are non-final, so other code can replace them after the class has loaded.
	 */
	public static String DataServerIP = "http://203.0.113.10:8080/";

	/** The app store, the map/bus/114 server and the update server, likewise reassigned at run time. */
	public static String StoreServerIP = "http://203.0.113.1:8080/";

	public static String NiapfServerIP = "http://203.0.113.25:8080/";

	public static String UpdateServerIP = "http://203.0.113.24:8080/";

	static public final double DEFAULT_LONG = 116.3976;
	
	static public final double DEFAULT_LAT = 39.9116;
	
	static public final int DEFAULT_ZOOM = 2;
	
	static public final int DEFAULT_SCALE = 96000;
	
	static public final String STR_LONG = "long";
	
	static public final String STR_LAT = "lat";
	
	static public final String STR_ZOOM = "zoom";
	
	public static final String PROXY_ADDRESS = "192.168.3.1";
	
	public static final String PROXY_PORT = "3128";
	
	/**
	 * IS_PROXY is a final compile-time constant, so turning proxy use on means editing it here and
	 * rebuilding; the host and port above are kept as strings.
	 */
	public static final boolean IS_PROXY = false;
	
	public static final String CARD_ID = "card_id";
	public static final String CARD_TYPE = "card_type";
	public static final String CARD_TITLE = "card_title";
	
	public static final String CARD_LONG = "card_long";
	public static final String CARD_LAT = "card_lat";
	public static final String CARD_CITY = "card_city";
	
	public static final int CARD_FIX_Y = 8;
	
	public static final int CARD_FIX_X = 24;
	
	public static final int CARD_LAYOUT_HEIGHT = 79;
	
	public static final int CARD_LAYOUT_WIDTH = 160;
	
	public static final int CARD_IMG_WIDTH = 54;
	
	public static final String UpdateKeyWord = "android2.3";
	
	/**
	 * Request codes 1000 and 1001 and result codes 0, 1, 2 and 100 are distinct within their
	 * group, so a receiver can tell them apart.
	 */
	public static final int REQUESTCODE_CARD = 1000;
	
	public static final int REQUESTCODE_ROUTE = 1001;
	
	public static final int RESULT_CARD_DEL_OK = 0;
	
	public static final int RESULT_ROUTE_SEARCH_OK = 1;
	
	public static final int RESULT_ROUTE_DEL_OK = 2;
    
	public static final int GPS01_FIX_X = 14;
	
	public static final int GPS01_FIX_Y = 14;
	
	public static final int START_END_IMG_WIDTH = 60;
	
	public static final int START_END_FIX_X = 12;
	
	public static final int START_END_FIX_Y = 4;
	
	public static final int RESULT_GPS_OK = 100;
	
	public static final int FAVORITE_MAP_HEIGHT = 128;
	
	public static final int FAVORITE_MAP_WIDTH = 128;
	
	public static final String DEFAULT_CARD_TITLE = "按住可以移动";
	
	public static final String xmlPath="data\\data\\com.daldatia";
	/**
	 * xmlUrl is final and is concatenated once when the class initialises, so it keeps the
	 * DataServerIP value in force at that moment; reassigning DataServerIP later does not change
	 * it.
	 */
	public static final String xmlUrl=DataServerIP + "NStar-Server_GN/filedownload/clientfile/";

	/**
	 * The 240 by 320 screen size and the density of 160 are only starting values, since these
	 * fields are mutable.
	 */
	public static int SCREEN_WIDTH=240;
	public static int SCREEN_HEIGHT=320;	
	
	/**
	 * CurLocation starts null, so readers need a null check until some code stores a location.
	 */
	public static Location CurLocation=null;
	
	public static final int KEYDOWN_FLG=0;
	
	public static String FOLDER_PATH="";
	
	public static int DEVICE_DENSITY=160;
	
	public static int DEFAULT_DEVICE_DENSITY=160;
	
	public static int Search_KeyWord_MAX=32;
	
	public static boolean isLock=false;
}

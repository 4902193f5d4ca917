/*
 * Stores and loads two small app-private text files, each holding a single tab-separated line. One
 * holds a saved position (longitude, latitude, zoom) and the other the six options of
 * MapSettingBean. The save methods overwrite the whole file and report success as a boolean. The
 * load methods rebuild the object from the first line: getMapSetting falls back to defaults on
 * every failure, while getPosData can return null. delNaviInfoImg removes files from the app's
 * files directory whose names start with a fixed prefix.
 */
package com.daldatia.mapService;

import android.app.Activity;
import android.content.Context;

import com.daldatia.main.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MapUtil {
	public static final String MAP_POS_FILE_NAME = "mapPos.txt";
	public static final String MAP_SETTING_FILE_NAME = "mapSetting.txt";
	public static MapSettingBean mapSettingBean = null;
	public static final String MAP_NAVI_IMG_NAME = "IMG";
	/**
	 * Writes longitude, latitude and zoom tab-separated on one line, replacing any earlier content
	 * because MODE_PRIVATE truncates the file. Any exception makes the result false, and a failure
	 * to close is ignored.
	 */
	public static boolean savePosData(Activity activity, PrePosData prePosData){
		boolean res = true;
		FileOutputStream os = null;
		try
		{
			os = activity.openFileOutput(MAP_POS_FILE_NAME,Context.MODE_PRIVATE);
			 StringBuffer sb = new StringBuffer();
			 sb.append(prePosData.getLongitude());
			 sb.append("\t");
			 sb.append(prePosData.getLatitude());
			 sb.append("\t");
			 sb.append(prePosData.getZoom());
            os.write(sb.toString().getBytes());     
			os.flush();
		}
		catch (Exception e)
		{
			res = false;
		}
		finally{
			if (os != null){
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
		return res;
	}
	
	/**
	 * Returns a default position when no file exists. It returns null when the file is empty, or
	 * when the first line has fewer than three tab-separated columns, because the index error is
	 * swallowed by the empty catch.
	 */
	public static PrePosData getPosData(Activity activity){
		PrePosData res = null;
		FileInputStream is = null;
        try
        {//首先判断文件是否存在
        	// This existence check is what yields the default position: opening a missing file
        	// would throw, and with the empty catch the result would be null.
        	File mapPosFile = new File(activity.getFilesDir().getPath() + "/" + MapUtil.MAP_POS_FILE_NAME);
        	if (mapPosFile.exists()){
                is = activity.openFileInput(MapUtil.MAP_POS_FILE_NAME);
                InputStreamReader isr = new InputStreamReader(is);
				BufferedReader reader = new BufferedReader(isr);
				String inputLine = reader.readLine();
				if (inputLine != null){
					String[] cols = inputLine.split("\t");
					res = new PrePosData(cols[0], cols[1], cols[2]);
				}
        	}else{
        		// The defaults are given in the same longitude, latitude, zoom order that
        		// savePosData writes.
        		res = new PrePosData("116.4", "39.8", "8");
        	}
        }                 
        catch (Exception e) 
        { 
        	
        }
        finally {
        	if (is != null){
            	try {
					is.close();
				} catch (IOException e) {
				}
            }
        }
        return res;
	}
	
	/**
	 * Writes the six options as true/false text joined by tabs; the all-default bean gives the
	 * word true six times, separated by tabs. No newline is added, and readLine on load still
	 * returns the whole line.
	 */
	public static boolean saveMapSetting(Activity activity, MapSettingBean mapSettingBean){
		boolean res = true;
		FileOutputStream os = null;
		try
		{
			os = activity.openFileOutput(MAP_SETTING_FILE_NAME,Context.MODE_PRIVATE);
			 StringBuffer sb = new StringBuffer();
			 sb.append(String.valueOf(mapSettingBean.isControlKey()));
			 sb.append("\t");
			 sb.append(String.valueOf(mapSettingBean.isRouteRoll()));
			 sb.append("\t");
			 sb.append(String.valueOf(mapSettingBean.isRouteProcess()));
			 sb.append("\t");
			 sb.append(String.valueOf(mapSettingBean.isRouteInfoShow()));
			 sb.append("\t");
			 sb.append(String.valueOf(mapSettingBean.isRoutePointBig()));
			 sb.append("\t");
			 sb.append(String.valueOf(mapSettingBean.isRouteCarFlag()));
            os.write(sb.toString().getBytes());     
			os.flush();
		}
		catch (Exception e)
		{
			res = false;
		}
		finally{
			if (os != null){
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
		return res;
	}
	
	/**
	 * Every path produces a bean: a missing file, an empty file or any exception while reading
	 * falls back to the all-true defaults.
	 */
	public static MapSettingBean getMapSetting(Activity activity){
		MapSettingBean res = null;
		FileInputStream is = null;
        try
        {//首先判断文件是否存在
        	File mapPosFile = new File(activity.getFilesDir().getPath() + "/" + MapUtil.MAP_SETTING_FILE_NAME);
        	if (mapPosFile.exists()){
                is = activity.openFileInput(MapUtil.MAP_SETTING_FILE_NAME);
                InputStreamReader isr = new InputStreamReader(is);
				BufferedReader reader = new BufferedReader(isr);
				String inputLine = reader.readLine();
				if (inputLine != null){
					// A line with fewer than six columns throws an index error that lands in the
					// catch below. Boolean.parseBoolean gives true only for the text true, in any
					// letter case, so any other text reads as false.
					String[] cols = inputLine.split("\t");
					res = new MapSettingBean(Boolean.parseBoolean(cols[0]), Boolean.parseBoolean(cols[1]),
							Boolean.parseBoolean(cols[2]), Boolean.parseBoolean(cols[3]), Boolean.parseBoolean(cols[4]),
							Boolean.parseBoolean(cols[5]));
				}else{
					res = new MapSettingBean();
				}
        	}else{
        		res = new MapSettingBean();
        	}
        }                 
        catch (Exception e) 
        { 
        	res = new MapSettingBean();
        }
        finally {
        	if (is != null){
            	try {
					is.close();
				} catch (IOException e) {
				}
            }
        }
        return res;
	}
	
	/**
	 * Works on the files directory of main.mainActivity. It collects the files whose names start
	 * with the case-sensitive prefix in a first pass and deletes them by name in a second.
	 */
	public static void delNaviInfoImg(Activity activity){
    	File[] files = main.mainActivity.getFilesDir().listFiles();
    	ArrayList<File> mapFiles = new ArrayList<File>();
    	for (int i = 0;i < files.length; i++){
    		if (files[i].getName().startsWith(MAP_NAVI_IMG_NAME)){
    			mapFiles.add(files[i]);
    		}
    	}
    	for (int i = 0; i <= mapFiles.size() -1; i++){
    		main.mainActivity.deleteFile(mapFiles.get(i).getName());
    	}
    }

}

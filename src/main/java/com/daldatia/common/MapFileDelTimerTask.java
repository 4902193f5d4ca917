/*
 * TimerTask that trims cached map files in the main activity's private files directory. Each run
 * lists that directory and treats as candidates every file not matching the reserved favorites,
 * history, settings, .xml, .ns or IMG names. It then deletes every candidate beyond the first 100.
 * When no main activity exists it only logs.
 */
package com.daldatia.common;

import android.util.Log;

import com.daldatia.main.main;

import java.io.File;
import java.util.ArrayList;
import java.util.TimerTask;

public class MapFileDelTimerTask extends TimerTask {
	private final static int Map_Cache_Count = 100;
	public void run(){
		Log.i("Deletefiletimer:", "timer start");
		if (main.mainActivity != null) 
		{
			Log.i("Deletefiletimer:", "main activity exist, timer going");
			//找到文件目录下的地图文件
			File[] localfiles = main.mainActivity.getFilesDir().listFiles();
			ArrayList<File> mapfilelist = new ArrayList<File>();
			
			for(int i = 0; i < localfiles.length; i++)
			{
				String name = localfiles[i].getName();
				if((!name.equals("favorites.txt")) && (!name.equals("history.txt")) && (!name.startsWith("favorites_map_file_")) && (!name.startsWith("history_map_file_")) &&
				(!name.equals("mapPos.txt")) && (!name.equals("mapSetting.txt")) && !name.endsWith(".xml") && !name.endsWith(".ns") && !name.startsWith("IMG"))
					mapfilelist.add(localfiles[i]);
			}
			
			Log.i("Deletefiletimer:", String.valueOf(mapfilelist.size()) + " map files exist");
			//删除超出缓存数量的地图文件
			for(int i = mapfilelist.size() - 1; i >= Map_Cache_Count; i--)
			{
				String filename = mapfilelist.get(i).getName();
				main.mainActivity.deleteFile(filename);
				Log.i("Deletefiletimer:", filename+" is deleted");
			}
		}
		else {
			Log.i("Deletefiletimer:", "main activity exist, timer can't go");
		}
	}
}

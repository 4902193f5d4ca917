/*
 * Reads every line of one raw resource into a list; read returns 0 on success and -1 on any
 * exception. After a successful read the activity is cleared, so each instance reads only once.
 */
package com.daldatia.common.fileReader;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ReadFileToList{
	private List<String> lst = new ArrayList<String>();
	private int srcFileID;
	private Activity activity;

	public ReadFileToList(int fileID, Activity activityPara) {
		srcFileID = fileID;
		activity = activityPara;
	}

	public List<String> getLst() {
		return lst;
	}

	//-1 表示读取失败
	//0 表示全部读取成功
	public int read() {
		InputStream is = null;
		try {
			is = this.activity.getResources().openRawResource(srcFileID);
			// 获得输入管道
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader reader = new BufferedReader(isr);
			String inputLine = null; 
			while ((inputLine = reader.readLine()) != null) {
				this.lst.add(inputLine);
			}
			reader.close();
			isr.close();
			is.close();
			// After this, a second read call hits the exception path and returns -1.
			this.activity = null;
		}catch(Exception e) {
			return -1;
		}
		
		return 0;
	}
}

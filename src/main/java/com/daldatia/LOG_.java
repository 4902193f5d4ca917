/*
 * Appends the text plus a newline to the app-private file log.txt. Returns true only if the write
 * and flush succeed. Any exception gives false, and the stream is always closed.
 */
package com.daldatia;

import android.app.Activity;

import java.io.FileOutputStream;
import java.io.IOException;

public class LOG_ {

	public static boolean LOG(Activity activity,String text) {
		FileOutputStream outputStream = null ;
		boolean res = false;
		try {
			outputStream =  activity.openFileOutput("log.txt", Activity.MODE_APPEND);
			StringBuffer strBuffer = new StringBuffer();
			strBuffer.append(text).append("\n");
			outputStream.write(strBuffer.toString().getBytes());
			outputStream.flush();
			res  = true;
		} catch (Exception e) {
			res  =false;
		}finally{
			if(outputStream != null){
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
		} 
		return res;
	}
}

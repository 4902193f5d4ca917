/*
 * Downloads a short text body from a URL and turns it into a version number: exactly "1" yields 1,
 * exactly "2" yields 2, and any other text or any I/O failure, including a malformed URL, yields
 * 0.
 */
package com.daldatia.update;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CheckVertion {
	
	/** 通过指定URL获得版本号 */
	public static int getVertion(String urlName) {
		int ret = 0;
		BufferedInputStream bis = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		String strVertion;
		try {
			URL url = new URL(urlName);
			HttpURLConnection get_url_con;// 用GET方式连接
			get_url_con = (HttpURLConnection) url.openConnection();
			// Connect and read are each capped at 15 seconds; a timeout raises IOException, so the
			// method returns 0 instead of blocking.
			get_url_con.setConnectTimeout(15000);
			get_url_con.setReadTimeout(15000);
			int len = 0;
			bis = new BufferedInputStream(get_url_con.getInputStream());
			byte[] bytes = new byte[10];
			while ((len = bis.read(bytes)) > 0) {
				bos.write(bytes, 0, len);
			}
			byte[] data = bos.toByteArray();
			strVertion = new String(data, "gb2312");
			
			// The match is exact, so a body with a trailing newline such as "1\n" gives 0.
			if	(strVertion.compareTo("1") == 0) 
				ret = 1;
			else if(strVertion.compareTo("2") == 0)
				ret = 2;
			else 
				ret = 0;

		} catch (IOException e) {
			ret = 0;
		} finally {
			try {
				if (bis != null)
				bis.close();//关闭HTTP通信
				if (bos != null)
					bos.close();
			} catch (IOException e) {
				ret = 0;
			}
		}
		return ret;
	}
}

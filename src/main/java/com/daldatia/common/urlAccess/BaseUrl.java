/*
 * Sends a URL-encoded parameter string by HTTP POST to a fixed address and returns the reply as
 * text. A subclass sets param in its own genParam, and then a caller runs sendPost or
 * getBufferedReader2312 on the same object. The two credential fields keep their defaults unless
 * the three-argument constructor replaces them.
 */
package com.daldatia.common.urlAccess;

import android.app.Activity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BaseUrl {
	public static final String PARA_NAME_USERNAME = "CLIENT_USER_NAME";
	public static final String PARA_NAME_PASSWORD = "CLIENT_USER_PASSWORD";

	protected String userName = "demo_user";
	protected String passWord = "PASSWORD_PLACEHOLDER";
	protected String param;
	protected String url;
	
	public BaseUrl(String url) {
		this.url = url;
	}
	
	public BaseUrl(String userName, String passWord, String url) {
		this.userName = userName;
		this.passWord = passWord;
		this.url = url;
	}
	
	/**
	 * Opens a new connection on every call, with 30-second connect and read timeouts, and writes
	 * param as the request body. It then reads the whole reply into memory and decodes it as
	 * GB2312. Any failure, including a null param when genParam was not run first, is logged and
	 * yields an empty string.
	 */
	public String sendPost(Activity act) {
		URL url = null;
		HttpURLConnection url_con = null;
		String value = "";
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			url = new URL(this.url);
			url_con = (HttpURLConnection) url.openConnection();
			url_con.setConnectTimeout(30000);
			url_con.setReadTimeout(30000);
			url_con.setRequestMethod("POST");
			url_con.setRequestProperty("x-request-encoding", "utf-8");
			url_con.setDoOutput(true);
			// 输出参数流
			url_con.getOutputStream().write(param.getBytes());
			url_con.getOutputStream().flush();
			url_con.getOutputStream().close();

			BufferedInputStream in = new BufferedInputStream(url_con.getInputStream());
			byte[] bytes = new byte[1024];
			while (true) {
				int b = in.read(bytes);
				if (b == -1) {
					break;
				}
				bos.write(bytes, 0, b);
			}
			value = new String(bos.toByteArray(), "gb2312");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The finally block runs on success and on failure, so an opened connection is always
			// disconnected before returning.
			if (url_con != null) {
				url_con.disconnect();
			}
		}
		return value;
	}
	
	public BufferedReader getBufferedReader2312(Activity act) {
		String res = this.sendPost(act);
		return new BufferedReader(new StringReader(res));
	}
}

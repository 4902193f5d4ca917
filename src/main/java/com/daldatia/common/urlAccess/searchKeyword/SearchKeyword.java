/*
 * Builds a keyword query for a province, city and sub-area, and posts it itself. genParam writes
 * both lowercase and uppercase parameter sets into super.param. sendPost must run after genParam
 * and off the UI thread; it posts that string to super.url and returns the reply decoded as UTF-8,
 * or an empty string on failure.
 */
package com.daldatia.common.urlAccess.searchKeyword;

import android.app.Activity;

import com.daldatia.common.Util;
import com.daldatia.common.urlAccess.BaseUrl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SearchKeyword extends BaseUrl {
	// 参数名称
	private static final String PARA_NAME_CITY = "CITY";
	private static final String PARA_NAME_CITY_NAME = "city_name";
	private static final String PARA_NAME_KEYWORD = "keyword";
	private static final String PARA_NAME_KEYWORD_2 = "KEYWORD";
	private static final String PARA_NAME_PAGE = "PAGE";
	private static final String PARA_NAME_PROV_NAME = "prov_name";
	private static final String PARA_NAME_SUB_AREA = "SUB_AREA_CODE";
	private String cityName;
	private String keyword;
	private int page;
	private String provName;
	private String subArea;

	public SearchKeyword(String urlPara,String provNamePara,String cityNamePara,String subAreaPara,String keywordPara, int pagePara) {
		super(urlPara);
		this.provName = provNamePara;
		if (cityNamePara==null || "".equals(cityNamePara))
			this.cityName = "市辖区";
		else
			this.cityName = cityNamePara;
		this.keyword = keywordPara;
		this.page = pagePara;
		this.subArea = subAreaPara;
	}
	/**
	 * Values are appended as they are, without URL encoding.
	 */
	public void genParam() {
		StringBuffer sb = new StringBuffer();
		sb.append("cmd=KeywordQuery&");
		sb.append(PARA_NAME_PROV_NAME).append("=").append(this.provName).append("&");
		sb.append(PARA_NAME_CITY_NAME).append("=").append(this.cityName).append("&");
		sb.append(PARA_NAME_KEYWORD).append("=").append(this.keyword).append("&");
		sb.append("usekey=1&");
		// for a municipal district the province name is sent as the city
		sb.append(PARA_NAME_CITY).append("=").append(this.cityName.equals("市辖区")?this.cityName=this.provName:this.cityName).append("&");
		sb.append(PARA_NAME_SUB_AREA).append("=").append(this.subArea).append("&");
		sb.append(PARA_NAME_KEYWORD_2).append("=").append(this.keyword).append("&");
		sb.append(PARA_NAME_PAGE).append("=").append(String.valueOf(this.page));
		super.param = sb.toString();
	}
	@Override
	public String sendPost(final Activity activity) {
		String value;
		HttpURLConnection url_con = null;

		try {
			URL url = new URL(super.url);
			url_con = (HttpURLConnection) url.openConnection();

			// Both timeouts are 30 seconds, and hitting either raises an IOException, which is
			// handled below.
			url_con.setConnectTimeout(30000);
			url_con.setReadTimeout(30000);
			url_con.setRequestMethod("POST");
			url_con.setRequestProperty("x-request-encoding", "utf-8");
			url_con.setRequestProperty("x-response-encode", "utf-8");
			url_con.setDoOutput(true);
			// The body bytes come from getBytes() with the platform default charset.
			url_con.getOutputStream().write(super.param.getBytes());
			url_con.getOutputStream().flush();
			url_con.getOutputStream().close();
			InputStream in = url_con.getInputStream();
			
			ByteArrayOutputStream bos; 
	        bos = new ByteArrayOutputStream();
			int b;
			// Reads one byte at a time into memory until end of stream, then decodes the whole
			// body at once so multi-byte UTF-8 characters are not split.
			while((b=in.read()) != -1)
			{
				bos.write(b);
			}                
			value = new String(bos.toByteArray(),"utf-8");
			return value;
		} catch (MalformedURLException e) {
			// A malformed URL returns an empty string without telling the user.
			value = "";
			e.printStackTrace();
		} catch (IOException e) {
			// this runs on a search thread; the dialog is shown on the UI thread
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Util.showMsg(activity, "网络连接超时，请检查您的网络设置！");
				}
			});
			value = "";
			e.printStackTrace();
		} finally {
			// This runs on every path, including the early return above, so the connection is
			// always released.
			if (url_con != null) {
				url_con.disconnect();
			}
		}
		return value;
	}


}

/*
 * Builds the query for a keyword search in a city and sub-area, with the same layout as the
 * category search but KEYWORD in place of the class fields. The constructor only stores values;
 * genParam writes the finished string to super.param.
 */
package com.daldatia.common.urlAccess.search114;

import com.daldatia.common.urlAccess.BaseUrl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchList extends BaseUrl {
	// 参数名称
	private static final String PARA_NAME_CITY = "CITY";
	private static final String PARA_NAME_KEYWORD = "KEYWORD";
	private static final String PARA_NAME_PAGE = "PAGE";
	private static final String PARA_NAME_SUB_AREA = "SUB_AREA_CODE";
	private String city;
	private String keyword;
	private int page;
	private String subArea;

	public SearchList(String urlPara,String cityPara,String subAreaPara,String keywordPara, int pagePara) {
		super(urlPara);
		this.city = cityPara;
		this.keyword = keywordPara;
		this.page = pagePara;
		this.subArea = subAreaPara;
	}

	public void genParam() {
		String cityEncoded = "";
		String subAreaEncoded = "";
		String keywordEncoded = "";
		try {
			// Values are encoded as GB2312, so a space in the keyword becomes +, and a null value
			// throws NullPointerException here.
			cityEncoded = URLEncoder.encode(this.city, "gb2312");
			subAreaEncoded = URLEncoder.encode(this.subArea, "gb2312");
			keywordEncoded = URLEncoder.encode(this.keyword, "gb2312");
		} catch (UnsupportedEncodingException e) {
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("CLIENT_USER_NAME").append("=").append(userName).append("&");
		sb.append("CLIENT_USER_PASSWORD").append("=").append(passWord).append("&");
		sb.append(PARA_NAME_CITY).append("=").append(cityEncoded).append("&");
		sb.append(PARA_NAME_SUB_AREA).append("=").append(subAreaEncoded).append("&");
		sb.append(PARA_NAME_KEYWORD).append("=").append(keywordEncoded).append("&");
		// The page pair is last and has no trailing &, so any parameter added after it needs an &
		// appended here first.
		sb.append(PARA_NAME_PAGE).append("=").append(String.valueOf(this.page));
		super.param = sb.toString();
	}


}

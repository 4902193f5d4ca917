/*
 * Builds the UTF-8 encoded query for a bus line search by line name in a province and city. The
 * constructor substitutes a fixed default city name when none is given, and genParam writes the
 * result to super.param.
 */
package com.daldatia.common.urlAccess.searchBus;

import com.daldatia.common.urlAccess.BaseUrl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchBus extends BaseUrl {
	// 参数名称
	private static final String PARA_NAME_CITY_NAME = "city_name";
	private static final String PARA_NAME_PROV_NAME = "prov_name";
	private static final String PARA_NAME_SEARCH_VALUE = "search_value";
	private String cityName;
	private String provName;
	private String searchValue;
	public SearchBus(String urlPara,String provNamePara,String cityNamePara, String searchValuePara) {
		super(urlPara);
		this.provName = provNamePara;
		if (cityNamePara==null || "".equals(cityNamePara))
			this.cityName = "市辖区";
		else
			this.cityName = cityNamePara;
		this.searchValue = searchValuePara;
	}
	public void genParam() {
		String provNameEncoded = "";
		String cityNameEncoded = "";
		String searchValueEncoded = "";
		try {
			// A null province or search value makes URLEncoder.encode throw NullPointerException;
			// cityName is never null after the constructor.
			provNameEncoded = URLEncoder.encode(this.provName, "UTF-8");
			cityNameEncoded = URLEncoder.encode(this.cityName, "UTF-8");
			searchValueEncoded = URLEncoder.encode(this.searchValue, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		
		StringBuffer sb = new StringBuffer();
		// cmd and search_key are fixed, so this class only ever requests a search by line name.
		sb.append("cmd=searchByLS&");
		sb.append(PARA_NAME_PROV_NAME).append("=").append(provNameEncoded).append("&");
		sb.append(PARA_NAME_CITY_NAME).append("=").append(cityNameEncoded).append("&");
		sb.append("search_key=line_name&");
		sb.append(PARA_NAME_SEARCH_VALUE).append("=").append(searchValueEncoded);
		super.param = sb.toString();
	}


}

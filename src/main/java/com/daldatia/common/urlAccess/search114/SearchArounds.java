/*
 * Builds the same around-point search body as SearchAround, but with a caller-chosen sub-area code
 * that is URL-encoded in GB2312 together with city and keyword. The credentials come first, then
 * city, sub-area, keyword, point, range and page. genParam must run before sendPost.
 */
package com.daldatia.common.urlAccess.search114;

import com.daldatia.common.urlAccess.BaseUrl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchArounds extends BaseUrl {
	private static final String PARA_NAME_CITY = "CITY";
	private static final String PARA_NAME_SUB_AREA = "SUB_AREA_CODE";
	private static final String PARA_NAME_KEYWORD = "KEYWORD";
	private static final String PARA_NAME_PAGE = "PAGE";
	private static final String PARA_NAME_POINTX = "POINTX";
	private static final String PARA_NAME_POINTY = "POINTY";
	private static final String PARA_NAME_DISTANCE_RANGE = "DISTANCE_RANGE";

	private String city;
	private String subArea;
	private String keyword;
	private int page;
	private String pointx;
	private String pointy;
	private String distanceRange;

	public SearchArounds(String url, String city, String subArea, String keyword, int page, String pointx,
			String pointy, String distanceRange) {
		// Only the URL reaches the base class, so the default credentials from BaseUrl are sent.
		super(url);
		this.city = city;
		this.keyword = keyword;
		this.page = page;
		this.pointx = pointx;
		this.pointy = pointy;
		this.distanceRange = distanceRange;
		this.subArea = subArea;
	}

	public void genParam() {
		String eCity = "";
		String eSubArea = "";
		String eKeyword = "";
		// If GB2312 is unsupported, city, sub-area and keyword are all sent as empty values rather
		// than failing.
		try {
			eCity = URLEncoder.encode(this.city, "gb2312");
			eSubArea = URLEncoder.encode(this.subArea, "gb2312");
			eKeyword = URLEncoder.encode(this.keyword, "gb2312");
		} catch (UnsupportedEncodingException e) {

		}
		StringBuffer sb = new StringBuffer();
		sb.append(PARA_NAME_USERNAME);
		sb.append("=");
		sb.append(userName);
		sb.append("&");
		sb.append(PARA_NAME_PASSWORD);
		sb.append("=");
		sb.append(passWord);
		sb.append("&");
		sb.append(PARA_NAME_CITY);
		sb.append("=");
		sb.append(eCity);
		sb.append("&");
		// Unlike SearchAround, the sub-area carries a value, so subArea "01" gives
		// "...&SUB_AREA_CODE=01&KEYWORD=...".
		sb.append(PARA_NAME_SUB_AREA);
		sb.append("=");
		sb.append(eSubArea);
		sb.append("&");
		sb.append(PARA_NAME_KEYWORD);
		sb.append("=");
		sb.append(eKeyword);
		sb.append("&");
		sb.append(PARA_NAME_POINTX);
		sb.append("=");
		sb.append(pointx);
		sb.append("&");
		sb.append(PARA_NAME_POINTY);
		sb.append("=");
		sb.append(pointy);
		sb.append("&");
		sb.append(PARA_NAME_DISTANCE_RANGE);
		sb.append("=");
		sb.append(distanceRange);
		sb.append("&");
		sb.append(PARA_NAME_PAGE);
		sb.append("=");
		sb.append(String.valueOf(page));
		param = sb.toString();
	}
}

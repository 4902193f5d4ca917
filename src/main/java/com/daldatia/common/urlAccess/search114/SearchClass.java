/*
 * Builds the form-encoded query for a category search. The constructor only stores the URL, city,
 * sub-area, category code, category name and page. genParam then joins them, with the inherited
 * userName and passWord, into super.param; text fields are percent-encoded as GB2312 first, and
 * nothing is sent here.
 */
package com.daldatia.common.urlAccess.search114;

import com.daldatia.common.urlAccess.BaseUrl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchClass extends BaseUrl {
	// 参数名称
	private static final String PARA_NAME_CITY = "CITY";
	private static final String PARA_NAME_CLASSCODE = "CLASS_CODE";
	private static final String PARA_NAME_CLASSNAME = "CLASS_NAME";
	private static final String PARA_NAME_PAGE = "PAGE";
	private static final String PARA_NAME_SUB_AREA = "SUB_AREA_CODE";
	private String city;
	private String classCode;
	private String className;
	private int page;
	private String subArea;

	public SearchClass(String urlPara,String cityPara,String subAreaPara,String classCodePara, String classNamePara, int pagePara) {
		super(urlPara);
		this.city = cityPara;
		this.classCode = classCodePara;
		this.className = classNamePara;
		this.page = pagePara;
		this.subArea = subAreaPara;
	}
	
	public void genParam() {
		String cityEncoded = "";
		String subAreaEncoded = "";
		String classNameEncoded = "";
		try {
			// If the charset is unsupported, the values not yet encoded stay empty strings. A null
			// city, sub-area or name makes URLEncoder.encode throw NullPointerException, which
			// this catch does not handle.
			cityEncoded = URLEncoder.encode(this.city, "gb2312");
			subAreaEncoded = URLEncoder.encode(this.subArea, "gb2312");
			classNameEncoded = URLEncoder.encode(this.className, "gb2312");
		} catch (UnsupportedEncodingException e) {
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("CLIENT_USER_NAME").append("=").append(userName).append("&");
		sb.append("CLIENT_USER_PASSWORD").append("=").append(passWord).append("&");
		sb.append(PARA_NAME_CITY).append("=").append(cityEncoded).append("&");
		sb.append(PARA_NAME_SUB_AREA).append("=").append(subAreaEncoded).append("&");
		// classCode is appended without encoding, so it must already be URL-safe.
		sb.append(PARA_NAME_CLASSCODE).append("=").append(this.classCode).append("&");
		sb.append(PARA_NAME_CLASSNAME).append("=").append(classNameEncoded).append("&");
		sb.append(PARA_NAME_PAGE).append("=").append(String.valueOf(this.page));
		super.param = sb.toString();
	}


}

/*
 * Builds the query for looking up one customer: genParam writes the inherited userName and
 * passWord plus CUSTOMER_ID into super.param, e.g.
 * CLIENT_USER_NAME=u&CLIENT_USER_PASSWORD=p&CUSTOMER_ID=42.
 */
package com.daldatia.common.urlAccess.search114;

import com.daldatia.common.urlAccess.BaseUrl;

public class SearchCustomer extends BaseUrl {

	private static final String PARA_NAME_CUSTOMER_ID = "CUSTOMER_ID";
	private String customerID;

	public SearchCustomer(String urlPara, String customerIDPara) {
		super(urlPara);
		customerID = customerIDPara;
	}

	public void genParam() {

		StringBuffer sb = new StringBuffer();
		sb.append("CLIENT_USER_NAME").append("=").append(userName).append("&");
		sb.append("CLIENT_USER_PASSWORD").append("=").append(passWord).append("&");
		// The ID is appended without URL encoding.
		sb.append(PARA_NAME_CUSTOMER_ID).append("=").append(this.customerID);
		super.param = sb.toString();
	}

}

/*
 * Holds one company's details, parsed from a delimited server reply that is passed to the
 * constructor along with the company id. genCompanyInfo fills the fields and appends to the
 * product list. The accessors only copy values, and the list getter hands out the live list.
 */
package com.daldatia.common.urlAccess.search114;

import java.util.ArrayList;

public class CompanyInfo {
	private String companyID = "";
	private String companyName = "";
	private String area = "";
	private String address = ""; 
	private String telNumber = ""; 
	private String pos_y = "";
	private String pos_x = "";
	private String description = "";
	private String imageURL = "";
	private int productCount;
	private ArrayList<ProductInfo> productLst = new ArrayList<ProductInfo>();
	private String returnStr;
	
	public CompanyInfo(String str, String id) {
		this.returnStr = str;
		companyID = id;
	}
	
	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelNumber() {
		return telNumber;
	}

	public void setTelNumber(String telNumber) {
		this.telNumber = telNumber;
	}

	public String getPos_y() {
		return pos_y;
	}

	public void setPos_y(String pos_y) {
		this.pos_y = pos_y;
	}

	public String getPos_x() {
		return pos_x;
	}

	public void setPos_x(String pos_x) {
		this.pos_x = pos_x;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public int getProductCount() {
		return productCount;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}

	public ArrayList<ProductInfo> getProductLst() {
		return productLst;
	}

	public void setProductLst(ArrayList<ProductInfo> productLst) {
		this.productLst = productLst;
	}

	/**
	 * Expects the status "00000" followed by fields in a fixed order, each closed by "|`" except
	 * the description, which is closed by "|!". Returns false only when the first delimiter is
	 * missing or the status differs; any later missing delimiter makes substring throw.
	 */
	public boolean genCompanyInfo() {
		boolean val = true;
		String tmp = this.returnStr;
		int pos = tmp.indexOf("|`");
		if (pos < 0) {
			return false;
		}
		String numStr = tmp.substring(0, pos);
		if (!"00000".equals(numStr)) {
			return false;
		}
		// Each step cuts one field and skips its two-character delimiter. For example,
		// "00000|`Shop|`A1|`Road 5|`123|`121.5|`38.9|`Text|!img|`..." yields name Shop, area A1
		// and so on through image address img.
		tmp = tmp.substring(pos + 2);
		pos = tmp.indexOf("|`");
		this.companyName = tmp.substring(0, pos);
		tmp = tmp.substring(pos + 2);
		pos = tmp.indexOf("|`");
		this.area = tmp.substring(0, pos);
		tmp = tmp.substring(pos + 2);
		pos = tmp.indexOf("|`");
		this.address = tmp.substring(0, pos);// 地址信息
		tmp = tmp.substring(pos + 2);
		pos = tmp.indexOf("|`");
		this.telNumber = tmp.substring(0, pos); // 联系方式(电话号码)
		tmp = tmp.substring(pos + 2);
		pos = tmp.indexOf("|`");
		this.pos_x = tmp.substring(0, pos); // 经度
		tmp = tmp.substring(pos + 2);
		pos = tmp.indexOf("|`");
		this.pos_y = tmp.substring(0, pos); // 纬度
		tmp = tmp.substring(pos + 2);
		pos = tmp.indexOf("|!");
		this.description = tmp.substring(0, pos); // 描述信息
		tmp = tmp.substring(pos + 2);
		pos = tmp.indexOf("|`");
		this.imageURL = tmp.substring(0, pos); // 图片信息
		tmp = tmp.substring(pos + 2);
		// Without a further "|!", the product part is skipped and true is still returned.
		pos = tmp.indexOf("|!");
		if (pos != -1) {
			this.productCount = Integer.parseInt(tmp.substring(0, pos));
			// Drops the final two characters of the product section, then splits it on the literal
			// label that starts each product.
			tmp = tmp.substring(pos + 2, tmp.length() - 2);
			String [] productTexts = tmp.split("产品名称");
			for (int i = 0; i < productTexts.length; i++) {
				if ("".equals(productTexts[i].trim())) {
					continue;
				}
				// A product chunk holds a description and, only when it splits into exactly two
				// parts on "|!", an image address.
				String [] productParts = productTexts[i].split("\\|!");
				if (productParts.length > 0) {
					ProductInfo pi = new ProductInfo();

					pi.setProductDescription(productParts[0]);
					if (productParts.length == 2) {
						pi.setImageURL(productParts[1]);
					}
					// Calling genCompanyInfo again appends the same products a second time.
					this.productLst.add(pi);
				}
			}
		}
		
		return val;
	}
}

/*
 * Both strings start empty rather than null, so the getters give text before any setter runs; a
 * setter may still store null.
 */
package com.daldatia.common.urlAccess.search114;

/*
 * 公司的一个产品：说明和图片地址
 */
public class ProductInfo {
	private String productDescription = "";
	private String imageURL = "";

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
}

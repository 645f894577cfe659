/*
 * Holds one image entry of a product as two Strings, an image id and its address;
 * ProductDetailModel keeps a list of these as its images.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;

public class ProductDetailImageUrlModel implements Serializable {
	/**
	 * 商品图片id
	 */
	private String images_id;
	/**
	 * 商品图片地址
	 */
	private String images_url;

	public String getImages_id() {
		return images_id;
	}

	public void setImages_id(String images_id) {
		this.images_id = images_id;
	}

	public String getImages_url() {
		return images_url;
	}

	public void setImages_url(String images_url) {
		this.images_url = images_url;
	}
}

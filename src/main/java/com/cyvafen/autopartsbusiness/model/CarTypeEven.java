/*
 * Bundles a brand image address with brand, car line and series ids, as four plain string fields
 * with accessors and no logic.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;

/**
 * Serializable with only string fields, so it can be passed whole in an Intent or Bundle.
 */
public class CarTypeEven implements Serializable{
	private String brand_imgurl;
	private String brand_id;
	private String car_line_id;
	private String class_id;

	public String getBrand_imgurl() {
		return brand_imgurl;
	}

	public void setBrand_imgurl(String brand_imgurl) {
		this.brand_imgurl = brand_imgurl;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getCar_line_id() {
		return car_line_id;
	}

	public void setCar_line_id(String car_line_id) {
		this.car_line_id = car_line_id;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}
}

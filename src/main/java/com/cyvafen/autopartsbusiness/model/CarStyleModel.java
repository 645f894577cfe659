/*
 * Represents one car series with id, name, model year, image address, sales status and an is_check
 * flag, and compares instances only by their id.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;

/**
 * equals and hashCode are overridden. Equality is decided by class_id alone.
 */
public class CarStyleModel implements Serializable {
	/**
	 * 车系信息ID*/
	private String class_id;
	private boolean is_check;
	/**
	 * 车系信息名称*/
	private String class_name;
	/**
	 * 车系信息年款*/
	private String class_model_year;
	/**
	 * 车系信息图片地址*/
	private String class_imgurl;
	/**
	 * 车系信息销售状态*/
	private String class_sales_status;

	/**
	 * The flag takes no part in equals or hashCode, so toggling it does not change how the model
	 * is found in lists or sets.
	 */
	public boolean is_check() {
		return is_check;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public void setIs_check(boolean is_check) {
		this.is_check = is_check;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getClass_model_year() {
		return class_model_year;
	}

	public void setClass_model_year(String class_model_year) {
		this.class_model_year = class_model_year;
	}

	public String getClass_imgurl() {
		return class_imgurl;
	}

	public void setClass_imgurl(String class_imgurl) {
		this.class_imgurl = class_imgurl;
	}

	public String getClass_sales_status() {
		return class_sales_status;
	}

	public void setClass_sales_status(String class_sales_status) {
		this.class_sales_status = class_sales_status;
	}

	@Override
	public boolean equals(Object obj) {
		// Starts false, so a null argument or an object of another type returns false.
		boolean equal = false;
		if (obj == null) {
			return equal;
		} else if (this == obj) {
			equal = true;
		} else if (obj instanceof CarStyleModel) {
			CarStyleModel model = (CarStyleModel) obj;
			// Requires a non-null id on the other object. Two distinct models whose ids are both
			// null are not equal, while ids "12" and "12" match even with different names.
			equal = model.class_id != null && model.class_id.equals(this.class_id);
		}
		return equal;
	}

	@Override
	public int hashCode() {
		// Equal models share the same id string and so the same hash, and a null id hashes to 0.
		// Changing class_id while the model is in a HashSet changes its hash.
		return class_id == null ? 0 : class_id.hashCode();
	}
}

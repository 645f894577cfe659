/*
 * Carries one brand entry, with its id, name and image address, together with its list of car
 * series in key.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;
import java.util.List;

public class BrandModel implements Serializable{
	/**
	 * 品牌信息ID*/
	private String car_line_id;
	/**
	 * 品牌信息名称*/
	private String car_line_name;
	/**
	 * 品牌信息图片地址*/
	private String car_line_imgurl;
	/**
	 * Series belonging to this brand; null until set, and held as the same list the setter
	 * received.
	 */
	private List<CarStyleModel> key;

	public String getCar_line_id() {
		return car_line_id;
	}

	public void setCar_line_id(String car_line_id) {
		this.car_line_id = car_line_id;
	}

	public String getCar_line_name() {
		return car_line_name;
	}

	public void setCar_line_name(String car_line_name) {
		this.car_line_name = car_line_name;
	}

	public String getCar_line_imgurl() {
		return car_line_imgurl;
	}

	public void setCar_line_imgurl(String car_line_imgurl) {
		this.car_line_imgurl = car_line_imgurl;
	}

	public List<CarStyleModel> getKey() {
		return key;
	}

	public void setKey(List<CarStyleModel> key) {
		this.key = key;
	}
}

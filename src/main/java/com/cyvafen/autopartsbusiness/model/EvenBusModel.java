/*
 * Pairs a list of car series with a brand id, both set through the constructor. It does not
 * implement Serializable, so it cannot be put into an Intent as a Serializable extra.
 */
package com.cyvafen.autopartsbusiness.model;

import java.util.List;

public class EvenBusModel {
	private List<CarStyleModel> carStyleList;
	private String brand_id;

	public EvenBusModel(List<CarStyleModel> carStyleList, String brand_id) {
		this.carStyleList = carStyleList;
		this.brand_id = brand_id;
	}

	public List<CarStyleModel> getCarStyleList() {
		return carStyleList;
	}

	public void setCarStyleList(List<CarStyleModel> carStyleList) {
		this.carStyleList = carStyleList;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
}

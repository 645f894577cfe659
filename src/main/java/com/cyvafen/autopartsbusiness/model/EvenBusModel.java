package com.cyvafen.autopartsbusiness.model;

import java.util.List;

/**
 * Not Serializable, unlike the other models. It simply bundles a list with its brand id.
 */
public class EvenBusModel {
	/**
	 * Holds a List despite the field name.
	 */
	private List<CarStyleModel> hashMap;
	private String brand_id;

	public EvenBusModel(List<CarStyleModel> hashMap, String brand_id) {
		this.hashMap = hashMap;
		this.brand_id = brand_id;
	}

	public List<CarStyleModel> getHashMap() {
		return hashMap;
	}

	public void setHashMap(List<CarStyleModel> hashMap) {
		this.hashMap = hashMap;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
}

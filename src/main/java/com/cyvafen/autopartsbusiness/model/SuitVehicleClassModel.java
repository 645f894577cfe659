/*
 * Wraps the name of one vehicle brand that a product fits as a single String; it serves as the
 * element type of ProductDetailModel's fitting-vehicle list and reads null until set.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;

public class SuitVehicleClassModel implements Serializable {
	/**
	 * 适用车型品牌
	 */
	private String vehicleclass_name;

	public String getVehicleclass_name() {
		return vehicleclass_name;
	}

	public void setVehicleclass_name(String vehicleclass_name) {
		this.vehicleclass_name = vehicleclass_name;
	}
}

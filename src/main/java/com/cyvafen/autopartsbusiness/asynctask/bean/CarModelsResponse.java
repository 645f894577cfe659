/*
 * Reply envelope whose data is a list of BrandModel, alongside the code and msg from BaseResponse.
 */
package com.cyvafen.autopartsbusiness.asynctask.bean;

import com.cyvafen.autopartsbusiness.model.BrandModel;

import java.util.List;

public class CarModelsResponse extends BaseResponse {

	private List<BrandModel> data;

	public List<BrandModel> getData() {
		return data;
	}

	public void setData(List<BrandModel> data) {
		this.data = data;
	}
}

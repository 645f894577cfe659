/*
 * Reply envelope whose data is a list of CarStyleModel entries, parsed when the request's
 * ApiInterfaceTool names this class.
 */
package com.cyvafen.autopartsbusiness.asynctask.bean;

import com.cyvafen.autopartsbusiness.model.CarStyleModel;

import java.util.List;

public class CarModelDetailResponse extends BaseResponse {

	private List<CarStyleModel> data;

	public List<CarStyleModel> getData() {
		return data;
	}

	public void setData(List<CarStyleModel> data) {
		this.data = data;
	}
}

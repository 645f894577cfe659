/*
 * Reply envelope carrying one InitializeUserModel as data, next to the code and msg from
 * BaseResponse.
 */
package com.cyvafen.autopartsbusiness.asynctask.bean;

import com.cyvafen.autopartsbusiness.model.InitializeUserModel;

public class InitializeResponse extends BaseResponse {

	private InitializeUserModel data;

	public InitializeUserModel getData() {
		return data;
	}

	public void setData(InitializeUserModel data) {
		this.data = data;
	}
}

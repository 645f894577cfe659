/*
 * Carries, on top of what BaseResponse holds, a list of goods that have comments waiting for a
 * reply.
 */
package com.cyvafen.autopartsbusiness.asynctask.bean;

import com.cyvafen.autopartsbusiness.model.WaitReturnModel;

import java.util.List;

public class WaitEvaluateResponse extends BaseResponse {

	private List<WaitReturnModel> data;

	public List<WaitReturnModel> getData() {
		return data;
	}

	public void setData(List<WaitReturnModel> data) {
		this.data = data;
	}
}

/*
 * Reply envelope whose data is one DistributionModel; success or failure is read from the
 * inherited code.
 */
package com.cyvafen.autopartsbusiness.asynctask.bean;

import com.cyvafen.autopartsbusiness.model.DistributionModel;

public class DistributionResponse extends BaseResponse {

	private DistributionModel data;

	public DistributionModel getData() {
		return data;
	}

	public void setData(DistributionModel data) {
		this.data = data;
	}
}

/*
 * Reply envelope whose data is one OrderDetailModel, beside the code and msg it inherits.
 */
package com.cyvafen.autopartsbusiness.asynctask.bean;

import com.cyvafen.autopartsbusiness.model.OrderDetailModel;

public class LoadOrderDetailResponse extends BaseResponse {

	private OrderDetailModel data;

	public OrderDetailModel getData() {
		return data;
	}

	public void setData(OrderDetailModel data) {
		this.data = data;
	}
}

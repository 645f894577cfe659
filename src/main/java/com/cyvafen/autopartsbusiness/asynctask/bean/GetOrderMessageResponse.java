/*
 * Reply envelope whose data is a single OrderMessageModel, beside the inherited code and msg.
 */
package com.cyvafen.autopartsbusiness.asynctask.bean;

import com.cyvafen.autopartsbusiness.model.OrderMessageModel;

public class GetOrderMessageResponse extends BaseResponse {

	private OrderMessageModel data;

	public OrderMessageModel getData() {
		return data;
	}

	public void setData(OrderMessageModel data) {
		this.data = data;
	}
}

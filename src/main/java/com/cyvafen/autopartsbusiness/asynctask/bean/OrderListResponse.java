/*
 * Reply envelope whose data is a list of OrderModel; it stays null if the reply omits data.
 */
package com.cyvafen.autopartsbusiness.asynctask.bean;

import com.cyvafen.autopartsbusiness.model.OrderModel;

import java.util.List;

public class OrderListResponse extends BaseResponse {

	private List<OrderModel> data;

	public List<OrderModel> getData() {
		return data;
	}

	public void setData(List<OrderModel> data) {
		this.data = data;
	}
}

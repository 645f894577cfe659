/*
 * Reply envelope whose data is a plain string, not an object.
 */
package com.cyvafen.autopartsbusiness.asynctask.bean;

public class ChangePriceResponse extends BaseResponse {

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}

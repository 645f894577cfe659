/*
 * Reply envelope carrying a single BusinessShopModel as data, next to the inherited code and msg.
 */
package com.cyvafen.autopartsbusiness.asynctask.bean;

import com.cyvafen.autopartsbusiness.model.BusinessShopModel;

public class BusinessShopResponse extends BaseResponse {

	private BusinessShopModel data;

	public BusinessShopModel getData() {
		return data;
	}

	public void setData(BusinessShopModel data) {
		this.data = data;
	}
}

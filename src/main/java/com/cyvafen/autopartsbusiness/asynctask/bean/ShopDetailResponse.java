/*
 * Reply envelope whose data is a list of ShopDetail, parsed into this class by ApiAsyncTask.
 */
package com.cyvafen.autopartsbusiness.asynctask.bean;

import com.cyvafen.autopartsbusiness.model.ShopDetail;

import java.util.List;

public class ShopDetailResponse extends BaseResponse {

	private List<ShopDetail> data;

	public List<ShopDetail> getData() {
		return data;
	}

	public void setData(List<ShopDetail> data) {
		this.data = data;
	}
}

/*
 * Reply envelope whose data is a list of AlreadyPublishGoodsModel; data stays null when the reply
 * has no data key.
 */
package com.cyvafen.autopartsbusiness.asynctask.bean;

import com.cyvafen.autopartsbusiness.model.AlreadyPublishGoodsModel;

import java.util.List;

public class InSaleInStokeResponse extends BaseResponse {

	private List<AlreadyPublishGoodsModel> data;

	public List<AlreadyPublishGoodsModel> getData() {
		return data;
	}

	public void setData(List<AlreadyPublishGoodsModel> data) {
		this.data = data;
	}
}

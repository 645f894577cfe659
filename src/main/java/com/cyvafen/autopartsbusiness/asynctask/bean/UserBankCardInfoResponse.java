/*
 * Reply envelope carrying one UserBankCardInfoModel as data, beside the code and msg from
 * BaseResponse.
 */
package com.cyvafen.autopartsbusiness.asynctask.bean;

import com.cyvafen.autopartsbusiness.model.UserBankCardInfoModel;

public class UserBankCardInfoResponse extends BaseResponse {

	private UserBankCardInfoModel data;

	public UserBankCardInfoModel getData() {
		return data;
	}

	public void setData(UserBankCardInfoModel data) {
		this.data = data;
	}
}

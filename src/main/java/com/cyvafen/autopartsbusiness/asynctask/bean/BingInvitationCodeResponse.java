/*
 * Reply envelope whose data is one UserModel; code and msg come from BaseResponse.
 */
package com.cyvafen.autopartsbusiness.asynctask.bean;

import com.cyvafen.autopartsbusiness.model.UserModel;

public class BingInvitationCodeResponse extends BaseResponse {

	private UserModel data;

	public UserModel getData() {
		return data;
	}

	public void setData(UserModel data) {
		this.data = data;
	}
}

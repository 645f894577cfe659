/*
 * Reply envelope carrying one GetGoodsCommentModel as data, beside the code and msg it inherits
 * from BaseResponse.
 */
package com.cyvafen.autopartsbusiness.asynctask.bean;

import com.cyvafen.autopartsbusiness.model.GetGoodsCommentModel;

public class GetGoodsCommentResponse extends BaseResponse {

	private GetGoodsCommentModel data;

	public GetGoodsCommentModel getData() {
		return data;
	}

	public void setData(GetGoodsCommentModel data) {
		this.data = data;
	}
}

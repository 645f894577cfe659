/*
 * Carries, on top of what BaseResponse holds, a list of comments waiting for a reply as
 * WaitEvaluateDetailModel items.
 */
package com.cyvafen.autopartsbusiness.asynctask.bean;

import com.cyvafen.autopartsbusiness.model.WaitEvaluateDetailModel;

import java.util.List;

public class WaitCommentListResponse extends BaseResponse {

	private List<WaitEvaluateDetailModel> data;

	public List<WaitEvaluateDetailModel> getData() {
		return data;
	}

	public void setData(List<WaitEvaluateDetailModel> data) {
		this.data = data;
	}
}

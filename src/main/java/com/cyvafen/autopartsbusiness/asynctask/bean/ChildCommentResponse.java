/*
 * Reply envelope holding a list of ChildCommentModel as data; the envelope's code decides success
 * before data reaches a listener.
 */
package com.cyvafen.autopartsbusiness.asynctask.bean;

import com.cyvafen.autopartsbusiness.model.ChildCommentModel;

import java.util.List;

public class ChildCommentResponse extends BaseResponse {

	private List<ChildCommentModel> data;

	public List<ChildCommentModel> getData() {
		return data;
	}

	public void setData(List<ChildCommentModel> data) {
		this.data = data;
	}
}

/*
 * Reply envelope whose data is a list of GoodsCategoryModel; a reply without a data key leaves the
 * list null.
 */
package com.cyvafen.autopartsbusiness.asynctask.bean;

import com.cyvafen.autopartsbusiness.model.GoodsCategoryModel;

import java.util.List;

public class GoodsCategoryResponse extends BaseResponse {

	private List<GoodsCategoryModel> data;

	public List<GoodsCategoryModel> getData() {
		return data;
	}

	public void setData(List<GoodsCategoryModel> data) {
		this.data = data;
	}
}

/*
 * Reply envelope whose data is a list of BrandSecletModel, filled by fastjson when the request
 * names this class.
 */
package com.cyvafen.autopartsbusiness.asynctask.bean;

import com.cyvafen.autopartsbusiness.model.BrandSecletModel;

import java.util.List;

public class BrandSecletResponse extends BaseResponse {

	private List<BrandSecletModel> data;

	public List<BrandSecletModel> getData() {
		return data;
	}

	public void setData(List<BrandSecletModel> data) {
		this.data = data;
	}
}

/*
 * Reply envelope whose data is one ProductDetailModel, parsed when a request's ApiInterfaceTool
 * names this class.
 */
package com.cyvafen.autopartsbusiness.asynctask.bean;

import com.cyvafen.autopartsbusiness.model.ProductDetailModel;

public class GoodDetailResponse extends BaseResponse {

	private ProductDetailModel data;

	public ProductDetailModel getData() {
		return data;
	}

	public void setData(ProductDetailModel data) {
		this.data = data;
	}
}

/*
 * Describes one product as a flat summary: id, part class, name, image text, guarantee flag,
 * fitting vehicles, OEM code, seller, price, sales, area, and the seller's phone and chat account.
 * Unlike ProductDetailModel, the fitting vehicles and images are single Strings here, not lists,
 * and the guarantee flag is an int. A second constructor sets only the phone, chat account and
 * image fields.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;

public class ShopDetail implements Serializable {
	private String goods_id;// 商品编号
	private String parts_class_id;// 配件类型编号
	private String goods_name;// 商品名称
	private String goods_img_url;// 商品图片 地址组
	/**
	 * An int, so an unset flag reads as 0, not null; this class does not define what each number
	 * means.
	 */
	private int is_guaranteed;// 是否保障
	/**
	 * A single String here, while ProductDetailModel keeps a list of SuitVehicleClassModel under
	 * the same name.
	 */
	private String goods_suit_vehicleclass_list;// 适用车型
	private String goods_oem_code;// 商品OEM
	private String seller_name;// 卖家姓名
	private String goods_shop_price;// 商品售价
	private String goods_sales_sum;// 商品销量
	/**
	 * Has no default and no constructor sets it, so it stays null until setAreas_name is called.
	 */
	private String areas_name;
	private String seller_mobile;// 卖家电话

	private String hx_user_name;// 卖家环信帐号
	private String hx_nick_name;// 环信帐号昵称

	/**
	 * Leaves every String field null and is_guaranteed at 0; super() only runs Object's
	 * constructor, which Java would do anyway.
	 */
	public ShopDetail() {
		super();
	}

	/**
	 * 资源 商家电话 私聊 环信 私聊 环信昵称 商品图片
	 */
	public ShopDetail(String seller_mobile, String hx_user_name,
			String hx_nick_name, String goods_img_url) {
		// Only these four fields are set, so an instance built this way has no id, name or price
		// until setters run. All four parameters are Strings, so swapping two arguments still
		// compiles and quietly stores each value in the wrong field.
		super();
		this.seller_mobile = seller_mobile;
		this.hx_user_name = hx_user_name;
		this.hx_nick_name = hx_nick_name;
		this.goods_img_url = goods_img_url;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getParts_class_id() {
		return parts_class_id;
	}

	public void setParts_class_id(String parts_class_id) {
		this.parts_class_id = parts_class_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_img_url() {
		return goods_img_url;
	}

	public void setGoods_img_url(String goods_img_url) {
		this.goods_img_url = goods_img_url;
	}

	public int getIs_guaranteed() {
		return is_guaranteed;
	}

	public void setIs_guaranteed(int is_guaranteed) {
		this.is_guaranteed = is_guaranteed;
	}

	public String getGoods_suit_vehicleclass_list() {
		return goods_suit_vehicleclass_list;
	}

	public void setGoods_suit_vehicleclass_list(
			String goods_suit_vehicleclass_list) {
		this.goods_suit_vehicleclass_list = goods_suit_vehicleclass_list;
	}

	public String getGoods_oem_code() {
		return goods_oem_code;
	}

	/**
	 * The parameter is spelled goods_OEM_code but is stored into the lower-case goods_oem_code
	 * field.
	 */
	public void setGoods_oem_code(String goods_OEM_code) {
		this.goods_oem_code = goods_OEM_code;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public String getGoods_shop_price() {
		return goods_shop_price;
	}

	public void setGoods_shop_price(String goods_shop_price) {
		this.goods_shop_price = goods_shop_price;
	}

	public String getGoods_sales_sum() {
		return goods_sales_sum;
	}

	public void setGoods_sales_sum(String goods_sales_sum) {
		this.goods_sales_sum = goods_sales_sum;
	}

	public String getAreas_name() {
		return areas_name;
	}

	public void setAreas_name(String areas_name) {
		this.areas_name = areas_name;
	}

	public String getSeller_mobile() {
		return seller_mobile;
	}

	public void setSeller_mobile(String seller_mobile) {
		this.seller_mobile = seller_mobile;
	}

	public String getHx_user_name() {
		return hx_user_name;
	}

	public void setHx_user_name(String hx_user_name) {
		this.hx_user_name = hx_user_name;
	}

	public String getHx_nick_name() {
		return hx_nick_name;
	}

	public void setHx_nick_name(String hx_nick_name) {
		this.hx_nick_name = hx_nick_name;
	}
}

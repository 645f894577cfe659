/*
 * Carries the full detail of one product: title, price, stock, sales and comment figures, flags,
 * the seller's contact and chat account, and two nested lists for fitting vehicle brands and
 * images. Every scalar value, counts and flags included, is a String, so any code that computes
 * with them must parse the text first. Nothing is checked or defaulted: each getter returns
 * exactly what its setter last stored, and null before that. Java serialization of an instance
 * also serializes the list elements, and both element classes shown here implement Serializable.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;
import java.util.List;

public class ProductDetailModel implements Serializable {

	private String goods_name;// 标题
	/**
	 * Text rather than a number, so arithmetic on the price needs a parse first, and a null or
	 * non-numeric value fails at that parse.
	 */
	private String goods_shop_price;// 售价
	private String seller_id;// 卖家id
	private String seller_name;// 卖家姓名
	private String seller_head_pic;// 卖家头像
	private String seller_mobile;// 卖家电话
	private String goods_classify;// 商品类型
	/**
	 * The OEM code has no field comment; its setter names the parameter goods_OEM_code but stores
	 * it into this lower-case field.
	 */
	private String goods_oem_code;
	private String goods_is_guaranteed;// 是否保障
	private String goods_acceptance_time;// 交货时间
	/**
	 * Stock, comment, sales and collect counts are all Strings, so comparing them as text orders
	 * "10" before "9".
	 */
	private String goods_store_count;// 库存数量
	private String goods_comment_count;// 评论数量
	private String goods_content;// 商品描述
	/**
	 * A String flag, so any check against it is a text comparison; this class does not fix which
	 * values it may hold.
	 */
	private String goods_is_on_sale;// 是否上架
	private String goods_sales_sum;// 销量
	private String collect_count;// 收藏数
	private String hx_user_name;// 卖家环信帐号
	private String hx_nick_name;// 环信帐号昵称

	/**
	 * One SuitVehicleClassModel per fitting vehicle brand; null until set, so iterating it before
	 * setGoods_suit_vehicleclass_list runs hits a null.
	 */
	private List<SuitVehicleClassModel> goods_suit_vehicleclass_list;
	/**
	 * The setter stores the given list by reference, so later changes to that list show through
	 * getGoods_image_url.
	 */
	private List<ProductDetailImageUrlModel> goods_image_url;

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_shop_price() {
		return goods_shop_price;
	}

	public void setGoods_shop_price(String goods_shop_price) {
		this.goods_shop_price = goods_shop_price;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public String getSeller_head_pic() {
		return seller_head_pic;
	}

	public void setSeller_head_pic(String seller_head_pic) {
		this.seller_head_pic = seller_head_pic;
	}

	public String getSeller_mobile() {
		return seller_mobile;
	}

	public void setSeller_mobile(String seller_mobile) {
		this.seller_mobile = seller_mobile;
	}

	public String getGoods_classify() {
		return goods_classify;
	}

	public void setGoods_classify(String goods_classify) {
		this.goods_classify = goods_classify;
	}

	public String getGoods_oem_code() {
		return goods_oem_code;
	}

	public void setGoods_oem_code(String goods_OEM_code) {
		this.goods_oem_code = goods_OEM_code;
	}

	public String getGoods_is_guaranteed() {
		return goods_is_guaranteed;
	}

	public void setGoods_is_guaranteed(String goods_is_guaranteed) {
		this.goods_is_guaranteed = goods_is_guaranteed;
	}

	public String getGoods_acceptance_time() {
		return goods_acceptance_time;
	}

	public void setGoods_acceptance_time(String goods_acceptance_time) {
		this.goods_acceptance_time = goods_acceptance_time;
	}

	public String getGoods_store_count() {
		return goods_store_count;
	}

	public void setGoods_store_count(String goods_store_count) {
		this.goods_store_count = goods_store_count;
	}

	public String getGoods_comment_count() {
		return goods_comment_count;
	}

	public void setGoods_comment_count(String goods_comment_count) {
		this.goods_comment_count = goods_comment_count;
	}

	public String getGoods_content() {
		return goods_content;
	}

	public void setGoods_content(String goods_content) {
		this.goods_content = goods_content;
	}

	public String getGoods_is_on_sale() {
		return goods_is_on_sale;
	}

	public void setGoods_is_on_sale(String goods_is_on_sale) {
		this.goods_is_on_sale = goods_is_on_sale;
	}

	public String getGoods_sales_sum() {
		return goods_sales_sum;
	}

	public void setGoods_sales_sum(String goods_sales_sum) {
		this.goods_sales_sum = goods_sales_sum;
	}

	public List<SuitVehicleClassModel> getGoods_suit_vehicleclass_list() {
		return goods_suit_vehicleclass_list;
	}

	/**
	 * Reads a field declared near the end of the class; Java lets methods use fields declared
	 * after them.
	 */
	public String getGoods_guaranteed_date() {
		return goods_guaranteed_date;
	}

	public void setGoods_guaranteed_date(String goods_guaranteed_date) {
		this.goods_guaranteed_date = goods_guaranteed_date;
	}

	public String getGoods_guaranteed_km() {
		return goods_guaranteed_km;
	}

	public void setGoods_guaranteed_km(String goods_guaranteed_km) {
		this.goods_guaranteed_km = goods_guaranteed_km;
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

	public String getCollect_count() {
		return collect_count;
	}

	public void setCollect_count(String collect_count) {
		this.collect_count = collect_count;
	}

	/**
	 * Guarantee date and mileage, both text, declared after the accessors that use them, which
	 * changes nothing about how they are stored.
	 */
	private String goods_guaranteed_date;// 保障日期
	private String goods_guaranteed_km;// 保障里程

	/**
	 * No copy is made: the caller and this object share the same list afterwards.
	 */
	public void setGoods_suit_vehicleclass_list(
			List<SuitVehicleClassModel> goods_suit_vehicleclass_list) {
		this.goods_suit_vehicleclass_list = goods_suit_vehicleclass_list;
	}

	public List<ProductDetailImageUrlModel> getGoods_image_url() {
		return goods_image_url;
	}

	public void setGoods_image_url(
			List<ProductDetailImageUrlModel> goods_image_url) {
		this.goods_image_url = goods_image_url;
	}
}

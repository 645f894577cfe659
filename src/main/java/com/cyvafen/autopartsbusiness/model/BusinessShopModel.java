/*
 * Describes a seller's shop page: name, avatar, description, mobile number, chat account name and
 * nickname, the seller_4s text, and the goods the shop offers. All scalar values are strings
 * stored as given; the setters do no checking or formatting.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;
import java.util.List;

public class BusinessShopModel implements Serializable{
	/**
	 * 商家名称*/
	private String seller_name;
	/**
	 * 商家头像*/
	private String seller_head_pic;
	/**
	 * 商家简介*/
	private String seller_description;
	/**
	 * 商家手机号码*/
	private String seller_mobile;
	/**
	 * 环信账号*/
	private String hx_user_name;
	/**
	 * 环信昵称*/
	private String hx_nick_name;
	/**
	 * 只做哪家4S*/
	private String seller_4s;
	/**
	 * 商品列表*/
	private List<StockGoodsModel> goods_list;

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

	public String getSeller_description() {
		return seller_description;
	}

	public void setSeller_description(String seller_description) {
		this.seller_description = seller_description;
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

	public String getSeller_4s() {
		return seller_4s;
	}

	public void setSeller_4s(String seller_4s) {
		this.seller_4s = seller_4s;
	}

	/**
	 * Returns the stored list itself, which is null if it was never set; callers should test it
	 * before iterating.
	 */
	public List<StockGoodsModel> getGoods_list() {
		return goods_list;
	}

	/**
	 * Keeps the given list by reference, so later changes the caller makes to it are visible
	 * through this model.
	 */
	public void setGoods_list(List<StockGoodsModel> goods_list) {
		this.goods_list = goods_list;
	}
}

/*
 * Describes one contributing user in a referral list: nickname, avatar, id, registration time,
 * share amount, order amount and share ratio. Each value is a string set and returned unchanged.
 * The share amount is not derived here from order amount and ratio, so all three are stored
 * independently.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;

public class DistributionUserModel implements Serializable{
	/**
	 * 贡献用户昵称*/
	private String seller_name;
	/**
	 * 贡献用户头像*/
	private String seller_head_pic;
	/**
	 *注册时间*/
	private String create_time;
	/**
	 * 贡献用户id*/
	private String seller_id;
	/**
	 * 分成金额*/
	private String fee;
	/**
	 * 订单金额*/
	private String order_fee;
	/**
	 * 分成比例*/
	private String branch;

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

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getOrder_fee() {
		return order_fee;
	}

	public void setOrder_fee(String order_fee) {
		this.order_fee = order_fee;
	}

	/**
	 * The ratio is kept as text; any computation with fee or order_fee happens outside this class.
	 */
	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}
}

/*
 * Summarises a referral account: total share and count, the first-level member's avatar, name and
 * invitation code, and the per-user entries in distribute_list. The totals are strings held as set
 * and are not recomputed from the list, so nothing here makes them match the list's sums.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;
import java.util.List;

public class DistributionModel implements Serializable{

	/**
	 * 推广总分成*/
	private String total_fee;
	/**
	 * 推广总人数*/
	private String total_amount;
	/**
	 * 一级经纪人头像图片*/
	private String seller_head_pic;
	/**
	 * 一级经纪人昵称*/
	private String seller_name;
	/**
	 *一级经纪人推广码*/
	private String seller_invitation_code;

	/**
	 * Stored and returned by reference; null until setDistribute_list is called.
	 */
	private List<DistributionUserModel> distribute_list;

	/**
	 * Text such as "12.50" must be parsed by the caller before it is used in arithmetic.
	 */
	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	public String getSeller_head_pic() {
		return seller_head_pic;
	}

	public void setSeller_head_pic(String seller_head_pic) {
		this.seller_head_pic = seller_head_pic;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public String getSeller_invitation_code() {
		return seller_invitation_code;
	}

	public void setSeller_invitation_code(String seller_invitation_code) {
		this.seller_invitation_code = seller_invitation_code;
	}

	public List<DistributionUserModel> getDistribute_list() {
		return distribute_list;
	}

	public void setDistribute_list(List<DistributionUserModel> distribute_list) {
		this.distribute_list = distribute_list;
	}
}

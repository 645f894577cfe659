/*
 * Holds one parts category: id, name, parent id, level, sort order, visibility flag and image
 * address, with its second-level categories in key. Level, order and visibility are strings, so
 * sorting by parts_orderby compares text unless callers parse it; for instance "10" sorts before
 * "9".
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;
import java.util.List;

public class GoodsCategoryModel implements Serializable {
	/**
	 * 配件分类主键id*/
	private String parts_class_id;
	/**
	 * 配件分类名称*/
	private String parts_class_name;
	/**
	 * 配件分类父级id*/
	private String parts_parent_id;
	/**
	 * 配件分类层级*/
	private String parts_level;
	/**
	 * 配件分类排序号*/
	private String parts_orderby;
	/**
	 * 配件分类是否显示*/
	private String parts_is_show;
	/**
	 * 配件分类图片*/
	private String parts_image_url;
	/**
	 * Child categories of this one; null until set, and stored as the same list reference passed
	 * to setKey.
	 */
	private List<GoodsSecondLevelCategoryModel> key;

	/**
	 * The returned list is the stored one, so modifying it changes this category's children.
	 */
	public List<GoodsSecondLevelCategoryModel> getKey() {
		return key;
	}

	public void setKey(List<GoodsSecondLevelCategoryModel> key) {
		this.key = key;
	}

	public String getParts_class_id() {
		return parts_class_id;
	}

	public void setParts_class_id(String parts_class_id) {
		this.parts_class_id = parts_class_id;
	}

	public String getParts_class_name() {
		return parts_class_name;
	}

	public void setParts_class_name(String parts_class_name) {
		this.parts_class_name = parts_class_name;
	}

	public String getParts_parent_id() {
		return parts_parent_id;
	}

	public void setParts_parent_id(String parts_parent_id) {
		this.parts_parent_id = parts_parent_id;
	}

	public String getParts_level() {
		return parts_level;
	}

	public void setParts_level(String parts_level) {
		this.parts_level = parts_level;
	}

	public String getParts_orderby() {
		return parts_orderby;
	}

	public void setParts_orderby(String parts_orderby) {
		this.parts_orderby = parts_orderby;
	}

	public String getParts_is_show() {
		return parts_is_show;
	}

	public void setParts_is_show(String parts_is_show) {
		this.parts_is_show = parts_is_show;
	}

	public String getParts_image_url() {
		return parts_image_url;
	}

	public void setParts_image_url(String parts_image_url) {
		this.parts_image_url = parts_image_url;
	}
}

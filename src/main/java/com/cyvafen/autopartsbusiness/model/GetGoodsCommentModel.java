/*
 * Groups a goods item's good, neutral and bad comment counts with its list of comments. The counts
 * are strings held as set and separate from the list, so they are not computed from it.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;
import java.util.List;

public class GetGoodsCommentModel implements Serializable {
	/**
	 * 好评*/
	private String praise_comment;
	/**
	 *中评*/
	private String normal_comment;
	/**
	 *差评*/
	private String bad_comment;
	/**
	 * 商品评论字段结果*/
	private List<CommentListModel> comment_list;

	public String getPraise_comment() {
		return praise_comment;
	}

	public void setPraise_comment(String praise_comment) {
		this.praise_comment = praise_comment;
	}

	public String getNormal_comment() {
		return normal_comment;
	}

	public void setNormal_comment(String normal_comment) {
		this.normal_comment = normal_comment;
	}

	public String getBad_comment() {
		return bad_comment;
	}

	public void setBad_comment(String bad_comment) {
		this.bad_comment = bad_comment;
	}

	/**
	 * Returns the stored list, or null if it was never set.
	 */
	public List<CommentListModel> getComment_list() {
		return comment_list;
	}

	public void setComment_list(List<CommentListModel> comment_list) {
		this.comment_list = comment_list;
	}
}

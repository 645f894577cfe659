/*
 * Holds one reply under a comment: its id, sender and recipient ids, text, creation time and
 * sender avatar. Each value is a string stored exactly as set; the time is not parsed and the ids
 * are not checked.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;

/**
 * Only the sender has an avatar field; the recipient is known by id alone.
 */
public class ChildCommentModel implements Serializable{
	/**
	 * 评论回复ID*/
	private String cs_id;
	/**
	 * 评论回复来自用户ID*/
	private String cs_from;
	/**
	 * 评论回复发送给对方用户ID*/
	private String cs_to;
	/**
	 * 评论回复内容*/
	private String cs_content;
	/**
	 * 评论回复时间*/
	private String cs_create_time;
	/**
	 * 评论回复来自用户头像*/
	private String cs_from_head_pic;

	public String getCs_id() {
		return cs_id;
	}

	public void setCs_id(String cs_id) {
		this.cs_id = cs_id;
	}

	public String getCs_from() {
		return cs_from;
	}

	public void setCs_from(String cs_from) {
		this.cs_from = cs_from;
	}

	public String getCs_to() {
		return cs_to;
	}

	public void setCs_to(String cs_to) {
		this.cs_to = cs_to;
	}

	public String getCs_content() {
		return cs_content;
	}

	public void setCs_content(String cs_content) {
		this.cs_content = cs_content;
	}

	public String getCs_create_time() {
		return cs_create_time;
	}

	public void setCs_create_time(String cs_create_time) {
		this.cs_create_time = cs_create_time;
	}

	public String getCs_from_head_pic() {
		return cs_from_head_pic;
	}

	public void setCs_from_head_pic(String cs_from_head_pic) {
		this.cs_from_head_pic = cs_from_head_pic;
	}
}

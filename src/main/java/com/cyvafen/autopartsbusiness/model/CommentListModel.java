/*
 * Serializable record of one product review: who wrote it, when, its text, its reply count, its
 * score and its pictures. Every value, counts and score included, is held as a String, so callers
 * parse numbers themselves and must handle null or non-numeric text. WaitEvaluateDetailModel
 * extends this class unchanged.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品评论的一条。
 */
public class CommentListModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String comment_id;
    private String user_head_pic;
    private String comment_user_name;
    private String comment_create_time;
    private String comment_content;
    /**
     * A String, not a number; for example "3" must be parsed before any arithmetic, and it is null
     * if never set.
     */
    private String sub_comment_count;// 回复数
    /**
     * Kept as text; parsing it gives the score, but nothing here checks the range.
     */
    private String comment_goods_rank;// 评分 1~5
    /**
     * One string per picture; it is null rather than empty when never set.
     */
    private List<String> comment_img;// 评论图片

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getUser_head_pic() {
        return user_head_pic;
    }

    public void setUser_head_pic(String user_head_pic) {
        this.user_head_pic = user_head_pic;
    }

    public String getComment_user_name() {
        return comment_user_name;
    }

    public void setComment_user_name(String comment_user_name) {
        this.comment_user_name = comment_user_name;
    }

    public String getComment_create_time() {
        return comment_create_time;
    }

    public void setComment_create_time(String comment_create_time) {
        this.comment_create_time = comment_create_time;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getSub_comment_count() {
        return sub_comment_count;
    }

    public void setSub_comment_count(String sub_comment_count) {
        this.sub_comment_count = sub_comment_count;
    }

    public String getComment_goods_rank() {
        return comment_goods_rank;
    }

    public void setComment_goods_rank(String comment_goods_rank) {
        this.comment_goods_rank = comment_goods_rank;
    }

    public List<String> getComment_img() {
        return comment_img;
    }

    public void setComment_img(List<String> comment_img) {
        this.comment_img = comment_img;
    }
}

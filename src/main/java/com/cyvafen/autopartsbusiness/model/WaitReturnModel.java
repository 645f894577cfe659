/*
 * Serializable record of one item with comments waiting for a reply: its id, image URL, name and
 * how many comments wait. It is the element type of WaitEvaluateResponse.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;

/**
 * 有待回复评论的商品。
 */
public class WaitReturnModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mc_goods_id;
    private String goods_image_url;
    private String goods_name;
    /**
     * A count held as text; for example "0" still needs parsing before testing whether any replies
     * are due.
     */
    private String mc_comment_count;// 待回复数

    public String getMc_goods_id() {
        return mc_goods_id;
    }

    public void setMc_goods_id(String mc_goods_id) {
        this.mc_goods_id = mc_goods_id;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getMc_comment_count() {
        return mc_comment_count;
    }

    public void setMc_comment_count(String mc_comment_count) {
        this.mc_comment_count = mc_comment_count;
    }
}

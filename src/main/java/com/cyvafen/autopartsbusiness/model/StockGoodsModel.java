/*
 * Serializable record of one item in a seller's stock list: id, name, price, stock count and image
 * URL. Price and count are Strings and are neither validated nor parsed here, so a caller
 * computing with them must parse them and handle null or malformed text.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;

/**
 * 商家店铺里的一件商品。
 */
public class StockGoodsModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String goods_id;
    private String goods_name;
    /**
     * Held exactly as given; for example "12.50" stays that text, with no rounding or currency
     * handling here.
     */
    private String goods_shop_price;
    private String goods_store_count;
    private String goods_image_url;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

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

    public String getGoods_store_count() {
        return goods_store_count;
    }

    public void setGoods_store_count(String goods_store_count) {
        this.goods_store_count = goods_store_count;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }
}

/*
 * Serializable record of one system message row, pairing an order headline and time with a summary
 * of one item: image, name, car type, colour, count and price. Every field is a String stored and
 * returned unchanged, so counts, prices and the time arrive unparsed and may be null.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;

/**
 * 系统消息的一行。
 */
public class SystemMessageModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String order_title;
    /**
     * Text in whatever format it was set with; nothing here parses or orders it.
     */
    private String order_time;
    private String goods_image;
    private String goods_name;
    private String goods_car_type;
    private String goods_color;
    /**
     * Count and price are text too; for example count "2" and price "30" must both be parsed
     * before a total can be computed.
     */
    private String goods_count;
    private String goods_price;

    public String getOrder_title() {
        return order_title;
    }

    public void setOrder_title(String order_title) {
        this.order_title = order_title;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_car_type() {
        return goods_car_type;
    }

    public void setGoods_car_type(String goods_car_type) {
        this.goods_car_type = goods_car_type;
    }

    public String getGoods_color() {
        return goods_color;
    }

    public void setGoods_color(String goods_color) {
        this.goods_color = goods_color;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }
}

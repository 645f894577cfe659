/*
 * Describes one goods line inside an order detail, with the return request and the seller's
 * delivery photos for that line, as plain fields with accessors. The eight-argument constructor
 * fills everything except goods_id and goods_oem_code, which stay null until their setters run.
 * The empty constructor leaves every field null. Quantity and price are text, so any sum over
 * lines must parse them first.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单详情中商品
 */
public class OrderDetailGoodsModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String goods_name;  //商品名称
    private String goods_image_url; //图片地址
    private String goods_num; //数量
    private String goods_fee;   //购买价格
    private String goods_id;//商品ID
    private String goods_oem_code;//商品oem

    private String return_reason;     //退货原因
    private String return_description;//问题描述
    /**
     * Both image lists are stored by reference and not copied, so a list passed to the constructor
     * or a setter stays shared with the caller.
     */
    private ArrayList<String> return_images;    //买家退货图片
    private ArrayList<String> delivery_images;  //卖家发货图片

    /**
     * Arguments are positional and six of them are Strings, so swapping two still compiles and
     * can, for example, put the price into goods_num; reason and description land in return_reason
     * and return_description.
     */
    public OrderDetailGoodsModel(String goods_name, String goods_image_url, String goods_num,
                                 String goods_fee, String reason, String description,
                                 ArrayList<String> return_images, ArrayList<String> delivery_images) {
        this.goods_name = goods_name;
        this.goods_image_url = goods_image_url;
        this.goods_num = goods_num;
        this.goods_fee = goods_fee;
        this.return_reason = reason;
        this.return_description = description;
        this.return_images = return_images;
        this.delivery_images = delivery_images;
    }

    public OrderDetailGoodsModel() {
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_fee() {
        return goods_fee;
    }

    public void setGoods_fee(String goods_fee) {
        this.goods_fee = goods_fee;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_oem_code() {
        return goods_oem_code;
    }

    public void setGoods_oem_code(String goods_oem_code) {
        this.goods_oem_code = goods_oem_code;
    }

    public String getReturn_reason() {
        return return_reason;
    }

    public void setReturn_reason(String return_reason) {
        this.return_reason = return_reason;
    }

    public String getReturn_description() {
        return return_description;
    }

    public void setReturn_description(String return_description) {
        this.return_description = return_description;
    }

    public ArrayList<String> getReturn_images() {
        return return_images;
    }

    public void setReturn_images(ArrayList<String> return_images) {
        this.return_images = return_images;
    }

    public ArrayList<String> getDelivery_images() {
        return delivery_images;
    }

    public void setDelivery_images(ArrayList<String> delivery_images) {
        this.delivery_images = delivery_images;
    }

    /**
     * Labels the return fields as reason and description rather than by their field names, and
     * leaves out goods_id and goods_oem_code; the two lists print through ArrayList's own
     * toString, so null prints as null and an empty list as [].
     */
    @Override
    public String toString() {
        return "OrderDetailGoodsModel{" +
                "goods_name='" + goods_name + '\'' +
                ", goods_image_url='" + goods_image_url + '\'' +
                ", goods_num='" + goods_num + '\'' +
                ", goods_fee='" + goods_fee + '\'' +
                ", reason='" + return_reason + '\'' +
                ", description='" + return_description + '\'' +
                ", return_images=" + return_images +
                ", delivery_images=" + delivery_images +
                '}';
    }
}

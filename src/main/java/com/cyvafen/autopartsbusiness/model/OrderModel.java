/*
 * Summarises one order: identifiers, type and status, goods count and fee, buyer and seller
 * identity, creation and payment times, and the goods lines as OrderGoodsModel objects. All values
 * except the goods list are Strings set through setters after the implicit no-argument
 * constructor, so each starts null. No field is derived from another.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的订单模型
 */

public class OrderModel implements Serializable {

    /**
     * The fixed serialVersionUID lets instances stored before a compatible change, such as a new
     * field, still be read back.
     */
    private static final long serialVersionUID = 1L;
    private String order_type;
    private String order_sn;
    /**
     * order_status and order_status_name are separate values, and setting one leaves the other as
     * it was.
     */
    private String order_status;
    private String order_status_name;
    /**
     * goods_num is stored text and is not computed from order_goods_list, so it can differ from
     * the list's size; for example, a list of two lines can sit beside a goods_num of "5".
     */
    private String goods_num;
    private String order_fee;
    /**
     * The buyer's hx id and nickname are set separately, so one may be null while the other is
     * filled.
     */
    private String user_hx_user_name;
    private String user_hx_nick_name;
    private String order_create_time;
    private String order_pay_time;
    /**
     * Held by reference: setOrder_goods_list stores the caller's object and the getter returns
     * that same object, so edits made through either side are shared.
     */
    private ArrayList<OrderGoodsModel> order_goods_list;
    private String seller_id;
    private String seller_name;
    private String seller_head_pic;
    private String user_mobile;
    private String user_name;
    private String user_head_pic;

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

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_status_name() {
        return order_status_name;
    }

    public void setOrder_status_name(String order_status_name) {
        this.order_status_name = order_status_name;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getOrder_fee() {
        return order_fee;
    }

    public void setOrder_fee(String order_fee) {
        this.order_fee = order_fee;
    }

    public String getUser_hx_user_name() {
        return user_hx_user_name;
    }

    public void setUser_hx_user_name(String user_hx_user_name) {
        this.user_hx_user_name = user_hx_user_name;
    }

    public String getUser_hx_nick_name() {
        return user_hx_nick_name;
    }

    public void setUser_hx_nick_name(String user_hx_nick_name) {
        this.user_hx_nick_name = user_hx_nick_name;
    }

    public String getOrder_create_time() {
        return order_create_time;
    }

    public void setOrder_create_time(String order_create_time) {
        this.order_create_time = order_create_time;
    }

    public String getOrder_pay_time() {
        return order_pay_time;
    }

    public void setOrder_pay_time(String order_pay_time) {
        this.order_pay_time = order_pay_time;
    }

    public ArrayList<OrderGoodsModel> getOrder_goods_list() {
        return order_goods_list;
    }

    public void setOrder_goods_list(ArrayList<OrderGoodsModel> order_goods_list) {
        this.order_goods_list = order_goods_list;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_head_pic() {
        return user_head_pic;
    }

    public void setUser_head_pic(String user_head_pic) {
        this.user_head_pic = user_head_pic;
    }

    /**
     * Prints 13 of the 17 fields, leaving out seller_id, user_mobile, user_name and user_head_pic,
     * and starts with the seller fields rather than following declaration order. OrderGoodsModel
     * does not override toString, so each goods line prints in Object's default form of class
     * name, @ and hash code.
     */
    @Override
    public String toString() {
        return "OrderModel{" +
                "seller_name='" + seller_name + '\'' +
                ", seller_head_pic='" + seller_head_pic + '\'' +
                ", order_type='" + order_type + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", order_status='" + order_status + '\'' +
                ", order_status_name='" + order_status_name + '\'' +
                ", goods_num='" + goods_num + '\'' +
                ", order_fee='" + order_fee + '\'' +
                ", user_hx_user_name='" + user_hx_user_name + '\'' +
                ", user_hx_nick_name='" + user_hx_nick_name + '\'' +
                ", order_create_time='" + order_create_time + '\'' +
                ", order_pay_time='" + order_pay_time + '\'' +
                ", order_goods_list=" + order_goods_list +
                '}';
    }
}

/*
 * Carries the full detail of one order: a status code and its display name, a time for each stage,
 * the consignee's contact data, shipping and refund data, seller and buyer identities, and the
 * goods lines as OrderDetailGoodsModel objects. Every value except goods_list is a String. Fields
 * are filled either through the no-argument constructor plus setters, or all at once through the
 * 31-argument constructor. Nothing here checks or derives any field, and toString writes out every
 * field including the nested goods lines.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单详情
 */
public class OrderDetailModel implements Serializable {

    /**
     * Held fixed, so a serialized copy stays readable after compatible edits such as adding a
     * field, while changing a field's type still makes old data unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String order_sn; //订单编号
    /**
     * order_status and order_status_name are stored independently, and setting one never updates
     * the other, so a caller changing the status must set both to keep them consistent.
     */
    private String order_status; //订单状态
    private String order_status_name; //订单状态名称
    /**
     * All stage times are kept as received text, with no parsing or format check; compared as
     * strings, "10:00" sorts before "9:05", so ordering only works if every value uses the same
     * fixed-width format.
     */
    private String order_create_time; //订单提交时间-订单创建时间
    private String order_apply_time;  //提交申请时间
    private String order_shipping_time; //发货时间
    private String order_complete_time; //完成时间
    /**
     * A time field that no constructor argument or setter filled stays null, and the class cannot
     * tell that apart from one explicitly set to null.
     */
    private String order_refuse_time;//拒绝时间
    private String order_cancel_time;//取消时间
    private String order_agree_time;//同意时间
    private String order_refund_time;//退货时间
    private String order_pay_time;//付款时间
    private String order_appeal_time;//申诉时间

    /**
     * Consignee name, address and phone are free text with no validation; keeping the phone as a
     * String preserves leading zeros or a plus sign, which a numeric type would drop.
     */
    private String order_consignee; //收货人
    private String order_address; //收货地址
    private String order_mobile; //收货人手机号

    /**
     * Company and tracking number are independent strings, and the class does not require both to
     * be present together.
     */
    private String delivery_company; //物流公司
    private String delivery_sn; //物流单号
    /**
     * The refund amount is text, so comparing it with order_total_fee means parsing both first; as
     * strings, "9.5" sorts after "10.0".
     */
    private String order_refund_amount; //退款金额

    private String seller_name; //卖家名称
    private String seller_head_pic; //卖家头像

    /**
     * Held by reference: the constructor, setter and getter all pass the same ArrayList object, so
     * a change made through any one of them is seen by the others.
     */
    private ArrayList<OrderDetailGoodsModel> goods_list;

    /**
     * Nothing computes the total from goods_list, and both values are taken as given, so a caller
     * that edits goods lines must update these values too.
     */
    private String order_total_fee; //金额
    private String order_fee;       //运费

    /**
     * Seller and buyer each carry an id and a nickname in the same hx naming; the pairs are set
     * separately, so one value can be present without the other.
     */
    private String seller_hx_user_name; //卖家环信ID
    private String seller_hx_nick_name; //卖家环信昵称

    private String user_hx_user_name; //买家环信ID
    private String user_hx_nick_name; //买家环信昵称

    /**
     * Phone and name fields are plain text and appear in the toString output.
     */
    private String seller_mobile; //卖家联系电话
    private String user_name; //买家
    private String user_mobile; //买家电话

    /**
     * Leaves every field null, including goods_list, so code that iterates getGoods_list() on such
     * an instance must check for null first.
     */
    public OrderDetailModel() {
    }

    /**
     * Arguments follow the field order exactly, and 30 of the 31 are Strings. A swapped pair such
     * as order_pay_time and order_appeal_time compiles without error and stores each value under
     * the wrong name. Only goods_list, the 22nd argument, is type-checked against its position.
     */
    public OrderDetailModel(String order_sn, String order_status, String order_status_name,
                            String order_create_time, String order_apply_time, String order_shipping_time,
                            String order_complete_time, String order_refuse_time, String order_cancel_time,
                            String order_agree_time, String order_refund_time, String order_pay_time,
                            String order_appeal_time, String order_consignee, String order_address,
                            String order_mobile, String delivery_company, String delivery_sn,
                            String order_refund_amount, String seller_name, String seller_head_pic,
                            ArrayList<OrderDetailGoodsModel> goods_list, String order_total_fee,
                            String order_fee, String seller_hx_user_name, String seller_hx_nick_name,
                            String user_hx_user_name, String user_hx_nick_name, String seller_mobile,
                            String user_name, String user_mobile) {
        // Every argument is assigned without copying or checks, so null or empty values pass
        // straight into the fields.
        this.order_sn = order_sn;
        this.order_status = order_status;
        this.order_status_name = order_status_name;
        this.order_create_time = order_create_time;
        this.order_apply_time = order_apply_time;
        this.order_shipping_time = order_shipping_time;
        this.order_complete_time = order_complete_time;
        this.order_refuse_time = order_refuse_time;
        this.order_cancel_time = order_cancel_time;
        this.order_agree_time = order_agree_time;
        this.order_refund_time = order_refund_time;
        this.order_pay_time = order_pay_time;
        this.order_appeal_time = order_appeal_time;
        this.order_consignee = order_consignee;
        this.order_address = order_address;
        this.order_mobile = order_mobile;
        this.delivery_company = delivery_company;
        this.delivery_sn = delivery_sn;
        this.order_refund_amount = order_refund_amount;
        this.seller_name = seller_name;
        this.seller_head_pic = seller_head_pic;
        this.goods_list = goods_list;
        this.order_total_fee = order_total_fee;
        this.order_fee = order_fee;
        this.seller_hx_user_name = seller_hx_user_name;
        this.seller_hx_nick_name = seller_hx_nick_name;
        this.user_hx_user_name = user_hx_user_name;
        this.user_hx_nick_name = user_hx_nick_name;
        this.seller_mobile = seller_mobile;
        this.user_name = user_name;
        this.user_mobile = user_mobile;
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

    /**
     * Changes only the code; order_status_name keeps its old text until setOrder_status_name is
     * called.
     */
    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_status_name() {
        return order_status_name;
    }

    public void setOrder_status_name(String order_status_name) {
        this.order_status_name = order_status_name;
    }

    public String getOrder_create_time() {
        return order_create_time;
    }

    public void setOrder_create_time(String order_create_time) {
        this.order_create_time = order_create_time;
    }

    public String getOrder_apply_time() {
        return order_apply_time;
    }

    public void setOrder_apply_time(String order_apply_time) {
        this.order_apply_time = order_apply_time;
    }

    public String getOrder_shipping_time() {
        return order_shipping_time;
    }

    public void setOrder_shipping_time(String order_shipping_time) {
        this.order_shipping_time = order_shipping_time;
    }

    public String getOrder_complete_time() {
        return order_complete_time;
    }

    public void setOrder_complete_time(String order_complete_time) {
        this.order_complete_time = order_complete_time;
    }

    public String getOrder_refuse_time() {
        return order_refuse_time;
    }

    public void setOrder_refuse_time(String order_refuse_time) {
        this.order_refuse_time = order_refuse_time;
    }

    public String getOrder_cancel_time() {
        return order_cancel_time;
    }

    public void setOrder_cancel_time(String order_cancel_time) {
        this.order_cancel_time = order_cancel_time;
    }

    public String getOrder_agree_time() {
        return order_agree_time;
    }

    public void setOrder_agree_time(String order_agree_time) {
        this.order_agree_time = order_agree_time;
    }

    public String getOrder_refund_time() {
        return order_refund_time;
    }

    public void setOrder_refund_time(String order_refund_time) {
        this.order_refund_time = order_refund_time;
    }

    public String getOrder_pay_time() {
        return order_pay_time;
    }

    public void setOrder_pay_time(String order_pay_time) {
        this.order_pay_time = order_pay_time;
    }

    public String getOrder_appeal_time() {
        return order_appeal_time;
    }

    public void setOrder_appeal_time(String order_appeal_time) {
        this.order_appeal_time = order_appeal_time;
    }

    public String getOrder_consignee() {
        return order_consignee;
    }

    public void setOrder_consignee(String order_consignee) {
        this.order_consignee = order_consignee;
    }

    public String getOrder_address() {
        return order_address;
    }

    public void setOrder_address(String order_address) {
        this.order_address = order_address;
    }

    public String getOrder_mobile() {
        return order_mobile;
    }

    public void setOrder_mobile(String order_mobile) {
        this.order_mobile = order_mobile;
    }

    public String getDelivery_company() {
        return delivery_company;
    }

    public void setDelivery_company(String delivery_company) {
        this.delivery_company = delivery_company;
    }

    public String getDelivery_sn() {
        return delivery_sn;
    }

    public void setDelivery_sn(String delivery_sn) {
        this.delivery_sn = delivery_sn;
    }

    public String getOrder_refund_amount() {
        return order_refund_amount;
    }

    public void setOrder_refund_amount(String order_refund_amount) {
        this.order_refund_amount = order_refund_amount;
    }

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

    public ArrayList<OrderDetailGoodsModel> getGoods_list() {
        return goods_list;
    }

    /**
     * Replaces the held list with the caller's own object, so later edits the caller makes to that
     * list show up here.
     */
    public void setGoods_list(ArrayList<OrderDetailGoodsModel> goods_list) {
        this.goods_list = goods_list;
    }

    public String getOrder_total_fee() {
        return order_total_fee;
    }

    /**
     * Stores the given total as is, with no link to goods_list or order_fee.
     */
    public void setOrder_total_fee(String order_total_fee) {
        this.order_total_fee = order_total_fee;
    }

    public String getOrder_fee() {
        return order_fee;
    }

    public void setOrder_fee(String order_fee) {
        this.order_fee = order_fee;
    }

    public String getSeller_hx_user_name() {
        return seller_hx_user_name;
    }

    public void setSeller_hx_user_name(String seller_hx_user_name) {
        this.seller_hx_user_name = seller_hx_user_name;
    }

    public String getSeller_hx_nick_name() {
        return seller_hx_nick_name;
    }

    public void setSeller_hx_nick_name(String seller_hx_nick_name) {
        this.seller_hx_nick_name = seller_hx_nick_name;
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

    public String getSeller_mobile() {
        return seller_mobile;
    }

    public void setSeller_mobile(String seller_mobile) {
        this.seller_mobile = seller_mobile;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    /**
     * Prints every field in declaration order. goods_list goes through ArrayList.toString, which
     * calls OrderDetailGoodsModel.toString on each line, giving for one line
     * goods_list=[OrderDetailGoodsModel{goods_name='...', ...}]; null prints as null and an empty
     * list as []. The output contains addresses and phone numbers as they are stored.
     */
    @Override
    public String toString() {
        return "OrderDetailModel{" +
                "order_sn='" + order_sn + '\'' +
                ", order_status='" + order_status + '\'' +
                ", order_status_name='" + order_status_name + '\'' +
                ", order_create_time='" + order_create_time + '\'' +
                ", order_apply_time='" + order_apply_time + '\'' +
                ", order_shipping_time='" + order_shipping_time + '\'' +
                ", order_complete_time='" + order_complete_time + '\'' +
                ", order_refuse_time='" + order_refuse_time + '\'' +
                ", order_cancel_time='" + order_cancel_time + '\'' +
                ", order_agree_time='" + order_agree_time + '\'' +
                ", order_refund_time='" + order_refund_time + '\'' +
                ", order_pay_time='" + order_pay_time + '\'' +
                ", order_appeal_time='" + order_appeal_time + '\'' +
                ", order_consignee='" + order_consignee + '\'' +
                ", order_address='" + order_address + '\'' +
                ", order_mobile='" + order_mobile + '\'' +
                ", delivery_company='" + delivery_company + '\'' +
                ", delivery_sn='" + delivery_sn + '\'' +
                ", order_refund_amount='" + order_refund_amount + '\'' +
                ", seller_name='" + seller_name + '\'' +
                ", seller_head_pic='" + seller_head_pic + '\'' +
                ", goods_list=" + goods_list +
                ", order_total_fee='" + order_total_fee + '\'' +
                ", order_fee='" + order_fee + '\'' +
                ", seller_hx_user_name='" + seller_hx_user_name + '\'' +
                ", seller_hx_nick_name='" + seller_hx_nick_name + '\'' +
                ", user_hx_user_name='" + user_hx_user_name + '\'' +
                ", user_hx_nick_name='" + user_hx_nick_name + '\'' +
                ", seller_mobile='" + seller_mobile + '\'' +
                ", user_name='" + user_name + '\'' +
                ", user_mobile='" + user_mobile + '\'' +
                '}';
    }
}

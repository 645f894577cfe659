/*
 * Holds one seller's account: identity and profile, sales and distribution amounts, location,
 * invitation codes, two levels of upline by id and name, a session token, chat account
 * credentials, role markers and two lists. Every scalar value is a String and nothing is checked,
 * so amounts and levels must be parsed before use. Each getter returns what its setter stored,
 * null by default, and lists are shared by reference, not copied. The fixed serialVersionUID keeps
 * serialized instances readable across builds while the fields stay compatible.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用户实体类
 */
public class UserModel implements Serializable {

    /**
     * Pinned to 1 so Java serialization does not derive an id from the class shape; changing it
     * makes previously serialized UserModel data fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String seller_id;// 用户id
    private String seller_name;// 姓名
    private String seller_sex;// 性别
    /**
     * Both money amounts are text, so summing them needs a parse, such as new BigDecimal, and a
     * null value fails there.
     */
    private String seller_distribut_money;// 分销金额
    private String seller_total_amount;// 销售总金额
    private String seller_province;// 省
    private String seller_city;// 城市
    private String seller_region;// 地区
    private String seller_address;// 地址
    private String seller_description;// 简介
    private String seller_mobile;// 用户手机
    private String seller_head_pic;// 接口本身的logo图片
    private String seller_level;// 等级
    private String seller_invitation_code;// 当前用户邀请码
    /**
     * The upline is kept as two id and name pairs, each set on its own, so nothing keeps a leader
     * id and its name in step.
     */
    private String seller_first_leader;// 一级上线id
    private String seller_first_leader_name;// 一级上线姓名
    private String seller_second_leader;// 二级上线id
    private String seller_second_leader_name;// 二级上线姓名
    /**
     * Separate from seller_invitation_code: this field holds the code the user typed in, while the
     * other holds the user's own code.
     */
    private String references_invitation_code;// 该用户所填写的邀请码
    /**
     * Not marked transient, so the token is written out along with every other field when the
     * object is serialized.
     */
    private String seller_token;
    private String hx_user_name;// 环信出来的帐号
    private String hx_password;// 密码
    private String hx_nick_name;// 环信的帐号昵称
    private String seller_seller_type;// 标记角色

    /**
     * These accessors come before the field they use, which Java permits; seller_4s is declared
     * just below them.
     */
    public String getSeller_4s() {
        return seller_4s;
    }

    public void setSeller_4s(String seller_4s) {
        this.seller_4s = seller_4s;
    }

    private String seller_4s;// 标记类型

    /**
     * Returns the stored list itself, so changes the caller makes to it also change this object's
     * list.
     */
    public List<InitializeClassify> getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(List<InitializeClassify> goods_type) {
        this.goods_type = goods_type;
    }

    /**
     * Null until setGoods_type runs, so iterating the result of getGoods_type before that hits a
     * null.
     */
    private List<InitializeClassify> goods_type;

    /**
     * Like goods_type, this list is stored and returned by reference, never copied.
     */
    private List<HXFriendsModel> hx_friends;// 环信好友列表

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getSeller_sex() {
        return seller_sex;
    }

    public void setSeller_sex(String seller_sex) {
        this.seller_sex = seller_sex;
    }

    public String getSeller_distribut_money() {
        return seller_distribut_money;
    }

    public void setSeller_distribut_money(String seller_distribut_money) {
        this.seller_distribut_money = seller_distribut_money;
    }

    public String getSeller_total_amount() {
        return seller_total_amount;
    }

    public void setSeller_total_amount(String seller_total_amount) {
        this.seller_total_amount = seller_total_amount;
    }

    public String getSeller_province() {
        return seller_province;
    }

    public void setSeller_province(String seller_province) {
        this.seller_province = seller_province;
    }

    public String getSeller_city() {
        return seller_city;
    }

    public void setSeller_city(String seller_city) {
        this.seller_city = seller_city;
    }

    public String getSeller_region() {
        return seller_region;
    }

    public void setSeller_region(String seller_region) {
        this.seller_region = seller_region;
    }

    public String getSeller_address() {
        return seller_address;
    }

    public void setSeller_address(String seller_address) {
        this.seller_address = seller_address;
    }

    public String getSeller_description() {
        return seller_description;
    }

    public void setSeller_description(String seller_description) {
        this.seller_description = seller_description;
    }

    public String getSeller_mobile() {
        return seller_mobile;
    }

    public void setSeller_mobile(String seller_mobile) {
        this.seller_mobile = seller_mobile;
    }

    public String getSeller_head_pic() {
        return seller_head_pic;
    }

    public void setSeller_head_pic(String seller_head_pic) {
        this.seller_head_pic = seller_head_pic;
    }

    public String getSeller_level() {
        return seller_level;
    }

    public void setSeller_level(String seller_level) {
        this.seller_level = seller_level;
    }

    public String getSeller_invitation_code() {
        return seller_invitation_code;
    }

    public void setSeller_invitation_code(String seller_invitation_code) {
        this.seller_invitation_code = seller_invitation_code;
    }

    public String getSeller_first_leader() {
        return seller_first_leader;
    }

    public void setSeller_first_leader(String seller_first_leader) {
        this.seller_first_leader = seller_first_leader;
    }

    public String getSeller_first_leader_name() {
        return seller_first_leader_name;
    }

    public void setSeller_first_leader_name(String seller_first_leader_name) {
        this.seller_first_leader_name = seller_first_leader_name;
    }

    public String getSeller_second_leader() {
        return seller_second_leader;
    }

    public void setSeller_second_leader(String seller_second_leader) {
        this.seller_second_leader = seller_second_leader;
    }

    public String getSeller_second_leader_name() {
        return seller_second_leader_name;
    }

    public void setSeller_second_leader_name(String seller_second_leader_name) {
        this.seller_second_leader_name = seller_second_leader_name;
    }

    public String getReferences_invitation_code() {
        return references_invitation_code;
    }

    public void setReferences_invitation_code(String references_invitation_code) {
        this.references_invitation_code = references_invitation_code;
    }

    public String getSeller_token() {
        return seller_token;
    }

    public void setSeller_token(String seller_token) {
        this.seller_token = seller_token;
    }

    public String getHx_user_name() {
        return hx_user_name;
    }

    public void setHx_user_name(String hx_user_name) {
        this.hx_user_name = hx_user_name;
    }

    public String getHx_password() {
        return hx_password;
    }

    /**
     * Stores the value exactly as given; nothing is hashed or encoded here.
     */
    public void setHx_password(String hx_password) {
        this.hx_password = hx_password;
    }

    public String getHx_nick_name() {
        return hx_nick_name;
    }

    public void setHx_nick_name(String hx_nick_name) {
        this.hx_nick_name = hx_nick_name;
    }

    public List<HXFriendsModel> getHx_friends() {
        return hx_friends;
    }

    /**
     * The caller and this object share the same list after this call.
     */
    public void setHx_friends(List<HXFriendsModel> hx_friends) {
        this.hx_friends = hx_friends;
    }

    /**
     * A role marker kept apart from seller_4s, the type marker; both are free text and neither
     * setter checks the other.
     */
    public String getSeller_seller_type() {
        return seller_seller_type;
    }

    public void setSeller_seller_type(String seller_seller_type) {
        this.seller_seller_type = seller_seller_type;
    }


}

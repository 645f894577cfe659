package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;

/**
 * 环信好友。
 */
public class HXFriendsModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String hx_user_name;
    private String hx_nick_name;
    private String head_pic;

    public String getHx_user_name() {
        return hx_user_name;
    }

    public void setHx_user_name(String hx_user_name) {
        this.hx_user_name = hx_user_name;
    }

    public String getHx_nick_name() {
        return hx_nick_name;
    }

    public void setHx_nick_name(String hx_nick_name) {
        this.hx_nick_name = hx_nick_name;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }
}

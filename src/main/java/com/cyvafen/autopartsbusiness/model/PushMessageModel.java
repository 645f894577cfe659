/*
 * Serializable record of a pushed message: an action string, a receiver id and two status codes,
 * all kept as strings with plain accessors.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;

/**
 * 透传消息。
 */
public class PushMessageModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Free-form text; nothing here restricts it to known values.
     */
    private String action;
    private String receiver_id;
    /**
     * Status codes are strings, so compare them as text, not as numbers.
     */
    private String o_status;// 订单状态
    private String ro_status;// 售后状态

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getO_status() {
        return o_status;
    }

    public void setO_status(String o_status) {
        this.o_status = o_status;
    }

    public String getRo_status() {
        return ro_status;
    }

    public void setRo_status(String ro_status) {
        this.ro_status = ro_status;
    }
}

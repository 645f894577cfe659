/*
 * Holds five order counters, one per order state plus a reply count, as Strings filled through
 * setters; nothing here computes or checks them.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;

public class OrderMessageModel implements Serializable {
    private static final long serialVersionUID = 1L;

    //待发货订单数量
    private String waiting_delivery;
    //已发货订单数量
    private String waiting_received;
    //已完成订单数量
    private String complete_order;
    //售后订单数量
    private String return_order;

    //待回复数量
    private String waiting_reply;

    /**
     * Each count comes back exactly as set, or null if never set. A display that needs 0 for
     * missing data, or arithmetic such as summing the counts, must handle null and parse the text,
     * where a non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    public String getWaiting_delivery() {
        return waiting_delivery;
    }

    public void setWaiting_delivery(String waiting_delivery) {
        this.waiting_delivery = waiting_delivery;
    }

    public String getWaiting_received() {
        return waiting_received;
    }

    public void setWaiting_received(String waiting_received) {
        this.waiting_received = waiting_received;
    }

    public String getComplete_order() {
        return complete_order;
    }

    public void setComplete_order(String complete_order) {
        this.complete_order = complete_order;
    }

    public String getReturn_order() {
        return return_order;
    }

    public void setReturn_order(String return_order) {
        this.return_order = return_order;
    }

    public String getWaiting_reply() {
        return waiting_reply;
    }

    public void setWaiting_reply(String waiting_reply) {
        this.waiting_reply = waiting_reply;
    }
}

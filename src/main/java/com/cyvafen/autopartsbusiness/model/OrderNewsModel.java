/*
 * Holds four independent on/off flags for order categories; several can be true at once, and
 * nothing restricts the object to a single state.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;

public class OrderNewsModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private boolean waitShipment;// 待发货
    private boolean alreadyShipment;// 已发货
    private boolean alreadyComplete;// 已完成
    private boolean afterSale;// 售后

    /**
     * Leaves all four flags at Java's default of false.
     */
    public OrderNewsModel() {
    }

    /**
     * Arguments are positional booleans in field order, so new OrderNewsModel(false, true, false,
     * false) sets only alreadyShipment, and swapping two of them still compiles.
     */
    public OrderNewsModel(boolean waitShipment, boolean alreadyShipment, boolean alreadyComplete, boolean afterSale) {
        this.waitShipment = waitShipment;
        this.alreadyShipment = alreadyShipment;
        this.alreadyComplete = alreadyComplete;
        this.afterSale = afterSale;
    }

    /**
     * The getters use the is prefix for boolean fields, so JavaBeans introspection reports
     * properties named waitShipment, alreadyShipment, alreadyComplete and afterSale.
     */
    public boolean isWaitShipment() {
        return waitShipment;
    }

    public void setWaitShipment(boolean waitShipment) {
        this.waitShipment = waitShipment;
    }

    public boolean isAlreadyShipment() {
        return alreadyShipment;
    }

    public void setAlreadyShipment(boolean alreadyShipment) {
        this.alreadyShipment = alreadyShipment;
    }

    public boolean isAlreadyComplete() {
        return alreadyComplete;
    }

    public void setAlreadyComplete(boolean alreadyComplete) {
        this.alreadyComplete = alreadyComplete;
    }

    public boolean isAfterSale() {
        return afterSale;
    }

    public void setAfterSale(boolean afterSale) {
        this.afterSale = afterSale;
    }
}

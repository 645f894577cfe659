/*
 * Mutable holder of a single city string; unlike the other models it does not implement
 * Serializable.
 */
package com.cyvafen.autopartsbusiness.model;

/**
 * 定位得到的位置，只保存在内存里。
 */
public class LocationModel {

    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}

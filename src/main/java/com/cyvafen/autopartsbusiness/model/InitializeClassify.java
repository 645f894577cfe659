/*
 * Serializable pair of a goods type id and its display name, both strings with plain accessors and
 * no validation.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;

/**
 * 配件样式。
 */
public class InitializeClassify implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as a String even when numeric, so comparing ids means comparing text.
     */
    private String goods_type_id;
    private String goods_type_name;

    public String getGoods_type_id() {
        return goods_type_id;
    }

    public void setGoods_type_id(String goods_type_id) {
        this.goods_type_id = goods_type_id;
    }

    public String getGoods_type_name() {
        return goods_type_name;
    }

    public void setGoods_type_name(String goods_type_name) {
        this.goods_type_name = goods_type_name;
    }
}

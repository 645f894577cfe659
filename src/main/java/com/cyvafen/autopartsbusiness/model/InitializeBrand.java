/*
 * Serializable holder of a brand id and image URL; unlike BrandSecletModel it carries no brand
 * name, so only id and image are available.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;

/**
 * 初始化数据里的默认品牌。
 */
public class InitializeBrand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String brand_id;
    private String brand_imgurl;

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_imgurl() {
        return brand_imgurl;
    }

    public void setBrand_imgurl(String brand_imgurl) {
        this.brand_imgurl = brand_imgurl;
    }
}

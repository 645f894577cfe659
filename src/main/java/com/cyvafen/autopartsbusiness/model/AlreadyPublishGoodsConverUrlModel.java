/*
 * Serializable pair of strings for one image of a published item, with plain getters and setters
 * and no checks, so either field may be null.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;

/**
 * 已发布商品的一张轮播图片：key 用于删除，image_url 用于显示。
 */
public class AlreadyPublishGoodsConverUrlModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String image_url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}

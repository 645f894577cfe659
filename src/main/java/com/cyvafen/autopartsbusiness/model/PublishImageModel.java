/*
 * Describes one image slot that may point either at a server image or at a local File; the three
 * fields are independent, so nothing enforces that only one kind is set.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.File;
import java.io.Serializable;

/**
 * 发布页轮播里的一张图片：服务器图片（image_key + image_url）或本地文件（file_url）。
 */
public class PublishImageModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String image_key;
    private String image_url;
    /**
     * A File rather than a path string; File is Serializable, so the model stays serializable.
     */
    private File file_url;

    public String getImage_key() {
        return image_key;
    }

    public void setImage_key(String image_key) {
        this.image_key = image_key;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public File getFile_url() {
        return file_url;
    }

    public void setFile_url(File file_url) {
        this.file_url = file_url;
    }
}

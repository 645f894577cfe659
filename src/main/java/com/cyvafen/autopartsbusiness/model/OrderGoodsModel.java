/*
 * Describes one goods line of an order, with text fields for name, id, quantity, price, a single
 * image URL and OEM code, plus a list of local image files for shipping and a separate image
 * count.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class OrderGoodsModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String goods_name;
    private String goods_id;
    private String goods_num;
    private String goods_fee;
    private String images_url;
    private String goods_oem_code;

    /**
     * Serializing keeps only each File's path, not the image bytes, so a copy read back elsewhere
     * points at files that may not exist there.
     */
    private ArrayList<File> shipImage;//发货图片列表
    /**
     * Not tied to shipImage: it starts at 0 and changes only through setImageSize, so after three
     * files are added to the list it still reads 0 until it is set.
     */
    private int imageSize;//上传图片的个数


    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_fee() {
        return goods_fee;
    }

    public void setGoods_fee(String goods_fee) {
        this.goods_fee = goods_fee;
    }

    public String getImages_url() {
        return images_url;
    }

    public void setImages_url(String images_url) {
        this.images_url = images_url;
    }

    public String getGoods_oem_code() {
        return goods_oem_code;
    }

    public void setGoods_oem_code(String goods_oem_code) {
        this.goods_oem_code = goods_oem_code;
    }

    public ArrayList<File> getShipImage() {
        return shipImage;
    }

    public void setShipImage(ArrayList<File> shipImage) {
        this.shipImage = shipImage;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }
}

/*
 * Holds one published goods listing as plain string fields plus a list of cover image entries,
 * with accessors for each. onMergeData overwrites this object with every value of another listing
 * and returns itself, so an instance a screen already holds can be refreshed in place.
 * onCleanModel resets it before reuse. No value is parsed or checked here: price, stock count,
 * dates and flags stay strings exactly as the setters stored them.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so an instance can be put into an Intent or Bundle as a Serializable extra; that
 * also requires the list held in goods_cover_url, and its elements, to be serializable at runtime.
 */
public class AlreadyPublishGoodsModel implements Serializable {
    /**
     * 已发布商品主键ID*/
    private String goods_id;
    /**
     * 已发布商品名称*/
    private String goods_name;
    /**
     * 已发布商品价格*/
    private String goods_shop_price;
    /**
     * 已发布商品库存*/
    private String goods_store_count;
    /**
     * 已发布商品是否在售*/
    private String goods_is_on_sale;
    /**
     * 已发布商品上架时间*/
    private String goods_on_time;
    /**
     * 已发布商品配件分类ID*/
    private String goods_parts_class_id;
    /**
     * 已发布商品配件分类名称*/
    private String goods_parts_class_name;
    /**
     * 已发布商品适用品牌ID*/
    private String goods_suit_brand_id;
    /**
     * 已发布商品适用车型列表*/
    private String goods_suit_vehicleclass_list;
    /**
     * 已发布商品适用车型名称*/
    private String goods_suit_vehicleclass_names;
    /**
     * 已发布商品原厂编码*/
    private String goods_oem_code;
    /**
     * 已发布商品类别*/
    private String goods_classify;
    /**
     * 已发布商品类别名称*/
    private String goods_classify_name;
    /**
     * 已发布商品验收时间*/
    private String goods_acceptance_time;
    /**
     * 已发布商品是否保修*/
    private String goods_is_guaranteed;
    /**
     * 已发布商品保修期限*/
    private String goods_guaranteed_date;
    /**
     * 已发布商品保修里程数*/
    private String goods_guaranteed_km;
    /**
     * 已发布商品说明*/
    private String goods_content;
    /**
     * 已发布商品图片主图*/
    private String goods_thum_url;
    /**
     * 已发布商品轮播图片*/
    private List<AlreadyPublishGoodsConverUrlModel> goods_cover_url;


    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    /**
     * Returns the price as stored text; callers wanting arithmetic must parse it and handle the
     * empty text that onCleanModel leaves behind.
     */
    public String getGoods_shop_price() {
        return goods_shop_price;
    }

    public void setGoods_shop_price(String goods_shop_price) {
        this.goods_shop_price = goods_shop_price;
    }

    /**
     * Stock count is also text, for example "5"; nothing here keeps it numeric or non-negative.
     */
    public String getGoods_store_count() {
        return goods_store_count;
    }

    public void setGoods_store_count(String goods_store_count) {
        this.goods_store_count = goods_store_count;
    }

    /**
     * The sale flag is a string, not a boolean, and holds whatever the caller of the setter passed
     * in.
     */
    public String getGoods_is_on_sale() {
        return goods_is_on_sale;
    }

    public void setGoods_is_on_sale(String goods_is_on_sale) {
        this.goods_is_on_sale = goods_is_on_sale;
    }

    public String getGoods_on_time() {
        return goods_on_time;
    }

    public void setGoods_on_time(String goods_on_time) {
        this.goods_on_time = goods_on_time;
    }

    public String getGoods_parts_class_id() {
        return goods_parts_class_id;
    }

    public void setGoods_parts_class_id(String goods_parts_class_id) {
        this.goods_parts_class_id = goods_parts_class_id;
    }

    public String getGoods_parts_class_name() {
        return goods_parts_class_name;
    }

    public void setGoods_parts_class_name(String goods_parts_class_name) {
        this.goods_parts_class_name = goods_parts_class_name;
    }

    public String getGoods_suit_brand_id() {
        return goods_suit_brand_id;
    }

    public void setGoods_suit_brand_id(String goods_suit_brand_id) {
        this.goods_suit_brand_id = goods_suit_brand_id;
    }

    public String getGoods_suit_vehicleclass_list() {
        return goods_suit_vehicleclass_list;
    }

    public void setGoods_suit_vehicleclass_list(String goods_suit_vehicleclass_list) {
        this.goods_suit_vehicleclass_list = goods_suit_vehicleclass_list;
    }

    public String getGoods_suit_vehicleclass_names() {
        return goods_suit_vehicleclass_names;
    }

    public void setGoods_suit_vehicleclass_names(String goods_suit_vehicleclass_names) {
        this.goods_suit_vehicleclass_names = goods_suit_vehicleclass_names;
    }

    public String getGoods_oem_code() {
        return goods_oem_code;
    }

    public void setGoods_oem_code(String goods_oem_code) {
        this.goods_oem_code = goods_oem_code;
    }

    public String getGoods_classify() {
        return goods_classify;
    }

    public void setGoods_classify(String goods_classify) {
        this.goods_classify = goods_classify;
    }

    public String getGoods_classify_name() {
        return goods_classify_name;
    }

    public void setGoods_classify_name(String goods_classify_name) {
        this.goods_classify_name = goods_classify_name;
    }

    public String getGoods_acceptance_time() {
        return goods_acceptance_time;
    }

    public void setGoods_acceptance_time(String goods_acceptance_time) {
        this.goods_acceptance_time = goods_acceptance_time;
    }

    public String getGoods_is_guaranteed() {
        return goods_is_guaranteed;
    }

    public void setGoods_is_guaranteed(String goods_is_guaranteed) {
        this.goods_is_guaranteed = goods_is_guaranteed;
    }

    public String getGoods_guaranteed_date() {
        return goods_guaranteed_date;
    }

    public void setGoods_guaranteed_date(String goods_guaranteed_date) {
        this.goods_guaranteed_date = goods_guaranteed_date;
    }

    public String getGoods_guaranteed_km() {
        return goods_guaranteed_km;
    }

    public void setGoods_guaranteed_km(String goods_guaranteed_km) {
        this.goods_guaranteed_km = goods_guaranteed_km;
    }

    public String getGoods_content() {
        return goods_content;
    }

    public void setGoods_content(String goods_content) {
        this.goods_content = goods_content;
    }

    public String getGoods_thum_url() {
        return goods_thum_url;
    }

    public void setGoods_thum_url(String goods_thum_url) {
        this.goods_thum_url = goods_thum_url;
    }

    /**
     * Returns the stored list itself, so changes to it are seen by this model and by any other
     * model that took the same list through onMergeData.
     */
    public List<AlreadyPublishGoodsConverUrlModel> getGoods_cover_url() {
        return goods_cover_url;
    }

    /**
     * Keeps the caller's list reference without copying it, so a later edit to that list shows up
     * here.
     */
    public void setGoods_cover_url(List<AlreadyPublishGoodsConverUrlModel> goods_cover_url) {
        this.goods_cover_url = goods_cover_url;
    }

    /**
     * Copies all twenty-one fields from the argument into this object and returns this, so calls
     * can be chained, e.g. holder.onMergeData(fresh).getGoods_name(). Null values in the argument
     * overwrite existing ones. A null argument throws NullPointerException at the first getter,
     * before any field has changed. Merging an object into itself leaves it unchanged.
     */
    public AlreadyPublishGoodsModel onMergeData(AlreadyPublishGoodsModel model){
        this.goods_id = model.getGoods_id();
        this.goods_name = model.getGoods_name();
        this.goods_shop_price = model.getGoods_shop_price();
        this.goods_store_count = model.getGoods_store_count();
        this.goods_is_on_sale = model.getGoods_is_on_sale();
        this.goods_on_time = model.getGoods_on_time();
        this.goods_parts_class_id = model.getGoods_parts_class_id();
        this.goods_parts_class_name = model.getGoods_parts_class_name();
        this.goods_suit_brand_id = model.getGoods_suit_brand_id();
        this.goods_suit_vehicleclass_list = model.getGoods_suit_vehicleclass_list();
        this.goods_suit_vehicleclass_names = model.getGoods_suit_vehicleclass_names();
        this.goods_oem_code = model.getGoods_oem_code();
        this.goods_classify = model.getGoods_classify();
        this.goods_classify_name = model.getGoods_classify_name();
        this.goods_acceptance_time = model.getGoods_acceptance_time();
        this.goods_is_guaranteed = model.getGoods_is_guaranteed();
        this.goods_guaranteed_date = model.getGoods_guaranteed_date();
        this.goods_guaranteed_km = model.getGoods_guaranteed_km();
        this.goods_content = model.getGoods_content();
        this.goods_thum_url = model.getGoods_thum_url();
        // Only the list reference is copied, so afterwards both objects share one list of cover
        // entries.
        this.goods_cover_url = model.getGoods_cover_url();
        // Returning this rather than a new object means the caller's existing reference now shows
        // the merged values.
        return this;
    }

    /**
     * Resets every string field to the empty string, not null, so those getters return "" after
     * cleaning; the cover list alone becomes null.
     */
    public void onCleanModel(){
        this.goods_id = "";
        this.goods_name = "";
        this.goods_shop_price = "";
        this.goods_store_count = "";
        this.goods_is_on_sale = "";
        this.goods_on_time = "";
        this.goods_parts_class_id = "";
        this.goods_parts_class_name = "";
        this.goods_suit_brand_id = "";
        this.goods_suit_vehicleclass_list = "";
        this.goods_suit_vehicleclass_names = "";
        this.goods_oem_code = "";
        this.goods_classify = "";
        this.goods_classify_name = "";
        this.goods_acceptance_time = "";
        this.goods_is_guaranteed = "";
        this.goods_guaranteed_date = "";
        this.goods_guaranteed_km = "";
        this.goods_content = "";
        this.goods_thum_url = "";
        // The list is dropped instead of cleared, so a list still held elsewhere keeps its
        // entries. Callers reading getGoods_cover_url after cleaning must handle null.
        this.goods_cover_url = null;
    }
}

/*
 * Shows each second-level parts category as one row in TextItemAdapter's single-text layout.
 */
package com.cyvafen.autopartsbusiness.adapter;

import android.content.Context;

import com.cyvafen.autopartsbusiness.model.GoodsSecondLevelCategoryModel;

import java.util.List;

/**
 * 配件二级分类列表
 */
public class PartsDetailAdapter extends TextItemAdapter<GoodsSecondLevelCategoryModel> {

    public PartsDetailAdapter(Context context, List<GoodsSecondLevelCategoryModel> list) {
        super(context, list);
    }

    @Override
    protected String getText(GoodsSecondLevelCategoryModel item) {
        // The row text is the category's parts_class_name.
        return item.getParts_class_name();
    }
}

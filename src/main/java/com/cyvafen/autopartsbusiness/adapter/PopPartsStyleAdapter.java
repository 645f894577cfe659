/*
 * Feeds InitializeClassify items to TextItemAdapter's single-text rows, one row per item in list
 * order.
 */
package com.cyvafen.autopartsbusiness.adapter;

import android.content.Context;

import com.cyvafen.autopartsbusiness.model.InitializeClassify;

import java.util.List;

/**
 * 配件样式弹窗列表
 */
public class PopPartsStyleAdapter extends TextItemAdapter<InitializeClassify> {

    public PopPartsStyleAdapter(Context context, List<InitializeClassify> list) {
        super(context, list);
    }

    @Override
    protected String getText(InitializeClassify item) {
        // Each row shows the item's goods_type_name.
        return item.getGoods_type_name();
    }
}

/*
 * Feeds InitializeGuarantee items to TextItemAdapter's single-text rows, one row per item in list
 * order.
 */
package com.cyvafen.autopartsbusiness.adapter;

import android.content.Context;

import com.cyvafen.autopartsbusiness.model.InitializeGuarantee;

import java.util.List;

/**
 * 验收时间、质保期弹窗列表，显示每项的msg
 */
public class PopInspectionAdapter extends TextItemAdapter<InitializeGuarantee> {

    public PopInspectionAdapter(Context context, List<InitializeGuarantee> list) {
        super(context, list);
    }

    @Override
    protected String getText(InitializeGuarantee item) {
        // A null msg shows as an empty row.
        return item.getMsg();
    }
}

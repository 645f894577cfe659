package com.cyvafen.autopartsbusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.model.GoodsSecondLevelCategoryModel;

import java.util.List;

/**
 * 配件二级分类列表
 */
public class PartsDetailAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsSecondLevelCategoryModel> list;

    public PartsDetailAdapter(Context context, List<GoodsSecondLevelCategoryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.h6_item_text, viewGroup, false);
        }
        ((TextView) view).setText(list.get(i).getParts_class_name());
        return view;
    }
}

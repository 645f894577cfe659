/*
 * Lists first-level parts categories as text rows. The position stored by setSelectItem is drawn
 * white with red text, and every other row gray with dark text.
 */
package com.cyvafen.autopartsbusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.model.GoodsCategoryModel;
import com.cyvafen.autopartsbusiness.util.ViewUtil;

import java.util.List;

/**
 * 配件一级分类列表，选中的一项高亮
 */
public class PartsGroupAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsCategoryModel> list;
    /**
     * -1 matches no position, so no row is highlighted until setSelectItem is called.
     */
    private int selectItem = -1;

    public PartsGroupAdapter(Context context, List<GoodsCategoryModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 只记录位置，调用者随后notifyDataSetChanged
     */
    public void setSelectItem(int position) {
        selectItem = position;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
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
            // Inflated only when there is no recycled row; the layout's root must be a TextView
            // for the cast below.
            view = LayoutInflater.from(context).inflate(R.layout.h6_item_text, viewGroup, false);
        }
        TextView tv = (TextView) view;
        tv.setText(list.get(i).getParts_class_name());
        if (i == selectItem) {
            tv.setBackgroundColor(ViewUtil.getInstent().getColor(context, R.color.h6_white));
            tv.setTextColor(ViewUtil.getInstent().getColor(context, R.color.h6_red));
        } else {
            tv.setBackgroundColor(ViewUtil.getInstent().getColor(context, R.color.h6_gray_bg));
            tv.setTextColor(ViewUtil.getInstent().getColor(context, R.color.h6_text_dark));
        }
        return view;
    }
}

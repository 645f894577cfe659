/*
 * Base for list adapters whose rows are a single TextView. Subclasses only say which text an item
 * shows; this class handles counting, reuse of row views and binding.
 */
package com.cyvafen.autopartsbusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvafen.autopartsbusiness.R;

import java.util.List;

/**
 * 单行文字列表：每项显示getText返回的文字
 */
public abstract class TextItemAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> list;

    public TextItemAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Called once per getView with the item at that position, and the returned string is set on
     * the row as is.
     */
    protected abstract String getText(T item);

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
        ((TextView) view).setText(getText(list.get(i)));
        return view;
    }
}

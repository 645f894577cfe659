/*
 * A grid adapter over a list of BrandSecletModel held by reference, so the caller changes that
 * list and then calls notifyDataSetChanged. Each cell inflates once and is reused, and it shows
 * the brand name and loads the brand image URL through BitmapUtils.
 */
package com.cyvafen.autopartsbusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.model.BrandSecletModel;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ViewHolder;

import java.util.List;

/**
 * 品牌选择网格：品牌图片和名称
 */
public class BrandGridAdapter extends BaseAdapter {
    private Context context;
    private List<BrandSecletModel> list;

    public BrandGridAdapter(Context context, List<BrandSecletModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so the grid asks for no position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable across changes to the list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled cell skips inflation, and both of its fields are overwritten below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.h6_item_brand_grid, viewGroup, false);
        }
        ImageView iv_brand = ViewHolder.get(view, R.id.h6_iv_brand);
        TextView tv_brand = ViewHolder.get(view, R.id.h6_tv_brand);
        BrandSecletModel model = list.get(i);
        tv_brand.setText(model.getBrand_name());
        // The image is requested on every bind, so a reused cell asks for the current brand's
        // picture.
        BitmapUtils.getInstance().loadImage(context, iv_brand, model.getBrand_imgurl());
        return view;
    }
}

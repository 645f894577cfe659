/*
 * Shows car brand lines with a single highlighted entry. Each row gets the unselected background,
 * the line name and a rounded image, and only the row whose index equals the stored selection
 * switches to the selected background. setSelectItem only stores the index, so callers must call
 * notifyDataSetChanged afterwards for the highlight to move.
 */
package com.cyvafen.autopartsbusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.model.BrandModel;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ViewHolder;

import java.util.List;

public class CarBrandAdapter extends BaseAdapter {
    private Context context;
    private List<BrandModel> brandModels;
    /**
     * Selected row index; it starts at 0, so the first row is highlighted until setSelectItem
     * changes it.
     */
    private int position = 0;

    public CarBrandAdapter(Context context, List<BrandModel> brandModels) {
        this.context = context;
        this.brandModels = brandModels;
    }

    @Override
    public int getCount() {
        return brandModels == null ? 0 : brandModels.size();
    }

    @Override
    public Object getItem(int i) {
        return brandModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id 0, so ids cannot tell rows apart.
        return 0;
    }

    public void setSelectItem(int selectItem) {
        position = selectItem;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_brand_car_models, viewGroup, false);
        }
        LinearLayout ll_car_models = ViewHolder.get(view, R.id.ll_car_models);
        ImageView iv_brand_car_models = ViewHolder.get(view, R.id.iv_brand_car_models);
        TextView tv_brand_car_models = ViewHolder.get(view, R.id.tv_brand_car_models);
        BrandModel brandModel = brandModels.get(i);
        // Reset to unselected first because a recycled row may carry the selected background.
        ll_car_models.setBackgroundResource(R.mipmap.bg_car_style_select_n);
        tv_brand_car_models.setText(brandModel.getCar_line_name());
        BitmapUtils.getInstance().loadFilletRectangle(context, iv_brand_car_models, brandModel.getCar_line_imgurl(), 10);
        if (i == position) {
            ll_car_models.setBackgroundResource(R.mipmap.bg_car_style_select_s);
        }
        return view;
    }


}

/*
 * Lists car styles grouped under model-year headers. Each row shows a style image, falling back to
 * a local placeholder when no URL is set, plus the style name and sales status. needTitle compares
 * a row's year with the previous row's, so a header appears on the first row and wherever the year
 * changes. A year therefore shows once per run of adjacent rows, and rows group under one header
 * only when the list is ordered by year.
 */
package com.cyvafen.autopartsbusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.StringUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.model.CarStyleModel;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CarStyleAdapter extends BaseAdapter {
    private Context context;
    private List<CarStyleModel> carStyleModels;
    /**
     * Never read or written.
     */
    private List<String> splitData = new ArrayList<>();

    public CarStyleAdapter(Context context, List<CarStyleModel> carStyleModels) {
        this.context = context;
        this.carStyleModels = carStyleModels;
    }

    @Override
    public int getCount() {
        return carStyleModels == null ? 0 : carStyleModels.size();
    }

    @Override
    public Object getItem(int i) {
        return carStyleModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_style_car_models, viewGroup, false);
        }
        ImageView iv_style_car_models = ViewHolder.get(view, R.id.iv_style_car_models);
        TextView tv_style_car_models_detail = ViewHolder.get(view, R.id.tv_style_car_models_detail);
        TextView tv_style_car_models_more = ViewHolder.get(view, R.id.tv_style_car_models_more);
        TextView tv_need_title = ViewHolder.get(view, R.id.tv_need_title);
        if (carStyleModels.size() > 0) {
            if (StringUtils.isEmpty(carStyleModels.get(i).getClass_imgurl())) {
                // An empty URL shows the placeholder directly; a non-empty one loads with the same
                // placeholder and a corner radius of 10.
                iv_style_car_models.setImageResource(R.mipmap.car_models_select_m);
            } else {
                BitmapUtils.getInstance().loadFilletRectangle(context, iv_style_car_models, carStyleModels.get(i).getClass_imgurl(), R.mipmap.car_models_select_m, 10);
            }
            tv_style_car_models_detail.setText(carStyleModels.get(i).getClass_name());
            tv_style_car_models_more.setText(carStyleModels.get(i).getClass_sales_status());
        }

        if (needTitle(i)) {// 处理是否需要显示年款标题
            tv_need_title.setText(carStyleModels.get(i).getClass_model_year());
            // Header text is drawn fake-bold through the paint rather than through a bold
            // typeface.
            tv_need_title.getPaint().setFakeBoldText(true);
            // Both branches set the header's visibility because a recycled row may have had it
            // shown or hidden.
            ViewHolder.get(view, R.id.need_title).setVisibility(View.VISIBLE);
        } else {
            ViewHolder.get(view, R.id.need_title).setVisibility(View.GONE);
        }
        return view;
    }


    /**
     * 是否添加标题
     */
    private boolean needTitle(int position) {
        // For years A, A, B at positions 0 to 2 this returns true, false, true. Position 0 always
        // gets a header, even if its year is null.
        if (position == 0) {
            return true;
        }
        if (position < 0) {
            return false;
        }
        CarStyleModel currentItem = (CarStyleModel) getItem(position);
        CarStyleModel previousItem = (CarStyleModel) getItem(position - 1);
        if (currentItem != null && previousItem != null) {
            String currentItemModel_year = currentItem.getClass_model_year();
            String previousItemModel_year = previousItem.getClass_model_year();
            // A null year on either side suppresses the header instead of being compared.
            if (previousItemModel_year == null || currentItemModel_year == null) {
                return false;
            }
            if (currentItemModel_year.equals(previousItemModel_year)) {
                return false;
            }
            return true;
        }
        return false;
    }
}

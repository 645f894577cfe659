/*
 * Backs a ListView of order-related system messages, one row per SystemMessageModel. Each row
 * shows title, time, goods image, name, fitting car type, colour, count and price. getView
 * inflates the row layout once and keeps the looked-up child views in a private ViewHolder
 * attached as the view's tag. On recycling it reads that holder back before binding the message at
 * that position.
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
import com.cyvafen.autopartsbusiness.model.SystemMessageModel;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;

import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {
    private Context context;
    private List<SystemMessageModel> list;

    public SystemMessageAdapter(Context context, List<SystemMessageModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list passed to the constructor must not be null once
        // the adapter is attached.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SystemMessageModel systemMessageModel = list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_system_item, null);
            holder = new ViewHolder();
            // The generic findViewById infers each field's type, so no casts are needed.
            holder.orderTitle = convertView.findViewById(R.id.message_system_item_order_title);
            holder.orderTime = convertView.findViewById(R.id.message_system_item_time);
            holder.goodsName = convertView.findViewById(R.id.message_system_item_goods_name);
            holder.goodsType = convertView.findViewById(R.id.message_system_item_car_type);
            holder.goodsColor = convertView.findViewById(R.id.message_system_item_goods_color);
            holder.goodsCount = convertView.findViewById(R.id.message_system_item_goods_count);
            holder.goodsPrice = convertView.findViewById(R.id.message_system_item_goods_price);
            holder.goodsImage = convertView.findViewById(R.id.message_system_item_image);
            // The tag is what lets the else branch recover the holder for a recycled row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is loaded through the four-argument loadFilletRectangle overload. Every text
        // field is then overwritten, so nothing from a recycled row stays visible.
        BitmapUtils.getInstance().loadFilletRectangle(context, holder.goodsImage, systemMessageModel.getGoods_image(), 0);
        holder.orderTitle.setText(systemMessageModel.getOrder_title());
        holder.orderTime.setText(systemMessageModel.getOrder_time());
        holder.goodsName.setText(systemMessageModel.getGoods_name());
        // The labels are string literals prefixed to each value rather than resources, e.g. a
        // count of 2 shows as "数量：2".
        holder.goodsType.setText("适配车型：" + systemMessageModel.getGoods_car_type());
        holder.goodsColor.setText("颜色：" + systemMessageModel.getGoods_color());
        holder.goodsCount.setText("数量：" + systemMessageModel.getGoods_count());
        holder.goodsPrice.setText("¥" + systemMessageModel.getGoods_price());
        return convertView;
    }

    /**
     * A private inner class, whose fields getView reaches directly because the outer class may
     * access them.
     */
    private class ViewHolder {
        private TextView orderTitle;
        private TextView orderTime;
        private TextView goodsName;
        private TextView goodsType;
        private TextView goodsColor;
        private TextView goodsCount;
        private TextView goodsPrice;
        private ImageView goodsImage;

    }
}

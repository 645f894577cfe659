/*
 * Backs a ListView of goods offered by shops, one row per ShopDetail. Each row shows image, title,
 * warranty status, fitting vehicles, part number, seller, price and area. getView inflates a row,
 * caches its child views in a ViewHolder stored as the view's tag, and reads that holder back when
 * the row is recycled. Labels for warranty, vehicle fit and part number come from string resources
 * of the passed Context.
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
import com.cyvafen.autopartsbusiness.model.ShopDetail;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;

import java.util.List;

public class ShopDetailAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<ShopDetail> shopDetailList;
    private Context context;
    /**
     * Shared field reassigned on every getView call, so it refers only to the holder of the row
     * currently being bound.
     */
    private ViewHolder viewHolder;
    /**
     * Starts false and is only read through getIsContact.
     */
    private boolean isContact = false;
    public ShopDetailAdapter(Context context, List<ShopDetail> shopDetailList) {
        this.context = context;
        this.shopDetailList = shopDetailList;
        // Obtained once from the Context's system service and reused for every new row.
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // A null list gives zero rows.
        return shopDetailList == null ? 0 : shopDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        return shopDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopDetail shopDetail = shopDetailList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with no parent; the tag set below lets a recycled row skip all these
            // lookups.
            convertView = mLayoutInflater.inflate(R.layout.item_detail_shop, null);
            viewHolder.iv_detail = (ImageView) convertView.findViewById(R.id.iv_detail);//商品图片
            viewHolder.tv_maintain = (TextView) convertView.findViewById(R.id.tv_maintain);//是否保修
            viewHolder.tv_car_stytle = (TextView) convertView.findViewById(R.id.tv_car_stytle);//汽车品牌款式
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);//零件号
            viewHolder.tv_business_name = (TextView) convertView.findViewById(R.id.tv_business_name);//商家名称
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);//商品价格
            viewHolder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);//商家地址
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);//商品名称
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.tv_title.setText(shopDetailList.get(position).getGoods_name());//设置商品名称
        int isGuaranteed = shopDetailList.get(position).getIs_guaranteed();//设置商品是否保修
        // 0 shows the no-warranty text and 1 the warranty text; any other value leaves tv_maintain
        // as the recycled row last set it.
        if (isGuaranteed == 0) {
            viewHolder.tv_maintain.setText(context.getResources().getString(R.string.no_guaranteed));
        } else if (isGuaranteed == 1) {
            viewHolder.tv_maintain.setText(context.getResources().getString(R.string.is_guaranteed));
        }
        BitmapUtils.getInstance().loadImage(context, viewHolder.iv_detail, shopDetailList.get(position).getGoods_img_url());
        // The resource label is joined by string concatenation to whatever the vehicle-list getter
        // returns.
        viewHolder.tv_car_stytle.setText(context.getResources().getString(R.string.cars_suit_vehicleclass) + shopDetailList.get(position).getGoods_suit_vehicleclass_list()); //车辆适配信息
        viewHolder.tv_number.setText(context.getResources().getString(R.string.parts_number) + shopDetailList.get(position).getGoods_oem_code());// 配件号
        viewHolder.tv_business_name.setText(shopDetailList.get(position).getSeller_name());//商家名字
        // Price is shown with a ￥ prefix, e.g. 120 becomes "￥120".
        viewHolder.tv_price.setText("￥" + shopDetailList.get(position).getGoods_shop_price());//商品价格
        viewHolder.tv_city.setText(shopDetailList.get(position).getAreas_name());//商家地址
        return convertView;
    }

    /**
     * Caches the child views of one inflated row, so findViewById runs only when a row is first
     * created.
     */
    class ViewHolder {
        public ImageView iv_detail;//商品图片
        public TextView tv_title;//商品标题
        public TextView tv_maintain;//是否保修
        public TextView tv_number;//商品编号
        public TextView tv_car_stytle;//适配车款
        public TextView tv_business_name;//商家名字
        public TextView tv_distance;//距离
        public TextView tv_price;//商品价格
        public TextView tv_city;//商家城市
    }

    /**
     * 是否与商家联系过
     */
    public boolean getIsContact() {
        return isContact;
    }
}

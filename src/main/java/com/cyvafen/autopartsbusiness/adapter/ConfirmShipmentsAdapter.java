/*
 * Binds each OrderGoodsModel in the list to a row that shows the goods picture, name, count, price
 * and OEM code, followed by the shipping photo files already held in that model. getView fills the
 * row from list.get(position) and then passes the model's getShipImage list to setImageShow, which
 * decides how many photo slots are visible. A tap on a row's add button is passed out through
 * AddImageOnClickListener with the row position and goods id. The host must call
 * setAddImageOnClickListener first, or the button does nothing. The list is kept by reference, so
 * changes the host makes to it show up the next time rows are bound.
 */
package com.cyvafen.autopartsbusiness.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.model.OrderGoodsModel;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.OtherUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 确认发货页面适配器
 */

public class ConfirmShipmentsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<OrderGoodsModel> list; //商品数据集合
    /**
     * Public, and also settable through the setter below; while it is null, add-button taps are
     * ignored.
     */
    public AddImageOnClickListener addImageOnClickListener;
    public void setAddImageOnClickListener(AddImageOnClickListener addImageOnClickListener){
        this.addImageOnClickListener = addImageOnClickListener;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later edits to that list are
     * what getView reads.
     */
    public ConfirmShipmentsAdapter(Context context, ArrayList<OrderGoodsModel> lis){
        this.mContext = context;
        this.list = lis;
    }

    @Override
    public int getCount() {
        return list.size()-1;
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // Inflating and the ten findViewById lookups happen only for a new row; a recycled row
        // reuses the holder stored in its tag.
        if(convertView ==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_confirm_shipments_item,null);
            viewHolder = new ViewHolder();
            viewHolder.goodsImage = (ImageView) convertView.findViewById(R.id.order_item_middle_Image);
            viewHolder.goodsName = (TextView) convertView.findViewById(R.id.order_item_middle_name);
            viewHolder.goodsCount = (TextView) convertView.findViewById(R.id.order_item_middle_number);
            viewHolder.goodsPice = (TextView) convertView.findViewById(R.id.order_item_middle_price);
            viewHolder.goodsColor = (TextView) convertView.findViewById(R.id.order_item_middle_color);
            viewHolder.addImage = (ImageView) convertView.findViewById(R.id.confirm_shipments_addimage);
            viewHolder.addImage1 = (ImageView) convertView.findViewById(R.id.confirm_shipments_image1);
            viewHolder.addImage2 = (ImageView) convertView.findViewById(R.id.confirm_shipments_image2);
            viewHolder.addImage3 = (ImageView) convertView.findViewById(R.id.confirm_shipments_image3);
            viewHolder.addImage4 = (ImageView) convertView.findViewById(R.id.confirm_shipments_image4);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Loads the goods picture through the shared BitmapUtils instance, with a corner radius of
        // 10.
        BitmapUtils.getInstance().loadFilletRectangle(mContext,viewHolder.goodsImage,list.get(position).getImages_url(),10);
        viewHolder.goodsName.setText(list.get(position).getGoods_name());
        // Each label is a localized string prefix followed by the raw model value, so the count
        // row reads as the goods_number_string text and then getGoods_num.
        viewHolder.goodsCount.setText(OtherUtil.getStringContext(mContext,R.string.goods_number_string)+list.get(position).getGoods_num());
        viewHolder.goodsPice.setText(OtherUtil.getStringContext(mContext,R.string.price_renminbi_symbol_string)+list.get(position).getGoods_fee());
        // The value after the goods_color_string label is the OEM code taken from the model.
        viewHolder.goodsColor.setText(OtherUtil.getStringContext(mContext,R.string.goods_color_string)+list.get(position).getGoods_oem_code());
        // A new listener is set on every bind so that it captures this bind's position; otherwise
        // a recycled row would report the position it was first built for.
        viewHolder.addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(addImageOnClickListener!=null){
                    // The host receives both the row index and that row's goods id, read from the
                    // list at the moment of the tap.
                    addImageOnClickListener.getAddImage(position,list.get(position).getGoods_id());
                }
            }
        });
        // When the model has no ship image list, setImageShow is not called for this row.
        if(list.get(position).getShipImage()!=null){
            int size=list.get(position).getShipImage().size();
            setImageShow(size,viewHolder,list.get(position).getShipImage());
        }

        return convertView;
    }

    /**
     * Caches the row's child views so their lookup runs once per inflated row.
     */
    private class ViewHolder{
        private ImageView goodsImage,addImage,addImage1,addImage2,addImage3,addImage4;
        private TextView goodsName,goodsCount,goodsPice,goodsColor;
    }

    /**
     * 根据上传图片的张数设置图片显示的个数
     * @param size
     */
    private void setImageShow(int size,ViewHolder viewHolder,ArrayList<File> imagelis){
        // Slots fill in list order. For size 3, slot 1 gets index 0 (size-3), slot 2 gets index 1
        // and slot 3 gets index 2. The add button is shown, and at size 4 hidden, so four photos is
        // the most a row takes. Any other size matches no case and leaves the slots unchanged.
        viewHolder.addImage.setVisibility(View.VISIBLE);
        // size is the number of ship images; case 0 hides all four photo slots so that only the
        // add button remains.
        switch (size){
            case 0:
                viewHolder.addImage.setImageResource(R.mipmap.icon_person_add_image);
                viewHolder.addImage1.setVisibility(View.GONE);
                viewHolder.addImage2.setVisibility(View.GONE);
                viewHolder.addImage3.setVisibility(View.GONE);
                viewHolder.addImage4.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.addImage.setImageResource(R.mipmap.icon_person_add_image);
                viewHolder.addImage1.setVisibility(View.VISIBLE);
                viewHolder.addImage2.setVisibility(View.GONE);
                viewHolder.addImage3.setVisibility(View.GONE);
                viewHolder.addImage4.setVisibility(View.GONE);
                // With one photo, size-1 is 0, so slot 1 shows the first file in the list.
                viewHolder.addImage1.setImageURI(Uri.fromFile(imagelis.get(size-1)));
                break;
            case 2:
                viewHolder.addImage.setImageResource(R.mipmap.icon_person_add_image);
                viewHolder.addImage1.setVisibility(View.VISIBLE);
                viewHolder.addImage2.setVisibility(View.VISIBLE);
                viewHolder.addImage3.setVisibility(View.GONE);
                viewHolder.addImage4.setVisibility(View.GONE);
                viewHolder.addImage1.setImageURI(Uri.fromFile(imagelis.get(size-2)));
                viewHolder.addImage2.setImageURI(Uri.fromFile(imagelis.get(size-1)));
                break;
            case 3:
                viewHolder.addImage.setImageResource(R.mipmap.icon_person_add_image);
                viewHolder.addImage1.setVisibility(View.VISIBLE);
                viewHolder.addImage2.setVisibility(View.VISIBLE);
                viewHolder.addImage3.setVisibility(View.VISIBLE);
                viewHolder.addImage4.setVisibility(View.GONE);
                viewHolder.addImage1.setImageURI(Uri.fromFile(imagelis.get(size-3)));
                viewHolder.addImage2.setImageURI(Uri.fromFile(imagelis.get(size-2)));
                viewHolder.addImage3.setImageURI(Uri.fromFile(imagelis.get(size-1)));
                break;
            case 4:
                viewHolder.addImage.setVisibility(View.GONE);
                viewHolder.addImage1.setVisibility(View.VISIBLE);
                viewHolder.addImage2.setVisibility(View.VISIBLE);
                viewHolder.addImage3.setVisibility(View.VISIBLE);
                viewHolder.addImage4.setVisibility(View.VISIBLE);
                viewHolder.addImage1.setImageURI(Uri.fromFile(imagelis.get(size-4)));
                viewHolder.addImage2.setImageURI(Uri.fromFile(imagelis.get(size-3)));
                viewHolder.addImage3.setImageURI(Uri.fromFile(imagelis.get(size-2)));
                viewHolder.addImage4.setImageURI(Uri.fromFile(imagelis.get(size-1)));
                break;
        }
    }
    /***
     * 自定义接口，添加图片的点击事件
     */
    public interface AddImageOnClickListener{
        /**
         * pisition is the adapter position of the tapped row, and id is the goods id of that row's
         * model.
         */
        void getAddImage(int pisition,String id);
    }
}

/*
 * Lists published or taken-down goods records in item_list_already_publish rows, one per
 * AlreadyPublishGoodsModel. getView fills in the thumbnail, name, price, stock and listing time,
 * and rebinds the edit, put-on-sale and delete buttons to the current position on every call. All
 * three buttons call the single OnClickInStokeListener with the tapped view, goods id and
 * position, so the host tells them apart by the view. Unlike InSaleAdapter, it leaves the status
 * icon untouched and has no quick price edit.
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
import com.cyvafen.autopartsbusiness.model.AlreadyPublishGoodsModel;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ViewHolder;

import java.util.List;

/**
 * 已发布&已下架 商品记录列表
 */
public class InStokeAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<AlreadyPublishGoodsModel> list;
    /**
     * Null until setCallBackListener is called; button taps are ignored while it is null.
     */
    private OnClickInStokeListener inStokeListener; //listView里面的item事件

    //点击接口
    public interface OnClickInStokeListener{
        void OnClickButton(View v,String gId,int position);
    }
    public void setCallBackListener(OnClickInStokeListener lis){
        this.inStokeListener=lis;
    }


    public InStokeAdapter(Context c, List<AlreadyPublishGoodsModel> list){
        this.context = c;
        this.list = list;
        // The inflater is fetched once here and reused for every new row.
        mLayoutInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which gives zero rows.
        return list == null ? 0 : list.size();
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
    public View getView(final int position, View converView, ViewGroup parent) {

        if (converView == null) {
            // Passing the parent with attachToRoot false gives the row the list's layout params
            // without the inflater attaching it.
            converView = mLayoutInflater.inflate(
                    R.layout.item_list_already_publish, parent, false);

        }
        // Child views are looked up through the shared ViewHolder.get helper on every bind,
        // whether the row is new or recycled.
        ImageView iv_goods_thum = ViewHolder.get(converView, R.id.iv_goods_thum);
        TextView tv_goods_name_publish = ViewHolder.get(converView, R.id.tv_goods_name_publish);
        TextView tv_price_publish = ViewHolder.get(converView, R.id.tv_price_publish);
        TextView tv_store_count_publish = ViewHolder.get(converView, R.id.tv_store_count_publish);
        TextView tv_on_time_publish = ViewHolder.get(converView, R.id.tv_on_time_publish);


        BitmapUtils.getInstance().loadImage(context, iv_goods_thum,
                list.get(position).getGoods_thum_url());

        tv_goods_name_publish.setText(list.get(position).getGoods_name());

        tv_price_publish.setText(list.get(position).getGoods_shop_price());

        tv_store_count_publish.setText(list.get(position).getGoods_store_count());

        // The listing time is shown after the localized publish_on_time label.
        tv_on_time_publish.setText(context.getString(R.string.publish_on_time)+list.get(position).getGoods_on_time());

        LinearLayout linear_edit=ViewHolder.get(converView,R.id.linear_edit); //编辑
        LinearLayout linear_grounding=ViewHolder.get(converView,R.id.linear_grounding); //上架
        LinearLayout linear_delete=ViewHolder.get(converView,R.id.linear_delete); //删除

        //点击编辑事件
        linear_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(inStokeListener!=null){
                    // The goods id is read from list when the button is tapped, not when the row
                    // is bound.
                    inStokeListener.OnClickButton(view,list.get(position).getGoods_id(),position);
                }
            }
        });

        //点击上下架事件
        linear_grounding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(inStokeListener!=null){
                    inStokeListener.OnClickButton(view,list.get(position).getGoods_id(),position);
                }
            }
        });

        //点击删除事件
        linear_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(inStokeListener!=null){
                    inStokeListener.OnClickButton(view,list.get(position).getGoods_id(),position);
                }
            }
        });



        return converView;

    }
}

/*
 * Lists goods that are on sale, one item_list_already_publish row per AlreadyPublishGoodsModel,
 * with a thumbnail, name, price, stock, listing time, and edit, take-down and delete buttons.
 * getView looks up child views through the ViewHolder.get helper on every bind and rebinds every
 * listener to the current position. The edit, take-down and delete taps all call the single
 * OnClickInSaleListener with the tapped view, goods id and position, so the host tells the three
 * actions apart by the view it is given. A quick-edit button swaps the price text for an EditText
 * within that row only.
 */
package com.cyvafen.autopartsbusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.LogUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.model.AlreadyPublishGoodsModel;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ViewHolder;

import java.util.List;

/**
 * 已发布界面和在售商品管理的商品列表列表的适配器
 */
public class InSaleAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<AlreadyPublishGoodsModel> list;
    private String edit_price;//快速编辑 编辑结果

    /**
     * One listener is shared by all three row buttons; while it is null, taps do nothing.
     */
    private OnClickInSaleListener inSaleListener; //在售的listView里面的item事件
    //点击接口
    public interface OnClickInSaleListener{
        void OnClickButton(View v,String gId,int position);
    }
    public void setCallBackListener(OnClickInSaleListener lis){
        this.inSaleListener=lis;
    }


    public InSaleAdapter(Context c, List<AlreadyPublishGoodsModel> list){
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
            // Passing the parent with attachToRoot false lets the row take the list's layout
            // params without being attached by the inflater.
            converView = mLayoutInflater.inflate(
                    R.layout.item_list_already_publish, parent, false);

        }
        // ViewHolder.get is the shared helper that finds a child by id on a new or recycled row.
        ImageView iv_goods_thum = ViewHolder.get(converView, R.id.iv_goods_thum);
        TextView tv_goods_name_publish = ViewHolder.get(converView, R.id.tv_goods_name_publish);
        // Final so that the quick-edit listener can hide it when tapped.
        final TextView tv_price_publish = ViewHolder.get(converView, R.id.tv_price_publish);
        TextView tv_store_count_publish = ViewHolder.get(converView, R.id.tv_store_count_publish);
        TextView tv_on_time_publish = ViewHolder.get(converView, R.id.tv_on_time_publish);

        final EditText ed_quick_price=ViewHolder.get(converView,R.id.ed_quick_price); //快速编辑价格
        ImageView iv_edit_quick=ViewHolder.get(converView,R.id.iv_edit_quick); //快速编辑价格按钮

        BitmapUtils.getInstance().loadImage(context, iv_goods_thum,
                list.get(position).getGoods_thum_url());
        tv_goods_name_publish.setText(list.get(position).getGoods_name());
        tv_price_publish.setText(list.get(position).getGoods_shop_price());
        // A recycled row may still be in quick edit for other goods, so the price shows again.
        tv_price_publish.setVisibility(View.VISIBLE);
        ed_quick_price.setVisibility(View.GONE);
        tv_store_count_publish.setText(list.get(position).getGoods_store_count());
        tv_on_time_publish.setText(context.getString(R.string.publish_on_time)+list.get(position).getGoods_on_time());

        //点击快速编辑按钮
        iv_edit_quick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_price_publish.setVisibility(View.GONE);
                ed_quick_price.setVisibility(View.VISIBLE);
            }
        });

        //下架
        ImageView iv_up_down_stoke=ViewHolder.get(converView,R.id.iv_up_down_stoke);
        // Every row gets the same take-down icon.
        iv_up_down_stoke.setImageResource(R.mipmap.icon_dowm_store);
        LinearLayout linear_edit=ViewHolder.get(converView,R.id.linear_edit); //编辑
        LinearLayout linear_grounding=ViewHolder.get(converView,R.id.linear_grounding); //下架
        LinearLayout linear_delete=ViewHolder.get(converView,R.id.linear_delete); //删除


        // Only the listener setup is inside this try. A NullPointerException or
        // IndexOutOfBoundsException is logged when LogUtils.isDebug is set, and any other
        // exception is caught without a log.
        try {
            //点击编辑事件
            linear_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(inSaleListener!=null){
                        // The goods id is read from list when the button is tapped, not when the
                        // row is bound.
                        inSaleListener.OnClickButton(view,list.get(position).getGoods_id(),position);
                    }
                }
            });

            //点击上下架事件
            linear_grounding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(inSaleListener!=null){
                        inSaleListener.OnClickButton(view,list.get(position).getGoods_id(),position);
                    }
                }
            });

            //点击删除事件
            linear_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(inSaleListener!=null){
                        inSaleListener.OnClickButton(view,list.get(position).getGoods_id(),position);
                    }
                }
            });


        }catch (Exception e){
            if(e instanceof NullPointerException){
                //空指针异常
                if(LogUtils.isDebug){
                    LogUtils.e("TAG","InSaleAdapet--NullPointerException");
                }

            }else if(e instanceof  IndexOutOfBoundsException){
                //数组下表越界
                if(LogUtils.isDebug){
                    LogUtils.e("TAG","InSaleAdapet--IndexOutOfBoundsException");
                }
            }
        }


        return converView;

    }


}

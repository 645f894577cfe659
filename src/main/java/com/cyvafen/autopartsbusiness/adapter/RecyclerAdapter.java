/*
 * Feeds a RecyclerView with one caller-supplied header view at position 0, followed by one row per
 * StockGoodsModel. getItemViewType marks position 0 as the header. onCreateViewHolder then either
 * wraps that header view or inflates a goods row, and onBindViewHolder fills each row using
 * position minus one as the list index. Tapping a row opens GoodsDetailActivity for that goods id.
 */
package com.cyvafen.autopartsbusiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.activity.search.GoodsDetailActivity;
import com.cyvafen.autopartsbusiness.model.StockGoodsModel;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    private List<StockGoodsModel> list;
    private Context context;
    /**
     * A single view instance, handed as-is to the header holder rather than inflated.
     */
    private View header;

    private static final int VIEW_ITEM = 0;//普通条目
    private static final int VIEW_HEADER = 1;//头部

    //构造方法，参数是我们的页面、存放的数据以及头部视图
    public RecyclerAdapter(Context context, List<StockGoodsModel> list,View header) {
        this.list = list;
        this.context = context;
        this.header = header;
    }

    //返回数据源的个数加上头部
    @Override
    public int getItemCount() {
        // The extra one is the header, so an empty list still gives a count of 1 and shows only
        // the header.
        return list.size() + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        //如果是头部
        if (viewType == VIEW_HEADER) {
            //把头部视图给ViewHolder
            holder = new ViewHolder(header,viewType);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business_shop, parent, false);
            holder = new ViewHolder(view,viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Position 0 is the header, whose holder has no child views looked up, so it is skipped;
        // for data rows the index is shifted, e.g. position 3 binds list.get(2).
        if (position != 0) {
            holder.tv_name.setText(list.get(position-1).getGoods_name());
            holder.tv_price.setText("￥" + list.get(position-1).getGoods_shop_price());//本店价格
            holder.tv_stock.setText(context.getResources().getString(R.string.stock_goods) + list.get(position-1).getGoods_store_count());
            //加载图片
            BitmapUtils.getInstance().loadFilletRectangle(context, holder.iv_business_pic, list.get(position-1).getGoods_image_url(), R.mipmap.pic_business_detail, 5);
            //添加监听
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    String goods_id =  list.get(position - 1).getGoods_id();
                    intent.putExtra("goods_id", goods_id);
                    context.startActivity(intent);
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_business_pic;//商品图片
        public TextView tv_name;//商品名称
        public TextView tv_price;//本店价格
        public TextView tv_stock;//商品库存

        public ViewHolder(View view,int viewType) {
            super(view);
            // Header holders leave all four view fields null, which is why binding never touches
            // position 0.
            if (viewType != VIEW_HEADER) {
                iv_business_pic = (ImageView) view.findViewById(R.id.iv_business_pic);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_price = (TextView) view.findViewById(R.id.tv_price);
                tv_stock = (TextView) view.findViewById(R.id.tv_stock);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with the one-row offset used in getItemCount and onBindViewHolder.
        return position == 0 ? VIEW_HEADER : VIEW_ITEM;
    }
}

/*
 * Binds a list of shipped order goods to list rows. Each row shows the goods image, name,
 * quantity, OEM code and fee, and, when the goods carry delivery photos, a strip of up to four
 * photo slots. Rows are recycled, so getView fetches child views through ViewHolder.get and resets
 * the photo strip and every slot's visibility on each call rather than relying on the recycled
 * state. Tapping a slot calls imageBrower, which opens ImagePagerActivity on the goods' full photo
 * list, starting at that slot's index.
 */
package com.cyvafen.autopartsbusiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.model.OrderDetailGoodsModel;
import com.cyvafen.autopartsbusiness.show.image.ImagePagerActivity;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.OtherUtil;
import com.cyvafen.autopartsbusiness.util.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已发货商品适配器
 */
public class AlreadyShipmentsGoodsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied; may be null, which getCount treats as an empty list.
     */
    private ArrayList<OrderDetailGoodsModel> list;

    public AlreadyShipmentsGoodsAdapter(Context context, ArrayList<OrderDetailGoodsModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws for a position outside the list or for a null list; the list view only asks for
        // positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not follow its item if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Later lines read list.get(position) again, which returns this same element.
        final OrderDetailGoodsModel model = list.get(position);
        if (convertView == null) {
            // Inflated with attachToRoot false so the parent supplies layout params while the list
            // view itself attaches the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_order_item_middle2, viewGroup, false);
        }
        ImageView order_item_middle2_Image = (ImageView) ViewHolder.get(convertView, R.id.order_item_middle2_Image);
        BitmapUtils.getInstance().loadImage(context, order_item_middle2_Image, list.get(position).getGoods_image_url());
        TextView order_item_middle2_name = (TextView) ViewHolder.get(convertView, R.id.order_item_middle2_name);
        order_item_middle2_name.setText(list.get(position).getGoods_name());
        TextView order_item_middle2_number = (TextView) ViewHolder.get(convertView, R.id.order_item_middle2_number);
        // Each detail line is a localized label followed by the raw value, e.g. the quantity label
        // followed by 3.
        order_item_middle2_number.setText(OtherUtil.getStringContext(context, R.string.goods_number_string) + list.get(position).getGoods_num());
        TextView order_item_middle2_color = (TextView) ViewHolder.get(convertView, R.id.order_item_middle2_color);
        // The line under the color label shows the goods' OEM code.
        order_item_middle2_color.setText(OtherUtil.getStringContext(context, R.string.goods_color_string) + list.get(position).getGoods_oem_code());
        TextView order_item_middle2_price = (TextView) ViewHolder.get(convertView, R.id.order_item_middle2_price);
        order_item_middle2_price.setText(OtherUtil.getStringContext(context, R.string.price_renminbi_symbol_string) + list.get(position).getGoods_fee());
        // Rows without delivery photos hide the photo strip and return here.
        if (list.get(position).getDelivery_images() == null || model.getDelivery_images().size() <= 0) {
            // A recycled row may still show a previous item's strip, so it must be hidden
            // explicitly.
            ViewHolder.get(convertView, R.id.order_item_middle2_image_layout).setVisibility(View.GONE);
            return convertView;
        }
        LinearLayout order_item_middle2_image_layout = (LinearLayout) ViewHolder.get(convertView, R.id.order_item_middle2_image_layout);
        // Shown again because a recycled row may have had the strip hidden.
        order_item_middle2_image_layout.setVisibility(View.VISIBLE);

        ImageView goodsImage1 = (ImageView) ViewHolder.get(convertView, R.id.order_item_middle2_shipment_image1);
        ImageView goodsImage2 = (ImageView) ViewHolder.get(convertView, R.id.order_item_middle2_shipment_image2);
        ImageView goodsImage3 = (ImageView) ViewHolder.get(convertView, R.id.order_item_middle2_shipment_image3);
        ImageView goodsImage4 = (ImageView) ViewHolder.get(convertView, R.id.order_item_middle2_shipment_image4);

        // All four slots are hidden first; then for N photos only the first N slots (at most
        // four) are shown and loaded. Slot k shows photo k-1.
        goodsImage1.setVisibility(View.GONE);
        goodsImage2.setVisibility(View.GONE);
        goodsImage3.setVisibility(View.GONE);
        goodsImage4.setVisibility(View.GONE);
        // Capping at four keeps extra photos off the row without dropping them: with six photos,
        // case 4 loads photos 0 to 3, while a tap still hands all six URLs to the pager. A size of
        // zero cannot reach here because of the early return above.
        switch (Math.min(model.getDelivery_images().size(), 4)){
            case 1:
                goodsImage1.setVisibility(View.VISIBLE);
                BitmapUtils.getInstance().loadImage(context,goodsImage1,list.get(position).getDelivery_images().get(0));
                break;
            case 2:
                goodsImage1.setVisibility(View.VISIBLE);
                goodsImage2.setVisibility(View.VISIBLE);
                BitmapUtils.getInstance().loadImage(context,goodsImage1,list.get(position).getDelivery_images().get(0));
                BitmapUtils.getInstance().loadImage(context,goodsImage2,list.get(position).getDelivery_images().get(1));
                break;
            case 3:
                goodsImage1.setVisibility(View.VISIBLE);
                goodsImage2.setVisibility(View.VISIBLE);
                goodsImage3.setVisibility(View.VISIBLE);
                BitmapUtils.getInstance().loadImage(context,goodsImage1,list.get(position).getDelivery_images().get(0));
                BitmapUtils.getInstance().loadImage(context,goodsImage2,list.get(position).getDelivery_images().get(1));
                BitmapUtils.getInstance().loadImage(context,goodsImage3,list.get(position).getDelivery_images().get(2));
                break;
            case 4:
                goodsImage1.setVisibility(View.VISIBLE);
                goodsImage2.setVisibility(View.VISIBLE);
                goodsImage3.setVisibility(View.VISIBLE);
                goodsImage4.setVisibility(View.VISIBLE);
                BitmapUtils.getInstance().loadImage(context,goodsImage1,list.get(position).getDelivery_images().get(0));
                BitmapUtils.getInstance().loadImage(context,goodsImage2,list.get(position).getDelivery_images().get(1));
                BitmapUtils.getInstance().loadImage(context,goodsImage3,list.get(position).getDelivery_images().get(2));
                BitmapUtils.getInstance().loadImage(context,goodsImage4,list.get(position).getDelivery_images().get(3));
                break;
        }

        // Listeners are set on all four slots even when some are hidden, since a GONE view takes
        // no clicks. Each listener reads the list again at click time and passes the tapped slot's
        // index as the pager's start position.
        goodsImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageBrower(0, list.get(position).getDelivery_images());
            }
        });
        goodsImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageBrower(1, list.get(position).getDelivery_images());
            }
        });
        goodsImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageBrower(2, list.get(position).getDelivery_images());
            }
        });
        goodsImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageBrower(3, list.get(position).getDelivery_images());
            }
        });


        return convertView;
    }


    /**
     * Starts the photo pager with the URL list and the start index as extras. The cast requires
     * the runtime list to implement Serializable, which ArrayList does. The parameter named
     * position is the photo index, not the row.
     */
    protected void imageBrower(int position, List<String> urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", (Serializable) urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
}

/*
 * Binds a list of product reviews to list rows, each showing the reviewer's round avatar, name,
 * date, text, reply count, a one-to-five star rating and up to four attached pictures. When the
 * first entry has no comment id, every row shows the empty placeholder layout instead. Tapping a
 * picture opens ShowBigImageActivity with that picture's address under "BIGIMAGE". Tapping the
 * reply area opens ReplyActivity with the comment's id under "comment_id". The list is kept by
 * reference, so changes the caller makes to it appear once the list view redraws.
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

import com.common.util.StringUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.activity.message.ReplyActivity;
import com.cyvafen.autopartsbusiness.activity.message.util.ShowBigImageActivity;
import com.cyvafen.autopartsbusiness.model.CommentListModel;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ViewHolder;

import java.util.List;

public  class ProductDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's review list, held as given. It may be null; getCount then reports no rows.
     */
    private List<CommentListModel> getGoodsCommentModelList;

    public ProductDetailAdapter(Context context, List<CommentListModel> getGoodsCommentModelList) {
        this.context = context;
        this.getGoodsCommentModelList = getGoodsCommentModelList;
    }

    @Override
    public int getCount() {
        return getGoodsCommentModelList == null ? 0 : getGoodsCommentModelList.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check, so a position outside the list throws.
        return getGoodsCommentModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only item 0 is checked here. If its comment_id is null, every position gets the empty
        // layout and no data is bound. Later items with a null id still get the full review
        // layout.
        // A recycled row of the other layout is not reused: the list may have switched between
        // the empty row and real comments since it was built.
        if (getGoodsCommentModelList.get(0).getComment_id() == null) {
            // The buyer-name view is used as a marker: a row that has it was built from the review
            // layout, so only a null row or a review row is replaced with a fresh empty row.
            if (convertView == null || convertView.findViewById(R.id.tv_buyers_name) != null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_comment_empty, parent, false);
            }
        } else {
            // The reverse test: a recycled empty row has no buyer-name view, so it is replaced by
            // a fresh review row before any views are looked up.
            if (convertView == null || convertView.findViewById(R.id.tv_buyers_name) == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_detail_product_review,
                        parent, false);
            }
            // These lookups run on every bind, and all of them need the review layout ensured
            // above.
            ImageView iv_customer_head = ViewHolder.get(convertView, R.id.iv_customer_head);
            TextView tv_buyers_name = ViewHolder.get(convertView, R.id.tv_buyers_name);
            ImageView iv_review_star1 = ViewHolder.get(convertView, R.id.iv_review_star1);
            ImageView iv_review_star2 = ViewHolder.get(convertView, R.id.iv_review_star2);
            ImageView iv_review_star3 = ViewHolder.get(convertView, R.id.iv_review_star3);
            ImageView iv_review_star4 = ViewHolder.get(convertView, R.id.iv_review_star4);
            ImageView iv_review_star5 = ViewHolder.get(convertView, R.id.iv_review_star5);
            TextView tv_review_date = ViewHolder.get(convertView, R.id.tv_review_date);
            TextView tv_review_content = ViewHolder.get(convertView, R.id.tv_review_content);
            ImageView iv_upload_pic1 = ViewHolder.get(convertView, R.id.iv_upload_pic1);
            ImageView iv_upload_pic2 = ViewHolder.get(convertView, R.id.iv_upload_pic2);
            ImageView iv_upload_pic3 = ViewHolder.get(convertView, R.id.iv_upload_pic3);
            ImageView iv_upload_pic4 = ViewHolder.get(convertView, R.id.iv_upload_pic4);
            TextView tv_reply_amount = ViewHolder.get(convertView, R.id.tv_reply_amount);
            LinearLayout ll_reply = ViewHolder.get(convertView, R.id.ll_reply);

            //加载头像
            BitmapUtils.getInstance().loadCircleImage(context, iv_customer_head,
                    getGoodsCommentModelList.get(position).getUser_head_pic());

            // Each field is set on every bind, so a recycled row never keeps text from the comment
            // it showed before.
            tv_buyers_name.setText(getGoodsCommentModelList.get(position).getComment_user_name());
            tv_review_date.setText(getGoodsCommentModelList.get(position).getComment_create_time());
            tv_review_content.setText(getGoodsCommentModelList.get(position).getComment_content());
            tv_reply_amount.setText(getGoodsCommentModelList.get(position).getSub_comment_count());
            // Every star is emptied first, as a recycled row may still show another rating. A
            // non-empty rank must be a decimal string, or Integer.parseInt throws. Ranks 1 to 5
            // fill that many stars from the left, e.g. "3" fills stars 1 to 3. Any other number
            // leaves them all empty.
            iv_review_star1.setImageResource(android.R.drawable.btn_star_big_off);
            iv_review_star2.setImageResource(android.R.drawable.btn_star_big_off);
            iv_review_star3.setImageResource(android.R.drawable.btn_star_big_off);
            iv_review_star4.setImageResource(android.R.drawable.btn_star_big_off);
            iv_review_star5.setImageResource(android.R.drawable.btn_star_big_off);
            if (!StringUtils.isEmpty(getGoodsCommentModelList.get(position).getComment_goods_rank())) {
                switch (Integer.parseInt(getGoodsCommentModelList.get(position).getComment_goods_rank())) {
                    case 1:
                        iv_review_star1.setImageResource(R.mipmap.icon_star_fiv);
                        break;
                    case 2:
                        iv_review_star1.setImageResource(R.mipmap.icon_star_fiv);
                        iv_review_star2.setImageResource(R.mipmap.icon_star_fiv);
                        break;
                    case 3:
                        iv_review_star1.setImageResource(R.mipmap.icon_star_fiv);
                        iv_review_star2.setImageResource(R.mipmap.icon_star_fiv);
                        iv_review_star3.setImageResource(R.mipmap.icon_star_fiv);
                        break;
                    case 4:
                        iv_review_star1.setImageResource(R.mipmap.icon_star_fiv);
                        iv_review_star2.setImageResource(R.mipmap.icon_star_fiv);
                        iv_review_star3.setImageResource(R.mipmap.icon_star_fiv);
                        iv_review_star4.setImageResource(R.mipmap.icon_star_fiv);
                        break;
                    case 5:
                        iv_review_star1.setImageResource(R.mipmap.icon_star_fiv);
                        iv_review_star2.setImageResource(R.mipmap.icon_star_fiv);
                        iv_review_star3.setImageResource(R.mipmap.icon_star_fiv);
                        iv_review_star4.setImageResource(R.mipmap.icon_star_fiv);
                        iv_review_star5.setImageResource(R.mipmap.icon_star_fiv);
                        break;
                }
            }

            // getComment_img() must not be null. Up to four images load in order, one per slot;
            // only the slots that get an image are shown, so a recycled row shows no picture of
            // another comment and no empty slot can be tapped. Past four, the first four load.
            iv_upload_pic1.setVisibility(getGoodsCommentModelList.get(position).getComment_img().size() > 0 ? View.VISIBLE : View.GONE);
            iv_upload_pic2.setVisibility(getGoodsCommentModelList.get(position).getComment_img().size() > 1 ? View.VISIBLE : View.GONE);
            iv_upload_pic3.setVisibility(getGoodsCommentModelList.get(position).getComment_img().size() > 2 ? View.VISIBLE : View.GONE);
            iv_upload_pic4.setVisibility(getGoodsCommentModelList.get(position).getComment_img().size() > 3 ? View.VISIBLE : View.GONE);
            if (getGoodsCommentModelList.get(position).getComment_img().size() > 0) {
                // Capping the count at four picks the case. For example, two images give case 2,
                // which loads get(0) and get(1), while slots 3 and 4 stay hidden by the visibility
                // lines above. Six images give case 4.
                switch (Math.min(getGoodsCommentModelList.get(position).getComment_img().size(), 4)) {
                    case 1:
                        BitmapUtils.getInstance().loadImage(context, iv_upload_pic1, getGoodsCommentModelList.get(position).getComment_img().get(0));
                        break;
                    case 2:
                        BitmapUtils.getInstance().loadImage(context, iv_upload_pic1, getGoodsCommentModelList.get(position).getComment_img().get(0));
                        BitmapUtils.getInstance().loadImage(context, iv_upload_pic2, getGoodsCommentModelList.get(position).getComment_img().get(1));
                        break;
                    case 3:
                        BitmapUtils.getInstance().loadImage(context, iv_upload_pic1, getGoodsCommentModelList.get(position).getComment_img().get(0));
                        BitmapUtils.getInstance().loadImage(context, iv_upload_pic2, getGoodsCommentModelList.get(position).getComment_img().get(1));
                        BitmapUtils.getInstance().loadImage(context, iv_upload_pic3, getGoodsCommentModelList.get(position).getComment_img().get(2));
                        break;
                    case 4:
                        BitmapUtils.getInstance().loadImage(context, iv_upload_pic1, getGoodsCommentModelList.get(position).getComment_img().get(0));
                        BitmapUtils.getInstance().loadImage(context, iv_upload_pic2, getGoodsCommentModelList.get(position).getComment_img().get(1));
                        BitmapUtils.getInstance().loadImage(context, iv_upload_pic3, getGoodsCommentModelList.get(position).getComment_img().get(2));
                        BitmapUtils.getInstance().loadImage(context, iv_upload_pic4, getGoodsCommentModelList.get(position).getComment_img().get(3));
                        break;
                }
            }
            //跳转显示大图
            iv_upload_pic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,ShowBigImageActivity.class);
                    // The picture's address travels as the "BIGIMAGE" string extra, and the index
                    // matches the slot: slot 1 sends get(0).
                    intent.putExtra("BIGIMAGE",getGoodsCommentModelList.get(position).getComment_img().get(0));
                    context.startActivity(intent);
                }
            });
            // Same as slot 1, but sends the second image. It can be tapped only when the slot is
            // visible, which needs at least two images.
            iv_upload_pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,ShowBigImageActivity.class);
                    intent.putExtra("BIGIMAGE",getGoodsCommentModelList.get(position).getComment_img().get(1));
                    context.startActivity(intent);
                }
            });
            // Third slot, sending get(2). It is visible only for three or more images.
            iv_upload_pic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,ShowBigImageActivity.class);
                    intent.putExtra("BIGIMAGE",getGoodsCommentModelList.get(position).getComment_img().get(2));
                    context.startActivity(intent);
                }
            });
            // Fourth slot, sending get(3). It is visible only for four or more images.
            iv_upload_pic4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,ShowBigImageActivity.class);
                    intent.putExtra("BIGIMAGE",getGoodsCommentModelList.get(position).getComment_img().get(3));
                    context.startActivity(intent);
                }
            });

            /**
             * 跳转到回复列表
             * */
            ll_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReplyActivity.class);
                    // The id sent is read when tapped, from the comment now at this row's
                    // position.
                    intent.putExtra("comment_id",getGoodsCommentModelList.get(position).getComment_id());
                    context.startActivity(intent);
                }
            });
        }
        // Returns whichever layout was chosen. An empty-layout row has no listeners or data bound.
        return convertView;
    }
}

/*
 * Shows the comments left on one goods item. initViews binds an empty list to the adapter, reads
 * "goods_id" from the launching intent and calls initData, which requests the comment list only
 * when the seller is logged in. onSuccess replaces the contents of that same list and refreshes
 * the adapter. Each row shows the commenter's head image, name, date, text, reply count, star rank
 * and up to four uploaded images. Tapping an image opens ImagePagerActivity at that index, tapping
 * the reply area opens ReplyActivity for that comment, and request errors appear as a toast.
 */
package com.cyvafen.autopartsbusiness.activity.message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.ui.CommonSuperActivity;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.WaitCommentListResponse;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.model.WaitEvaluateDetailModel;
import com.cyvafen.autopartsbusiness.show.image.ImagePagerActivity;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.OtherUtil;
import com.cyvafen.autopartsbusiness.util.ViewHolder;
import com.cyvafen.autopartsbusiness.util.ViewUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WaitEvaluateDetailAcitvity extends CommonSuperActivity implements View.OnClickListener, ApiRequestListener{

    private ListView evaluateDetailListView;
    /**
     * The adapter holds this same list object, so it must be cleared and refilled in place;
     * reassigning it would leave the adapter showing the old rows.
     */
    private List<WaitEvaluateDetailModel> detailList;
    private EvaluateDetailAdapter adapter;
    /**
     * Null when the launching intent has no "goods_id" extra; it is passed to the request
     * unchanged.
     */
    private String goods_id;
    /**
     * Set only by initData, and only when the seller is logged in.
     */
    private UserModel userModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wait_evaluate_detail;
    }

    @Override
    protected void initViews() {
        // The activity is passed as the click listener, so top-bar clicks reach onClick, where
        // leftLayout closes the screen.
        getTopBarView().setTopBarToStatus(
                R.mipmap.icon_back,
                -1,
                "返回",
                null,
                getString(R.string.message_wait_evaluate_detail_string),this);
        setTopBarTitleTextColor(ViewUtil.getInstent().getColor(this,R.color.white));
        evaluateDetailListView = (ListView) findViewById(R.id.wait_evaluate_detail_listview);
        // The list and adapter are created and bound before initData runs, so the response always
        // has a list to fill.
        detailList = new ArrayList<>();
        adapter = new EvaluateDetailAdapter(this,detailList);
        evaluateDetailListView.setAdapter(adapter);
        // goods_id must be read before initData, because the request sends it.
        goods_id = getIntent().getStringExtra("goods_id");
        initData();
    }

    private void initData() {
        // When not logged in, no request is made, userModel stays null and the list stays empty.
        if(OtherUtil.checkLoginStatus()){
            userModel = ConfigUtil.getInstate().getUserModel();
            // The activity serves as both the context and the ApiRequestListener, so the result
            // returns through onSuccess or onError; the last two arguments are passed as null.
            BasicRequestOperaction.getInstance().waitCommentList(this,this,userModel.getSeller_id(),userModel.getSeller_token(),
                    goods_id,null,null);
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View v) {
        // Only leftLayout is handled; clicks from any other id are ignored.
        switch (v.getId()){
            case R.id.leftLayout:
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(String method, Object result) {
        // A null result leaves the current rows as they are. The method name is not checked: any
        // non-null result is cast to WaitCommentListResponse, since this activity makes only the
        // one request.
        if(result != null){
            WaitCommentListResponse response = (WaitCommentListResponse) result;
            // Clearing before addAll makes a repeated response replace the rows instead of
            // appending to them.
            if(detailList.size()>0){
                detailList.clear();
            }
            detailList.addAll(response.getData());
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onError(String method, int statusCode, String message) {
        // The existing rows stay on screen; only the message is shown.
        ToastUtils.show(this,message);
    }

    // 适配器
    private class EvaluateDetailAdapter extends BaseAdapter {
        private Context context;
        /**
         * The same object as the activity's detailList, so notifyDataSetChanged alone shows new
         * data.
         */
        private List<WaitEvaluateDetailModel> list;

        public EvaluateDetailAdapter(Context context, List<WaitEvaluateDetailModel> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position; no model id is used.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is supplied; inflating against the
            // parent without attaching lets the ListView add it itself.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_wait_evaluate_detail, parent, false);
            }
            // Views are looked up through ViewHolder.get on every call, for new and reused rows
            // alike.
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

            // The head picture is loaded on every bind, so a reused row never keeps the previous
            // commenter's image.
            BitmapUtils.getInstance().loadCircleImage(context,iv_customer_head,list.get(position).getUser_head_pic());
            // Name, date, content and reply count are set on every bind, so a reused row shows
            // only the current comment's text.
            tv_buyers_name.setText(list.get(position).getComment_user_name());
            tv_review_date.setText(list.get(position).getComment_create_time());
            tv_review_content.setText(list.get(position).getComment_content());
            tv_reply_amount.setText(list.get(position).getSub_comment_count());
            // The rank arrives as a string. The stars are emptied first, since a reused row still
            // shows its last comment's stars, so an empty rank shows none. parseInt throws on
            // non-numeric text. Values outside 1..5 match no case. Stars 1..rank get the filled
            // image, so rank 3 fills stars 1, 2 and 3.
            iv_review_star1.setImageResource(android.R.drawable.btn_star_big_off);
            iv_review_star2.setImageResource(android.R.drawable.btn_star_big_off);
            iv_review_star3.setImageResource(android.R.drawable.btn_star_big_off);
            iv_review_star4.setImageResource(android.R.drawable.btn_star_big_off);
            iv_review_star5.setImageResource(android.R.drawable.btn_star_big_off);
            if(!StringUtils.isEmpty(list.get(position).getComment_goods_rank())){
                switch (Integer.parseInt(list.get(position).getComment_goods_rank())){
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

            // getComment_img() is read without a null check, so the model must always supply a
            // list. All slots are hidden first, as a reused row may show its last comment's images.
            // With N images (1..4), the first N slots are shown in order. Five or more match no
            // case and show no slot.
            iv_upload_pic1.setVisibility(View.GONE);
            iv_upload_pic2.setVisibility(View.GONE);
            iv_upload_pic3.setVisibility(View.GONE);
            iv_upload_pic4.setVisibility(View.GONE);
            if(list.get(position).getComment_img().size()>0){
                switch (list.get(position).getComment_img().size()){
                    case 1:
                        iv_upload_pic1.setVisibility(View.VISIBLE);
                        BitmapUtils.getInstance().loadImage(context,iv_upload_pic1,list.get(position).getComment_img().get(0));
                        break;
                    case 2:
                        iv_upload_pic1.setVisibility(View.VISIBLE);
                        iv_upload_pic2.setVisibility(View.VISIBLE);
                        BitmapUtils.getInstance().loadImage(context,iv_upload_pic1,list.get(position).getComment_img().get(0));
                        BitmapUtils.getInstance().loadImage(context,iv_upload_pic2,list.get(position).getComment_img().get(1));
                        break;
                    case 3:
                        iv_upload_pic1.setVisibility(View.VISIBLE);
                        iv_upload_pic2.setVisibility(View.VISIBLE);
                        iv_upload_pic3.setVisibility(View.VISIBLE);
                        BitmapUtils.getInstance().loadImage(context,iv_upload_pic1,list.get(position).getComment_img().get(0));
                        BitmapUtils.getInstance().loadImage(context,iv_upload_pic2,list.get(position).getComment_img().get(1));
                        BitmapUtils.getInstance().loadImage(context,iv_upload_pic3,list.get(position).getComment_img().get(2));
                        break;
                    case 4:
                        iv_upload_pic1.setVisibility(View.VISIBLE);
                        iv_upload_pic2.setVisibility(View.VISIBLE);
                        iv_upload_pic3.setVisibility(View.VISIBLE);
                        iv_upload_pic4.setVisibility(View.VISIBLE);
                        BitmapUtils.getInstance().loadImage(context,iv_upload_pic1,list.get(position).getComment_img().get(0));
                        BitmapUtils.getInstance().loadImage(context,iv_upload_pic2,list.get(position).getComment_img().get(1));
                        BitmapUtils.getInstance().loadImage(context,iv_upload_pic3,list.get(position).getComment_img().get(2));
                        BitmapUtils.getInstance().loadImage(context,iv_upload_pic4,list.get(position).getComment_img().get(3));
                        break;
                }
            }

            // The four image listeners are set on every bind, even for slots hidden above, so a
            // reused row always points at its current position. Hidden (GONE) slots cannot be
            // tapped.
            iv_upload_pic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener reads the list at tap time, so it uses whatever comment is at
                    // this position when the tap happens. Slot 1 passes index 0, slot 2 index 1
                    // and so on, matching the order in getComment_img.
                    imageBrower(0,list.get(position).getComment_img());
                }
            });
            iv_upload_pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrower(1,list.get(position).getComment_img());
                }
            });
            iv_upload_pic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrower(2,list.get(position).getComment_img());
                }
            });
            iv_upload_pic4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrower(3,list.get(position).getComment_img());
                }
            });
            // The reply area passes this row's comment id as "comment_id" to ReplyActivity; like
            // the image listeners, it reads the list when tapped.
            ll_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter's context is the activity, so startActivity needs no new-task
                    // flag.
                    Intent intent = new Intent(context, ReplyActivity.class);
                    intent.putExtra("comment_id",list.get(position).getComment_id());
                    context.startActivity(intent);
                }
            });

            return convertView;
        }

        //点击图片放大
        protected void imageBrower(int position, List<String> urls) {
            Intent intent = new Intent(context, ImagePagerActivity.class);
            intent.putExtra("image_urls", (Serializable) urls);
            intent.putExtra("image_index", position);
            context.startActivity(intent);
        }
    }
}

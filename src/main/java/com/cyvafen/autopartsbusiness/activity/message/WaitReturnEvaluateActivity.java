/*
 * Lists the seller's goods that have comments awaiting evaluation. initViews binds an empty list
 * to the adapter, and initEvent requests the data with the stored seller id and token when a user
 * model exists. onSuccess refills that same list for the matching method id and refreshes the
 * adapter. Each row shows the goods image, name and a count badge. Tapping a row opens
 * WaitEvaluateDetailAcitvity with that goods' mc_goods_id as "goods_id".
 */
package com.cyvafen.autopartsbusiness.activity.message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.ui.CommonSuperActivity;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.WaitEvaluateResponse;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.model.WaitReturnModel;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 待评价
 */

public class WaitReturnEvaluateActivity extends CommonSuperActivity implements View.OnClickListener, ApiRequestListener,
        AdapterView.OnItemClickListener{

    private WaitReturnEvaluateAdapter adapter;

    private ListView listView;

    /**
     * The adapter holds this object too, so it is refilled in place for the view to update.
     */
    private List<WaitReturnModel> list;
    @Override
    protected int getLayoutId() {

        return R.layout.activity_wait_return_evaluate;
    }

    @Override
    protected void initViews() {
        // Passing the activity as listener routes top-bar clicks to onClick, where leftLayout
        // finishes the screen.
        getTopBarView().setTopBarToStatus(
                R.mipmap.icon_back,
                -1,
                "返回",
                null,
                getString(R.string.message_wait_evaluate_message_string), this);
        setTopBarTitleTextColor(ViewUtil.getInstent().getColor(this,R.color.white));
        listView = (ListView) findViewById(R.id.wait_return_evaluate_listview);
        list = new ArrayList<>();
        adapter = new WaitReturnEvaluateAdapter(list,this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        // Without a stored user model, no request is made, rows stay empty and row clicks are
        // never wired.
        UserModel userModel = ConfigUtil.getInstate().getUserModel();
        if(userModel!=null){
            // The activity is both context and listener, so the response arrives through onSuccess
            // or onError.
            BasicRequestOperaction.getInstance().loadReturnEvaluateMehod(this,this,userModel.getSeller_id(),userModel.getSeller_token(),
                    null,null);
            // Item clicks are registered only when a request was issued.
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onSuccess(String method, Object result) {
        // Only the response whose method equals API_LoadWaitEvaluateRequest's id is used; other
        // method names and null results are ignored.
        if(result!=null && StringUtils.isEquals(method, ApiInterfaceTool.API_LoadWaitEvaluateRequest.getId())){
            if(list == null){
                list = new ArrayList<>();
            }
            // Clearing first makes each response replace the rows instead of appending to them.
            list.clear();
            WaitEvaluateResponse response = (WaitEvaluateResponse) result;
            list.addAll(response.getData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String method, int statusCode, String message) {
        // The rows already shown are kept; only the message appears.
        ToastUtils.show(this,message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.leftLayout:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转
        Intent intent = new Intent(this, WaitEvaluateDetailAcitvity.class);
        // The click position is used directly as the list index. mc_goods_id becomes the detail
        // screen's goods_id, which that screen sends with its comment-list request.
        intent.putExtra("goods_id",list.get(position).getMc_goods_id());
        startActivity(intent);
    }

    /**
     * ViewHolder复用
     */
    private class ViewHolder{

        private ImageView image;//商品图片

        private TextView goodsName;//商品名称

        private TextView unreadTv;//未读消息
    }

    /**
     * 适配器
     */
    private class WaitReturnEvaluateAdapter extends BaseAdapter {

        private List<WaitReturnModel> list;
        private Context context;

        public WaitReturnEvaluateAdapter(List<WaitReturnModel> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            WaitReturnModel waitReturnModel = list.get(position);
            ViewHolder viewHolder;
            if(view==null){
                viewHolder = new ViewHolder();
                // The holder is built once per inflated row and stored as its tag, so findViewById
                // runs only for new rows and reused rows take the holder from the tag.
                view = LayoutInflater.from(this.context).inflate(R.layout.activity_wait_return_evaluate_item,null);
                viewHolder.image = (ImageView) view.findViewById(R.id.wait_return_evaluate_item_image);
                viewHolder.goodsName = (TextView) view.findViewById(R.id.wait_return_evaluate_item_name);
                viewHolder.unreadTv = (TextView) view.findViewById(R.id.wait_return_evaluate_item_unread_count);
                view.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The image is loaded on every bind, including reused rows, so each row shows its own
            // goods image.
            BitmapUtils.getInstance().loadFilletRectangle(this.context,viewHolder.image,waitReturnModel.getGoods_image_url(),
                    10);
            //未读消息
            if (waitReturnModel.getMc_comment_count() != null) {
                // The badge's visibility is set on every path, because a reused row may still show
                // the last goods' badge. A null count or "0" hides it; any other text is shown as
                // is, so "3" shows a badge reading 3.
                viewHolder.unreadTv.setVisibility(View.VISIBLE);

                if (StringUtils.isEquals(waitReturnModel.getMc_comment_count(),"0")) {
                    viewHolder.unreadTv.setVisibility(View.GONE);
                } else {
                    viewHolder.unreadTv.setText(waitReturnModel.getMc_comment_count());
                }
            }else {
                viewHolder.unreadTv.setVisibility(View.GONE);
            }
            // The name is set on every bind, replacing a reused row's old text.
            viewHolder.goodsName.setText(waitReturnModel.getGoods_name());
            return view;
        }
    }
}

/*
 * A list adapter over DistributionUserModel rows, held by reference so the caller refills the list
 * and notifies. Each row inflates once and is then reused. It shows a circular avatar, the user's
 * name and the registration time as given. It also shows the order amount and the share amount,
 * each placed into its own format string.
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
import com.cyvafen.autopartsbusiness.model.DistributionUserModel;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ViewHolder;

import java.util.List;

/**
 * 我的分销列表：贡献用户的头像、昵称、注册时间、订单金额和分成金额
 */
public class DistributionListAdapter extends BaseAdapter {
    private Context context;
    private List<DistributionUserModel> list;

    public DistributionListAdapter(Context context, List<DistributionUserModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row keeps its views, and all five are rewritten below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.h6_item_distribution, viewGroup, false);
        }
        ImageView iv_head = ViewHolder.get(view, R.id.h6_iv_distribution_head);
        TextView tv_name = ViewHolder.get(view, R.id.h6_tv_distribution_name);
        TextView tv_time = ViewHolder.get(view, R.id.h6_tv_distribution_time);
        TextView tv_order_fee = ViewHolder.get(view, R.id.h6_tv_distribution_order_fee);
        TextView tv_fee = ViewHolder.get(view, R.id.h6_tv_distribution_fee);
        DistributionUserModel model = list.get(i);
        BitmapUtils.getInstance().loadCircleImage(context, iv_head, model.getSeller_head_pic());
        tv_name.setText(model.getSeller_name());
        // The registration time is shown exactly as the model holds it, without formatting.
        tv_time.setText(model.getCreate_time());
        // The order fee is passed as the argument of the h6_distribution_order_fee format string,
        // so any unit or label comes from that resource.
        tv_order_fee.setText(context.getString(R.string.h6_distribution_order_fee, model.getOrder_fee()));
        // The share amount goes through its own format string, h6_distribution_fee, in the same
        // way.
        tv_fee.setText(context.getString(R.string.h6_distribution_fee, model.getFee()));
        return view;
    }
}

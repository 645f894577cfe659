/*
 * Backs a ListView of comment replies, one row per ChildCommentModel. Each row shows the sender's
 * circular avatar, name, date and content, plus an optional reply-to line. Rows are inflated only
 * when no recycled view is given, and child views are fetched through the ViewHolder.get helper on
 * every getView call.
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
import com.cyvafen.autopartsbusiness.model.ChildCommentModel;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ViewHolder;

import java.util.List;

public class ReplyActivityAdapter extends BaseAdapter{

    private Context context;
    private List<ChildCommentModel> list;

    public ReplyActivityAdapter(Context context, List<ChildCommentModel> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows; otherwise there is one row per reply.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index itself rather than the ChildCommentModel.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_reply,parent, false);
        }
        ImageView comment_head = ViewHolder.get(convertView, R.id.iv_comment_head);//头像
        TextView reply_from = ViewHolder.get(convertView, R.id.tv_reply_from);//评论人
        TextView reply_to = ViewHolder.get(convertView, R.id.tv_reply_to);//回复人
        TextView reply_date = ViewHolder.get(convertView, R.id.tv_reply_date);// 回复日期
        TextView reply_content = ViewHolder.get(convertView, R.id.tv_reply_content);//回复具体内容
        LinearLayout ll_reply_to = ViewHolder.get(convertView, R.id.ll_reply_to);
        //判断是否有回复数据
        if (list.size() > 0){
            BitmapUtils.getInstance().loadCircleImage(context,comment_head, list.get(position).getCs_from_head_pic());
            reply_from.setText(list.get(position).getCs_from());
            reply_date.setText(list.get(position).getCs_create_time());
            reply_content.setText(list.get(position).getCs_content());
            // The reply-to line is shown only when a target name exists and is hidden otherwise,
            // so a recycled row never keeps a previous row's target visible.
            if (list.get(position).getCs_to() != null){
                ll_reply_to.setVisibility(View.VISIBLE);
                reply_to.setText(list.get(position).getCs_to());
            }else {
                ll_reply_to.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}

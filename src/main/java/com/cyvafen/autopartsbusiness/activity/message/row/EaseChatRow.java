package com.cyvafen.autopartsbusiness.activity.message.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.DateUtils;

import java.util.Date;

/**
 * 聊天条目基类: time, avatar and bubble. Received messages sit on the left with the other user's
 * avatar, sent ones on the right with the seller's own. Subclasses fill the bubble.
 */
public abstract class EaseChatRow extends LinearLayout {
    /**
     * A gap longer than this between two messages shows the time again.
     */
    private static final long TIME_GAP = 5 * 60 * 1000;

    protected Context context;
    protected EMMessage message;
    protected int position;
    protected BaseAdapter adapter;

    protected TextView timeStampView;
    protected ImageView userAvatarView;
    protected TextView contentView;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(message.direct() == EMMessage.Direct.RECEIVE
                ? R.layout.h7_row_received_message : R.layout.h7_row_sent_message, this);
        timeStampView = (TextView) findViewById(R.id.h7_chat_row_time);
        userAvatarView = (ImageView) findViewById(R.id.h7_chat_row_avatar);
        contentView = (TextView) findViewById(R.id.h7_chat_row_content);
    }

    public void setUpView(EMMessage message, int position, ChattingItemClickListener itemClickListener, String headImageUrl) {
        this.message = message;
        this.position = position;
        setTimeStamp();
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            BitmapUtils.getInstance().loadCircleImage(context, userAvatarView, headImageUrl);
        } else {
            UserModel userModel = ConfigUtil.getInstate().getUserModel();
            BitmapUtils.getInstance().loadCircleImage(context, userAvatarView, userModel == null ? null : userModel.getSeller_head_pic());
        }
        onSetUpView();
    }

    /**
     * The first row always shows its time; a later one only after a gap of TIME_GAP.
     */
    private void setTimeStamp() {
        EMMessage previous = position > 0 && adapter != null ? (EMMessage) adapter.getItem(position - 1) : null;
        if (previous == null || message.getMsgTime() - previous.getMsgTime() > TIME_GAP) {
            timeStampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            timeStampView.setVisibility(View.VISIBLE);
        } else {
            timeStampView.setVisibility(View.GONE);
        }
    }

    /**
     * 填充消息内容
     */
    protected abstract void onSetUpView();
}

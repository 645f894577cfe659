/*
 * onSetUpView runs at the end of EaseChatRow.setUpView, after the time and avatar are set. It
 * casts the message body to a text body and passes its text through SmileUtils, so smiley codes
 * show as emoji. The SPANNABLE buffer type keeps the returned Spannable.
 */
package com.cyvafen.autopartsbusiness.activity.message.row;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvafen.autopartsbusiness.activity.message.util.SmileUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * 文字消息
 */
public class EaseChatRowText extends EaseChatRow {

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
        contentView.setText(SmileUtils.getSmiledText(context, body.getMessage()), TextView.BufferType.SPANNABLE);
    }
}

/*
 * EaseChatRow lays out the time, avatar and side. onSetUpView runs last in setUpView and writes
 * only a fixed string resource into the bubble, so no coordinates or address are read from the
 * message.
 */
package com.cyvafen.autopartsbusiness.activity.message.row;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cyvafen.autopartsbusiness.R;
import com.hyphenate.chat.EMMessage;

/**
 * Shows a location message as a plain label.
 */
public class EaseChatRowLocation extends EaseChatRow {

    public EaseChatRowLocation(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        contentView.setText(R.string.h7_chat_row_location);
    }
}

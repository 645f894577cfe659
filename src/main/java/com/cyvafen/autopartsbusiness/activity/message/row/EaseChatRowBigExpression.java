package com.cyvafen.autopartsbusiness.activity.message.row;

import android.content.Context;

import com.hyphenate.chat.EMMessage;

/**
 * 大表情消息: a text message flagged with "attributeFlag". It is set up at once, since ChatAdapter
 * does not call setUpView on it; having no adapter, it always shows its time.
 */
public class EaseChatRowBigExpression extends EaseChatRowText {

    public EaseChatRowBigExpression(Context context, EMMessage message, String headImageUrl) {
        super(context, message, 0, null);
        setUpView(message, 0, null, headImageUrl);
    }
}

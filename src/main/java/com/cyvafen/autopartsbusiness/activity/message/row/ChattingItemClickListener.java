package com.cyvafen.autopartsbusiness.activity.message.row;

/**
 * 聊天条目点击监听. ChatAdapter hands it to every row through EaseChatRow.setUpView.
 */
public interface ChattingItemClickListener {
}

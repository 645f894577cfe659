package com.cyvafen.autopartsbusiness.activity.message.row;

/**
 * 自定义聊天条目提供者. Its row types are counted on top of ChatAdapter's built-in ones.
 */
public interface EaseCustomChatRowProvider {

    int getCustomChatRowTypeCount();
}

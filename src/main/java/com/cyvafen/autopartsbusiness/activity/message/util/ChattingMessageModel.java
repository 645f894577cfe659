package com.cyvafen.autopartsbusiness.activity.message.util;

/**
 * 聊天类型. The order of GHChatType matters: ChattingTool.getConversationType maps its ordinal
 * onto the conversation types single chat, group chat and chat room.
 */
public class ChattingMessageModel {

    public enum GHChatType {
        SingleChat,
        GroupChat,
        ChatRoom
    }
}

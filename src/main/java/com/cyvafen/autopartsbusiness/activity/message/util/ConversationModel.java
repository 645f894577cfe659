package com.cyvafen.autopartsbusiness.activity.message.util;

import com.hyphenate.chat.EMMessage;

/**
 * One row of the conversation list: the other user and the digest of the last message.
 */
public class ConversationModel {
    /**
     * getStatus() value of a conversation whose last message was sent by me and failed.
     */
    public static final int STATUS_SEND_FAIL = 22;

    private String toChatName;              //对方环信账号
    private String toNickName;              //对方昵称
    private String agent_thumb_url;         //对方头像
    private int unreadMsgCount;             //未读消息数
    private long lastMessageTime;           //最后一条消息时间（毫秒）
    private String lastMessageContent;      //最后一条消息内容
    private EMMessage.Type conversationType; //最后一条消息类型
    private boolean mySend;                 //最后一条消息是否自己发出
    private String userPeople;              //最后一条消息的发送人名称
    /**
     * A free int. The only value named here is STATUS_SEND_FAIL, and readers compare getStatus()
     * against it.
     */
    private int status;

    public String getToChatName() {
        return toChatName;
    }

    public void setToChatName(String toChatName) {
        this.toChatName = toChatName;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public String getAgent_thumb_url() {
        return agent_thumb_url;
    }

    public void setAgent_thumb_url(String agent_thumb_url) {
        this.agent_thumb_url = agent_thumb_url;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public String getLastMessageContent() {
        return lastMessageContent;
    }

    public void setLastMessageContent(String lastMessageContent) {
        this.lastMessageContent = lastMessageContent;
    }

    /**
     * Despite the getter's name, this is the type of the last message, as the field note says, and
     * not a conversation type.
     */
    public EMMessage.Type getConversationType() {
        return conversationType;
    }

    public void setConversationType(EMMessage.Type conversationType) {
        this.conversationType = conversationType;
    }

    /**
     * Tells which side sent the last message; userPeople holds that sender's name.
     */
    public boolean isMySend() {
        return mySend;
    }

    public void setMySend(boolean mySend) {
        this.mySend = mySend;
    }

    public String getUserPeople() {
        return userPeople;
    }

    public void setUserPeople(String userPeople) {
        this.userPeople = userPeople;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

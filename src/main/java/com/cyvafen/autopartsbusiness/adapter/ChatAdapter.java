/*
 * Feeds one chat conversation to a ListView, creating a row view per message chosen by its type
 * and direction. The messages array is a snapshot taken from the conversation only when the
 * handler processes a refresh; until then it is null and the list is empty. refresh,
 * refreshSelectLast and refreshSeekTo post messages to a Handler instead of touching the list
 * directly, so rebuilding, read marking and scrolling run on the handler's thread in posting
 * order. The refresh paths use conversation and listView, which only the five-argument constructor
 * sets.
 */
package com.cyvafen.autopartsbusiness.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.cyvafen.autopartsbusiness.activity.message.row.ChattingItemClickListener;
import com.cyvafen.autopartsbusiness.activity.message.row.EaseChatRow;
import com.cyvafen.autopartsbusiness.activity.message.row.EaseChatRowBigExpression;
import com.cyvafen.autopartsbusiness.activity.message.row.EaseChatRowFile;
import com.cyvafen.autopartsbusiness.activity.message.row.EaseChatRowImage;
import com.cyvafen.autopartsbusiness.activity.message.row.EaseChatRowLocation;
import com.cyvafen.autopartsbusiness.activity.message.row.EaseChatRowText;
import com.cyvafen.autopartsbusiness.activity.message.row.EaseChatRowVideo;
import com.cyvafen.autopartsbusiness.activity.message.row.EaseChatRowVoice;
import com.cyvafen.autopartsbusiness.activity.message.row.EaseCustomChatRowProvider;
import com.cyvafen.autopartsbusiness.activity.message.util.ChattingMessageModel;
import com.cyvafen.autopartsbusiness.activity.message.util.ChattingTool;

/**
 * 聊天适配器
 *
 */
public class ChatAdapter extends BaseAdapter {

    // 通过EMMessage的getType来获取不同的type值标识
    // 接收的文字
    private static final int MESSAGE_TYPE_RECV_TXT = 0;
    // 发出的文字
    private static final int MESSAGE_TYPE_SENT_TXT = 1;
    // 发出的图片
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    // 发出的位置消息
    private static final int MESSAGE_TYPE_SENT_LOCATION = 3;
    // 接收的位置消息
    private static final int MESSAGE_TYPE_RECV_LOCATION = 4;
    // 接收的图片
    private static final int MESSAGE_TYPE_RECV_IMAGE = 5;
    // 发出的语音消息
    private static final int MESSAGE_TYPE_SENT_VOICE = 6;
    // 接收的语音消息
    private static final int MESSAGE_TYPE_RECV_VOICE = 7;
    // 发出的视频消息
    private static final int MESSAGE_TYPE_SENT_VIDEO = 8;
    // 接收的视频消息
    private static final int MESSAGE_TYPE_RECV_VIDEO = 9;
    // 发出的普通文件消息
    private static final int MESSAGE_TYPE_SENT_FILE = 10;
    // 接收的普通文件消息
    private static final int MESSAGE_TYPE_RECV_FILE = 11;
    // 发出的表情消息
    private static final int MESSAGE_TYPE_SENT_EXPRESSION = 12;
    // 接收的表情消息
    private static final int MESSAGE_TYPE_RECV_EXPRESSION = 13;

    /**
     * Replaced wholesale on each refresh; getItem returns null for positions past its end.
     */
    private EMMessage[] messages = null;
    private EMConversation conversation;     //当前会话对象
    private ChattingItemClickListener itemClickListener;
    private LayoutInflater inflater;
    private Context mcontext;
    private ListView listView;
    private String toChatName;               //发送对象Name
    /**
     * Its ordinal selects the SDK conversation type in the constructor.
     */
    private ChattingMessageModel.GHChatType chatType;
    private ChattingTool chattingTool;       //聊天工具
    private String headImageUrl;              //头像图片路径
    private EaseCustomChatRowProvider customRowProvider;
    private boolean isFirstLoad;

    public ChatAdapter(Context mcontext) {
        this.mcontext = mcontext;
    }

    /**
     * Prepares the inflater and chat tool and fetches the conversation for toChatName; messages
     * stay unloaded until a refresh is handled.
     */
    public ChatAdapter(String toChatName, ChattingMessageModel.GHChatType chatType, ListView listView, Context context, String toHeadImage) {
        this.toChatName = toChatName;
        this.chatType = chatType;
        this.listView = listView;
        this.mcontext = context;
        this.headImageUrl = toHeadImage;
        inflater = LayoutInflater.from(context);
        chattingTool = ChattingTool.getInstance();
        // 获取当前conversation对象
        conversation = EMClient.getInstance().chatManager().getConversation(toChatName, ChattingTool.getConversationType(chatType.ordinal()), true);
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.length;
    }

    @Override
    public EMMessage getItem(int position) {
        return messages != null && position < messages.length ? messages[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        EMMessage message = getItem(position);
        // Maps type and direction to one of the fourteen ids: a received image gives 5, and a sent
        // text with attributeFlag set gives 12. Types outside these six give -1.
        if (message.getType() == EMMessage.Type.TXT) {
            if (message.getBooleanAttribute("attributeFlag", false)) {
                type = message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_EXPRESSION : MESSAGE_TYPE_SENT_EXPRESSION;
            } else {
                type = message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;
            }
        } else if (message.getType() == EMMessage.Type.IMAGE) {
            type = message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;

        } else if (message.getType() == EMMessage.Type.LOCATION) {
            type = message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_LOCATION : MESSAGE_TYPE_SENT_LOCATION;

        } else if (message.getType() == EMMessage.Type.VOICE) {
            type = message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE : MESSAGE_TYPE_SENT_VOICE;

        } else if (message.getType() == EMMessage.Type.VIDEO) {
            type = message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO : MESSAGE_TYPE_SENT_VIDEO;
        } else if (message.getType() == EMMessage.Type.FILE) {
            type = message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_FILE : MESSAGE_TYPE_SENT_FILE;
        } else {
            type = -1;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        if (customRowProvider != null && customRowProvider.getCustomChatRowTypeCount() > 0) {
            // Custom provider types are counted on top of the fourteen built-in ids.
            return customRowProvider.getCustomChatRowTypeCount() + 14;
        }
        return 14;
    }

    private EaseChatRow createChatRow(EMMessage message, int position, BaseAdapter adapter) {
        EaseChatRow chatRow = null;
        // A type without a case leaves chatRow null, which getView turns into an empty view.
        switch (message.getType()) {
            case TXT:
                chatRow = new EaseChatRowText(mcontext, message, position, adapter);
                break;
            case IMAGE:
                chatRow = new EaseChatRowImage(mcontext, message, position, adapter);
                break;
            case VOICE:
                chatRow = new EaseChatRowVoice(mcontext, message, position, adapter);
                break;
            case LOCATION:
                chatRow = new EaseChatRowLocation(mcontext, message, position, adapter);
                break;
            case VIDEO:
                chatRow = new EaseChatRowVideo(mcontext, message, position, adapter);
                break;
            case FILE:
                chatRow = new EaseChatRowFile(mcontext, message, position, ChatAdapter.this);
                break;
            default:
                // unknow type
                break;
        }
        return chatRow;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row object is built on every call; convertView is not reused.
        EMMessage message = getItem(position);
        View chatRow = null;
        // attributeFlag is checked for every message type here, so any flagged message becomes a
        // big-expression row, while getItemViewType only reads the flag on text messages.
        if (message.getBooleanAttribute("attributeFlag", false)) {
            // The big-expression row gets only the message and avatar URL, not the position or the
            // click listener.
            chatRow = new EaseChatRowBigExpression(mcontext, message, headImageUrl);
        } else {
            chatRow = createChatRow(message, position, this);
            // A message type without a row class shows as an empty row.
            if (chatRow == null) {
                return new View(mcontext);
            }
            ((EaseChatRow) chatRow).setUpView(message, position, itemClickListener, headImageUrl);
        }
        return chatRow;
    }


    /**
     * 刷新条目
     */
    public void refresh() {
        // A refresh still waiting in the queue will read the latest messages anyway, so repeated
        // calls collapse into one.
        if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
        handler.sendMessage(msg);
    }

    /**
     * 刷新条目到底部
     */
    public void refreshSelectLast() {
        // Pending refresh and scroll requests are dropped and both are reposted with the same 100
        // ms delay. The refresh is queued first, so the scroll sees the new array length.
        handler.removeMessages(HANDLER_MESSAGE_REFRESH_LIST);
        handler.removeMessages(HANDLER_MESSAGE_SELECT_LAST);
        handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_REFRESH_LIST, 100);
        handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_SELECT_LAST, 100);
    }

    /**
     * 定位到那一行
     */
    public void refreshSeekTo(int position) {
        // The refresh is queued ahead of the seek so the selection applies to the rebuilt list;
        // unlike refresh, this does not check for a pending refresh.
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    /**
     * 设置点击事件监听
     */
    public void setItemClickListener(ChattingItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Handler message ids; they only need to differ from each other.
     */
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;

    private Handler.Callback callback = new Handler.Callback() {
        private void refreshList() {
            // The snapshot is taken before notifyDataSetChanged so the list view reads the new
            // count and items.
            messages = conversation.getAllMessages().toArray(new EMMessage[0]);
            //刷新前设置已读
            conversation.markAllMessagesAsRead();
            //刷新
            notifyDataSetChanged();
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    refreshList();
                    break;
                case HANDLER_MESSAGE_SELECT_LAST:
                    // Selects the last index, e.g. 19 for 20 messages; an empty array leaves the
                    // selection unchanged.
                    if (messages.length > 0) {
                        listView.setSelection(messages.length - 1);
                    }
                    break;
                case HANDLER_MESSAGE_SEEK_TO:
                    int position = msg.arg1;
                    // arg1 carries the position given to refreshSeekTo.
                    listView.setSelection(position);
                    break;
                default:
                    break;
            }
            // Returning true marks every message as handled, so the Handler's own handleMessage is
            // not called.
            return true;
        }
    };

    /**
     * Declared after callback so the callback field is already set when this initializer runs. The
     * Handler binds to the looper of the thread constructing the adapter.
     */
    private Handler handler = new Handler(callback);

    /**
     * Within this class, only getViewTypeCount consults the provider.
     */
    public void setCustomChatRowProvider(EaseCustomChatRowProvider rowProvider) {
        customRowProvider = rowProvider;
    }

}

/*
 * Shows the conversation with one chat user and sends text messages to that user through the
 * hyphenate EMClient. The user's nickname and avatar from the intent are saved to preferences, so
 * FragmentMessage can show them in its conversation list. A message listener registered in
 * initEvent and removed in onDestroy refreshes the list when this user writes. Sending adds the
 * message to the list at once and refreshes it again when the send succeeds or fails.
 */
package com.cyvafen.autopartsbusiness.activity.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.common.ui.CommonSuperActivity;
import com.common.util.PreferencesUtils;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.activity.message.util.ChattingMessageModel;
import com.cyvafen.autopartsbusiness.adapter.ChatAdapter;
import com.cyvafen.autopartsbusiness.util.ConstantUtil;
import com.cyvafen.autopartsbusiness.util.ViewUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * 聊天页面: one conversation with the user named by the "put_user_hx_user_name" extra.
 */
public class ChatActivity extends CommonSuperActivity implements View.OnClickListener {
    /**
     * Preference keys (+ hx user name) under which the other user's nickname and avatar are kept
     * for the conversation list.
     */
    public static final String PEER_NICK_NAME_KEY = "chat_peer_nick_name_";
    public static final String PEER_HEADER_IMAGE_KEY = "chat_peer_header_image_";

    private ListView listView;
    private EditText ed_chat_input;
    private ChatAdapter adapter;
    private String toChatName;

    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // A batch may hold messages from other users; one refresh is enough, so the loop
                // stops at the first message from this user.
                if (StringUtils.isEquals(message.getFrom(), toChatName)) {
                    adapter.refreshSelectLast();
                    break;
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.h7_activity_chat;
    }

    @Override
    protected void initViews() {
        toChatName = getIntent().getStringExtra(ConstantUtil.PUT_USER_HX_USER_NAME);
        String nickName = getIntent().getStringExtra(ConstantUtil.PUT_USER_HX_NICK_NAME);
        String headerImage = getIntent().getStringExtra(ConstantUtil.PUT_USER_HEADER_IMAGE);
        // A missing or empty nickname leaves any earlier saved value in place instead of clearing
        // it.
        if (!StringUtils.isEmpty(nickName)) {
            PreferencesUtils.put(this, PEER_NICK_NAME_KEY + toChatName, nickName);
        }
        if (!StringUtils.isEmpty(headerImage)) {
            PreferencesUtils.put(this, PEER_HEADER_IMAGE_KEY + toChatName, headerImage);
        }
        // Back icon and "返回" on the left, nothing on the right, and the nickname as the title, or
        // the hx name when there is no nickname; taps on either side come to onClick.
        getTopBarView().setTopBarToStatus(
                R.mipmap.icon_back,
                -1,
                "返回",
                null,
                StringUtils.isEmpty(nickName) ? toChatName : nickName, this);
        setTopBarTitleTextColor(ViewUtil.getInstent().getColor(this, R.color.white));
        listView = (ListView) findViewById(R.id.h7_chat_listview);
        ed_chat_input = (EditText) findViewById(R.id.h7_chat_input);
        // The adapter is built with the peer's hx name and avatar and is given the ListView it
        // refreshes.
        adapter = new ChatAdapter(toChatName, ChattingMessageModel.GHChatType.SingleChat, listView, this, headerImage);
        listView.setAdapter(adapter);
        // Scrolls to the latest message when the screen opens.
        adapter.refreshSelectLast();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.h7_chat_send).setOnClickListener(this);
        // initEvent runs after initViews, so adapter and toChatName are set before the listener
        // can fire.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back area of the top bar, whose id is set by CommonTopBar.
            case R.id.leftLayout:
                finish();
                break;
            case R.id.h7_chat_send:
                // Trimming turns input made only of spaces, such as "   ", into "", so it is
                // refused with the empty-content toast.
                String content = ed_chat_input.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.show(this, getString(R.string.h7_chat_empty_content));
                    return;
                }
                sendTextMessage(content);
                // The input is cleared only after a message has been handed to sendMessage.
                ed_chat_input.setText("");
                break;
        }
    }

    private void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatName);
        // A plain text message; ChatAdapter would take it for a big expression without this flag.
        message.setAttribute(ConstantUtil.MESSAGE_ATTRIBUTE_FLAG, false);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // The success and failure callbacks refresh the list so that the message's status
                // updates.
                adapter.refreshSelectLast();
            }

            @Override
            public void onError(int code, String error) {
                ToastUtils.show(ChatActivity.this, getString(R.string.h7_chat_send_fail));
                adapter.refreshSelectLast();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        // The list is refreshed right after sendMessage, so the message shows before its send
        // callback arrives.
        adapter.refreshSelectLast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener that initEvent registered, so the chat manager no longer calls this
        // screen after it is destroyed.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }
}

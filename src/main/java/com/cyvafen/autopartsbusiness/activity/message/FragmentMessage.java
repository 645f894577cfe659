/*
 * Shows the seller's order counters and the list of chat conversations. lazyLoad, which runs each
 * time the fragment becomes visible, requests the counters from the server and rebuilds the
 * conversations from EMClient. Two local broadcasts trigger the same loads in between. Both paths
 * end in sendMessageCount, which broadcasts the sum of the pending order counts and the unread
 * chat messages for the tab badge. Taps on the counters go to the host through
 * OnLookOrderMessageListener or open WaitReturnEvaluateActivity, and a tap on a conversation opens
 * ChatActivity.
 */
package com.cyvafen.autopartsbusiness.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.ui.CommonSuperFragment;
import com.common.util.PreferencesUtils;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.activity.message.util.ConversationModel;
import com.cyvafen.autopartsbusiness.adapter.MessageAdapter;
import com.cyvafen.autopartsbusiness.asynctask.ApiAsyncTask;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.GetOrderMessageResponse;
import com.cyvafen.autopartsbusiness.method.BroadcastAPI;
import com.cyvafen.autopartsbusiness.model.OrderMessageModel;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.ConstantUtil;
import com.cyvafen.autopartsbusiness.util.OtherUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息页面: the order counters (sellerOrder/statistics) and the chat conversations.
 */
public class FragmentMessage extends CommonSuperFragment implements View.OnClickListener, ApiRequestListener,
        AdapterView.OnItemClickListener {

    private TextView tv_wait_delivery_count;
    private TextView tv_wait_received_count;
    private TextView tv_return_order_count;
    private TextView tv_wait_reply_count;
    private ListView conversationListView;
    private TextView tv_conversation_empty;
    /**
     * The adapter holds this same list, so it is refilled in place.
     */
    private List<ConversationModel> conversationList;
    private MessageAdapter messageAdapter;
    /**
     * May be null; onClick then ignores taps on the three order counters.
     */
    private OnLookOrderMessageListener onLookOrderMessageListener;
    //待处理的订单消息数（待发货 + 售后 + 待回复）
    private int orderMessageCount;

    /**
     * New chat messages (ChattingTool) reload the conversations; order pushes reload the counters.
     */
    private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs in the receiver's callback, so the list is rebuilt even while the fragment is
            // out of view.
            loadConversations();
        }
    };
    private BroadcastReceiver orderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadOrderMessage();
        }
    };

    /**
     * 查看订单消息, flag being the order tab to show (ConstantUtil.*_SWITCH_FLAG).
     */
    public interface OnLookOrderMessageListener {
        void OnLookOrderMessage(View v, int flag);
    }

    public void setOnLookOrderMessageListener(OnLookOrderMessageListener listener) {
        this.onLookOrderMessageListener = listener;
    }

    @Override
    public int getLayoutContId() {
        return R.layout.h7_fragment_message;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tv_wait_delivery_count = (TextView) view.findViewById(R.id.h7_message_wait_delivery_count);
        tv_wait_received_count = (TextView) view.findViewById(R.id.h7_message_wait_received_count);
        tv_return_order_count = (TextView) view.findViewById(R.id.h7_message_return_order_count);
        tv_wait_reply_count = (TextView) view.findViewById(R.id.h7_message_wait_reply_count);
        conversationListView = (ListView) view.findViewById(R.id.h7_message_conversation_list);
        tv_conversation_empty = (TextView) view.findViewById(R.id.h7_message_conversation_empty);
        // CommonSuperFragment runs initViews only once per fragment, so the list, the adapter and
        // the receivers below are created once.
        conversationList = new ArrayList<>();
        messageAdapter = new MessageAdapter(getActivity(), conversationList);
        conversationListView.setAdapter(messageAdapter);
        // The receivers are registered here and unregistered in onDestroy, which keeps each
        // registration paired with one removal.
        BroadcastAPI.getInstance().onChatMessageCount(chatReceiver);
        BroadcastAPI.getInstance().onOrderNewMessage(orderReceiver);
    }

    @Override
    protected void initEvent() {
        view.findViewById(R.id.h7_message_wait_delivery_layout).setOnClickListener(this);
        view.findViewById(R.id.h7_message_wait_received_layout).setOnClickListener(this);
        view.findViewById(R.id.h7_message_return_order_layout).setOnClickListener(this);
        view.findViewById(R.id.h7_message_wait_reply_layout).setOnClickListener(this);
        conversationListView.setOnItemClickListener(this);
    }

    /**
     * Also runs on coming back from a chat, whose unread count has changed.
     */
    @Override
    protected void lazyLoad() {
        loadOrderMessage();
        loadConversations();
    }

    private void loadOrderMessage() {
        // With no seller logged in, no request is sent and the counters keep their last values.
        if (OtherUtil.checkLoginStatus()) {
            UserModel userModel = ConfigUtil.getInstate().getUserModel();
            // The response comes back to this fragment's onSuccess or onError.
            BasicRequestOperaction.getInstance().getOrderMessage(getActivity(), this,
                    userModel.getSeller_id(), userModel.getSeller_token());
        }
    }

    /**
     * Lists every conversation that has a message, the latest first.
     */
    private void loadConversations() {
        // The list is cleared and refilled rather than replaced, because the adapter holds this
        // same list object.
        conversationList.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            EMMessage lastMessage = conversation.getLastMessage();
            // A conversation with no last message is skipped, so empty conversations do not show.
            if (lastMessage != null) {
                conversationList.add(toConversationModel(conversation, lastMessage));
            }
        }
        Collections.sort(conversationList, new Comparator<ConversationModel>() {
            @Override
            public int compare(ConversationModel lhs, ConversationModel rhs) {
                // Comparing rhs to lhs sorts by time, newest first: times 200 and 100 put 200 at
                // the top.
                return Long.compare(rhs.getLastMessageTime(), lhs.getLastMessageTime());
            }
        });
        messageAdapter.notifyDataSetChanged();
        tv_conversation_empty.setVisibility(conversationList.isEmpty() ? View.VISIBLE : View.GONE);
        // Uses the last known orderMessageCount, which stays 0 until the first order response
        // arrives.
        sendMessageCount();
    }

    /**
     * The other user's nickname and avatar are those ChatActivity last saw for this hx name; an
     * unknown user shows the hx name.
     */
    private ConversationModel toConversationModel(EMConversation conversation, EMMessage lastMessage) {
        String toChatName = conversation.conversationId();
        ConversationModel model = new ConversationModel();
        model.setToChatName(toChatName);
        // With no nickname saved, the hx name is used as the default, so the row still shows a
        // name.
        model.setToNickName((String) PreferencesUtils.get(getActivity(), ChatActivity.PEER_NICK_NAME_KEY + toChatName, toChatName));
        // An empty avatar url is used when ChatActivity never received one for this user.
        model.setAgent_thumb_url((String) PreferencesUtils.get(getActivity(), ChatActivity.PEER_HEADER_IMAGE_KEY + toChatName, ""));
        model.setUnreadMsgCount(conversation.getUnreadMsgCount());
        model.setLastMessageTime(lastMessage.getMsgTime());
        model.setConversationType(lastMessage.getType());
        model.setMySend(lastMessage.direct() == EMMessage.Direct.SEND);
        model.setUserPeople(model.getToNickName());
        // Only a text message gives a preview text; for other types the content is left unset and
        // the type set above tells the adapter what was sent.
        if (lastMessage.getType() == EMMessage.Type.TXT) {
            model.setLastMessageContent(((EMTextMessageBody) lastMessage.getBody()).getMessage());
        }
        // The send-failed status is set only for a message this seller sent.
        if (model.isMySend() && lastMessage.status() == EMMessage.Status.FAIL) {
            model.setStatus(ConversationModel.STATUS_SEND_FAIL);
        }
        return model;
    }

    /**
     * TabHomePage's badge on this tab: the orders and comments waiting for the seller plus the
     * unread chat messages.
     */
    private void sendMessageCount() {
        Intent intent = new Intent(BroadcastAPI.ORDER_MESSAGE_COUNT);
        intent.putExtra(BroadcastAPI.ORDER_MESSAGE_COUNT,
                orderMessageCount + EMClient.getInstance().chatManager().getUnreadMsgsCount());
        BroadcastAPI.getBroadcastManager().sendBroadcast(intent);
    }

    /**
     * Counts arrive as strings and may be null, which counts as 0.
     */
    private int showCount(TextView textView, String count) {
        // Null or "" shows 0 and "5" shows 5; the parsed value is returned, so onSuccess can add
        // it to the badge.
        int value = StringUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
        textView.setText(String.valueOf(value));
        return value;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.h7_message_wait_delivery_layout:
                if (onLookOrderMessageListener != null) {
                    // Each counter passes its own ConstantUtil flag, so the host can open the
                    // matching order tab.
                    onLookOrderMessageListener.OnLookOrderMessage(v, ConstantUtil.WAIT_SHIPMENT_SWITCH_FLAG);
                }
                break;
            case R.id.h7_message_wait_received_layout:
                if (onLookOrderMessageListener != null) {
                    onLookOrderMessageListener.OnLookOrderMessage(v, ConstantUtil.ALREADY_SHIPMENT_SWITCH_FLAG);
                }
                break;
            case R.id.h7_message_return_order_layout:
                if (onLookOrderMessageListener != null) {
                    onLookOrderMessageListener.OnLookOrderMessage(v, ConstantUtil.AFTER_SALE_SWITCH_FLAG);
                }
                break;
            case R.id.h7_message_wait_reply_layout:
                // The reply counter opens its own screen and does not go through the host
                // listener.
                startActivity(new Intent(getActivity(), WaitReturnEvaluateActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes conversationList in its sorted order, the same list the adapter
        // shows.
        ConversationModel model = conversationList.get(position);
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra(ConstantUtil.PUT_USER_HX_USER_NAME, model.getToChatName());
        intent.putExtra(ConstantUtil.PUT_USER_HX_NICK_NAME, model.getToNickName());
        intent.putExtra(ConstantUtil.PUT_USER_HEADER_IMAGE, model.getAgent_thumb_url());
        startActivity(intent);
    }

    @Override
    public void onSuccess(String method, Object result) {
        // Only results of the order-message call are handled here, since this listener could
        // receive other methods.
        if (result != null && StringUtils.isEquals(method, ApiInterfaceTool.API_GetOrderMessage.getId())) {
            OrderMessageModel model = ((GetOrderMessageResponse) result).getData();
            if (model != null) {
                int waitDelivery = showCount(tv_wait_delivery_count, model.getWaiting_delivery());
                // The waiting-received count is shown but left out of orderMessageCount, so it
                // does not raise the badge.
                showCount(tv_wait_received_count, model.getWaiting_received());
                int returnOrder = showCount(tv_return_order_count, model.getReturn_order());
                int waitReply = showCount(tv_wait_reply_count, model.getWaiting_reply());
                // Kept in a field, so loadConversations can send the badge again without a new
                // request.
                orderMessageCount = waitDelivery + returnOrder + waitReply;
                sendMessageCount();
            }
        }
    }

    @Override
    public void onError(String method, int statusCode, String message) {
        // The server's message is shown as it is; ToastUtils shows nothing when it is null.
        ToastUtils.show(getActivity(), message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastAPI.getInstance().unRegisterReceiver(chatReceiver);
        BroadcastAPI.getInstance().unRegisterReceiver(orderReceiver);
        // Cancels the requests tied to the host activity, so their results do not come back to
        // this fragment.
        ApiAsyncTask.getInstance().onCancelRequest(getActivity());
    }
}

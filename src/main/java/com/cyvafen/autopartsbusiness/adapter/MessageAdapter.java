/*
 * Shows one row per chat conversation: the nickname, an unread-count badge, a preview of the last
 * message, the avatar, the last message time and a send-failed mark. getView binds a
 * ConversationModel through a holder cached in the row tag. getMessageDigest turns the
 * conversation's message type into preview text, which is then passed through
 * SmileUtils.getSmiledText and set as spannable text. Every visibility that depends on data is set
 * in both branches, so a recycled row carries no state over from an earlier conversation.
 */
package com.cyvafen.autopartsbusiness.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.StringUtils;
import com.hyphenate.util.DateUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.activity.message.util.ConversationModel;
import com.cyvafen.autopartsbusiness.activity.message.util.SmileUtils;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.OtherUtil;

import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ConversationModel> list;

	public MessageAdapter(Context context, List<ConversationModel> mList) {
		this.context = context;
		this.list = mList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConversationModel model = list.get(position);
		// BaseAdapter returns 0 from getItemViewType unless it is overridden, and this class does
		// not override it, so type is 0 here and the send-failed check depends on status alone.
		int type = getItemViewType(position);
		MessageViewHolder viewHolder;
		// The holder is created only for a newly inflated row; recycled rows get it back from the
		// tag.
		if (convertView == null) {
			viewHolder = new MessageViewHolder();
			convertView = inflater.inflate(R.layout.fragment_message_list_item, parent, false);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.unreadLabel = (TextView) convertView.findViewById(R.id.unread_msg_number);
			viewHolder.message = (TextView) convertView.findViewById(R.id.message);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			viewHolder.msgState = convertView.findViewById(R.id.msg_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MessageViewHolder) convertView.getTag();
		}

		viewHolder.name.setText(model.getToNickName());
		// A count of 5 shows "5"; zero or less makes the badge INVISIBLE, which keeps its space in
		// the layout, unlike GONE.
		if (model.getUnreadMsgCount() > 0) {
			viewHolder.unreadLabel.setText(String.valueOf(model.getUnreadMsgCount()));
			viewHolder.unreadLabel.setVisibility(View.VISIBLE);
		} else {
			viewHolder.unreadLabel.setVisibility(View.INVISIBLE);
		}

		viewHolder.message.setText(SmileUtils.getSmiledText(context, getMessageDigest(model, context)),TextView.BufferType.SPANNABLE);
		// An empty thumb URL falls back to the bundled default avatar; both paths use a corner
		// radius of 0.
		if (StringUtils.isEmpty(model.getAgent_thumb_url())) {
			BitmapUtils.getInstance().loadFilletRectangle(context, viewHolder.avatar, R.mipmap.icon_default_avatar, 0);
		}else {
			BitmapUtils.getInstance().loadFilletRectangle(context, viewHolder.avatar, model.getAgent_thumb_url(), 0);
		}
		
		// getLastMessageTime is passed to Date, which reads it as milliseconds since the epoch.
		viewHolder.time.setText(DateUtils.getTimestampString(new Date(model.getLastMessageTime())));
		if (type == 0 && model.getStatus() == ConversationModel.STATUS_SEND_FAIL) {
			viewHolder.msgState.setVisibility(View.VISIBLE);
		} else {
			viewHolder.msgState.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 * 
	 * @param conversation
	 * @param context
	 * @return
	 */
	private String getMessageDigest(ConversationModel conversation, Context context) {
		// Starts empty, so an IMAGE or TXT message with empty content gives an empty preview.
		String digest = "";
		switch (conversation.getConversationType()) {
		case LOCATION: // 位置消息
			if (conversation.isMySend()) {
				digest = OtherUtil.getStringContext(context,R.string.location_prefix);
			} else {
				digest = OtherUtil.getStringContext(context,R.string.location_recv);
				// The received-location string is a format pattern, and getUserPeople fills its
				// placeholder.
				digest = String.format(digest, conversation.getUserPeople());
			}
			break;
		case IMAGE: // 图片消息
			if (!TextUtils.isEmpty(conversation.getLastMessageContent())) {
				// An image preview is the localized picture label followed by the last message
				// content.
				digest = OtherUtil.getStringContext(context,R.string.picture)+conversation.getLastMessageContent();
			} 
			break;
		case VOICE: // 语音消息
			digest = OtherUtil.getStringContext(context,R.string.voice_prefix);
			break;
		case VIDEO: // 视频消息
			digest = OtherUtil.getStringContext(context,R.string.video);
			break;
		case TXT: // 文本消息
			if (!TextUtils.isEmpty(conversation.getLastMessageContent())) {
				digest = conversation.getLastMessageContent();
			} 
			break;
		case FILE: // 普通文件消息
			digest = OtherUtil.getStringContext(context,R.string.message_reply_string);
			break;
		default:
			// An unknown type writes to standard error and gives an empty preview, so the row
			// still binds.
			System.err.println("error, unknow type");
			digest = "";
			break;
		}

		return digest;
	}

	/**
	 * 对话对象
	 */
	private class MessageViewHolder {
		private ImageView avatar; // 用户头像
		private TextView unreadLabel; // 未读消息数
		private TextView name; // 用户名
		private TextView message; // 最后一条消息
		private TextView time; // 更新时间
		/**
		 * Only its visibility is ever changed: it is visible for a failed send and gone otherwise.
		 */
		private View msgState;
	}
}

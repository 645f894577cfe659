package com.cyvafen.autopartsbusiness.activity.message.util;

import android.content.Intent;

import com.common.util.LogUtils;
import com.common.util.StringUtils;
import com.cyvafen.autopartsbusiness.BasicApplication;
import com.cyvafen.autopartsbusiness.method.BroadcastAPI;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * 聊天工具: wraps the chat SDK. Logs in with the stored user's hx account and, once logged in,
 * announces through BroadcastAPI.CHAT_MESSAGE_COUNT that the unread chat count is to be read again.
 */
public class ChattingTool
{
	private static ChattingTool chattingTool;

	public static synchronized ChattingTool getInstance()
	{
		if (chattingTool == null)
		{
			chattingTool = new ChattingTool();
		}
		return chattingTool;
	}

	/**
	 * GHChatType's ordinal maps onto the SDK's conversation types in order; anything else is a
	 * single chat.
	 */
	public static EMConversation.EMConversationType getConversationType(int chatType)
	{
		EMConversation.EMConversationType[] types = EMConversation.EMConversationType.values();
		return chatType >= 0 && chatType < types.length ? types[chatType] : EMConversation.EMConversationType.Chat;
	}

	public void initEMSDK()
	{
		EMClient.getInstance().init(BasicApplication.getInstance());
	}

	/**
	 * Does nothing without a stored user with an hx account, or when that account is already
	 * logged in.
	 */
	public void loginEMSDK()
	{
		UserModel userModel = ConfigUtil.getInstate().getUserModel();
		if (userModel == null || StringUtils.isEmpty(userModel.getHx_user_name()))
		{
			return;
		}
		if (StringUtils.isEquals(EMClient.getInstance().getCurrentUser(), userModel.getHx_user_name()))
		{
			return;
		}
		EMClient.getInstance().login(userModel.getHx_user_name(), userModel.getHx_password(), loginCallBack);
	}

	public void logOutEMSDK()
	{
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		EMClient.getInstance().logout(true, null);
	}

	private void sendChatMessageCount()
	{
		Intent intent = new Intent(BroadcastAPI.CHAT_MESSAGE_COUNT);
		BroadcastAPI.getBroadcastManager().sendBroadcast(intent);
	}

	private EMCallBack loginCallBack = new EMCallBack()
	{
		@Override
		public void onSuccess()
		{
			EMClient.getInstance().chatManager().addMessageListener(messageListener);
			sendChatMessageCount();
		}

		@Override
		public void onError(int code, String error)
		{
			if (LogUtils.isDebug)
			{
				LogUtils.e("TAG", "聊天登录失败：" + code + " " + error);
			}
		}

		@Override
		public void onProgress(int progress, String status)
		{
		}
	};

	private EMMessageListener messageListener = new EMMessageListener()
	{
		@Override
		public void onMessageReceived(List<EMMessage> messages)
		{
			sendChatMessageCount();
		}
	};
}

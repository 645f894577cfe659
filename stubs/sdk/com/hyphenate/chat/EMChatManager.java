// Stand-in for the Hyphenate chat SDK: the chat manager. Conversations are kept in memory, per
// logged-in user, for the life of the process; sending delivers nowhere but into that store.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager
{
	private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<String, Map<String, EMConversation>>();
	private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<EMMessageListener>();

	EMChatManager()
	{
	}

	private Map<String, EMConversation> conversations()
	{
		String user = EMClient.getInstance().getCurrentUser();
		String key = user == null ? "" : user;
		Map<String, EMConversation> map = conversationsByUser.get(key);
		if (map == null)
		{
			map = new LinkedHashMap<String, EMConversation>();
			conversationsByUser.put(key, map);
		}
		return map;
	}

	/**
	 * A copy keyed by conversation id (the other user's name).
	 */
	public synchronized Map<String, EMConversation> getAllConversations()
	{
		return new LinkedHashMap<String, EMConversation>(conversations());
	}

	public synchronized EMConversation getConversation(String username)
	{
		return conversations().get(username);
	}

	public synchronized EMConversation getConversation(String username, EMConversation.EMConversationType type, boolean createIfNotExists)
	{
		EMConversation conversation = conversations().get(username);
		if (conversation == null && createIfNotExists)
		{
			conversation = new EMConversation(username);
			conversations().put(username, conversation);
		}
		return conversation;
	}

	public synchronized int getUnreadMsgsCount()
	{
		int count = 0;
		for (EMConversation conversation : conversations().values())
		{
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/**
	 * Stores the message in the conversation with its receiver; the status callback is told on the
	 * main thread. Without a logged-in user the message fails.
	 */
	public void sendMessage(final EMMessage message)
	{
		final EMCallBack callBack = message.getMessageStatusCallback();
		if (EMClient.getInstance().getCurrentUser() == null)
		{
			message.setStatus(EMMessage.Status.FAIL);
			if (callBack != null)
			{
				EMClient.runOnMainThread(new Runnable()
				{
					@Override
					public void run()
					{
						callBack.onError(201, "not logged in");
					}
				});
			}
			return;
		}
		message.setStatus(EMMessage.Status.INPROGRESS);
		synchronized (this)
		{
			getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).addMessage(message);
		}
		EMClient.runOnMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				message.setStatus(EMMessage.Status.SUCCESS);
				if (callBack != null)
				{
					callBack.onSuccess();
				}
			}
		});
	}

	public void addMessageListener(EMMessageListener listener)
	{
		if (!messageListeners.contains(listener))
		{
			messageListeners.add(listener);
		}
	}

	public void removeMessageListener(EMMessageListener listener)
	{
		messageListeners.remove(listener);
	}

	/**
	 * Stand-in hook with no counterpart in the real SDK: plays the other user by putting an unread
	 * text message from {@code from} into the current user's conversation with them. Listeners are
	 * told on the main thread.
	 */
	public EMMessage receiveTextMessage(String from, String content)
	{
		EMMessage message = EMMessage.createReceiveTxtMessage(content, from, EMClient.getInstance().getCurrentUser());
		synchronized (this)
		{
			getConversation(from, EMConversation.EMConversationType.Chat, true).addMessage(message);
		}
		final List<EMMessage> received = new ArrayList<EMMessage>();
		received.add(message);
		EMClient.runOnMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				for (EMMessageListener listener : messageListeners)
				{
					listener.onMessageReceived(received);
				}
			}
		});
		return message;
	}
}

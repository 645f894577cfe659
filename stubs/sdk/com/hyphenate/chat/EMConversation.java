// Stand-in for the Hyphenate chat SDK: one conversation with another user, held in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation
{
	public enum EMConversationType
	{
		Chat, GroupChat, ChatRoom
	}

	private final String conversationId;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String conversationId)
	{
		this.conversationId = conversationId;
	}

	public String conversationId()
	{
		return conversationId;
	}

	synchronized void addMessage(EMMessage message)
	{
		messages.add(message);
	}

	/**
	 * A copy, oldest first.
	 */
	public synchronized List<EMMessage> getAllMessages()
	{
		return new ArrayList<EMMessage>(messages);
	}

	public synchronized EMMessage getLastMessage()
	{
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized int getUnreadMsgCount()
	{
		int count = 0;
		for (EMMessage message : messages)
		{
			if (message.isUnread())
			{
				count++;
			}
		}
		return count;
	}

	public synchronized void markAllMessagesAsRead()
	{
		for (EMMessage message : messages)
		{
			message.setUnread(false);
		}
	}
}

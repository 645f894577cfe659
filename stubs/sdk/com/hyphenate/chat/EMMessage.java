// Stand-in for the Hyphenate chat SDK: a chat message (only text messages are ever created here).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMMessage
{
	public enum Type
	{
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
	}

	public enum Direct
	{
		SEND, RECEIVE
	}

	public enum Status
	{
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	private final Type type;
	private final Direct direct;
	private final long msgTime = System.currentTimeMillis();
	private final Map<String, Object> attributes = new HashMap<String, Object>();
	private String from;
	private String to;
	private EMMessageBody body;
	private volatile Status status = Status.CREATE;
	private volatile boolean unread;
	private EMCallBack messageStatusCallback;

	private EMMessage(Type type, Direct direct)
	{
		this.type = type;
		this.direct = direct;
	}

	/**
	 * A text message from the logged-in user to {@code toUser}.
	 */
	public static EMMessage createTxtSendMessage(String content, String toUser)
	{
		EMMessage message = new EMMessage(Type.TXT, Direct.SEND);
		message.from = EMClient.getInstance().getCurrentUser();
		message.to = toUser;
		message.body = new EMTextMessageBody(content);
		return message;
	}

	static EMMessage createReceiveTxtMessage(String content, String from, String to)
	{
		EMMessage message = new EMMessage(Type.TXT, Direct.RECEIVE);
		message.from = from;
		message.to = to;
		message.body = new EMTextMessageBody(content);
		message.unread = true;
		message.status = Status.SUCCESS;
		message.setAttribute("attributeFlag", false);
		return message;
	}

	public String getFrom()
	{
		return from;
	}

	public String getTo()
	{
		return to;
	}

	public long getMsgTime()
	{
		return msgTime;
	}

	public EMMessageBody getBody()
	{
		return body;
	}

	public Type getType()
	{
		return type;
	}

	public Direct direct()
	{
		return direct;
	}

	public Status status()
	{
		return status;
	}

	/**
	 * This is package-private here, so code outside this package cannot change a status. The real
	 * SDK's setStatus is public.
	 */
	void setStatus(Status status)
	{
		this.status = status;
	}

	public boolean isUnread()
	{
		return unread;
	}

	/**
	 * This is also package-private here, unlike the real SDK's public setUnread.
	 */
	void setUnread(boolean unread)
	{
		this.unread = unread;
	}

	public void setMessageStatusCallback(EMCallBack callback)
	{
		this.messageStatusCallback = callback;
	}

	EMCallBack getMessageStatusCallback()
	{
		return messageStatusCallback;
	}

	/**
	 * Only the boolean overload exists here. The real class also takes String, int, long and JSON
	 * values.
	 */
	public synchronized void setAttribute(String name, boolean value)
	{
		attributes.put(name, value);
	}

	public synchronized boolean getBooleanAttribute(String name, boolean defaultValue)
	{
		Object value = attributes.get(name);
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}
}

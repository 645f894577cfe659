// Stand-in for the Hyphenate chat SDK: the client entry point. There is no server; login only
// records the current user and the chat data stays in memory for the life of the process.
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient
{
	private static EMClient instance;
	private static Handler mainHandler;

	private final EMChatManager chatManager = new EMChatManager();
	private volatile String currentUser;

	public static synchronized EMClient getInstance()
	{
		if (instance == null)
		{
			instance = new EMClient();
		}
		return instance;
	}

	public void init(Context context)
	{
	}

	/**
	 * Succeeds for any non-empty user name and password; the callback runs on the main thread.
	 */
	public void login(final String userName, String password, final EMCallBack callBack)
	{
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password))
		{
			runOnMainThread(new Runnable()
			{
				@Override
				public void run()
				{
					callBack.onError(101, "user name or password is empty");
				}
			});
			return;
		}
		currentUser = userName;
		runOnMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				callBack.onSuccess();
			}
		});
	}

	public void logout(boolean unbindDeviceToken, final EMCallBack callBack)
	{
		currentUser = null;
		if (callBack != null)
		{
			runOnMainThread(new Runnable()
			{
				@Override
				public void run()
				{
					callBack.onSuccess();
				}
			});
		}
	}

	public String getCurrentUser()
	{
		return currentUser;
	}

	public EMChatManager chatManager()
	{
		return chatManager;
	}

	static synchronized void runOnMainThread(Runnable runnable)
	{
		if (mainHandler == null)
		{
			mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.post(runnable);
	}
}

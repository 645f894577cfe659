// Stand-in for the Getui push SDK: PushManager. There is no push server. initialize() hands the
// app its client id (generated once per install and kept in the SDK's own preferences) as the
// push broadcast; deliverPayload() is how a test plays the vendor delivering a message.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager
{
	private static final String ACTION_PUSH = "com.igexin.sdk.action.PUSH";
	private static final String PREFS = "igexin_sdk";
	private static final String KEY_CLIENT_ID = "clientid";

	private static PushManager instance;
	private volatile boolean running;

	public static synchronized PushManager getInstance()
	{
		if (instance == null)
		{
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context)
	{
		running = true;
		Intent intent = pushIntent(context, 10002);
		intent.putExtra("clientid", clientId(context));
		context.sendBroadcast(intent);
	}

	public void stopService(Context context)
	{
		running = false;
	}

	private synchronized String clientId(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String clientId = preferences.getString(KEY_CLIENT_ID, null);
		if (clientId == null)
		{
			clientId = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString(KEY_CLIENT_ID, clientId).apply();
		}
		return clientId;
	}

	/**
	 * The receipt for a delivered message; accepted when the service runs and both ids are known.
	 */
	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId)
	{
		return running && taskId != null && messageId != null;
	}

	/**
	 * Stand-in hook with no counterpart in the real SDK: delivers a pass-through payload to the app
	 * as the 10001 broadcast. Nothing is delivered (false) while the service is stopped.
	 */
	public boolean deliverPayload(Context context, byte[] payload, String taskId, String messageId)
	{
		if (!running)
		{
			return false;
		}
		Intent intent = pushIntent(context, 10001);
		intent.putExtra("payload", payload);
		intent.putExtra("taskid", taskId);
		intent.putExtra("messageid", messageId);
		context.sendBroadcast(intent);
		return true;
	}

	private Intent pushIntent(Context context, int action)
	{
		Intent intent = new Intent(ACTION_PUSH);
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", action);
		return intent;
	}
}

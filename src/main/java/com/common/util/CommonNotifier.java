/*
 * Posts the order notifications from one shared instance, which is built on the first getInstance
 * call. That instance keeps the application context and, on Android O and later, creates the
 * notification channel once. Each order message then posts or replaces one notification that opens
 * the app.
 */
package com.common.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.cyvafen.autopartsbusiness.model.PushMessageModel;

/**
 * Posts the order notifications in the status bar.
 */
public class CommonNotifier
{
	private static final String CHANNEL_ID = "order_message";
	/**
	 * Every message is posted under this one id, so a new message replaces the one already shown
	 * instead of adding another.
	 */
	private static final int NOTIFY_ID = 1001;
	private static CommonNotifier instance;
	private final Context appContext;
	private final NotificationManager notificationManager;

	private CommonNotifier(Context context)
	{
		// The application context is kept so that the shared instance holds no activity.
		appContext = context.getApplicationContext();
		notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// From Android O on, a notification needs a channel, and the channel must exist before
		// notify is called.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "订单消息", NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(channel);
		}
	}

	public static synchronized CommonNotifier getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new CommonNotifier(context);
		}
		return instance;
	}

	/**
	 * One notification for the latest order message; tapping it opens the app.
	 */
	public void onNewMsg(PushMessageModel msg)
	{
		// A message with a non-empty ro_status is taken as an after-sale order, and any other
		// message as a new order.
		String text = StringUtils.isEmpty(msg.getRo_status()) ? "您有新的订单消息，请及时处理" : "您有新的售后订单消息，请及时处理";
		Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every message, and
		// FLAG_IMMUTABLE is required when targeting Android 12 or later.
		PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
				.setSmallIcon(appContext.getApplicationInfo().icon)
				.setContentTitle(AppUtils.getAppName(appContext))
				.setContentText(text)
				.setTicker(text)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setDefaults(NotificationCompat.DEFAULT_SOUND)
				.setContentIntent(pendingIntent);
		notificationManager.notify(NOTIFY_ID, builder.build());
	}
}

/*
 * Wraps android.util.Log under a fixed tag, or a tag the caller passes, and drops every call
 * unless the shared isDebug flag is on.
 */
package com.common.util;

import android.util.Log;

/**
 * Log output goes through only while isDebug is set.
 */
public class LogUtils
{
	public static boolean isDebug = false;
	private static final String TAG = "AutoPartsBusiness";

	public static void d(String msg)
	{
		if (isDebug)
		{
			// String.valueOf turns a null message into the text "null", because Log rejects a null
			// message.
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void e(String msg)
	{
		e(TAG, msg);
	}

	public static void e(String tag, String msg)
	{
		if (isDebug)
		{
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg)
	{
		if (isDebug)
		{
			Log.i(tag, String.valueOf(msg));
		}
	}
}

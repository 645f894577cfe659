// Stand-in for the Baidu map SDK: its initialiser. Nothing to set up; it only remembers the call.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer
{
	private static Context context;

	public static void initialize(Context context)
	{
		SDKInitializer.context = context.getApplicationContext();
	}
}

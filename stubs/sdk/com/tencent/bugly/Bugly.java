// Stand-in for the Tencent Bugly crash-report SDK: reports nothing; init only remembers the call.
package com.tencent.bugly;

import android.content.Context;

public class Bugly
{
	private static boolean initialized;

	public static void init(Context context, String appId, boolean isDebug)
	{
		initialized = true;
	}
}

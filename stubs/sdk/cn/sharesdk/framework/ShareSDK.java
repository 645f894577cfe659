// Stand-in for ShareSDK (Mob): the entry point. There is no network; see Platform.share.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK
{
	private static Context context;

	public static void initSDK(Context context)
	{
		ShareSDK.context = context.getApplicationContext();
	}

	public static Platform getPlatform(Context context, String name)
	{
		return new Platform(name);
	}
}

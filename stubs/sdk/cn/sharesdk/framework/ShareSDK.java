// Stand-in for ShareSDK (Mob): the entry point. There is no network; see Platform.share.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK
{
	public static void initSDK(Context context)
	{
	}

	public static Platform getPlatform(Context context, String name)
	{
		return new Platform(name);
	}
}

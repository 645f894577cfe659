// Stand-in for the Baidu map SDK: its initialiser. Nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer
{
	public static void initialize(Context context)
	{
	}
}

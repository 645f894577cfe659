/*
 * Reads facts about the app and the device from the Android system services: whether a given
 * service class is running, and the app's label and version. Each method needs only a Context.
 */
package com.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

public class AppUtils
{
	/**
	 * Whether a service of this class name is running (for this app, getRunningServices still
	 * lists the app's own services).
	 */
	public static boolean isServiceRunning(Context context, String className)
	{
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE puts no limit on how many running services are listed.
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
		if (services != null)
		{
			for (ActivityManager.RunningServiceInfo info : services)
			{
				// Matches on the fully qualified class name, so callers must pass the service's
				// full name, such as the value of getName() on its class.
				if (info.service != null && className.equals(info.service.getClassName()))
				{
					return true;
				}
			}
		}
		return false;
	}

	public static String getAppName(Context context)
	{
		PackageManager pm = context.getPackageManager();
		return String.valueOf(pm.getApplicationLabel(context.getApplicationInfo()));
	}

	public static String getVersionName(Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
			// The app's own package is asked for, so an empty name is only a fallback.
			return "";
		}
	}

	public static int getVersionCode(Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e)
		{
			return 0;
		}
	}
}

package com.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities in creation order; CommonSuperActivity adds each one in onCreate and
 * removes it in onDestroy.
 */
public class ActivitysManager
{
	private static ActivitysManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivitysManager getInstance()
	{
		if (instance == null)
		{
			instance = new ActivitysManager();
		}
		return instance;
	}

	public void addActivity(Activity activity)
	{
		activities.add(activity);
	}

	public void removeActivity(Activity activity)
	{
		activities.remove(activity);
	}

	/**
	 * Finishes every open activity except the root (the oldest one that is not finishing and not
	 * of class cls, the calling screen's class), so the root comes back on top.
	 */
	public void closeAllExceptRoot(Class<?> cls)
	{
		Activity root = null;
		for (Activity activity : new ArrayList<Activity>(activities))
		{
			if (activity.isFinishing())
			{
				continue;
			}
			if (root == null && activity.getClass() != cls)
			{
				root = activity;
			} else
			{
				activity.finish();
			}
		}
	}
}

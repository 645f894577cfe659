/*
 * Runs the app from its manifest launcher entry under Robolectric, against a stub server started
 * for this run. It prints the visible texts of the first screen, then runs both real time and
 * main-looper time. If the first screen started another activity, that activity is built and its
 * texts are printed too. The server is stopped in the finally block, even when a step throws.
 */
package com.cyvafen.autopartsbusiness;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import stub.server.ShopStubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the stub server, points the app at it, starts the launcher
 * activity found through the manifest and prints the screen reached after the welcome delay.
 * Left out of the default test run; run with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		ShopStubServer server = ShopStubServer.start();
		System.setProperty("shop.api.url", server.getApiUrl());
		try
		{
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
			// Only the first resolved activity is used. An empty result throws
			// IndexOutOfBoundsException, and asSubclass throws ClassCastException if the class is
			// not an Activity.
			Class<? extends Activity> first = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(first, launcher).setup().get();
			print(activity);
			// Forty rounds of a 100 ms sleep plus 100 ms of looper time give about 4 s of real
			// time for background replies. They also give 4 s of simulated time for delayed posts
			// on the main looper.
			for (int i = 0; i < 40; i++)
			{
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			Intent next = shadowOf(activity).getNextStartedActivity();
			// getNextStartedActivity returns null when nothing was started; the first screen is
			// then printed a second time.
			if (next != null)
			{
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				// Runs the work that setup posted, so the print shows its results.
				shadowOf(Looper.getMainLooper()).idle();
			}
			print(activity);
		} finally
		{
			server.stop();
		}
	}

	private static void print(Activity activity)
	{
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("Screen: " + activity.getClass().getName() + "\nTexts:" + texts);
	}

	private static void collect(View view, StringBuilder texts)
	{
		// isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
		// skipped.
		if (!view.isShown())
		{
			return;
		}
		// Empty texts add nothing; a label reading OK adds " [OK]".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}

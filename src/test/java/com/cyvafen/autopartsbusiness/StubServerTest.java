package com.cyvafen.autopartsbusiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvafen.autopartsbusiness.activity.TabHomePage;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.LoginResponse;
import com.cyvafen.autopartsbusiness.model.InitAreasTreeModel;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.lzy.okhttputils.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;

import stub.server.ShopStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh stub server per test with the app pointed at it, the app's
 * cached models cleared, and helpers to wait for replies that arrive through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest
{
	public static final String MOBILE = "13800000000";
	public static final String PASSWORD = "123456";

	protected ShopStubServer server;

	/** Every screen that the test opens (see screen). */
	private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

	@Before
	public void startServer() throws Exception
	{
		server = ShopStubServer.start();
		System.setProperty("shop.api.url", server.getApiUrl());
		java.lang.reflect.Field instance = ConfigUtil.class.getDeclaredField("configUtil");
		instance.setAccessible(true);
		// The area tree that the start stored: under Robolectric what Application.onCreate writes to
		// the preferences does not last, so it is carried over the reset.
		InitAreasTreeModel areas = ConfigUtil.getInstate().getInitAreasTreeModel();
		instance.set(null, null);
		ConfigUtil.getInstate().setInitAreasTreeModel(areas, true);
		// A code button's countdown that an earlier test's register screen left for the next one.
		BasicApplication.countdownState = null;
	}

	/**
	 * Ends the screens and dialogs that the test opened, then lets its requests finish: a window
	 * left open, or a reply that came later, would be laid out while Robolectric sets up the next
	 * test, before it has an application (an NPE in ShadowActivityThread.currentApplication).
	 */
	@After
	public void stopServer() throws Exception
	{
		try
		{
			for (Dialog dialog : ShadowDialog.getShownDialogs())
			{
				if (dialog.isShowing())
				{
					dialog.dismiss();
				}
			}
			for (int i = screens.size() - 1; i >= 0; i--)
			{
				screens.get(i).close();
			}
			awaitReplies();
		} finally
		{
			screens.clear();
			server.stop();
		}
	}

	/** Runs the main looper (and its delayed work) until the condition holds, or fails after 10 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception
	{
		for (int i = 0; i < 500; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.call())
			{
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met in time");
	}

	/** Waits until no request is in flight and the replies have reached the screens. */
	protected static void awaitReplies() throws Exception
	{
		final Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
		waitFor(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets running requests finish and their callbacks run. */
	protected static void settle() throws Exception
	{
		for (int i = 0; i < 25; i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Logs the seed seller in through the app's request layer and stores it as the app does. */
	protected UserModel login() throws Exception
	{
		UserModel user = loginAs(MOBILE, PASSWORD, null);
		ConfigUtil.getInstate().setUserModel(user, true);
		return user;
	}

	/** Logs a seller in through the app's request layer and returns it without storing it (the server issues a new token). */
	protected static UserModel loginAs(String mobile, String password, String pushId) throws Exception
	{
		final UserModel[] user = new UserModel[1];
		BasicRequestOperaction.getInstance().loginSeller(RuntimeEnvironment.getApplication(), new ApiRequestListener()
		{
			@Override
			public void onSuccess(String method, Object result)
			{
				user[0] = ((LoginResponse) result).getData();
			}

			@Override
			public void onError(String method, int statusCode, String message)
			{
				fail(message);
			}
		}, mobile, password, pushId);
		waitFor(() -> user[0] != null);
		return user[0];
	}

	/** Creates and shows the screen; it is ended after the test. */
	protected static <T extends Activity> ActivityController<T> screen(Class<T> type, Intent intent)
	{
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		screens.add(screen);
		return screen;
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent)
	{
		return screen(type, intent).get();
	}

	/** The activity that the given one started last, created and shown. */
	protected static Activity next(Activity from) throws Exception
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	protected static String toast()
	{
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id)
	{
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void type(View root, int id, String text)
	{
		((TextView) root.findViewById(id)).setText(text);
	}

	protected static void type(Activity activity, int id, String text)
	{
		type(activity.getWindow().getDecorView(), id, text);
	}

	/** Taps a view the way a finger does: only a shown, enabled, clickable view reacts. */
	protected static void tap(View view)
	{
		assertTrue("view does not take taps", view.isShown() && view.isEnabled() && view.isClickable());
		view.performClick();
	}

	/** A finger's tap at the point (in the view's own coordinates): it reaches the child found there. */
	protected static void tap(View view, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Types the number and password on the login screen and taps its log-in button. */
	protected static void logIn(Activity login, String mobile, String password)
	{
		type(login, R.id.login_input_number, mobile);
		type(login, R.id.login_input_verifiy, password);
		tap(login.findViewById(R.id.login_btn));
	}

	/** Logs in on the given login screen as a user does and shows the home page that it starts. */
	protected static ActivityController<TabHomePage> logInToHome(Activity login, String mobile, String password) throws Exception
	{
		logIn(login, mobile, password);
		waitFor(login::isFinishing);
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(TabHomePage.class.getName(), intent.getComponent().getClassName());
		return screen(TabHomePage.class, intent);
	}

	/** The screen's first fragment of the type, nested fragments (e.g. the order tab's pages) included. */
	protected static <T extends Fragment> T fragment(Activity activity, Class<T> type)
	{
		List<Fragment> found = new ArrayList<>(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
		for (int i = 0; i < found.size(); i++)
		{
			Fragment f = found.get(i);
			if (type.isInstance(f))
			{
				return type.cast(f);
			}
			if (f.isAdded())
			{
				found.addAll(f.getChildFragmentManager().getFragments());
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	protected static PopupWindow popup()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	protected static byte[] png(int color)
	{
		Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}

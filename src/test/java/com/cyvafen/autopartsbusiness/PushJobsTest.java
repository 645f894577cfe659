package com.cyvafen.autopartsbusiness;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import com.common.util.CommonNotifier;
import com.common.util.PreferencesUtils;
import com.cyvafen.autopartsbusiness.activity.TabHomePage;
import com.cyvafen.autopartsbusiness.activity.person.LoginActivity;
import com.cyvafen.autopartsbusiness.method.BroadcastAPI;
import com.cyvafen.autopartsbusiness.model.OrderNewsModel;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.service.BusinessService;
import com.cyvafen.autopartsbusiness.service.PushSDKHelper;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push jobs on the stub server: the client id upload after log in, an order payload
 * (notification, stored flags, red dots on the person and order tabs).
 */
public class PushJobsTest extends StubServerTest
{
	private Application app;

	/** Singletons that keep the previous test's application, receivers or push state. */
	@Before
	public void freshPush() throws Exception
	{
		app = RuntimeEnvironment.getApplication();
		clear(PushSDKHelper.class, "pushSDKHelper");
		clear(BroadcastAPI.class, "broadcastManager");
		clear(BroadcastAPI.class, "broadcastAPI");
		clear(LocalBroadcastManager.class, "mInstance");
		clear(CommonNotifier.class, "instance");
		clear(PushManager.class, "instance");
	}

	private static void clear(Class<?> type, String field) throws Exception
	{
		java.lang.reflect.Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * BasicApplication asked at start for the service by its action; Android resolves it through the
	 * manifest, creates it and delivers the start command.
	 */
	private void startBusinessService()
	{
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("tool.Business.service_action", started.getAction());
		String name = app.getPackageManager().resolveService(started, 0).serviceInfo.name;
		assertEquals(BusinessService.class.getName(), name);
		Robolectric.buildService(BusinessService.class, started).create().startCommand(0, 1);
	}

	/** The service runs, the seller logs in on the login screen and the home page it starts is shown. */
	private TabHomePage home() throws Exception
	{
		startBusinessService();
		return logInToHome(launch(LoginActivity.class, null), MOBILE, PASSWORD).get();
	}

	/** The client id that the push SDK handed the app last (its 10002 broadcast). */
	private String handedClientId()
	{
		String id = null;
		for (Intent intent : shadowOf(app).getBroadcastIntents())
		{
			if ("com.igexin.sdk.action.PUSH".equals(intent.getAction()) && intent.getIntExtra("action", 0) == 10002)
			{
				id = intent.getStringExtra("clientid");
			}
		}
		return id;
	}

	private String serverPushId()
	{
		return server.getSeller(MOBILE).getString("push_id");
	}

	/** The vendor hands over a client id, as its SDK does on a (re)registration. */
	private void handClientId(String clientId)
	{
		app.sendBroadcast(new Intent("com.igexin.sdk.action.PUSH").setPackage(app.getPackageName())
				.putExtra("action", 10002).putExtra("clientid", clientId));
	}

	private void deliver(String payload)
	{
		assertTrue(PushManager.getInstance().deliverPayload(app, payload.getBytes(StandardCharsets.UTF_8), "task1", "msg1"));
	}

	private List<Notification> notifications()
	{
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private static String textOf(Notification notification)
	{
		return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	private static String flags()
	{
		OrderNewsModel m = ConfigUtil.getInstate().getNewsModel();
		return m.isWaitShipment() + " " + m.isAlreadyShipment() + " " + m.isAlreadyComplete() + " " + m.isAfterSale();
	}

	/** The flags as stored on disk, read back the way a new start would. */
	private String storedFlags() throws Exception
	{
		clear(ConfigUtil.class, "configUtil");
		return flags();
	}

	private static int dot(Activity home, int titleId)
	{
		return home.findViewById(titleId).findViewById(R.id.tv_widget_order_remind).getVisibility();
	}

	@Test
	public void logInUploadsThePushClientId() throws Exception
	{
		assertEquals("", PreferencesUtils.get(app, ConfigUtil.PUSHIDKEY, ""));
		home();
		waitFor(() -> serverPushId() != null);
		String clientId = handedClientId();
		assertNotNull(clientId);
		assertEquals(clientId, serverPushId());
		assertEquals(clientId, PreferencesUtils.get(app, ConfigUtil.PUSHIDKEY, ""));
	}

	@Test
	public void orderPayloadNotifiesAndShowsRedDots() throws Exception
	{
		final TabHomePage home = home();
		home.findViewById(R.id.rb_person).performClick();
		home.findViewById(R.id.rb_order).performClick();
		home.findViewById(R.id.rb_message).performClick();
		settle();
		ImageView orderIcon = (ImageView) home.findViewById(R.id.person_order_image);
		assertEquals(R.mipmap.icon_myorder_image, shadowOf(orderIcon.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, dot(home, R.id.linear_order_already_shipments));

		deliver("{\"action\":\"REFRESH_ORDER\",\"receiver_id\":\"1001\",\"order_sn\":\"SALE2\",\"o_status\":\"2\"}");
		waitFor(() -> notifications().size() == 1);
		assertEquals("您有新的订单消息，请及时处理", textOf(notifications().get(0)));
		assertEquals(R.mipmap.icon_myorder_image_remind, shadowOf(orderIcon.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, dot(home, R.id.linear_order_already_shipments));
		assertEquals(View.GONE, dot(home, R.id.linear_order_not_shipments));
		assertEquals(View.GONE, dot(home, R.id.linear_order_already_complete));
		assertEquals(View.GONE, dot(home, R.id.linear_order_after_sale));
		assertEquals("false true false false", storedFlags());
	}

	/** Only a changed, non-empty client id is stored and uploaded, and only with a valid seller token. */
	@Test
	public void onlyAChangedClientIdIsUploaded() throws Exception
	{
		home();
		waitFor(() -> serverPushId() != null);
		String clientId = handedClientId();

		// the server's record moves on (a log in from elsewhere); the same id handed again uploads nothing
		ConfigUtil.getInstate().setUserModel(loginAs(MOBILE, PASSWORD, "elsewhere"), true);
		PushSDKHelper.getInstance().initPushSDK();
		settle();
		assertEquals(clientId, handedClientId());
		assertEquals("elsewhere", serverPushId());

		// an empty id is neither stored nor uploaded
		handClientId("");
		settle();
		assertEquals(clientId, PreferencesUtils.get(app, ConfigUtil.PUSHIDKEY, ""));
		assertEquals("elsewhere", serverPushId());

		// a stale token: the new id is kept, the server refuses the upload
		UserModel stale = ConfigUtil.getInstate().getUserModel();
		stale.setSeller_token("stale-token");
		handClientId("cid-stale");
		settle();
		assertEquals("cid-stale", PreferencesUtils.get(app, ConfigUtil.PUSHIDKEY, ""));
		assertEquals("elsewhere", serverPushId());

		// with the valid token a new id is uploaded
		ConfigUtil.getInstate().setUserModel(loginAs(MOBILE, PASSWORD, null), true);
		handClientId("cid-new");
		waitFor(() -> "cid-new".equals(serverPushId()));
	}

	/**
	 * Another seller's order, an empty payload and other actions post nothing and set no flag; an
	 * after-sale payload for this seller posts the after-sale notification.
	 */
	@Test
	public void onlyThisSellersOrderPayloadNotifies() throws Exception
	{
		home();
		deliver("{\"action\":\"REFRESH_ORDER\",\"receiver_id\":\"1002\",\"order_sn\":\"X1\"}");
		deliver("");
		deliver("{\"action\":\"REFRESH_GOODS\",\"receiver_id\":\"1001\",\"o_status\":\"1\"}");
		settle();
		assertTrue(notifications().isEmpty());
		assertEquals("false false false false", storedFlags());

		deliver("{\"action\":\"REFRESH_ORDER\",\"receiver_id\":\"1001\",\"order_sn\":\"RET0\",\"ro_status\":\"0\"}");
		waitFor(() -> !notifications().isEmpty());
		assertEquals("您有新的售后订单消息，请及时处理", textOf(notifications().get(0)));
		assertEquals("false false false true", storedFlags());
	}
}

/*
 * Tests the start path from the manifest's launcher entry, using the stub server that the base
 * class starts for each test. startThroughLauncher checks that the launcher resolves to
 * WelcomeActivity and runs it through settle and 3 s of looper time. It expects the welcome screen
 * to be finishing, then shows the activity it started. storeSeller stores the stub's seed seller
 * with a chosen token before the start, so a test can pick no seller, a valid token or a stale
 * one. Each outcome is judged by the next screen's type and by what ConfigUtil holds afterwards.
 */
package com.cyvafen.autopartsbusiness;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.common.util.PreferencesUtils;
import com.cyvafen.autopartsbusiness.activity.TabHomePage;
import com.cyvafen.autopartsbusiness.activity.WelcomeActivity;
import com.cyvafen.autopartsbusiness.activity.person.LoginActivity;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start through the manifest's launcher, the initialise data and the token check. */
public class StartJobsTest extends StubServerTest
{
	private Activity startThroughLauncher() throws Exception
	{
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The assertion below fails if the manifest's first launcher activity is a different
		// class.
		String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
		assertEquals(WelcomeActivity.class.getName(), name);
		Activity welcome = launch(WelcomeActivity.class, launcher);
		// settle gives running requests about half a second of real time with the main looper
		// idled, before the welcome delay is run.
		settle();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(welcome.isFinishing());
		return next(welcome);
	}

	private void storeSeller(String token)
	{
		// The seller record is converted into a UserModel through its JSON text, and its token is
		// then replaced so the start check sees the chosen value.
		UserModel user = JSON.parseObject(server.getSeller(MOBILE).toJSONString(), UserModel.class);
		user.setSeller_token(token);
		ConfigUtil.getInstate().setUserModel(user, true);
	}

	@Test
	public void withoutStoredSellerStartsAtLoginAndStoresInitialiseData() throws Exception
	{
		assertTrue(startThroughLauncher() instanceof LoginActivity);
		assertNotNull(ConfigUtil.getInstate().getInitializeUserModel().getInitializeOther().getCompanyMsg());
		// The initialise data must also be saved in the preferences, not only held by ConfigUtil.
		assertNotNull(PreferencesUtils.get(RuntimeEnvironment.getApplication(), ConfigUtil.GET_INITIALIZE_DATA, null));
	}

	@Test
	public void startLogsNoRequests() throws Exception
	{
		startThroughLauncher();
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
		{
			// No log message may contain the stub's base URL; the message itself serves as the
			// failure text.
			assertFalse(item.msg, item.msg.contains(server.getBaseUrl()));
		}
	}

	@Test
	public void storedSellerWithValidTokenStartsAtHome() throws Exception
	{
		storeSeller(server.getSeller(MOBILE).getString("seller_token"));
		assertTrue(startThroughLauncher() instanceof TabHomePage);
		assertNotNull(ConfigUtil.getInstate().getUserModel());
	}

	@Test
	public void storedSellerWithStaleTokenIsDroppedAndStartsAtLogin() throws Exception
	{
		// The stub never issued this token, so the start must drop the stored seller.
		storeSeller("stale-token");
		assertTrue(startThroughLauncher() instanceof LoginActivity);
		assertNull(ConfigUtil.getInstate().getUserModel());
	}
}

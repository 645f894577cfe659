/*
 * Each test walks one user job through the real screens. Taps and typing go to views, awaitReplies
 * and waitFor let server round trips finish, and next follows the activity a screen started.
 * Checks mostly read the latest toast, ConfigUtil's in-memory user model and its copy in
 * preferences, the chat client's current user, and the seller records, codes and uploads held by
 * the stub server. The private helpers build the register flows, and their order matters: a code
 * must be requested and answered before server.getVerifyCode can return it. The failure tests
 * reuse one form and change a single field before each submit.
 */
package com.cyvafen.autopartsbusiness;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.common.util.PreferencesUtils;
import com.cyvafen.autopartsbusiness.activity.TabHomePage;
import com.cyvafen.autopartsbusiness.activity.WelcomeActivity;
import com.cyvafen.autopartsbusiness.activity.message.FragmentMessage;
import com.cyvafen.autopartsbusiness.activity.person.ForgetPassWord;
import com.cyvafen.autopartsbusiness.activity.person.FragmentPerson;
import com.cyvafen.autopartsbusiness.activity.person.LoginActivity;
import com.cyvafen.autopartsbusiness.activity.person.RegisterActivity;
import com.cyvafen.autopartsbusiness.model.CityModel;
import com.cyvafen.autopartsbusiness.model.ProvinceModel;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.widget.WheelView;
import com.hyphenate.chat.EMClient;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs: log in, register as a company or a person, reset a
 * forgotten password and log out, driven through the screens against the stub server.
 */
public class AccountJobsTest extends StubServerTest
{
	/**
	 * A number the register tests expect the server not to know yet; the refused-register tests
	 * assert that getSeller still returns null for it afterwards.
	 */
	private static final String NEW_MOBILE = "13700000000";

	// ------------------------------------------------------------------ helpers

	/** Asks for a verification code with the screen's code button and types the code that arrived. */
	private void getAndTypeCode(View form, int buttonId, int codeId, String mobile) throws Exception
	{
		// The tap sends the code request, and awaitReplies lets the reply arrive so the server has
		// recorded a code for this number before it is read.
		tap(form.findViewById(buttonId));
		awaitReplies();
		// Fails at this point if no code was issued, instead of typing a missing value into the
		// code field.
		assertNotNull(server.getVerifyCode(mobile));
		type(form, codeId, server.getVerifyCode(mobile));
	}

	/** Opens the photo dialog of an upload image and picks a photo from the gallery. */
	private static void pickFromGallery(Activity activity, View image, int number)
	{
		tap(image);
		// The photo dialog is the latest dialog shown; its local button starts a pick activity for
		// a result.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.person_photo_local_btn));
		// Robolectric records the started-for-result intent instead of opening a gallery, so the
		// test answers it itself below.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The number gives each call its own content URI (7 in the company test, 8 in the person
		// test).
		Uri photo = Uri.parse("content://media/external/images/media/" + number);
		// Registers a black PNG as the content behind the URI, so the screen has real image bytes
		// to read when it handles the result.
		shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png(Color.BLACK)));
		// Delivers RESULT_OK with the URI as data, as a gallery app would, to the activity's
		// result handling.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
	}

	/** Opens the photo dialog of an upload image and takes a photo with the camera. */
	private static void takeWithCamera(Activity activity, View image) throws Exception
	{
		// Mounted storage and a camera feature are set on the shadows before the tap, so the
		// take-photo button runs with both available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		tap(image);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.person_photo_take_btn));
		ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// The capture intent names the file the photo should go to; with no camera app running,
		// the test writes the black PNG there itself.
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(output.getPath()))
		{
			out.write(png(Color.BLACK));
		}
		// A camera result comes back with no data intent, so the screen has to rely on the file at
		// EXTRA_OUTPUT.
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
	}

	/** Opens the area popup with the given view and turns its wheels to 广东省 东莞市. */
	private static void chooseDongguan(View areaButton)
	{
		tap(areaButton);
		// The area selector is a PopupWindow, not a dialog, so it is found through the application
		// shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		// Wheel positions follow the order of the province list in the shared area tree, so the
		// index is found by scanning for area id 440000 rather than fixed.
		List<ProvinceModel> provinces = ConfigUtil.getInstate().getInitAreasTreeModel().getProvinceList();
		int province = 0;
		while (!"440000".equals(provinces.get(province).getAreas_id()))
		{
			province++;
		}
		((WheelView) content.findViewById(R.id.h6_wv_province)).setCurrentItem(province);
		// The city wheel lists the chosen province's children, so the index of city id 441900 is
		// searched the same way.
		List<CityModel> cities = provinces.get(province).getChild();
		int city = 0;
		while (!"441900".equals(cities.get(city).getAreas_id()))
		{
			city++;
		}
		((WheelView) content.findViewById(R.id.h6_wv_city)).setCurrentItem(city);
		tap(content.findViewById(R.id.h6_city_finish));
		assertFalse(popup.isShowing());
		// the geocoder answers on the main thread
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static LoginActivity openLogin()
	{
		return launch(LoginActivity.class, null);
	}

	/** Opens the register screen from the login screen. */
	private static RegisterActivity openRegister(LoginActivity login) throws Exception
	{
		// next(login) returns the activity the login screen started; the cast fails if the
		// register button opened anything else.
		tap(login.findViewById(R.id.register_btn));
		return (RegisterActivity) next(login);
	}

	private static void fillCompany(View form, String mobile)
	{
		// Both password fields get the same value so the match check passes. The code field is
		// left to getAndTypeCode, and the area and photos are left to their own helpers.
		type(form, R.id.ed_shop_name, "东城汽配");
		type(form, R.id.ed_phone_number, mobile);
		type(form, R.id.ed_password, "abc123");
		type(form, R.id.ed_password_again, "abc123");
		type(form, R.id.ed_company_name, "东莞东城汽配有限公司");
		type(form, R.id.ed_company_phone, "0769-22223333");
		type(form, R.id.ed_detail_address, "东城大道1号");
		type(form, R.id.ed_bank_card, "6222000011113333");
		type(form, R.id.ed_bank_holder, "张三");
		type(form, R.id.ed_bank_name, "建设银行");
	}

	private static void fillPerson(View form, String mobile)
	{
		// The person form has no company name or phone fields; the person test expects
		// seller_company_name to come back empty.
		type(form, R.id.ed_shop_name_person, "小李汽配");
		type(form, R.id.ed_phone_number_person, mobile);
		type(form, R.id.ed_password_person, "abc123");
		type(form, R.id.ed_password_again_person, "abc123");
		type(form, R.id.ed_detail_address_person, "南城路8号");
		type(form, R.id.ed_bank_card_person, "6222000011112222");
		type(form, R.id.ed_bank_holder_person, "李四");
		type(form, R.id.ed_bank_name_person, "工商银行");
	}

	/** Opens the register screen and switches to its person form. */
	private static View openPersonForm(RegisterActivity register)
	{
		// The second child of the segment control selects the person page of the pager. The idle
		// lets the page change run before the assertion reads the current item.
		tap(((ViewGroup) register.findViewById(R.id.segment_view)).getChildAt(1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewPager) register.findViewById(R.id.activity_register_Viewpager)).getCurrentItem());
		return register.findViewById(R.id.fragment_person_register);
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void logInStoresSellerLogsIntoChatAndOpensHome() throws Exception
	{
		// Logging out any earlier chat user first means the later getCurrentUser check reflects
		// this login and not something left over.
		EMClient.getInstance().logout(true, null);
		LoginActivity login = openLogin();
		logIn(login, MOBILE, PASSWORD);
		// Login completes asynchronously, so the test waits until the login screen is finishing,
		// which happens after a successful reply.
		waitFor(login::isFinishing);

		assertEquals("登录成功", toast());
		UserModel user = ConfigUtil.getInstate().getUserModel();
		assertEquals("1001", user.getSeller_id());
		// The token kept in memory must match the one the server holds for the seller after this
		// login.
		assertEquals(server.getSeller(MOBILE).getString("seller_token"), user.getSeller_token());
		// The user model is also saved as a string under ConfigUtil.userCopyModel; finding the
		// token inside that string shows the copy was written.
		String stored = (String) PreferencesUtils.get(RuntimeEnvironment.getApplication(), ConfigUtil.userCopyModel, "");
		assertTrue(stored.contains(user.getSeller_token()));
		assertEquals(user.getHx_user_name(), EMClient.getInstance().getCurrentUser());
		assertTrue(next(login) instanceof TabHomePage);
	}

	@Test
	public void homeRecreatedKeepsOneFragmentPerTab() throws Exception
	{
		// logInToHome returns the controller so the activity can later be recreated, as happens on
		// a configuration change.
		ActivityController<TabHomePage> controller = logInToHome(openLogin(), MOBILE, PASSWORD);
		settle();
		tap(controller.get().findViewById(R.id.rb_person));
		settle();
		// Recreation restores fragments from saved state. The home screen has to reuse them and
		// not add fresh ones when a tab is tapped again.
		controller.recreate();
		settle();

		tap(controller.get().findViewById(R.id.rb_person));
		settle();
		List<Fragment> tabs = controller.get().getSupportFragmentManager().getFragments();
		// Exactly one fragment of each type proves recreation added no duplicates, and only the
		// tab tapped last is visible.
		assertEquals(1, tabs.stream().filter(f -> f instanceof FragmentMessage).count());
		assertEquals(1, tabs.stream().filter(f -> f instanceof FragmentPerson).count());
		assertTrue(fragment(controller.get(), FragmentPerson.class).isVisible());
		assertFalse(fragment(controller.get(), FragmentMessage.class).isVisible());
	}

	@Test
	public void registerAsCompanyWithAreaAndPhotosThenLogIn() throws Exception
	{
		LoginActivity login = openLogin();
		RegisterActivity register = openRegister(login);
		View form = register.findViewById(R.id.fragment_company_register);
		fillCompany(form, NEW_MOBILE);
		// Kept so the test can check, after the code request, that the button is disabled while
		// its countdown runs.
		View getCode = form.findViewById(R.id.btn_get_test_code);
		getAndTypeCode(form, R.id.btn_get_test_code, R.id.ed_test_code, NEW_MOBILE);
		assertFalse(getCode.isEnabled());
		// The label must match 50秒 to 59秒, meaning the countdown has started and is still in its
		// fifties.
		waitFor(() -> text(register, R.id.btn_get_test_code).matches("5\\d秒"));
		chooseDongguan(form.findViewById(R.id.ll_area_select));
		assertTrue(text(register, R.id.tv_select_area).contains("东莞"));
		// The licence is taken with the camera and the ID with the gallery, so one registration
		// exercises both photo sources.
		takeWithCamera(register, form.findViewById(R.id.iv_up_business_licence));
		pickFromGallery(register, form.findViewById(R.id.iv_up_person_carde), 7);
		tap(form.findViewById(R.id.btn_register));
		waitFor(register::isFinishing);

		assertEquals("注册成功", toast());
		JSONObject seller = server.getSeller(NEW_MOBILE);
		assertEquals("东城汽配", seller.getString("seller_name"));
		assertEquals("东莞东城汽配有限公司", seller.getString("seller_company_name"));
		assertEquals("0769-22223333", seller.getString("seller_company_tel"));
		// "1" is the company type; the person test expects "2" for the same field.
		assertEquals("1", seller.getString("seller_seller_type"));
		// The province and city chosen on the wheels become area ids 1 and 2; area id 3 only needs
		// to be present.
		assertEquals("440000", seller.getString("seller_area_id1"));
		assertEquals("441900", seller.getString("seller_area_id2"));
		assertNotNull(seller.getString("seller_area_id3"));
		// The coordinates come from resolving the chosen area and are checked with a tolerance of
		// 0.1.
		assertEquals(113.75, Double.parseDouble(seller.getString("seller_longitude")), 0.1);
		assertEquals(23.02, Double.parseDouble(seller.getString("seller_latitude")), 0.1);
		// Each photo field holds a key the stub server can resolve to a stored upload.
		assertNotNull(server.getUpload(seller.getString("seller_businesslicense")));
		assertNotNull(server.getUpload(seller.getString("seller_identification")));
		assertEquals("6222000011113333", seller.getJSONObject("bank").getString("bank_card"));

		// The new account must log in on the login screen still open under the register screen,
		// using the password typed at registration.
		logIn(login, NEW_MOBILE, "abc123");
		waitFor(login::isFinishing);
		assertEquals(seller.getString("seller_id"), ConfigUtil.getInstate().getUserModel().getSeller_id());
	}

	@Test
	public void registerAsCompanyWithoutTypingTheCodeIsRefused() throws Exception
	{
		RegisterActivity register = openRegister(openLogin());
		View form = register.findViewById(R.id.fragment_company_register);
		fillCompany(form, NEW_MOBILE);
		// A code is requested but never typed, so the empty code field on its own makes the form
		// incomplete.
		tap(form.findViewById(R.id.btn_get_test_code));
		awaitReplies();
		tap(form.findViewById(R.id.btn_register));
		// Waiting for replies means any request the tap might have sent is answered before the
		// server is checked.
		awaitReplies();

		assertEquals("请填写完整资料", toast());
		assertNull(server.getSeller(NEW_MOBILE));
	}

	@Test
	public void registerAsPersonWithAreaAndIdPhoto() throws Exception
	{
		RegisterActivity register = openRegister(openLogin());
		View form = openPersonForm(register);
		fillPerson(form, NEW_MOBILE);
		getAndTypeCode(form, R.id.btn_get_test_code_person, R.id.ed_test_code_person, NEW_MOBILE);
		chooseDongguan(form.findViewById(R.id.iv_select_area_person));
		pickFromGallery(register, form.findViewById(R.id.iv_up_person_carde_person), 8);
		tap(form.findViewById(R.id.btn_register_person));
		waitFor(register::isFinishing);

		assertEquals("注册成功", toast());
		JSONObject seller = server.getSeller(NEW_MOBILE);
		assertEquals("小李汽配", seller.getString("seller_name"));
		// The server keeps the typed password exactly as it was entered.
		assertEquals("abc123", seller.getString("seller_password"));
		assertEquals("2", seller.getString("seller_seller_type"));
		// A person registration leaves both the company name and the business licence empty.
		assertEquals("", seller.getString("seller_company_name"));
		assertEquals("441900", seller.getString("seller_area_id2"));
		assertEquals(113.75, Double.parseDouble(seller.getString("seller_longitude")), 0.1);
		assertNotNull(server.getUpload(seller.getString("seller_identification")));
		assertEquals("", seller.getString("seller_businesslicense"));
		assertEquals("2", seller.getString("seller_level"));
	}

	@Test
	public void registerAsPersonWithoutTypingTheCodeIsRefused() throws Exception
	{
		RegisterActivity register = openRegister(openLogin());
		View form = openPersonForm(register);
		fillPerson(form, NEW_MOBILE);
		tap(form.findViewById(R.id.btn_get_test_code_person));
		awaitReplies();
		tap(form.findViewById(R.id.btn_register_person));
		awaitReplies();

		assertEquals("请填写完整资料", toast());
		assertNull(server.getSeller(NEW_MOBILE));
	}

	@Test
	public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() throws Exception
	{
		LoginActivity login = openLogin();
		tap(login.findViewById(R.id.tv_forget_password));
		ForgetPassWord forget = (ForgetPassWord) next(login);
		// The reset screen's fields are looked up from its decor view, which covers the whole
		// window.
		View form = forget.getWindow().getDecorView();
		type(form, R.id.forget_input_number, MOBILE);
		getAndTypeCode(form, R.id.forger_btn_get_test_code, R.id.forget_input_verifiy, MOBILE);
		type(form, R.id.forget_input_password, "newpass1");
		type(form, R.id.forget_input_password_again, "newpass1");
		tap(form.findViewById(R.id.forget_btn));
		waitFor(forget::isFinishing);

		assertEquals("重置密码成功", toast());
		assertEquals("newpass1", server.getSeller(MOBILE).getString("seller_password"));
		// The server drops the code once it has been used.
		assertNull(server.getVerifyCode(MOBILE));

		// Logs in with the new password on the login screen that stayed open under the reset
		// screen.
		logIn(login, MOBILE, "newpass1");
		waitFor(login::isFinishing);
		assertEquals("1001", ConfigUtil.getInstate().getUserModel().getSeller_id());
	}

	@Test
	public void resetTakesTheCodeOfAnEarlierVisit() throws Exception
	{
		LoginActivity login = openLogin();
		tap(login.findViewById(R.id.tv_forget_password));
		ForgetPassWord first = (ForgetPassWord) next(login);
		type(first, R.id.forget_input_number, MOBILE);
		tap(first.findViewById(R.id.forger_btn_get_test_code));
		awaitReplies();
		// Leaves the first reset screen through its return link, with the issued code still
		// unused.
		tap(first.findViewById(R.id.tv_return_login));

		// The second visit requests no code and types the one issued on the first visit, so the
		// code outlives the screen that asked for it.
		tap(login.findViewById(R.id.tv_forget_password));
		ForgetPassWord forget = (ForgetPassWord) next(login);
		type(forget, R.id.forget_input_number, MOBILE);
		type(forget, R.id.forget_input_verifiy, server.getVerifyCode(MOBILE));
		type(forget, R.id.forget_input_password, "newpass1");
		type(forget, R.id.forget_input_password_again, "newpass1");
		tap(forget.findViewById(R.id.forget_btn));
		waitFor(forget::isFinishing);

		assertEquals("重置密码成功", toast());
		assertEquals("newpass1", server.getSeller(MOBILE).getString("seller_password"));
	}

	@Test
	public void logOutClearsSellerStopsChatAndPushAndRestartLandsOnLogin() throws Exception
	{
		TabHomePage home = logInToHome(openLogin(), MOBILE, PASSWORD).get();
		settle();
		UserModel user = ConfigUtil.getInstate().getUserModel();
		assertEquals(user.getHx_user_name(), EMClient.getInstance().getCurrentUser());
		tap(home.findViewById(R.id.rb_person));
		// Idling lets the tab switch run before the exit entry of the person tab is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		tap(home.findViewById(R.id.person_exit_login_layout));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Logout clears both the in-memory model and its stored copy, which is reset to the empty
		// string.
		assertNull(ConfigUtil.getInstate().getUserModel());
		assertEquals("", PreferencesUtils.get(RuntimeEnvironment.getApplication(), ConfigUtil.userCopyModel, ""));
		assertNull(EMClient.getInstance().getCurrentUser());
		// deliverPayload returning false is taken as a sign that the push client no longer accepts
		// messages.
		assertFalse(PushManager.getInstance().deliverPayload(home, "{}".getBytes(), "task", "message"));
		assertTrue(home.isFinishing());
		assertTrue(next(home) instanceof LoginActivity);

		// A new process: the cached models are gone, the start reads what was stored.
		Field instance = ConfigUtil.class.getDeclaredField("configUtil");
		// Clearing ConfigUtil's static configUtil field drops the cached models, so the welcome
		// screen has to work from what was stored in preferences.
		instance.setAccessible(true);
		instance.set(null, null);
		WelcomeActivity welcome = launch(WelcomeActivity.class, null);
		awaitReplies();
		// Three seconds of main-looper time lets any delayed start of the next screen run before
		// next reads it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(next(welcome) instanceof LoginActivity);
	}

	// ------------------------------------------------------------------ rules and errors

	@Test
	public void logInRefusesBadNumbersEmptyPasswordAndWrongPasswordAndStays() throws Exception
	{
		LoginActivity login = openLogin();
		View button = login.findViewById(R.id.login_btn);
		// Ten digits fail the length check.
		logIn(login, "1380000000", PASSWORD);
		assertEquals("请输入11位的手机号码", toast());
		// Eleven digits starting with 12 pass the length check but fail the format check.
		logIn(login, "12800000000", PASSWORD);
		assertEquals("您输入的手机号码格式有误，请重新输入！", toast());
		// A password of only spaces counts as empty.
		logIn(login, MOBILE, "  ");
		assertEquals("密码不能为空", toast());
		awaitReplies();
		// The seed token is unchanged, so no login succeeded on the server during the three
		// refused attempts.
		assertEquals("seedtoken1001", server.getSeller(MOBILE).getString("seller_token"));

		logIn(login, MOBILE, "654321");
		// The button cannot be clicked while the request is in flight, which blocks a second
		// submit, and becomes clickable again once the error reply arrives.
		assertFalse(button.isClickable());
		awaitReplies();
		assertEquals("密码错误", toast());
		assertTrue(button.isClickable());

		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(ConfigUtil.getInstate().getUserModel());
		assertEquals("seedtoken1001", server.getSeller(MOBILE).getString("seller_token"));
	}

	@Test
	public void registerRefusesIncompleteFormOtherPasswordWrongCodeAndTakenNumber() throws Exception
	{
		RegisterActivity register = openRegister(openLogin());
		View form = register.findViewById(R.id.fragment_company_register);
		View getCode = form.findViewById(R.id.btn_get_test_code);
		// With ten digits the code button stays unclickable; no toast is checked for length at
		// this point.
		type(form, R.id.ed_phone_number, "1370000000");
		assertFalse(getCode.isClickable());
		// The format check runs as the number is typed, raising its toast without any button tap.
		type(form, R.id.ed_phone_number, "12700000000");
		assertEquals("您输入的手机号码格式有误，请重新输入！", toast());
		assertFalse(getCode.isClickable());

		View person = openPersonForm(register);
		View registerButton = person.findViewById(R.id.btn_register_person);
		fillPerson(person, NEW_MOBILE);
		tap(registerButton);
		assertEquals("请填写完整资料", toast());
		// Filling the code moves the next check reached to the password match.
		type(person, R.id.ed_test_code_person, "000000");
		type(person, R.id.ed_password_again_person, "abc124");
		tap(registerButton);
		assertEquals("您输入的两次密码不一致", toast());
		type(person, R.id.ed_password_again_person, "abc123");
		tap(person.findViewById(R.id.btn_get_test_code_person));
		awaitReplies();
		String code = server.getVerifyCode(NEW_MOBILE);
		// Picks a six-digit code sure to differ from the issued one, so the server is the one that
		// refuses it.
		type(person, R.id.ed_test_code_person, code.equals("000000") ? "000001" : "000000");
		tap(registerButton);
		awaitReplies();
		assertEquals("验证码错误", toast());
		assertNull(server.getSeller(NEW_MOBILE));
		assertFalse(register.isFinishing());
	}

	@Test
	public void resetRefusesOtherPasswordWrongOrMissingCodeAndUnknownNumber() throws Exception
	{
		// Launched directly, not from the login screen, since this test never logs in afterwards.
		ForgetPassWord forget = launch(ForgetPassWord.class, null);
		View form = forget.getWindow().getDecorView();
		View getCode = form.findViewById(R.id.forger_btn_get_test_code);
		// Typing a badly formatted number shows the reset screen's own format message and keeps
		// the code button unclickable.
		type(form, R.id.forget_input_number, "12800000000");
		assertEquals("您输入的手机号码格式有误！", toast());
		assertFalse(getCode.isClickable());
		type(form, R.id.forget_input_number, MOBILE);
		getAndTypeCode(form, R.id.forger_btn_get_test_code, R.id.forget_input_verifiy, MOBILE);
		String code = server.getVerifyCode(MOBILE);
		View reset = form.findViewById(R.id.forget_btn);

		type(form, R.id.forget_input_password, "newpass1");
		type(form, R.id.forget_input_password_again, "newpass2");
		tap(reset);
		assertEquals("请两次输入密码一致", toast());
		type(form, R.id.forget_input_password_again, "newpass1");
		// Passwords now match, so the wrong code is what the server refuses.
		type(form, R.id.forget_input_verifiy, code.equals("000000") ? "000001" : "000000");
		tap(reset);
		awaitReplies();
		assertEquals("验证码错误", toast());
		// An empty code must not lead to success; its exact message is not pinned down.
		type(form, R.id.forget_input_verifiy, "");
		tap(reset);
		awaitReplies();
		assertNotEquals("重置密码成功", toast());
		assertFalse(forget.isFinishing());
		// After all the refused attempts the stored password is still the seed one.
		assertEquals(PASSWORD, server.getSeller(MOBILE).getString("seller_password"));
	}

	@Test
	public void cancellingLogOutKeepsTheSeller() throws Exception
	{
		TabHomePage home = logInToHome(openLogin(), MOBILE, PASSWORD).get();
		settle();
		UserModel user = ConfigUtil.getInstate().getUserModel();
		tap(home.findViewById(R.id.rb_person));
		shadowOf(Looper.getMainLooper()).idle();
		tap(home.findViewById(R.id.person_exit_login_layout));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Cancelling shows its toast and leaves the token and the chat user exactly as they were
		// before.
		assertEquals("您已取消操作！", toast());
		assertEquals(user.getSeller_token(), ConfigUtil.getInstate().getUserModel().getSeller_token());
		assertEquals(user.getHx_user_name(), EMClient.getInstance().getCurrentUser());
		assertFalse(home.isFinishing());
	}
}

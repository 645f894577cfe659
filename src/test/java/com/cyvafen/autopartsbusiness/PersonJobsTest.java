/*
 * Drives the seller's person-tab screens end to end with Robolectric against the stub server from
 * StubServerTest. Each test logs in, clicks views, fills dialogs and answers activity results,
 * then checks that three places agree: the text on screen, the seller record stored on the server,
 * and the user model cached in ConfigUtil. Most tests reach their screen in one of two ways:
 * through personTab, which logs in on the login screen and keeps the home controller in
 * homeController, or through login() followed by launching or building the screen directly. Checks
 * that depend on a server reply go through waitFor. Local input checks are asserted right after
 * the click, because no reply is involved.
 */
package com.cyvafen.autopartsbusiness;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.cyvafen.autopartsbusiness.activity.TabHomePage;
import com.cyvafen.autopartsbusiness.activity.WelcomeActivity;
import com.cyvafen.autopartsbusiness.activity.person.AboutUsActivity;
import com.cyvafen.autopartsbusiness.activity.person.AddBankCardActivity;
import com.cyvafen.autopartsbusiness.activity.person.LoginActivity;
import com.cyvafen.autopartsbusiness.activity.person.MyDistributionActivity;
import com.cyvafen.autopartsbusiness.activity.person.PersonMessageActivity;
import com.cyvafen.autopartsbusiness.activity.person.ShopIntroductionActivity;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The person tab's jobs on the stub server: profile photo, nickname and phone, bank card,
 * shop introduction, invitation code, distribution list, sharing, about us and the version check.
 */
public class PersonJobsTest extends StubServerTest
{
	/**
	 * A second seller's login. bankCardJob logs in with it and then reads seller 1002's bank, so
	 * it belongs to a seller other than MOBILE's 1001. profileInputRules offers this number as a
	 * new phone so that the server answers that the number is already in use.
	 */
	private static final String MOBILE2 = "13900000000";
	private static final String PASSWORD2 = "654321";

	/**
	 * Set only by personTab. invitationCodeJob pauses and resumes it to run the home page's
	 * lifecycle again. It stays null in tests that never call personTab.
	 */
	private ActivityController<TabHomePage> homeController;

	/** Photo from the gallery, nickname and phone, each stored on the server and shown. */
	@Test
	public void profileJob() throws Exception
	{
		TabHomePage home = personTab(MOBILE, PASSWORD);
		// The header row opens the profile screen, which must already show the mobile used to log
		// in.
		home.findViewById(R.id.person_header_layout).performClick();
		final Activity profile = next(home);
		assertTrue(profile instanceof PersonMessageActivity);
		assertEquals(MOBILE, text(profile, R.id.person_message_phonenumber));

		profile.findViewById(R.id.person_title_name_layout).performClick();
		// The nickname dialog is the latest dialog shown. The waitFor below holds until the reply
		// has reached the screen. After that, the server record of 1001 and the cached user model
		// must both carry the new name.
		confirm(ShadowDialog.getLatestDialog(), R.id.person_message_nickname_input, "新名字汽配", R.id.person_message_nickname_confirm_btn);
		waitFor(() -> "新名字汽配".equals(text(profile, R.id.person_message_nickname)));
		assertEquals("新名字汽配", server.getSeller("1001").getString("seller_name"));
		assertEquals("新名字汽配", ConfigUtil.getInstate().getUserModel().getSeller_name());

		profile.findViewById(R.id.person_title_number_layout).performClick();
		confirm(ShadowDialog.getLatestDialog(), R.id.person_message_number_input, "13700000000", R.id.person_message_number_confirm_btn);
		waitFor(() -> "13700000000".equals(text(profile, R.id.person_message_phonenumber)));
		// The server is looked up by the new number and must still report seller 1001. A phone
		// change therefore keeps the seller id, and getSeller answers for both an id and a mobile.
		assertEquals("1001", server.getSeller("13700000000").getString("seller_id"));
		assertEquals("13700000000", ConfigUtil.getInstate().getUserModel().getSeller_mobile());

		profile.findViewById(R.id.person_title_header_layout).performClick();
		// The gallery button starts ACTION_PICK for a result. The test answers it with a content
		// Uri. The screen then starts a crop on that same Uri, and the test answers the crop with
		// a 300x300 bitmap in the "data" extra.
		ShadowDialog.getLatestDialog().findViewById(R.id.person_photo_local_btn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals("content://media/external/images/media/7", crop.intent.getDataString());
		shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		// The cached head picture only changes to a path containing "/uploads/" once the upload
		// has been answered, so this waitFor marks the end of the upload.
		waitFor(() -> ConfigUtil.getInstate().getUserModel().getSeller_head_pic().contains("/uploads/"));
		String url = server.getSeller("1001").getString("seller_head_pic");
		assertEquals(url, ConfigUtil.getInstate().getUserModel().getSeller_head_pic());
		assertTrue(server.getUpload(url).length > 0);
		// The photo update must not overwrite the nickname set earlier in the same test.
		assertEquals("新名字汽配", server.getSeller("1001").getString("seller_name"));
	}

	/** The nickname and phone checks before sending, a number in use, the camera permission and a cancelled crop. */
	@Test
	public void profileInputRules() throws Exception
	{
		// Seller 1001 is logged in without the home page, and the profile screen is launched
		// directly.
		login();
		PersonMessageActivity profile = launch(PersonMessageActivity.class, null);
		profile.findViewById(R.id.person_title_name_layout).performClick();
		Dialog nick = ShadowDialog.getLatestDialog();
		// Confirming an empty nickname is refused locally with a toast, and the dialog is reused
		// for the next attempt.
		nick.findViewById(R.id.person_message_nickname_confirm_btn).performClick();
		assertEquals("昵称不能为空哦", toast());
		// This is the seller's current stored nickname (the server check below shows it), so it is
		// refused as unchanged.
		confirm(nick, R.id.person_message_nickname_input, "东莞示例汽配商行", R.id.person_message_nickname_confirm_btn);
		assertEquals("请输入和之前不同的昵称哦", toast());

		profile.findViewById(R.id.person_title_number_layout).performClick();
		Dialog phone = ShadowDialog.getLatestDialog();
		phone.findViewById(R.id.person_message_number_confirm_btn).performClick();
		assertEquals("手机号码不能为空哦", toast());
		// A seven-digit number fails the local format check before anything is sent.
		confirm(phone, R.id.person_message_number_input, "1380000", R.id.person_message_number_confirm_btn);
		assertEquals("请输入正确的手机号码", toast());
		// The current login number is refused as unchanged, still without contacting the server.
		confirm(phone, R.id.person_message_number_input, MOBILE, R.id.person_message_number_confirm_btn);
		assertEquals("请输入和之前不同的手机号码哦", toast());
		// MOBILE2 passes every local check and reaches the server. The server's number-in-use
		// reply must leave both the screen and the stored seller on MOBILE.
		confirm(phone, R.id.person_message_number_input, MOBILE2, R.id.person_message_number_confirm_btn);
		waitFor(() -> "该手机号已被使用".equals(toast()));
		assertEquals(MOBILE, text(profile, R.id.person_message_phonenumber));
		assertEquals(MOBILE, server.getSeller("1001").getString("seller_mobile"));
		assertEquals("东莞示例汽配商行", server.getSeller("1001").getString("seller_name"));

		// The stored head picture is kept so the end of the test can show that no upload replaced
		// it.
		String pic = server.getSeller("1001").getString("seller_head_pic");
		profile.findViewById(R.id.person_title_header_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.person_photo_take_btn).performClick();
		assertEquals(1, shadowOf(profile).getNextStartedActivityForResult().requestCode); // the permission request
		assertEquals(1, shadowOf(profile).getLastRequestedPermission().requestCode);
		assertEquals(Manifest.permission.CAMERA, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
		// Denying the camera permission ends the flow with a toast and starts no camera.
		profile.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals("授权失败", toast());
		assertNull(shadowOf(profile).getNextStartedActivityForResult());

		// The camera feature and mounted storage are both set before the grant is delivered. After
		// the grant, the capture intent with request code 4 is expected.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		profile.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
		ShadowActivity.IntentForResult take = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
		assertEquals(4, take.requestCode);
		Uri out = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The capture result carries no data, so a real JPEG is written at the EXTRA_OUTPUT path,
		// the way a camera app would leave it.
		FileOutputStream photo = new FileOutputStream(new File(out.getPath()));
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, photo);
		photo.close();
		shadowOf(profile).receiveResult(take.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
		// The crop is started with request code 103 on the same output Uri that the capture wrote.
		assertEquals(103, crop.requestCode);
		assertEquals(out, crop.intent.getData());
		// A cancelled crop shows the no-picture toast. After settle, the server's head picture
		// must still be the one saved at the start.
		shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
		assertEquals("无法获取图片，请检查SD卡是否存在", toast());
		settle();
		assertEquals(pic, server.getSeller("1001").getString("seller_head_pic"));
	}

	/** A nickname emptied with the clear button is refused and not sent. */
	@Test
	public void clearedNicknameIsRefused() throws Exception
	{
		login();
		PersonMessageActivity profile = launch(PersonMessageActivity.class, null);
		profile.findViewById(R.id.person_title_name_layout).performClick();
		Dialog nick = ShadowDialog.getLatestDialog();
		type(nick.getWindow().getDecorView(), R.id.person_message_nickname_input, "新名字汽配");
		// The clear button empties the typed text, so confirm meets an empty nickname.
		nick.findViewById(R.id.person_message_nickname_clear_btn).performClick();
		nick.findViewById(R.id.person_message_nickname_confirm_btn).performClick();
		assertEquals("昵称不能为空哦", toast());
		// The refusal keeps the dialog open for another try.
		assertTrue(nick.isShowing());
		// Waiting out every reply shows that no request changed the nickname on screen.
		awaitReplies();
		assertEquals("东莞示例汽配商行", text(profile, R.id.person_message_nickname));
	}

	/** The profile is recreated while the camera is open; the photo taken still goes through the crop and is shown. */
	@Test
	public void cameraPhotoIsUploadedAfterTheProfileIsRecreated() throws Exception
	{
		login();
		ActivityController<PersonMessageActivity> controller = screen(PersonMessageActivity.class, null);
		PersonMessageActivity profile = controller.get();
		// The permission is granted in advance, so the take button goes straight to the camera
		// without a permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		profile.findViewById(R.id.person_title_header_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.person_photo_take_btn).performClick();
		// The output Uri chosen before recreation is kept so it can be compared against the crop
		// started afterwards.
		Uri out = shadowOf(profile).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream photo = new FileOutputStream(new File(out.getPath()));
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, photo);
		photo.close();

		// recreate replaces the activity instance. The capture result (code 4) is then delivered
		// to the new instance, as the system would do after recreation.
		controller.recreate();
		PersonMessageActivity recreated = controller.get();
		recreated.onActivityResult(4, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(recreated).getNextStartedActivityForResult();
		// The new instance must still crop the file chosen by the old one, so the output Uri has
		// to survive recreation.
		assertEquals(out, crop.intent.getData());
		shadowOf(recreated).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		waitFor(() -> ConfigUtil.getInstate().getUserModel().getSeller_head_pic().contains("/uploads/"));
		awaitReplies();
		assertEquals(server.getSeller("1001").getString("seller_head_pic"), ConfigUtil.getInstate().getUserModel().getSeller_head_pic());
	}

	/** A seller without a card adds one; opened again the form shows it and an edit updates it. */
	@Test
	public void bankCardJob() throws Exception
	{
		// The MOBILE2 seller (1002) starts without a bank card.
		TabHomePage home = personTab(MOBILE2, PASSWORD2);
		home.findViewById(R.id.person_my_card_layout).performClick();
		Activity card = next(home);
		assertTrue(card instanceof AddBankCardActivity);
		// After the loading dialog closes, the name field stays empty and no toast appears, so a
		// missing card is not treated as an error.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(card, R.id.ed_input_name));
		assertNull(toast());
		type(card.getWindow().getDecorView(), R.id.ed_input_name, "李四");
		type(card.getWindow().getDecorView(), R.id.ed_input_card_number, "6217000000000000002");
		type(card.getWindow().getDecorView(), R.id.ed_input_bank_name, "中国建设银行");
		card.findViewById(R.id.btn_info_commin).performClick();
		waitFor(() -> "信息提交成功".equals(toast()));
		JSONObject bank = server.getSeller("1002").getJSONObject("bank");
		assertEquals("李四", bank.getString("bank_holder"));
		assertEquals("6217000000000000002", bank.getString("bank_card"));
		assertEquals("中国建设银行", bank.getString("bank_name"));

		// Toasts are reset so that the waitFor on the second submit cannot match the success toast
		// from the first.
		ShadowToast.reset();
		final AddBankCardActivity again = launch(AddBankCardActivity.class, null);
		waitFor(() -> "李四".equals(text(again, R.id.ed_input_name)));
		assertEquals("6217000000000000002", text(again, R.id.ed_input_card_number));
		type(again.getWindow().getDecorView(), R.id.ed_input_bank_name, "中国农业银行");
		again.findViewById(R.id.btn_info_commin).performClick();
		waitFor(() -> "信息提交成功".equals(toast()));
		JSONObject edited = server.getSeller("1002").getJSONObject("bank");
		// The same bank_id after the edit shows that the existing card was updated, not replaced
		// by a new record.
		assertEquals(bank.getString("bank_id"), edited.getString("bank_id"));
		assertEquals("中国农业银行", edited.getString("bank_name"));
		assertEquals("李四", edited.getString("bank_holder"));
	}

	/** An empty field or an unchanged card sends nothing; leaving with changes asks first. */
	@Test
	public void bankCardRules() throws Exception
	{
		login();
		final AddBankCardActivity card = launch(AddBankCardActivity.class, null);
		waitFor(() -> "张三".equals(text(card, R.id.ed_input_name)));
		assertEquals("中国工商银行", text(card, R.id.ed_input_bank_name));
		// Submitting the loaded card untouched is refused with the no-change toast.
		card.findViewById(R.id.btn_info_commin).performClick();
		assertEquals("没有任何修改", toast());
		// A name of only spaces counts as empty, so the input is trimmed before the check.
		type(card.getWindow().getDecorView(), R.id.ed_input_name, "  ");
		card.findViewById(R.id.btn_info_commin).performClick();
		assertEquals("填写选项不能为空", toast());
		type(card.getWindow().getDecorView(), R.id.ed_input_name, "张三丰");
		// Going back with unsaved changes keeps the screen open and shows a confirmation alert
		// instead.
		card.findViewById(R.id.leftLayout).performClick();
		assertFalse(card.isFinishing());
		assertEquals("您的信息有改动，确定返回吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Nothing was sent, so the stored holder keeps its earlier value.
		settle();
		assertEquals("张三", server.getSeller("1001").getJSONObject("bank").getString("bank_holder"));
	}

	/** The introduction typed on the screen becomes the stored seller's description. */
	@Test
	public void shopIntroductionJob() throws Exception
	{
		TabHomePage home = personTab(MOBILE, PASSWORD);
		home.findViewById(R.id.person_shop_introduction_layout).performClick();
		Activity intro = next(home);
		assertTrue(intro instanceof ShopIntroductionActivity);
		assertEquals("主营德系、日系车型原厂及品牌配件。", text(intro, R.id.ed_input_introduction));
		// The surrounding spaces are typed on purpose. Both the server and the cache must store
		// the text trimmed.
		type(intro.getWindow().getDecorView(), R.id.ed_input_introduction, " 专营日系配件，当天发货。 ");
		intro.findViewById(R.id.btn_introduction_commit).performClick();
		waitFor(() -> "店铺简介修改成功".equals(toast()));
		assertEquals("专营日系配件，当天发货。", server.getSeller("1001").getString("seller_description"));
		assertEquals("专营日系配件，当天发货。", ConfigUtil.getInstate().getUserModel().getSeller_description());
	}

	/** A blank introduction is refused; a refusal from the server leaves the stored description as it was. */
	@Test
	public void shopIntroductionRules() throws Exception
	{
		login();
		// After this second log-in, the app's session is expected to be refused: the submit below
		// ends in the session-expired toast.
		loginAs(MOBILE, PASSWORD, null);
		ShopIntroductionActivity intro = launch(ShopIntroductionActivity.class, null);
		type(intro.getWindow().getDecorView(), R.id.ed_input_introduction, "   ");
		// A blank introduction is refused locally, before any request.
		intro.findViewById(R.id.btn_introduction_commit).performClick();
		assertEquals("店铺简介不能为空哦", toast());
		type(intro.getWindow().getDecorView(), R.id.ed_input_introduction, "新简介");
		intro.findViewById(R.id.btn_introduction_commit).performClick();
		waitFor(() -> "登录已失效，请重新登录".equals(toast()));
		// After the refusal, the cached description and the stored description must both still
		// hold the original text.
		assertEquals("主营德系、日系车型原厂及品牌配件。", ConfigUtil.getInstate().getUserModel().getSeller_description());
		assertEquals("主营德系、日系车型原厂及品牌配件。", server.getSeller("1001").getString("seller_description"));
	}

	/** A seller not yet bound enters B2002, becomes a distributor and is taken to the list; back on the tab the row opens it directly. */
	@Test
	public void invitationCodeJob() throws Exception
	{
		TabHomePage home = personTab(MOBILE, PASSWORD);
		home.findViewById(R.id.person_my_district_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		confirm(dialog, R.id.ed_input_invitation_code, "B2002", R.id.input_invitation_code_confirm_btn);
		// A cached level of "1" appears only after the server has accepted the code, so this waits
		// for the bind to finish.
		waitFor(() -> "1".equals(ConfigUtil.getInstate().getUserModel().getSeller_level()));
		assertFalse(dialog.isShowing());
		// Binding also closes the dialog and opens the distribution list from the home page.
		assertEquals(MyDistributionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		JSONObject seller = server.getSeller("1001");
		assertEquals("1", seller.getString("seller_level"));
		// The code's owner, seller 1002, becomes the first leader. B2002 is therefore 1002's
		// invitation code, just as A1001 is 1001's.
		assertEquals("1002", seller.getString("seller_first_leader"));
		assertEquals("B2002", ConfigUtil.getInstate().getUserModel().getReferences_invitation_code());

		// Pausing and resuming the home page refreshes the tab. The same row then opens the list
		// directly, with no code dialog.
		homeController.pause().resume();
		home.findViewById(R.id.person_my_district_layout).performClick();
		assertEquals(MyDistributionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** A wrong code shows the server's message and keeps the dialog; clear empties the box. */
	@Test
	public void invitationCodeRules() throws Exception
	{
		TabHomePage home = personTab(MOBILE, PASSWORD);
		home.findViewById(R.id.person_my_district_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The code box starts empty.
		assertEquals("", ((android.widget.TextView) dialog.findViewById(R.id.ed_input_invitation_code)).getText().toString());
		// An unknown code shows the server's message, and the dialog stays open for another
		// attempt.
		confirm(dialog, R.id.ed_input_invitation_code, "C3003", R.id.input_invitation_code_confirm_btn);
		waitFor(() -> "邀请码不存在".equals(toast()));
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.input_invitation_code_clear_btn).performClick();
		assertEquals("", ((android.widget.TextView) dialog.findViewById(R.id.ed_input_invitation_code)).getText().toString());
		// The refusal changed nothing: the level stays "2" in the cache and on the server, no
		// leader is set, and no screen was started.
		assertEquals("2", ConfigUtil.getInstate().getUserModel().getSeller_level());
		assertEquals("2", server.getSeller("1001").getString("seller_level"));
		assertNull(server.getSeller("1001").getString("seller_first_leader"));
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** Totals, the invitation code and the members of the seller's distribution list. */
	@Test
	public void distributionListJob() throws Exception
	{
		login();
		final MyDistributionActivity list = launch(MyDistributionActivity.class, null);
		final ListView members = (ListView) list.findViewById(R.id.distribution_listview);
		// The adapter is set only once the distribution reply has arrived.
		waitFor(() -> members.getAdapter() != null);
		assertEquals("东莞示例汽配商行", text(list, R.id.distribution_my_nickname));
		assertEquals("我的邀请码：A1001", text(list, R.id.distribution_my_code));
		assertEquals("2400.00", text(list, R.id.distribution_buy_all_money));
		assertEquals("120.00", text(list, R.id.distribution_commission_all_money));
		assertEquals(2, members.getAdapter().getCount());
		// The first member's row is built through the adapter with no recycled view. Its name,
		// commission and order amount are read from that row.
		View row = members.getAdapter().getView(0, null, members);
		assertEquals("佛山示例汽修厂", ((android.widget.TextView) row.findViewById(R.id.h6_tv_distribution_name)).getText().toString());
		assertEquals("分成金额：50.00", ((android.widget.TextView) row.findViewById(R.id.h6_tv_distribution_fee)).getText().toString());
		assertEquals("订单金额：1000.00", ((android.widget.TextView) row.findViewById(R.id.h6_tv_distribution_order_fee)).getText().toString());
	}

	/** Each of moments, WeChat and QQ shares through the stand-in and reports success; cancel shares nothing. */
	@Test
	public void shareJob() throws Exception
	{
		TabHomePage home = personTab(MOBILE, PASSWORD);
		// Each share target goes through the same popup.
		for (int target : new int[]{R.id.more_circlefriends, R.id.more_weixin, R.id.more_qq})
		{
			// Toasts are reset on each pass so that every target must produce its own success
			// toast.
			ShadowToast.reset();
			home.findViewById(R.id.person_my_share_layout).performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			popup.getContentView().findViewById(target).performClick();
			// Choosing a target closes the popup before the share completes.
			assertFalse(popup.isShowing());
			waitFor(() -> "分享成功".equals(toast()));
		}
		ShadowToast.reset();
		home.findViewById(R.id.person_my_share_layout).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.h6_share_cancel).performClick();
		assertFalse(popup.isShowing());
		// After cancel, settle lets any pending work run. No toast at all shows that nothing was
		// shared.
		settle();
		assertNull(toast());
	}

	/** From the start (welcome, login) the home page offers the newer version; about us shows the initialise data and checks again. */
	@Test
	public void aboutAndVersionJob() throws Exception
	{
		WelcomeActivity welcome = launch(WelcomeActivity.class, null);
		// The initialise data must be cached before the welcome screen moves on.
		waitFor(() -> ConfigUtil.getInstate().getInitializeUserModel() != null);
		// Moving the main looper clock three seconds forward runs the welcome screen's delayed
		// posts, so next(welcome) is the login screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		TabHomePage home = logInToHome(next(welcome), MOBILE, PASSWORD).get();
		// Reaching home triggers a version check. The offer is found by its title through
		// versionOffer.
		waitFor(() -> versionOffer() != null);
		AlertDialog offer = versionOffer();
		// Accepting the offer starts ACTION_VIEW on the APK path under the server's base URL.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.getBaseUrl() + "/uploads/app-release.apk", download.getDataString());

		home.findViewById(R.id.rb_person).performClick();
		settle();
		home.findViewById(R.id.person_about_my_layout).performClick();
		Activity about = next(home);
		assertTrue(about instanceof AboutUsActivity);
		assertEquals("本平台为汽车配件商家提供商品发布、订单处理与售后服务。", text(about, R.id.tv_about_company));
		assertEquals("0769-88880000", text(about, R.id.tv_about_phone));
		assertEquals("广东省东莞市南城区示例路1号", text(about, R.id.tv_about_address));
		assertEquals("汽配商家1.0", text(about, R.id.tv_about_update));
		about.findViewById(R.id.version_click).performClick();
		// Pressing the version row shows the checking toast at once, before any reply.
		assertEquals("版本检测中……", toast());
		waitFor(() -> versionOffer() != null);
		AlertDialog again = versionOffer();
		// A new check builds a new dialog instead of showing the earlier one again.
		assertTrue(again != offer);
		// Declining dismisses the dialog and starts nothing.
		again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(again.isShowing());
		assertNull(shadowOf(about).getNextStartedActivity());
	}

	/** The version dialog ("发现新版本 1.1.0") being shown, if any. */
	private static AlertDialog versionOffer()
	{
		// Scans every dialog shown so far and returns the first showing AlertDialog whose title is
		// exactly the version text. String.valueOf turns a null title into "null", so a dialog
		// without a title never matches. It returns null when no dialog qualifies.
		for (Dialog d : ShadowDialog.getShownDialogs())
		{
			if (d instanceof AlertDialog && d.isShowing() && "发现新版本 1.1.0".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
			{
				return (AlertDialog) d;
			}
		}
		return null;
	}

	/** Logs in on the login screen and returns the home page it opens, switched to the person tab. */
	private TabHomePage personTab(String mobile, String password) throws Exception
	{
		// The controller is stored in homeController so tests can drive the home page's lifecycle
		// later.
		homeController = logInToHome(launch(LoginActivity.class, null), mobile, password);
		// Toasts from the log-in are cleared so they cannot satisfy later toast() checks.
		ShadowToast.reset();
		TabHomePage home = homeController.get();
		home.findViewById(R.id.rb_person).performClick();
		// settle lets the person tab finish loading before the page is returned.
		settle();
		return home;
	}

	/** Types into the dialog's input and presses its confirm button. */
	private static void confirm(Dialog dialog, int input, String value, int button)
	{
		// The input is looked up from the dialog's decor view, because it lives in the dialog's
		// window and not in the activity's.
		type(dialog.getWindow().getDecorView(), input, value);
		dialog.findViewById(button).performClick();
	}
}

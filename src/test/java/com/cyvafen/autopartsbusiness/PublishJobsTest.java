/*
 * Exercises the publish tab and the published-goods list end to end against the stub server. Every
 * test begins in publishTab: it starts at the welcome screen, logs in, and then either fills the
 * publish form or opens the goods list from the person tab. Each test checks list rows, the
 * banner's picture count, the car-type chips, or seller 1001's stored goods. homeScreen and home
 * keep the home page so that edit can pause and resume it around the list screen. photos numbers
 * the gallery picks. Car types reach the form either through the brand and car-type screens or by
 * posting an EvenBusModel on EventBus.
 */
package com.cyvafen.autopartsbusiness;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.common.util.ActivitysManager;
import com.cyvafen.autopartsbusiness.activity.TabHomePage;
import com.cyvafen.autopartsbusiness.activity.WelcomeActivity;
import com.cyvafen.autopartsbusiness.activity.person.FragmentPerson;
import com.cyvafen.autopartsbusiness.activity.publish.AlreadyPublishActivity;
import com.cyvafen.autopartsbusiness.activity.publish.FragmentPublish;
import com.cyvafen.autopartsbusiness.activity.publish.InSaleFragment;
import com.cyvafen.autopartsbusiness.activity.publish.InStokeFragment;
import com.cyvafen.autopartsbusiness.activity.publish.SelectCarTypeActivity;
import com.cyvafen.autopartsbusiness.activity.search.BrandSelectActivity;
import com.cyvafen.autopartsbusiness.model.CarStyleModel;
import com.cyvafen.autopartsbusiness.model.EvenBusModel;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish goods with photos and car types, list, on/off sale, delete, edit. */
public class PublishJobsTest extends StubServerTest
{
	/**
	 * The ids of the pull-to-refresh lists inside InSaleFragment and InStokeFragment, passed to
	 * rows, row and pullUp.
	 */
	private static final int SALE = R.id.in_sale_putoListView;
	private static final int STOCK = R.id.in_stoke_putoListView;
	private ActivityController<TabHomePage> homeScreen;
	private TabHomePage home;
	/**
	 * Only ever incremented. Each gallery pick gets its own content Uri ending in 1, 2, and so on.
	 */
	private int photos;

	@Before
	public void forgetScreens() throws Exception
	{
		// Sets ActivitysManager's static instance field to null by reflection, so screen records
		// the singleton kept during an earlier test are not carried into this one.
		java.lang.reflect.Field instance = ActivitysManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	// Four fields, two photos (gallery and camera), the pickers, publish; listed on sale with its photos.
	@Test
	public void publishGoodsWithPhotos() throws Exception
	{
		View root = publishTab().getView();
		addGalleryPhoto(root, R.id.publish_add_binnerImage_middle);
		addCameraPhoto(root);
		// One picture from the gallery plus one from the camera gives two banner pages.
		assertEquals(2, banner(root));
		// Posting an EvenBusModel with one class under brand "1" fills the fitting car types
		// without the chooser screens; chips() reads them back.
		EventBus.getDefault().post(new EvenBusModel(Arrays.asList(carClass("111", "2016款 35 TFSI 进取型")), "1"));
		fill(root, "火花塞套装");
		click(root, R.id.btn_confirm_publish);
		waitFor(() -> "商品发布成功".equals(toast()));

		// A successful publish clears the name field and empties the banner.
		assertEquals("", text(root, R.id.deit_parts_name));
		assertEquals(0, banner(root));
		JSONObject goods = server.getGoods("1001").get(0);
		// Each key gets the "goods_" prefix and is compared in order. For example, "name" maps to
		// goods_name, the typed name. parts_class_id is 101 from fill's category pick,
		// suit_vehicleclass_list is the posted class 111, and the remaining values follow from
		// fill's style, acceptance, guarantee and description choices.
		assertEquals(Arrays.asList("火花塞套装", "101", "111", "F01R00A039", "99.50", "8", "0", "7", "1", "6个月", "30000", "全新正品"),
				Stream.of("name", "parts_class_id", "suit_vehicleclass_list", "oem_code", "shop_price", "store_count", "classify", "acceptance_time",
						"is_guaranteed", "guaranteed_date", "guaranteed_km", "content").map(k -> goods.getString("goods_" + k)).collect(Collectors.toList()));
		assertEquals(2, goods.getJSONArray("goods_cover_url").size());
		String cover = goods.getJSONArray("goods_cover_url").getJSONObject(0).getString("image_url");
		byte[] photo = server.getUpload(cover);
		// The first cover comes from the picture the gallery handed over, which png() built. It
		// must start with the JPEG marker 0xFF 0xD8, so the app re-encodes pictures before
		// uploading them.
		assertTrue(photo[0] == (byte) 0xFF && photo[1] == (byte) 0xD8);

		click(root, R.id.activity_top_right_layout);
		InSaleFragment inSale = fragment(next(home), InSaleFragment.class);
		// Three preseeded goods plus the new one make four rows, and the new goods come first.
		waitFor(() -> rows(inSale, SALE).size() == 4);
		assertEquals("火花塞套装", rows(inSale, SALE).get(0));
	}

	// Brand -> car lines -> classes (tick one, select all of a year on another line), back: chips, then sent.
	@Test
	public void chooseFittingCarTypes() throws Exception
	{
		View root = publishTab().getView();
		click(root, R.id.rl_applicable_models);
		BrandSelectActivity brands = (BrandSelectActivity) next(home);
		pickBrand(brands, "奥迪");
		SelectCarTypeActivity types = (SelectCarTypeActivity) next(brands);
		ListView lines = types.findViewById(R.id.lv_brand);
		ListView classes = types.findViewById(R.id.lv_style);
		// The first car line's two classes load with the three lines.
		waitFor(() -> lines.getAdapter().getCount() == 3 && classes.getAdapter().getCount() == 2);
		// Ticking the first class selects class 111.
		click(classRow(classes, 0), R.id.cb_car_style_select);
		// Clicking the third line reloads the classes. The waitFor waits until its first class
		// name appears.
		lines.performItemClick(null, 2, 2);
		waitFor(() -> "2017款 40 TFSI 技术型".equals(text(classRow(classes, 0), R.id.tv_style_car_models_detail_publish)));
		// Select all on the second class row adds class 122 from this line.
		click(classRow(classes, 1), R.id.btn_all_select);
		click(types, R.id.ll_back);
		// Back closes both the car-type screen and the brand screen, returning to the form.
		assertTrue(types.isFinishing() && brands.isFinishing());

		assertEquals(Arrays.asList("2016款 35 TFSI 进取型", "2018款 45 TFSI 舒适型"), chips(root));
		fill(root, "机滤");
		click(root, R.id.btn_confirm_publish);
		waitFor(() -> "商品发布成功".equals(toast()));
		// The chosen class ids are sent comma-joined, in the order they were chosen.
		assertEquals("111,122", server.getGoods("1001").get(0).getString("goods_suit_vehicleclass_list"));
	}

	// Switch brand stays in publish mode; the same brand adds to the chips, another brand replaces them.
	@Test
	public void switchBrandKeepsThePublishChoice() throws Exception
	{
		View root = publishTab().getView();
		EventBus.getDefault().post(new EvenBusModel(Arrays.asList(carClass("111", "A")), "1"));
		// A second post for the same brand "1" merges with the first: A appears once, and B is
		// added.
		EventBus.getDefault().post(new EvenBusModel(Arrays.asList(carClass("111", "A"), carClass("112", "B")), "1"));
		assertEquals(Arrays.asList("A", "B"), chips(root));

		// The car-type screen is launched directly with brand_id "1" so that switching brand can
		// be tested alone.
		SelectCarTypeActivity types = launch(SelectCarTypeActivity.class, new Intent(home, SelectCarTypeActivity.class).putExtra("brand_id", "1"));
		click(types, R.id.ll_switch_brand);
		BrandSelectActivity brands = (BrandSelectActivity) next(types);
		pickBrand(brands, "宝马");
		Activity bmw = next(brands);
		assertEquals(SelectCarTypeActivity.class, bmw.getClass());
		// Picking another brand opens a new car-type screen with brand_id "2".
		assertEquals("2", bmw.getIntent().getStringExtra("brand_id"));
		ListView classes = bmw.findViewById(R.id.lv_style);
		waitFor(() -> classes.getAdapter().getCount() == 2);
		click(classRow(classes, 1), R.id.cb_car_style_select);
		click(bmw, R.id.ll_back);
		// Choosing under the new brand replaces the earlier chips instead of adding to them.
		assertEquals(Arrays.asList("2018款 320Li M运动套装"), chips(root));
	}

	// On sale and in stock lists (from the person tab), keyword search, clearing it, pull-up.
	@Test
	public void listGoodsOnSaleAndInStock() throws Exception
	{
		AlreadyPublishActivity list = goodsList();
		InSaleFragment inSale = fragment(list, InSaleFragment.class);
		List<String> all = Arrays.asList("博世铱金火花塞 4支装", "宝马3系 原厂前刹车片", "奥迪A4L 机油滤清器");
		waitFor(() -> rows(inSale, SALE).equals(all));

		// A pull-up when every row is already loaded must not duplicate or drop rows.
		pullUp(inSale, SALE);
		assertEquals(all, rows(inSale, SALE));
		type(inSale.getView(), R.id.ed_spare_parts, "奥迪");
		click(inSale.getView(), R.id.iv_btn_spare_parts);
		// The search keyword limits the on-sale list to the matching goods.
		waitFor(() -> rows(inSale, SALE).equals(Arrays.asList("奥迪A4L 机油滤清器")));
		// Clearing the box restores the full list without pressing search again.
		type(inSale.getView(), R.id.ed_spare_parts, "");
		waitFor(() -> rows(inSale, SALE).equals(all));

		click(list, R.id.linear_in_stoke);
		InStokeFragment inStock = fragment(list, InStokeFragment.class);
		waitFor(() -> rows(inStock, STOCK).equals(Arrays.asList("雅阁 LED大灯总成", "凯美瑞 免维护蓄电池")));
		// This numeric keyword matches only the second goods in stock.
		type(inStock.getView(), R.id.ed_spare_parts_stoke, "28800");
		click(inStock.getView(), R.id.iv_btn_spare_parts_stoke);
		waitFor(() -> rows(inStock, STOCK).equals(Arrays.asList("凯美瑞 免维护蓄电池")));
	}

	// Off sale and back; each list reloads from its first page (also after a pull-up).
	@Test
	public void moveGoodsOffSaleAndBack() throws Exception
	{
		AlreadyPublishActivity list = goodsList();
		InSaleFragment inSale = fragment(list, InSaleFragment.class);
		waitFor(() -> rows(inSale, SALE).size() == 3);
		// The pull-up runs before the move, so the reload that follows must start from the first
		// page, not append to the second.
		pullUp(inSale, SALE);
		click(row(inSale, SALE, "宝马3系 原厂前刹车片"), R.id.linear_grounding);
		waitFor(() -> rows(inSale, SALE).equals(Arrays.asList("博世铱金火花塞 4支装", "奥迪A4L 机油滤清器")));
		// An on-sale value of "2" marks the goods as off sale; the move back below restores "1".
		assertEquals("2", goods("5002").getString("goods_is_on_sale"));

		click(list, R.id.linear_in_stoke);
		InStokeFragment inStock = fragment(list, InStokeFragment.class);
		waitFor(() -> rows(inStock, STOCK).size() == 3);
		pullUp(inStock, STOCK);
		click(row(inStock, STOCK, "宝马3系 原厂前刹车片"), R.id.linear_grounding);
		waitFor(() -> rows(inStock, STOCK).equals(Arrays.asList("雅阁 LED大灯总成", "凯美瑞 免维护蓄电池")));
		assertEquals("1", goods("5002").getString("goods_is_on_sale"));
	}

	// Delete; gone from list and server. After a log-in on another phone the old session is refused.
	@Test
	public void deleteGoods() throws Exception
	{
		AlreadyPublishActivity list = goodsList();
		InSaleFragment inSale = fragment(list, InSaleFragment.class);
		waitFor(() -> rows(inSale, SALE).size() == 3);
		click(row(inSale, SALE, "奥迪A4L 机油滤清器"), R.id.linear_delete);
		waitFor(() -> rows(inSale, SALE).equals(Arrays.asList("博世铱金火花塞 4支装", "宝马3系 原厂前刹车片")));
		// goods returns null once the server no longer holds the id.
		assertNull(goods("5003"));

		// A fresh log-in replaces the app's session, so the next delete is refused.
		login();
		click(row(inSale, SALE, "宝马3系 原厂前刹车片"), R.id.linear_delete);
		waitFor(() -> "登录已失效，请重新登录".equals(toast()));
		// After the refusal, the row stays in the list and the server keeps the goods on sale.
		assertEquals(2, rows(inSale, SALE).size());
		assertEquals("1", goods("5002").getString("goods_is_on_sale"));
	}

	// Edit from the list; the form is filled, a stored photo deleted, price changed, published.
	@Test
	public void editGoods() throws Exception
	{
		View root = editFromList("博世铱金火花塞 4支装");
		assertEquals("博世铱金火花塞 4支装", text(root, R.id.deit_parts_name));
		assertEquals("168.00", text(root, R.id.edit_price));
		assertEquals(2, banner(root));
		assertEquals(Arrays.asList("奥迪A4L 2016款 35 TFSI 进取型", "奥迪A4L 2018款 40 TFSI 时尚型"), chips(root));

		// Deleting a stored photo is sent to the server at once, before publish. That is why the
		// waitFor reads the server's cover list.
		click(root, R.id.publish_delete_binnerImage_right);
		waitFor(() -> goods("5001").getJSONArray("goods_cover_url").size() == 1);
		assertEquals(1, banner(root));
		type(root, R.id.edit_price, "150.00");
		click(root, R.id.btn_confirm_publish);
		waitFor(() -> "商品编辑成功".equals(toast()));
		JSONObject goods = goods("5001");
		assertEquals("150.00", goods.getString("goods_shop_price"));
		// The remaining cover keeps its stored key, so the kept photo is not uploaded again.
		assertEquals("k5001b", goods.getJSONArray("goods_cover_url").getJSONObject(0).getString("key"));
		// The edit changed existing goods: seller 1001 still has five.
		assertEquals(5, server.getGoods("1001").size());
		// A successful edit clears the form for the next publish.
		assertEquals("", text(root, R.id.deit_parts_name));

		// the next new publish does not take the edited goods' part type: without one it is refused
		EventBus.getDefault().post(new EvenBusModel(Arrays.asList(carClass("111", "A")), "1"));
		type(root, R.id.deit_parts_name, "刹车片");
		type(root, R.id.edit_parts_number, "F01R00A039");
		type(root, R.id.edit_price, "99.50");
		type(root, R.id.edit_stoke, "8");
		click(root, R.id.rl_select_days);
		pick(R.id.lv_inspection_time, 1);
		click(root, R.id.btn_confirm_publish);
		assertEquals("请填写完整资料", toast());
		// Waiting out every reply shows that the refused publish added no goods.
		awaitReplies();
		assertEquals(5, server.getGoods("1001").size());
	}

	// Publish checks: a missing field stops it, a fifth photo is refused.
	@Test
	public void publishChecksItsForm() throws Exception
	{
		View root = publishTab().getView();
		EventBus.getDefault().post(new EvenBusModel(Arrays.asList(carClass("111", "A")), "1"));
		fill(root, "刹车片");
		// Clearing only the stock field is enough to block the publish.
		type(root, R.id.edit_stoke, "");
		click(root, R.id.btn_confirm_publish);
		assertEquals("请填写完整资料", toast());
		assertEquals(5, server.getGoods("1001").size());

		// The first picture goes through the middle add button and the next three through the
		// bottom one, reaching four.
		addGalleryPhoto(root, R.id.publish_add_binnerImage_middle);
		for (int i = 0; i < 3; i++)
		{
			addGalleryPhoto(root, R.id.publish_add_binnerImage_bootom);
		}
		assertEquals(4, banner(root));
		click(root, R.id.publish_add_binnerImage_bootom);
		assertEquals("最多能添加四张图片", toast());
		// The fifth attempt stops at the toast and opens no photo dialog.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	// Edit checks: an empty price stops it; after an edit the cleared form takes a photo and drops it again;
	// a stored photo whose delete the server refuses (session replaced on another phone) shows why and stays stored.
	@Test
	public void editChecksAndPhotoDeleteRefusal() throws Exception
	{
		View root = editFromList("宝马3系 原厂前刹车片");
		// This goods has three stored photos, and all three are shown when the edit starts.
		assertEquals(3, banner(root));
		type(root, R.id.edit_price, "");
		click(root, R.id.btn_confirm_publish);
		assertEquals("请填写完整资料", toast());
		type(root, R.id.edit_price, "560.00");
		click(root, R.id.btn_confirm_publish);
		waitFor(() -> "商品编辑成功".equals(toast()));
		assertEquals("560.00", goods("5002").getString("goods_shop_price"));
		// Editing the price leaves the three stored covers untouched.
		assertEquals(3, goods("5002").getJSONArray("goods_cover_url").size());

		// After the edit the form is empty, so one gallery pick gives a banner of one.
		addGalleryPhoto(root, R.id.publish_add_binnerImage_middle);
		assertEquals(1, banner(root));
		// Removing a photo that was never stored leaves an empty banner and makes the middle add
		// button visible again.
		click(root, R.id.publish_delete_binnerImage_right);
		assertEquals(0, banner(root));
		assertEquals(View.VISIBLE, root.findViewById(R.id.publish_add_binnerImage_middle).getVisibility());

		edit("奥迪A4L 机油滤清器");
		assertEquals(1, banner(root));
		// A fresh log-in replaces the session, so the stored photo's delete is refused.
		login();
		click(root, R.id.publish_delete_binnerImage_right);
		waitFor(() -> "登录已失效，请重新登录".equals(toast()));
		// The refused delete leaves the photo stored on the server.
		assertEquals(1, goods("5003").getJSONArray("goods_cover_url").size());
	}

	// Edit goods without stored photos right after goods with two: a photo taken there can be dropped again.
	@Test
	public void editGoodsWithoutPhotosAfterGoodsWithPhotos() throws Exception
	{
		View root = editFromList("奥迪A4L 机油滤清器");
		// Deleting the one stored photo of 5003 leaves it with no covers.
		click(root, R.id.publish_delete_binnerImage_right);
		waitFor(() -> goods("5003").getJSONArray("goods_cover_url").isEmpty());
		edit("博世铱金火花塞 4支装");
		assertEquals(2, banner(root));
		// Returning to 5003 after 5001's two photos must show none, with no pictures left over
		// from the previous goods.
		edit("奥迪A4L 机油滤清器");
		assertEquals(0, banner(root));
		// A photo added to goods with no stored photos must still be removable again.
		addGalleryPhoto(root, R.id.publish_add_binnerImage_middle);
		click(root, R.id.publish_delete_binnerImage_right);
		assertEquals(0, banner(root));
	}

	/** Started from the launcher screen, logged in through the login screen, on the publish tab. */
	private FragmentPublish publishTab() throws Exception
	{
		ActivityController<WelcomeActivity> welcome = screen(WelcomeActivity.class, null);
		// The initialise data must arrive before the welcome screen's timer matters.
		waitFor(() -> ConfigUtil.getInstate().getInitializeUserModel() != null);
		// Three seconds on the main looper clock run the welcome screen's delayed posts, so next()
		// finds the login screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		homeScreen = logInToHome(next(welcome.get()), MOBILE, PASSWORD);
		home = homeScreen.get();
		click(home, R.id.rb_publish);
		// Idling after the tab click lets the publish fragment attach before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return fragment(home, FragmentPublish.class);
	}

	/**
	 * Opens the goods list from the person tab's publish row. publishTab runs first so that home
	 * and homeScreen are set.
	 */
	private AlreadyPublishActivity goodsList() throws Exception
	{
		publishTab();
		click(home, R.id.rb_person);
		shadowOf(Looper.getMainLooper()).idle();
		click(fragment(home, FragmentPerson.class).getView(), R.id.person_my_publish_layout);
		return (AlreadyPublishActivity) next(home);
	}

	/**
	 * Logs in to the publish tab, then opens the named goods for editing through edit.
	 */
	private View editFromList(String name) throws Exception
	{
		publishTab();
		return edit(name);
	}

	/** From the publish tab's goods list, the named on-sale row's edit button: back on the publish tab with its goods. */
	private View edit(String name) throws Exception
	{
		View root = fragment(home, FragmentPublish.class).getView();
		click(root, R.id.activity_top_right_layout);
		// The home page is paused while the list is in front and resumed once the list finishes,
		// so the publish fragment goes through the lifecycle a real return would give it.
		homeScreen.pause();
		AlreadyPublishActivity list = (AlreadyPublishActivity) next(home);
		InSaleFragment inSale = fragment(list, InSaleFragment.class);
		waitFor(() -> rows(inSale, SALE).contains(name));
		click(row(inSale, SALE, name), R.id.linear_edit);
		// The edit button finishes the list screen.
		assertTrue(list.isFinishing());
		homeScreen.resume();
		return root;
	}

	/** Name, category, OEM, price, stock, part style, acceptance time, guarantee and description. */
	private void fill(View root, String name) throws Exception
	{
		type(root, R.id.deit_parts_name, name);
		// The click is repeated inside waitFor until a showing popup exists, instead of relying on
		// the first click to open it.
		waitFor(() ->
		{
			click(root, R.id.rl_parts_class);
			return popup() != null && popup().isShowing();
		});
		// Group 1 followed by detail 0 gives the part name checked just below.
		pick(R.id.groupList, 1);
		pick(R.id.detailList, 0);
		assertEquals("火花塞", text(root, R.id.tv_parts_name));
		type(root, R.id.edit_parts_number, "F01R00A039");
		type(root, R.id.edit_price, "99.50");
		type(root, R.id.edit_stoke, "8");
		click(root, R.id.rl_select_parts);
		pick(R.id.lv_parts_style, 0);
		assertEquals("品牌件", text(root, R.id.select_tytle_tv));
		click(root, R.id.rl_select_days);
		pick(R.id.lv_inspection_time, 1);
		// The guarantee must be ticked before the month picker and the kilometre field are used.
		click(root, R.id.is_guaranteed_rb);
		click(root, R.id.rl_guaranteed_month);
		pick(R.id.lv_select_month, 1);
		type(root, R.id.ed_kilometre_count, "30000");
		type(root, R.id.goods_describe, "全新正品");
	}

	/**
	 * Clicks the view with the given id inside root; the overloads below start from an activity's
	 * or a dialog's decor view.
	 */
	private static void click(View root, int id)
	{
		root.findViewById(id).performClick();
	}

	private static void click(Activity screen, int id)
	{
		click(screen.getWindow().getDecorView(), id);
	}

	private static void click(Dialog dialog, int id)
	{
		click(dialog.getWindow().getDecorView(), id);
	}

	/**
	 * Builds the row at position through the adapter of the latest popup's list and clicks it,
	 * using the position as the item id as well.
	 */
	private static void pick(int listId, int position)
	{
		ListView list = popup().getContentView().findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Each chip cell is built through the grid's adapter and its tv_suit text read, so every chip
	 * is found regardless of which cells are laid out.
	 */
	private static List<String> chips(View root)
	{
		List<String> names = new ArrayList<>();
		AdapterView<?> grid = root.findViewById(R.id.suit_vehicleclass_gridview);
		for (int i = 0; i < grid.getCount(); i++)
		{
			names.add(text(grid.getAdapter().getView(i, null, grid), R.id.tv_suit));
		}
		return names;
	}

	/**
	 * A car class with only an id and a name, the two fields these tests post and check.
	 */
	private static CarStyleModel carClass(String id, String name)
	{
		CarStyleModel model = new CarStyleModel();
		model.setClass_id(id);
		model.setClass_name(name);
		return model;
	}

	/**
	 * Waits until brands have loaded, then clicks the first cell whose name matches. It throws an
	 * AssertionError when no cell does.
	 */
	private static void pickBrand(BrandSelectActivity brands, String name) throws Exception
	{
		GridView grid = ((PullToRefreshGridView) brands.findViewById(R.id.gridView)).getRefreshableView();
		waitFor(() -> grid.getCount() > 0);
		for (int i = 0; i < grid.getCount(); i++)
		{
			View cell = grid.getAdapter().getView(i, null, grid);
			if (name.equals(text(cell, R.id.h6_tv_brand)))
			{
				grid.performItemClick(cell, i, i);
				return;
			}
		}
		throw new AssertionError("no brand " + name);
	}

	/**
	 * A freshly built row from the class list's adapter, not one that is on screen.
	 */
	private static View classRow(ListView classes, int position)
	{
		return classes.getAdapter().getView(position, null, classes);
	}

	/** Pages in the banner. */
	private static int banner(View root)
	{
		// The banner's first child is its ViewPager. The real count is the number of pictures, not
		// the looping adapter's page count.
		RollPagerView banner = root.findViewById(R.id.publish_banner_gallery);
		return ((LoopPagerAdapter) ((ViewPager) banner.getChildAt(0)).getAdapter()).getRealCount();
	}

	/** The gallery hands back a content Uri of a picture. */
	private void addGalleryPhoto(View root, int button) throws Exception
	{
		root.findViewById(button).performClick();
		click(ShadowDialog.getLatestDialog(), R.id.person_photo_local_btn);
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		byte[] png = png(Color.RED);
		// Pre-incrementing photos gives each pick a distinct Uri.
		Uri uri = Uri.parse("content://media/external/images/media/" + (++photos));
		// The content resolver returns these PNG bytes for the Uri, so the app can read the picked
		// picture.
		shadowOf(home.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** The camera writes its picture to the file named in the request. */
	private void addCameraPhoto(View root) throws Exception
	{
		// The permissions, camera feature and mounted storage are all set up first, so the take
		// button goes straight to the capture intent.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(root, R.id.publish_add_binnerImage_bootom);
		click(ShadowDialog.getLatestDialog(), R.id.person_photo_take_btn);
		ShadowActivity.IntentForResult shot = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		File out = new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream file = new FileOutputStream(out))
		{
			// A picture file is written where the app asked the camera to save it, before the
			// result is delivered.
			file.write(png(Color.BLUE));
		}
		shadowOf(home).receiveResult(shot.intent, Activity.RESULT_OK, null);
		// Once the result has been handled, the written file must be gone.
		assertTrue(!out.exists());
	}

	/** The rows of a goods list (the list's own adapter, without the pull-to-refresh header and footer). */
	private static List<View> rowViews(Fragment list, int listId)
	{
		ListAdapter adapter = ((PullToRefreshListView) list.getView().findViewById(listId)).getRefreshableView().getAdapter();
		// The pull-to-refresh list wraps the goods adapter for its header and footer. Unwrapping
		// it leaves only goods rows, each built here with no recycled view or parent.
		adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			rows.add(adapter.getView(i, null, null));
		}
		return rows;
	}

	private static List<String> rows(Fragment list, int listId)
	{
		List<String> names = new ArrayList<>();
		for (View row : rowViews(list, listId))
		{
			names.add(text(row, R.id.tv_goods_name_publish));
		}
		return names;
	}

	private static View row(Fragment list, int listId, String name)
	{
		// Finds the row by its goods name and fails when the name is not listed.
		int position = rows(list, listId).indexOf(name);
		assertNotEquals(-1, position);
		return rowViews(list, listId).get(position);
	}

	/** Scrolled to the end, a finger drags the list up and lets go: the next page is asked for, and the spinner ends with the reply. */
	private static void pullUp(Fragment list, int listId) throws Exception
	{
		PullToRefreshListView view = list.getView().findViewById(listId);
		ListView rows = view.getRefreshableView();
		// The list is scrolled to its last rows, and the waitFor holds until they are visible, so
		// the drag counts as a pull from the end.
		rows.setSelection(rows.getCount() - 2);
		waitFor(() -> rows.getLastVisiblePosition() >= rows.getCount() - 2);
		// The touch goes down 10 px above the bottom edge, moves up 60 px every 10 ms over ten
		// steps to a total of 600 px, then lifts at 110 ms.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
		{
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y - 600, 0));
		// The list must be refreshing as soon as the finger lifts. The following waitFor lasts
		// until the page reply ends the refresh.
		assertTrue(view.isRefreshing());
		waitFor(() -> !view.isRefreshing());
	}

	private JSONObject goods(String id)
	{
		// The first goods of seller 1001 with this goods_id, or null when none remains.
		return server.getGoods("1001").stream().filter(g -> id.equals(g.getString("goods_id"))).findFirst().orElse(null);
	}

	// A row left in quick price edit, recycled for other goods, shows their price again.
	@Test
	public void recycledQuickEditRowShowsPrice() throws Exception
	{
		InSaleFragment inSale = fragment(goodsList(), InSaleFragment.class);
		waitFor(() -> rows(inSale, SALE).size() == 3);
		ListView list = ((PullToRefreshListView) inSale.getView().findViewById(SALE)).getRefreshableView();
		// The first child after the header views is the first goods row on screen.
		View row = list.getChildAt(list.getHeaderViewsCount());
		// Quick edit hides that row's price.
		click(row, R.id.iv_edit_quick);
		assertEquals(View.GONE, row.findViewById(R.id.tv_price_publish).getVisibility());
		// The same view is passed back as the recycled view for position 1. The adapter must show
		// the price again and hide the quick-price box, not keep the edit state.
		View recycled = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, row, list);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.tv_price_publish).getVisibility());
		assertEquals(View.GONE, recycled.findViewById(R.id.ed_quick_price).getVisibility());
	}
}

/*
 * Robolectric tests that drive the app's search screens against a stub server: the keyword and
 * brand/car-type searches into the parts list, its filter bar, sorting and paging, goods details
 * with comments, and a seller's shop. Each test launches or reaches a screen, acts on it through
 * clicks, typed text or synthetic touch events, and then reads what the lists show straight from
 * their adapters. The shared helpers unwrap header adapters, bind grid holders and scroll rows
 * into view so those reads do not depend on what is on screen. publish() posts goods over HTTP
 * before a screen loads, which gives the paging tests more rows than the server's own five goods.
 */
package com.cyvafen.autopartsbusiness;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.PreferencesUtils;
import com.cyvafen.autopartsbusiness.activity.TabHomePage;
import com.cyvafen.autopartsbusiness.activity.WelcomeActivity;
import com.cyvafen.autopartsbusiness.activity.message.util.ShowBigImageActivity;
import com.cyvafen.autopartsbusiness.activity.search.BrandSelectActivity;
import com.cyvafen.autopartsbusiness.activity.search.BusinessShopActivity;
import com.cyvafen.autopartsbusiness.activity.search.CarTypeActivity;
import com.cyvafen.autopartsbusiness.activity.search.GoodsDetailActivity;
import com.cyvafen.autopartsbusiness.activity.search.PartsShopActivity;
import com.cyvafen.autopartsbusiness.model.BrandModel;
import com.cyvafen.autopartsbusiness.model.BrandSecletModel;
import com.cyvafen.autopartsbusiness.model.CarStyleModel;
import com.cyvafen.autopartsbusiness.model.ShopDetail;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.show.image.ImagePagerActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import de.greenrobot.event.EventBus;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search jobs: parts by keyword with filters and sorting, by brand and car type,
 * goods details with comments, a seller's shop.
 */
public class SearchJobsTest extends StubServerTest
{
	/**
	 * Goods names that the tests compare whole, and in list order, so a change in the server's
	 * data or its sorting shows up as a mismatch.
	 */
	private static final String PLUGS = "博世铱金火花塞 4支装";
	private static final String PADS = "宝马3系 原厂前刹车片";
	private static final String FILTER = "奥迪A4L 机油滤清器";
	private static final String SHOCK = "奔驰C级 原厂前减震器";
	private static final String MIRROR = "帕萨特 电动后视镜";
	/**
	 * Joined to server.getBaseUrl() to build the expected image URLs, for example base + "/img/" +
	 * "goods_5001_a.png" for the first banner photo.
	 */
	private static final String BASE_IMG = "/img/";

	/** The search tab's keyword opens the parts list; the title box searches again; no result shows the recommended list. */
	@Test
	public void searchPartsByKeyword() throws Exception
	{
		TabHomePage home = searchTab().get();
		// With the keyword box still empty, the search button only shows a toast; the null
		// next-started activity proves that no screen opens.
		home.findViewById(R.id.iv_btn_spare_parts).performClick();
		assertEquals("请输入查询关键词", toast());
		assertNull(shadowOf(home).getNextStartedActivity());

		type(home, R.id.ed_spare_parts, "原厂");
		home.findViewById(R.id.iv_btn_spare_parts).performClick();
		// A search that does start empties the search tab's box, so it has already been cleared by
		// the time the parts list shows.
		assertEquals("", text(home, R.id.ed_spare_parts));
		final PartsShopActivity parts = (PartsShopActivity) next(home);
		// the first query leaves out the search tab's brand (奥迪): a BMW and a Benz part are found
		waitFor(() -> names(parts).equals(Arrays.asList(PADS, SHOCK)));
		assertEquals("原厂", text(parts, R.id.ed_title_search));

		// the title box searches within the brand shown at the top (奥迪)
		type(parts, R.id.ed_title_search, "火花塞");
		parts.findViewById(R.id.iv_ed_search_shop).performClick();
		waitFor(() -> names(parts).equals(Arrays.asList(PLUGS)));
		assertEquals(View.GONE, parts.findViewById(R.id.tv_recommend).getVisibility());

		type(parts, R.id.ed_title_search, "轮胎");
		parts.findViewById(R.id.iv_ed_search_shop).performClick();
		waitFor(() -> parts.findViewById(R.id.tv_recommend).getVisibility() == View.VISIBLE
				&& names(parts).equals(Arrays.asList(PLUGS, FILTER)));

		// The position counts the list's header views, so headers + 1 is the second row of the
		// recommended list (FILTER), whose goods id is 5003.
		clickItem(list(parts), list(parts).getHeaderViewsCount() + 1);
		Intent detail = shadowOf(parts).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5003", detail.getStringExtra("goods_id"));
	}

	/** Brand → car line and class → parts for that car; the brand is remembered; the list's switch brings a new car. */
	@Test
	public void searchByBrandAndCarType() throws Exception
	{
		// The controller is kept, not only the activity, so that the home screen can later be
		// paused and resumed.
		ActivityController<TabHomePage> tab = searchTab();
		TabHomePage home = tab.get();
		home.findViewById(R.id.base_top_right).performClick();
		final BrandSelectActivity brands = (BrandSelectActivity) next(home);
		waitFor(() -> brandNames(brands).equals(Arrays.asList("奥迪", "宝马", "奔驰", "本田", "大众", "丰田")));
		type(brands, R.id.ed_search_brand, "宝马");
		brands.findViewById(R.id.iv_btn_search_brand).performClick();
		waitFor(() -> brandNames(brands).equals(Arrays.asList("宝马")));
		// Index 0 of the filtered grid is 宝马, the only brand left; the brand screen finishes
		// itself as it opens the car-type screen.
		clickItem(((PullToRefreshGridView) brands.findViewById(R.id.gridView)).getRefreshableView(), 0);
		assertTrue(brands.isFinishing());

		final CarTypeActivity cars = (CarTypeActivity) next(brands);
		// Without a click, the car-type screen shows the classes of its first line (211, 212).
		waitFor(() -> lineNames(cars).equals(Arrays.asList("宝马3系", "宝马X5")) && classIds(cars).equals(Arrays.asList("211", "212")));
		ListView lines = (ListView) cars.findViewById(R.id.lv_brand);
		// clickItem takes list positions with header views included: position 2 brings classes
		// 221/222, and position 1 then brings back 211/212.
		clickItem(lines, 2);
		waitFor(() -> classIds(cars).equals(Arrays.asList("221", "222")));
		clickItem(lines, 1);
		waitFor(() -> classIds(cars).equals(Arrays.asList("211", "212")));
		clickItem((ListView) cars.findViewById(R.id.lv_style), 1);
		final PartsShopActivity parts = (PartsShopActivity) next(cars);
		waitFor(() -> names(parts).equals(Arrays.asList(PADS)));

		// back on the search tab the car icon searches the chosen brand
		tab.pause().resume();
		home.findViewById(R.id.current_car_icon).performClick();
		Intent byBrand = shadowOf(home).getNextStartedActivity();
		assertEquals(PartsShopActivity.class.getName(), byBrand.getComponent().getClassName());
		assertEquals("2", byBrand.getStringExtra("brand_id"));

		// The parts screen subscribes to the default EventBus; unregistering it in finally, even
		// after a failed assertion, stops that process-wide bus from reaching this screen during
		// later tests.
		try
		{
			// switch car from the parts list: another brand (奥迪), line 奥迪A4L, class 112
			parts.findViewById(R.id.ll_switch_brand_shop).performClick();
			// The car-type screen reached from the list opens on the current brand, 宝马, hence the
			// name.
			final CarTypeActivity bmw = (CarTypeActivity) next(parts);
			waitFor(() -> lineNames(bmw).size() == 2);
			bmw.findViewById(R.id.ll_switch_brand).performClick();
			final BrandSelectActivity other = (BrandSelectActivity) next(bmw);
			waitFor(() -> brandNames(other).size() == 6);
			clickItem(((PullToRefreshGridView) other.findViewById(R.id.gridView)).getRefreshableView(), 0);
			final CarTypeActivity audi = (CarTypeActivity) next(other);
			waitFor(() -> classIds(audi).equals(Arrays.asList("111", "112")));
			clickItem((ListView) audi.findViewById(R.id.lv_style), 1);
			// No new list screen is expected: the chosen class reaches the parts screen that is
			// already open, and that screen reloads with the 奥迪A4L goods.
			waitFor(() -> names(parts).equals(Arrays.asList(PLUGS, FILTER)));
			assertEquals("", text(parts, R.id.ed_title_search));
			// brand_id is stored as "1" (奥迪); the default "-1" would mean that nothing was stored.
			assertEquals("1", PreferencesUtils.get(parts, "brand_id", "-1"));
		} finally
		{
			EventBus.getDefault().unregister(parts);
		}
	}

	/** Goods details: banner photos, fields, comments with counts and photos; the seller's shop. */
	@Test
	public void goodsDetailsWithComments() throws Exception
	{
		final GoodsDetailActivity detail = launch(GoodsDetailActivity.class, new Intent().putExtra("goods_id", "5001"));
		final ListView list = ((PullToRefreshListView) detail.findViewById(R.id.lv_detail_shop)).getRefreshableView();
		// The name, the two comment rows and the praise count all have to be present before the
		// checks below can run.
		waitFor(() -> PLUGS.equals(text(detail, R.id.tv_goods_name)) && wrapped(list).getCount() == 2
				&& text(detail, R.id.praise_comment_count).equals("好评(1)"));
		assertEquals("￥168.00", text(detail, R.id.tv_goods_price));
		assertEquals("品牌件", text(detail, R.id.tv_parts_style));
		assertEquals("保修期(月)：6个月", text(detail, R.id.tv_product_warranty));
		assertEquals("保修公里：20000", text(detail, R.id.tv_product_warranty_metre));
		assertEquals("7天", text(detail, R.id.tv_inspection_cycle));
		// Each fitting model ends with a newline, the last one included.
		assertEquals("奥迪A4L 2016款 35 TFSI 进取型\n奥迪A4L 2018款 40 TFSI 时尚型\n", text(detail, R.id.tv_apply_models));
		assertEquals("中评(1)", text(detail, R.id.normal_comment_count));
		assertEquals("差评(0)", text(detail, R.id.bad_comment_count));

		// A tap near the banner's top-left corner opens the pager on the first photo, index 0,
		// with both photo URLs.
		tap(detail.findViewById(R.id.product_detail_banner_gallery), 5, 5);
		Intent pager = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(Arrays.asList(server.getBaseUrl() + BASE_IMG + "goods_5001_a.png", server.getBaseUrl() + BASE_IMG + "goods_5001_b.png"),
				pager.getSerializableExtra("image_urls"));
		assertEquals(0, pager.getIntExtra("image_index", -1));

		View first = row(list, "李先生");
		assertEquals("质量很好，装车顺利，点火明显更顺。", ((TextView) first.findViewById(R.id.tv_review_content)).getText().toString());
		// the comment's two pictures show in their slots; the two empty slots take no room
		final View pic1 = first.findViewById(R.id.iv_upload_pic1);
		final View pic2 = first.findViewById(R.id.iv_upload_pic2);
		// the two pictures load side by side, in either order
		waitFor(() -> pic1.getWidth() > 0 && pic2.getWidth() > 0 && pic2.getHeight() > 0);
		assertTrue(pic1.isShown());
		// A sum of zero means that both empty slots take no width.
		assertEquals(0, first.findViewById(R.id.iv_upload_pic3).getWidth() + first.findViewById(R.id.iv_upload_pic4).getWidth());
		int[] at = new int[2];
		int[] origin = new int[2];
		// The tap coordinates are relative to the row, so pic2's window position minus the row's
		// window position, plus half its size, gives pic2's centre within the row.
		pic2.getLocationInWindow(at);
		first.getLocationInWindow(origin);
		tap(first, at[0] - origin[0] + pic2.getWidth() / 2f, at[1] - origin[1] + pic2.getHeight() / 2f);
		// Running the main looper's pending work lets the tap's click handler start the big-image
		// screen before the check.
		shadowOf(Looper.getMainLooper()).idle();
		Intent big = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShowBigImageActivity.class.getName(), big.getComponent().getClassName());
		assertEquals(server.getBaseUrl() + BASE_IMG + "comment_7001_b.png", big.getStringExtra("BIGIMAGE"));

		// The consult button opens the shop of the goods' seller, 1001.
		detail.findViewById(R.id.ll_consult).performClick();
		Intent shop = shadowOf(detail).getNextStartedActivity();
		assertEquals(BusinessShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("1001", shop.getStringExtra("seller_id"));
	}

	/** A seller's shop: head, description, goods grid; a goods opens its details. */
	@Test
	public void sellersShop() throws Exception
	{
		final BusinessShopActivity shop = launch(BusinessShopActivity.class, new Intent().putExtra("seller_id", "1001"));
		final RecyclerView grid = (RecyclerView) shop.findViewById(R.id.business_shop_recyclerView);
		// gridNames skips position 0, the shop head, so these are the seller's three goods in grid
		// order.
		waitFor(() -> gridNames(grid).equals(Arrays.asList(PLUGS, PADS, FILTER)));
		assertEquals("东莞示例汽配商行", text(shop, R.id.company_name));
		assertEquals("主营德系、日系车型原厂及品牌配件。", text(shop, R.id.company_profile));
		// The 4S badge stays hidden for seller 1001; seller 1002 shows it in shopSearchAndPages.
		assertEquals(View.GONE, shop.findViewById(R.id.tv_four_s).getVisibility());

		// Adapter position 2 is the second goods (PADS, goods id 5002) after the head; its holder
		// exists only once the grid has laid it out.
		waitFor(() -> grid.findViewHolderForAdapterPosition(2) != null);
		View cell = grid.findViewHolderForAdapterPosition(2).itemView;
		assertEquals("￥580.00", ((TextView) cell.findViewById(R.id.tv_price)).getText().toString());
		cell.performClick();
		Intent detail = shadowOf(shop).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5002", detail.getStringExtra("goods_id"));
	}

	/** The filter bar: category, city (and all the country), part type, nearby; a choice without result falls back to the recommended list. */
	@Test
	public void filterBarNarrowsTheList() throws Exception
	{
		// With no extras, the list shows all five goods of the server.
		final PartsShopActivity parts = launch(PartsShopActivity.class, new Intent());
		waitFor(() -> names(parts).equals(Arrays.asList(PLUGS, PADS, FILTER, SHOCK, MIRROR)));

		parts.findViewById(R.id.tv_parts_select).performClick();
		// The category popup and its group list are built asynchronously, so both are waited for.
		waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.groupList) != null);
		View categories = popup().getContentView();
		assertTrue(popup().isShowing());
		assertEquals(View.VISIBLE, parts.findViewById(R.id.maskView).getVisibility());
		// Group 2, then detail 0, picks 刹车片, which leaves only PADS.
		clickItem((ListView) categories.findViewById(R.id.groupList), 2);
		clickItem((ListView) categories.findViewById(R.id.detailList), 0);
		waitFor(() -> names(parts).equals(Arrays.asList(PADS)));
		assertEquals("刹车片", text(parts, R.id.tv_parts_select));
		assertEquals(View.GONE, parts.findViewById(R.id.maskView).getVisibility());
		// The same popup content is reused: group 0 chooses every part and resets the label to 配件.
		parts.findViewById(R.id.tv_parts_select).performClick();
		clickItem((ListView) categories.findViewById(R.id.groupList), 0);
		waitFor(() -> names(parts).size() == 5);
		assertEquals("配件", text(parts, R.id.tv_parts_select));

		parts.findViewById(R.id.tv_send_city).performClick();
		View cities = popup().getContentView();
		AbsListView grid = (AbsListView) cities.findViewById(R.id.gv_select_city);
		int guangzhou = -1;
		// Scans the city grid for 广州市; the last matching index wins, and the index stays -1 if the
		// city is absent.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
		{
			guangzhou = "广州市".equals(grid.getAdapter().getItem(i)) ? i : guangzhou;
		}
		clickItem(grid, guangzhou);
		waitFor(() -> names(parts).equals(Arrays.asList(SHOCK, MIRROR)));
		assertEquals("广州市", text(parts, R.id.tv_send_city));

		// 原厂件 sold in 广州: none, so the recommended list (brand only) is shown
		parts.findViewById(R.id.tv_parts_classify).performClick();
		View types = popup().getContentView();
		types.findViewById(R.id.tv_original_parts).performClick();
		assertEquals("原厂件", text(parts, R.id.tv_parts_classify));
		waitFor(() -> parts.findViewById(R.id.tv_recommend).getVisibility() == View.VISIBLE && names(parts).size() == 5);
		parts.findViewById(R.id.tv_parts_classify).performClick();
		types.findViewById(R.id.tv_no_limit).performClick();
		waitFor(() -> names(parts).equals(Arrays.asList(SHOCK, MIRROR)));
		assertEquals(View.GONE, parts.findViewById(R.id.tv_recommend).getVisibility());

		parts.findViewById(R.id.tv_send_city).performClick();
		// Choosing the whole country drops the city filter and resets the label to 发货地.
		cities.findViewById(R.id.select_province).performClick();
		waitFor(() -> names(parts).size() == 5);
		assertEquals("发货地", text(parts, R.id.tv_send_city));
		// nearby without a located position: 东莞
		parts.findViewById(R.id.tv_send_city).performClick();
		// Without a located position, "nearby" uses 东莞 and leaves the three goods that ship from
		// there.
		cities.findViewById(R.id.ll_select_this).performClick();
		waitFor(() -> names(parts).equals(Arrays.asList(PLUGS, PADS, FILTER)));
		assertEquals("东莞", text(parts, R.id.tv_send_city));
	}

	/** Sorting re-asks the same query (here the search tab's keyword query); pull-up adds pages until a short one. */
	@Test
	public void sortingAndPagingKeepTheQuery() throws Exception
	{
		final PartsShopActivity parts = launch(PartsShopActivity.class, fromSearchTab("原厂"));
		waitFor(() -> names(parts).equals(Arrays.asList(PADS, SHOCK)));
		// Each click on sales volume flips the order: SHOCK first, then PADS first again.
		parts.findViewById(R.id.sales_volume_layout).performClick();
		waitFor(() -> names(parts).equals(Arrays.asList(SHOCK, PADS)));
		parts.findViewById(R.id.sales_volume_layout).performClick();
		waitFor(() -> names(parts).equals(Arrays.asList(PADS, SHOCK)));
		parts.findViewById(R.id.price_layout).performClick();
		// The price sort empties the list at once, before its reply brings the rows back.
		assertTrue(names(parts).isEmpty());
		waitFor(() -> names(parts).equals(Arrays.asList(PADS, SHOCK)));
		parts.findViewById(R.id.price_layout).performClick();
		waitFor(() -> names(parts).equals(Arrays.asList(SHOCK, PADS)));

		UserModel user = login();
		// Twelve matching goods: a page of 10, then a short page of 2.
		for (int i = 1; i <= 12; i++)
		{
			publish(user, "测试滤芯" + i);
		}
		final PartsShopActivity many = launch(PartsShopActivity.class, fromSearchTab("滤芯"));
		waitFor(() -> names(many).size() == 10);
		final PullToRefreshListView ptr = (PullToRefreshListView) many.findViewById(R.id.lv_shop_detail);
		pullUp(ptr);
		waitFor(() -> names(many).size() == 12 && !ptr.isRefreshing());
		// 测试滤芯1, published first, ends the list at index 11.
		assertEquals("测试滤芯1", names(many).get(11));
		// the short page was the last: a further pull-up asks nothing
		pullUp(ptr);
		waitFor(() -> !ptr.isRefreshing());
		settle();
		assertEquals(12, names(many).size());
	}

	/** A pull-up whose page comes back empty keeps the rows shown and adds no recommended goods. */
	@Test
	public void failedLaterPageKeepsTheRows() throws Exception
	{
		UserModel user = login();
		// Exactly 10 goods fill the first page, so a pull-up asks for page 2, which comes back
		// empty.
		for (int i = 1; i <= 10; i++)
		{
			publish(user, "测试滤芯" + i);
		}
		final PartsShopActivity parts = launch(PartsShopActivity.class, fromSearchTab("滤芯"));
		waitFor(() -> names(parts).size() == 10);
		pullUp((PullToRefreshListView) parts.findViewById(R.id.lv_shop_detail));
		awaitReplies();
		assertEquals(10, names(parts).size());
		assertEquals(View.GONE, parts.findViewById(R.id.tv_recommend).getVisibility());
	}

	/** Brand search without a match, clearing the box, a pull-up after a search. */
	@Test
	public void brandSearchRules() throws Exception
	{
		final BrandSelectActivity brands = launch(BrandSelectActivity.class, new Intent());
		waitFor(() -> brandNames(brands).size() == 6);
		// A brand that no record matches empties the grid and shows a toast.
		type(brands, R.id.ed_search_brand, "特斯拉");
		brands.findViewById(R.id.iv_btn_search_brand).performClick();
		waitFor(() -> brandNames(brands).isEmpty());
		assertEquals("暂无该品牌", toast());
		// Clearing the box restores all six brands without a click on the search button.
		type(brands, R.id.ed_search_brand, "");
		waitFor(() -> brandNames(brands).size() == 6);

		type(brands, R.id.ed_search_brand, "B");
		brands.findViewById(R.id.iv_btn_search_brand).performClick();
		waitFor(() -> brandNames(brands).equals(Arrays.asList("宝马", "奔驰", "本田")));
		final PullToRefreshGridView ptr = (PullToRefreshGridView) brands.findViewById(R.id.gridView);
		// page 2 (none) ends the pull-up; the brands found stay
		pullUp(ptr);
		waitFor(() -> !ptr.isRefreshing());
		assertEquals(Arrays.asList("宝马", "奔驰", "本田"), brandNames(brands));
	}

	/** A goods without comments shows the empty row; an unknown goods says so. */
	@Test
	public void goodsWithoutCommentsAndUnknownGoods() throws Exception
	{
		// Goods 5003 has no comments, so the only adapter row is the empty-comment row.
		final GoodsDetailActivity detail = launch(GoodsDetailActivity.class, new Intent().putExtra("goods_id", "5003"));
		final ListView list = ((PullToRefreshListView) detail.findViewById(R.id.lv_detail_shop)).getRefreshableView();
		waitFor(() -> FILTER.equals(text(detail, R.id.tv_goods_name)) && wrapped(list).getCount() == 1);
		assertEquals(View.GONE, detail.findViewById(R.id.layout_comment).getVisibility());
		// The empty row has no buyer-name view, which tells it apart from a comment row.
		assertNull(wrapped(list).getView(0, null, list).findViewById(R.id.tv_buyers_name));
		assertEquals("不保修", text(detail, R.id.tv_product_warranty));

		launch(GoodsDetailActivity.class, new Intent().putExtra("goods_id", "5999"));
		waitFor(() -> "商品不存在".equals(toast()));
	}

	/** Shop: more pages as the grid scrolls; empty keyword refused, a keyword narrows, clearing shows all; a 4S shop. */
	@Test
	public void shopSearchAndPages() throws Exception
	{
		UserModel user = login();
		// 20 new goods plus the seller's 3 give the 23 cells that are waited for below.
		for (int i = 1; i <= 20; i++)
		{
			publish(user, "测试商品" + i);
		}
		final BusinessShopActivity shop = launch(BusinessShopActivity.class, new Intent().putExtra("seller_id", "1001"));
		final RecyclerView grid = (RecyclerView) shop.findViewById(R.id.business_shop_recyclerView);
		waitFor(() -> cells(grid) >= 10);
		// scrolling to the end asks the next page until all 23 are shown
		waitFor(() -> {
			// Each check scrolls to the last item again, so that every new page triggers the next
			// request until all 23 are loaded.
			grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
			return cells(grid) == 23;
		});
		assertEquals(FILTER, gridNames(grid).get(22));
		// back at the top (the head) with no page request running
		grid.scrollToPosition(0);
		// The latest dialog is taken as the page request's progress dialog; once it is hidden, no
		// request is still running.
		waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null && !ShadowDialog.getLatestDialog().isShowing());

		// An empty keyword shows a toast instead of searching.
		shop.findViewById(R.id.iv_ed_search).performClick();
		assertEquals("请输入搜索内容", toast());
		type(shop, R.id.ed_business_search, "刹车");
		shop.findViewById(R.id.iv_ed_search).performClick();
		waitFor(() -> gridNames(grid).equals(Arrays.asList(PADS)) && grid.findViewHolderForAdapterPosition(1) != null);
		// the one cell shown asks for the next page at once: let that reply come before clearing the box
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		type(shop, R.id.ed_business_search, "");
		waitFor(() -> cells(grid) >= 10);

		// Seller 1002 is a 4S shop, so its badge is visible.
		final BusinessShopActivity fourS = launch(BusinessShopActivity.class, new Intent().putExtra("seller_id", "1002"));
		waitFor(() -> "广州示例4S配件城".equals(text(fourS, R.id.company_name)));
		assertEquals(View.VISIBLE, fourS.findViewById(R.id.tv_four_s).getVisibility());
	}

	/** Logged in, from the launcher to the home page, search tab chosen. */
	private ActivityController<TabHomePage> searchTab() throws Exception
	{
		// The login comes before the launcher screen so that the launcher goes on to the home
		// page.
		login();
		final Activity welcome = launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		// The intent that the launcher started is built into a controller, so the home screen runs
		// a full life cycle.
		ActivityController<TabHomePage> tab = screen(TabHomePage.class, shadowOf(welcome).getNextStartedActivity());
		tab.get().findViewById(R.id.rb_search).performClick();
		settle();
		return tab;
	}

	/** The intent the search tab sends for a keyword (initialised brand 奥迪). */
	private Intent fromSearchTab(String keywords)
	{
		// The same extras as the search tab sends; brand_id 1 is 奥迪, the tab's initial brand.
		return new Intent().putExtra("keywords", keywords).putExtra("brand_id", "1").putExtra("flag", "FragmentSearch")
				.putExtra("brand_imgurl", server.getBaseUrl() + BASE_IMG + "brand_1.png");
	}

	/** Publishes a goods of the seller fitting 奥迪A4L, as the publish screen would. */
	private void publish(UserModel user, String name) throws Exception
	{
		// suit_vehicleclass_list 111 is the 奥迪A4L class, so the goods appear in the 奥迪-filtered
		// keyword searches.
		FormBody body = new FormBody.Builder().add("seller_id", user.getSeller_id()).add("seller_token", user.getSeller_token())
				.add("goods_name", name).add("suit_vehicleclass_list", "111").add("shop_price", "99.00").add("store_count", "5")
				.add("goods_type", "0").build();
		// The API URL pattern is filled with the endpoint path; the call is synchronous, and the
		// response is closed to release its connection.
		new OkHttpClient().newCall(new Request.Builder().url(String.format(server.getApiUrl(), "sellerGoods/publish")).post(body).build())
				.execute().close();
	}

	private static ListView list(PartsShopActivity parts)
	{
		return ((PullToRefreshListView) parts.findViewById(R.id.lv_shop_detail)).getRefreshableView();
	}

	private static Adapter wrapped(AbsListView list)
	{
		Adapter adapter = list.getAdapter();
		// Unwrapping the header adapter makes item positions and counts cover the data rows only,
		// without headers or footers.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** One field of each item the list shows. */
	@SuppressWarnings("unchecked")
	private static <T> List<String> shown(AbsListView list, Function<T, String> field)
	{
		List<String> shown = new ArrayList<>();
		Adapter adapter = wrapped(list);
		for (int i = 0; i < adapter.getCount(); i++)
		{
			// The cast is unchecked: a field function of the wrong item type fails with
			// ClassCastException when apply runs.
			shown.add(field.apply((T) adapter.getItem(i)));
		}
		return shown;
	}

	private static List<String> names(PartsShopActivity parts)
	{
		return shown(list(parts), ShopDetail::getGoods_name);
	}

	private static List<String> brandNames(BrandSelectActivity brands)
	{
		return shown(((PullToRefreshGridView) brands.findViewById(R.id.gridView)).getRefreshableView(), BrandSecletModel::getBrand_name);
	}

	private static List<String> lineNames(CarTypeActivity cars)
	{
		return shown((ListView) cars.findViewById(R.id.lv_brand), BrandModel::getCar_line_name);
	}

	private static List<String> classIds(CarTypeActivity cars)
	{
		return shown((ListView) cars.findViewById(R.id.lv_style), CarStyleModel::getClass_id);
	}

	private static int cells(RecyclerView grid)
	{
		// Position 0 is the shop head, so the goods count is one less than the item count.
		return grid.getAdapter().getItemCount() - 1;
	}

	/** The goods names the shop grid shows (position 0 is the head). */
	@SuppressWarnings("unchecked")
	private static List<String> gridNames(RecyclerView grid)
	{
		List<String> names = new ArrayList<>();
		RecyclerView.Adapter adapter = grid.getAdapter();
		for (int i = 1; i < adapter.getItemCount(); i++)
		{
			// Binding a fresh holder for every position reads the names of off-screen goods as
			// well, whatever the scroll position.
			RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
			adapter.bindViewHolder(holder, i);
			names.add(((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString());
		}
		return names;
	}

	/** Scrolls the list to the item (adapter position) and taps it. */
	private static void clickItem(AbsListView list, int position) throws Exception
	{
		list.setSelection(position);
		// The list's children cover only the visible rows, so the child index is the position
		// minus the first visible position.
		waitFor(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
	}

	/** The comment row of the buyer, scrolled into view. */
	private static View row(final ListView list, final String buyer) throws Exception
	{
		// A one-element array lets the lambda store the row it found.
		final View[] found = new View[1];
		// Scrolling to the first row after the headers brings the comment rows on screen.
		list.setSelection(list.getHeaderViewsCount());
		waitFor(() -> {
			for (int i = 0; i < list.getChildCount(); i++)
			{
				TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_buyers_name);
				found[0] = name != null && buyer.equals(name.getText().toString()) ? list.getChildAt(i) : found[0];
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Scrolls to the end of the list and drags it up past the footer, as a finger does. */
	private static void pullUp(final PullToRefreshBase<? extends AbsListView> ptr) throws Exception
	{
		final AbsListView list = ptr.getRefreshableView();
		// a list's last position is its own loading footer, which cannot be selected
		list.setSelection(list.getCount() - 2);
		waitFor(() -> list.getLastVisiblePosition() >= list.getCount() - 2);
		// Down 10 px above the bottom, then 20 moves of 20 px, 10 ms apart, and up at 220 ms and
		// 400 px higher, a drag long enough to start the refresh.
		long now = SystemClock.uptimeMillis();
		float x = ptr.getWidth() / 2f;
		float y = ptr.getHeight() - 10;
		ptr.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++)
		{
			ptr.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x, y - 400, 0));
		// The pull-up only counts if the view has entered its refreshing state.
		assertTrue("no pull-up", ptr.isRefreshing());
	}

	/** The five-star comment's row with two pictures, recycled for the three-star one without pictures. */
	@Test
	public void recycledCommentRow() throws Exception
	{
		final GoodsDetailActivity detail = launch(GoodsDetailActivity.class, new Intent().putExtra("goods_id", "5001"));
		final ListView list = ((PullToRefreshListView) detail.findViewById(R.id.lv_detail_shop)).getRefreshableView();
		waitFor(() -> wrapped(list).getCount() == 2);
		View row = row(list, "李先生");
		// Binding position 1, the three-star comment, into 李先生's row checks that the recycled row
		// loses its fourth star and both pictures.
		View recycled = wrapped(list).getView(1, row, list);
		assertEquals(android.R.drawable.btn_star_big_off,
				shadowOf(((android.widget.ImageView) recycled.findViewById(R.id.iv_review_star4)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, recycled.findViewById(R.id.iv_upload_pic1).getVisibility());
		assertEquals(View.GONE, recycled.findViewById(R.id.iv_upload_pic2).getVisibility());
	}
}

package com.cyvafen.autopartsbusiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyvafen.autopartsbusiness.activity.TabHomePage;
import com.cyvafen.autopartsbusiness.activity.order.BuyerApplyExitGoodsDetail;
import com.cyvafen.autopartsbusiness.activity.order.ChangePriceActivity;
import com.cyvafen.autopartsbusiness.activity.order.ExitMoneyCompleteDetail;
import com.cyvafen.autopartsbusiness.activity.order.FragmentOrder;
import com.cyvafen.autopartsbusiness.activity.order.WaitShipmentsDetail;
import com.cyvafen.autopartsbusiness.activity.person.LoginActivity;
import com.cyvafen.autopartsbusiness.method.BroadcastAPI;
import com.cyvafen.autopartsbusiness.model.OrderModel;
import com.cyvafen.autopartsbusiness.model.OrderNewsModel;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order jobs on the stub server; the screen is tall so that a page of orders is laid out at once. */
// AccountJobsTest's decoder reads the shipment photos that ImageView.setImageURI(file) shows.
@Config(qualifiers = "w400dp-h6000dp")
public class OrderJobsTest extends StubServerTest
{
	private static final int[] TABS = {R.id.linear_order_all, R.id.linear_order_not_shipments,
			R.id.linear_order_already_shipments, R.id.linear_order_already_complete, R.id.linear_order_after_sale};

	private ActivityController<TabHomePage> homeController;
	private Activity home;

	/** The person tab's order entry, the all tab with its state buttons, load more, refresh, another tab, search. */
	@Test
	public void browseOrdersJob() throws Exception
	{
		home();
		home.findViewById(R.id.rb_person).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.person_my_order_laytou).performClick();
		final ExpandableListView all = tab(0);
		assertEquals(Arrays.asList("RET4", "RET3", "RET2", "RET1", "RET0", "SALE-2", "SALE-1", "SALE4", "SALE3", "SALE2"), numbers(all));
		assertEquals("待卖家确认", status(all, "RET0"));
		assertEquals(Arrays.asList("拒绝退货", "确认退货"), buttons(all, "RET0"));
		assertTrue(buttons(all, "SALE-1").isEmpty());

		View refresh = (View) all.getParent();
		pull(refresh, 300, 100);
		waitFor(() -> numbers(all).size() == 12);
		assertEquals(Arrays.asList("SALE1", "SALE0"), numbers(all).subList(10, 12));
		assertEquals(Arrays.asList("确认发货"), buttons(all, "SALE1"));
		assertTrue(rows(all, "SALE0").get(1).findViewById(R.id.order_item_middle_change).isShown());
		pull(refresh, 50, 700);
		endSpinner((ViewGroup) refresh);
		waitFor(() -> numbers(all).size() == 10);

		assertEquals(Arrays.asList("SALE1", "SALE0"), numbers(tab(1)));
		tab(0);
		type(home, R.id.all_order_input, "火花塞");
		home.findViewById(R.id.all_order_search).performClick();
		// A layout pass before the reply (the keyboard closing, say) must find the emptied list.
		all.requestLayout();
		all.measure(View.MeasureSpec.makeMeasureSpec(all.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(all.getHeight(), View.MeasureSpec.EXACTLY));
		all.layout(all.getLeft(), all.getTop(), all.getRight(), all.getBottom());
		waitFor(() -> numbers(all).size() == 5);
		assertEquals(Arrays.asList("RET3", "RET1", "SALE4", "SALE1", "SALE0"), numbers(all));
		type(home, R.id.all_order_input, "");
		waitFor(() -> numbers(all).size() == 10);
	}

	/** Order list rules: an empty search box, the end of the list, red dots, a search without results (empty state). */
	@Test
	public void orderListRules() throws Exception
	{
		final ExpandableListView all = orders(0);
		final View refresh = (View) all.getParent();
		home.findViewById(R.id.all_order_search).performClick();
		assertEquals("请输入搜索内容", toast());
		pull(refresh, 300, 100);
		waitFor(() -> numbers(all).size() == 12);
		pull(refresh, 300, 100);
		waitFor(() -> "没有更多数据".equals(toast()));
		assertEquals(12, numbers(all).size());

		ConfigUtil.getInstate().setOrderNewsModel(new OrderNewsModel(true, false, false, true), true);
		BroadcastAPI.getBroadcastManager().sendBroadcast(new Intent(BroadcastAPI.ORDER_NEW_MESSAGE));
		settle();
		assertTrue(dot(1).isShown());
		assertFalse(dot(2).isShown());
		assertTrue(dot(4).isShown());
		home.findViewById(TABS[1]).performClick();
		assertFalse(dot(1).isShown());
		assertTrue(dot(4).isShown());
		assertFalse(ConfigUtil.getInstate().getNewsModel().isWaitShipment());
		assertTrue(ConfigUtil.getInstate().getNewsModel().isAfterSale());

		tab(0);
		awaitReplies();
		type(home, R.id.all_order_input, "雨刮器");
		home.findViewById(R.id.all_order_search).performClick();
		waitFor(() -> !refresh.isShown());
		assertTrue(home.findViewById(R.id.all_order_empty).isShown());
	}

	/** After a search without results the search bar stays, and another search finds orders. */
	@Test
	public void searchAgainAfterNoResult() throws Exception
	{
		final ExpandableListView all = orders(0);
		type(home, R.id.all_order_input, "雨刮器");
		home.findViewById(R.id.all_order_search).performClick();
		waitFor(() -> !((View) all.getParent()).isShown());
		type(home, R.id.all_order_input, "火花塞");
		tap(home.findViewById(R.id.all_order_search));
		waitFor(() -> numbers(all).size() == 5);
	}

	/** Tabs that were empty (the second seller has no orders) show the orders that reach them later. */
	@Test
	public void emptyTabsShowLaterOrders() throws Exception
	{
		homeController = logInToHome(launch(LoginActivity.class, null), "13900000000", "654321");
		home = homeController.get();
		home.findViewById(R.id.rb_order).performClick();
		assertTrue(numbers(tab(3)).isEmpty());
		assertTrue(numbers(tab(4)).isEmpty());
		// Buyers of the second seller: an order received, a return applied for.
		for (Object o : ((JSONObject) ReflectionHelpers.getField(server, "db")).getJSONArray("orders"))
		{
			if (Arrays.asList("SALE4", "RET0").contains(((JSONObject) o).getString("order_sn")))
			{
				((JSONObject) o).put("seller_id", "1002");
			}
		}
		homeController.pause().resume();
		final ExpandableListView afterSale = tab(4);
		waitFor(() -> numbers(afterSale).contains("RET0"));
		final ExpandableListView done = tab(3);
		waitFor(() -> numbers(done).contains("SALE4"));
	}

	/** Once the home screen is made anew (the device turned), the order tab in front shows its pages and orders. */
	@Test
	public void orderTabAfterRecreate() throws Exception
	{
		home();
		home.findViewById(R.id.rb_order).performClick();
		homeController.recreate();
		ViewGroup content = (ViewGroup) homeController.get().findViewById(R.id.tab_content);
		final ViewGroup pager = (ViewGroup) content.getChildAt(content.getChildCount() - 1).findViewById(R.id.activity_order_Viewpager);
		waitFor(() -> pager.getChildCount() > 0
				&& !numbers((ExpandableListView) pager.findViewById(R.id.fragment_all_order_expandableListView)).isEmpty());
	}

	/** "修改价格" on the unpaid order; the new unit price reaches the server and the reloaded list. */
	@Test
	public void changePriceJob() throws Exception
	{
		final ExpandableListView toShip = orders(1);
		rows(toShip, "SALE0").get(1).findViewById(R.id.order_item_middle_change).performClick();
		final Activity change = next(home);
		assertEquals("原价：168.0", text(change, R.id.pop_window_show_text));
		type(change, R.id.pop_window_confirm_input_price, "150");
		change.findViewById(R.id.pop_window_confirm_btn).performClick();
		waitFor(change::isFinishing);
		assertEquals("修改价格成功", toast());
		assertEquals("300.00", goods(server.getOrder("SALE0"), 0).getString("goods_fee"));

		homeController.pause().resume();
		waitFor(() -> "¥300.00".equals(text(rows(toShip, "SALE0").get(1), R.id.order_item_middle_price)));
		assertEquals("共2商品，应付款\t¥300.00", text(last(rows(toShip, "SALE0")), R.id.order_item_bottom_text));
	}

	/** Price change rules: empty input, a price below or above its range, an unreadable price, an order no longer unpaid. */
	@Test
	public void changePriceRules() throws Exception
	{
		login();
		Activity change = launch(ChangePriceActivity.class, new Intent().putExtra("put_orderSn", "SALE0").putExtra("put_goods_id", "5001"));
		String[][] tries = {{"", "您未做任何修改！"}, {"0.001", "价格不能小于¥0.01"}, {"1000000.5", "价格不能大于¥100万"}, {".", "修改价格失败：商品或价格不正确"}};
		for (final String[] t : tries)
		{
			type(change, R.id.pop_window_confirm_input_price, t[0]);
			change.findViewById(R.id.pop_window_confirm_btn).performClick();
			waitFor(() -> t[1].equals(toast()));
		}
		assertFalse(change.isFinishing());
		assertEquals("336.00", goods(server.getOrder("SALE0"), 0).getString("goods_fee"));

		Activity paid = launch(ChangePriceActivity.class, new Intent().putExtra("put_orderSn", "SALE1").putExtra("put_goods_id", "5001"));
		type(paid, R.id.pop_window_confirm_input_price, "100");
		paid.findViewById(R.id.pop_window_confirm_btn).performClick();
		waitFor(() -> "当前订单状态不能修改价格".equals(toast()));
		assertEquals("168.00", goods(server.getOrder("SALE1"), 0).getString("goods_fee"));
	}

	/** "确认发货" on the paid order; photos per goods, express data, upload with progress; the order is shipped. */
	@Test
	public void confirmShipmentJob() throws Exception
	{
		final Activity ship = openShipment();
		ListView goods = (ListView) ship.findViewById(R.id.confirm_shipments_listview);
		assertEquals(2, goods.getChildCount());
		addPhoto(ship, goods, 0, 7);
		addPhoto(ship, goods, 0, 8);
		addPhoto(ship, goods, 1, 9);
		assertTrue(goods.getChildAt(0).findViewById(R.id.confirm_shipments_image2).isShown());
		assertFalse(goods.getChildAt(1).findViewById(R.id.confirm_shipments_image2).isShown());

		type(ship, R.id.confirm_shipments_input_express, "顺丰速运");
		type(ship, R.id.confirm_shipments_input_number, "SF2000000001");
		ship.findViewById(R.id.confirm_shipments_submit).performClick();
		waitFor(ship::isFinishing);
		assertEquals("发货成功！", toast());
		assertTrue(ShadowToast.showedToast("上传完成"));
		for (Dialog dialog : ShadowDialog.getShownDialogs())
		{
			ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.upload_file_progressBar_show);
			assertTrue(bar == null || bar.getProgress() == 100 && !dialog.isShowing());
		}

		JSONObject order = server.getOrder("SALE1");
		assertEquals("2", order.getString("order_status"));
		assertEquals("顺丰速运", order.getString("delivery_company"));
		assertEquals("SF2000000001", order.getString("delivery_sn"));
		assertEquals(2, goods(order, 0).getJSONArray("delivery_images").size());
		assertEquals(1, goods(order, 1).getJSONArray("delivery_images").size());
		assertTrue(server.getUpload(goods(order, 1).getJSONArray("delivery_images").getString(0)).length > 0);

		homeController.pause().resume();
		final ExpandableListView shipped = tab(2);
		waitFor(() -> numbers(shipped).contains("SALE1"));
		assertEquals("已发货", status(shipped, "SALE1"));
	}

	/** Shipment rules: express number and company are required, photos are not; a screen left open on a shipped order is refused. */
	@Test
	public void confirmShipmentRules() throws Exception
	{
		View button = last(rows(orders(1), "SALE1")).findViewById(R.id.order_item_bottom_btn2);
		button.performClick();
		button.performClick();
		final Activity ship = next(home);
		final Activity stale = next(home);
		ship.findViewById(R.id.confirm_shipments_submit).performClick();
		assertEquals("订单号不能为空奥！", toast());
		type(ship, R.id.confirm_shipments_input_number, "SF2000000001");
		ship.findViewById(R.id.confirm_shipments_submit).performClick();
		assertEquals("快递公司不能为空奥！", toast());
		settle();
		assertEquals("1", server.getOrder("SALE1").getString("order_status"));
		type(ship, R.id.confirm_shipments_input_express, "中通快递");
		ship.findViewById(R.id.confirm_shipments_submit).performClick();
		waitFor(ship::isFinishing);
		assertEquals("2", server.getOrder("SALE1").getString("order_status"));

		type(stale, R.id.confirm_shipments_input_number, "SF2000000002");
		type(stale, R.id.confirm_shipments_input_express, "顺丰速运");
		stale.findViewById(R.id.confirm_shipments_submit).performClick();
		waitFor(() -> "当前订单状态不能发货".equals(toast()));
		assertFalse(stale.isFinishing());
		assertEquals("SF2000000001", server.getOrder("SALE1").getString("delivery_sn"));
	}

	/** "拒绝退货" on the waiting return; a reason from the popup and a description; the return becomes refused. */
	@Test
	public void refuseReturnJob() throws Exception
	{
		final ExpandableListView afterSale = orders(4);
		last(rows(afterSale, "RET0")).findViewById(R.id.order_item_bottom_btn2).performClick();
		final Activity refuse = next(home);
		assertEquals("宝马3系 原厂前刹车片", text(refuse, R.id.order_item_middle2_name));
		reason(refuse, R.id.splash_refuse_exit_goods_reason2);
		assertEquals("商品与描述不一致", text(refuse, R.id.refuse_exit_goods_splash_tv));
		type(refuse, R.id.refuse_exit_goods_input, "图片与实物一致");
		submit(refuse);
		waitFor(refuse::isFinishing);
		assertEquals("已拒绝退货", toast());
		JSONObject order = server.getOrder("RET0");
		assertEquals("4", order.getString("order_status"));
		assertEquals("商品与描述不一致", order.getString("refuse_reason"));
		assertEquals("图片与实物一致", order.getString("refuse_description"));

		homeController.pause().resume();
		waitFor(() -> "已拒绝退货".equals(status(afterSale, "RET0")));
		assertTrue(buttons(afterSale, "RET0").isEmpty());
	}

	/** Refusal rules: no reason chosen, a refusal without description, a screen left open on a refused return. */
	@Test
	public void refuseReturnRules() throws Exception
	{
		View button = last(rows(orders(4), "RET2")).findViewById(R.id.order_item_bottom_btn2);
		button.performClick();
		button.performClick();
		final Activity refuse = next(home);
		final Activity stale = next(home);
		submit(refuse);
		assertEquals("您还未选择拒绝退款原因！", toast());
		settle();
		assertEquals("2", server.getOrder("RET2").getString("order_status"));
		reason(refuse, R.id.splash_refuse_exit_goods_reason1);
		submit(refuse);
		waitFor(refuse::isFinishing);
		assertEquals("4", server.getOrder("RET2").getString("order_status"));
		assertEquals("商品发错了", server.getOrder("RET2").getString("refuse_reason"));
		assertEquals("", server.getOrder("RET2").getString("refuse_description"));

		reason(stale, R.id.splash_refuse_exit_goods_reason3);
		submit(stale);
		waitFor(() -> "当前订单状态不能拒绝退货".equals(toast()));
		assertFalse(stale.isFinishing());
		assertEquals("商品发错了", server.getOrder("RET2").getString("refuse_reason"));
	}

	/** "确认退货" on the waiting return in the after-sale tab; the tab reloads with the new state. */
	@Test
	public void agreeReturnJob() throws Exception
	{
		final ExpandableListView afterSale = orders(4);
		last(rows(afterSale, "RET0")).findViewById(R.id.order_item_bottom_btn3).performClick();
		waitFor(() -> "同意退货成功".equals(toast()));
		waitFor(() -> "待买家退货".equals(status(afterSale, "RET0")));
		assertTrue(buttons(afterSale, "RET0").isEmpty());
		assertEquals("1", server.getOrder("RET0").getString("order_status"));
	}

	/** "收到退货" on the return the buyer sent back; the return completes with its refund. */
	@Test
	public void receiveReturnJob() throws Exception
	{
		final ExpandableListView afterSale = orders(4);
		assertEquals(Arrays.asList("拒绝退货", "收到退货"), buttons(afterSale, "RET2"));
		last(rows(afterSale, "RET2")).findViewById(R.id.order_item_bottom_btn3).performClick();
		waitFor(() -> "确认收货成功".equals(toast()));
		waitFor(() -> "退货完成".equals(status(afterSale, "RET2")));
		assertTrue(buttons(afterSale, "RET2").isEmpty());
		assertEquals("3", server.getOrder("RET2").getString("order_status"));
		assertEquals("90.00", server.getOrder("RET2").getString("order_refund_amount"));
	}

	/** Return action rules: the button of a row that is out of date is refused by the server; the tab keeps the true state. */
	@Test
	public void returnActionRules() throws Exception
	{
		final ExpandableListView afterSale = orders(4);
		View agree = last(rows(afterSale, "RET0")).findViewById(R.id.order_item_bottom_btn3);
		agree.performClick();
		waitFor(() -> "待买家退货".equals(status(afterSale, "RET0")));
		ShadowToast.reset();
		agree.callOnClick();
		waitFor(() -> "没有更多数据".equals(toast()));
		assertEquals("1", server.getOrder("RET0").getString("order_status"));
		assertEquals("待买家退货", status(afterSale, "RET0"));
	}

	/** Each row of the all tab opens the detail screen for its state, filled from sellerOrder/detail; photos open the viewer. */
	@Test
	public void orderDetailsJob() throws Exception
	{
		ExpandableListView all = orders(0);
		Object[][] screens = { // order, screen, status view and text, another view and how its text ends
				{"RET4", "BusinessAlreadyRefuseGoods", R.id.already_refuse_order_status, "已拒绝退货", R.id.already_refuse_exit_reason, "不想要了"},
				{"RET3", "ShipmentsFinish", R.id.shipments_finish_order_status, "退货完成", R.id.shipments_finish_express_number, "ST1000000013"},
				{"RET2", "BuyerAlreadyShipments", R.id.buyer_already_shipments_order_status, "买家已发货", R.id.buyer_already_shipments_express_number, "YD1000000012"},
				{"RET1", "WaitBuyerShipmentsDetail", R.id.wait_buyer_shipments_order_status, "待买家退货", R.id.wait_buyer_shipments_exit_reason, "型号不符"},
				{"RET0", "BuyerApplyExitGoodsDetail", R.id.buyer_apply_detail_order_status, "待卖家确认", R.id.buyer_apply_detail_problem_description, "裂纹。"},
				{"SALE-2", "ExitMoneyCompleteDetail", R.id.exit_money_detail_order_status, "已退款", R.id.exit_money_detail_exit_money, "45.00"},
				{"SALE-1", "WaitShipmentsDetail", R.id.wait_shipments_detail_order_status, "已取消", R.id.wait_shipments_detail_create_time, "06-06 11:00:00"},
				{"SALE4", "AlreadyShipmentsDetail", R.id.already_shipment_detail_order_status, "已完成", R.id.already_shipment_detail_shipment_time, "06-07 09:00:00"},
				{"SALE2", "AlreadyShipmentsDetail", R.id.already_shipment_detail_order_status, "已发货", R.id.already_shipment_detail_shipment_time, "06-03 15:00:00"}};
		for (final Object[] s : screens)
		{
			rows(all, (String) s[0]).get(1).performClick();
			final Activity detail = next(home);
			assertEquals(s[1], detail.getClass().getSimpleName());
			waitFor(() -> s[3].equals(text(detail, (Integer) s[2])));
			assertTrue(s[0] + ": " + text(detail, (Integer) s[4]), text(detail, (Integer) s[4]).endsWith((String) s[5]));
			if ("RET0".equals(s[0]))
			{
				assertFalse(detail.findViewById(R.id.buyer_apply_detail_image3).isShown());
				detail.findViewById(R.id.buyer_apply_detail_image2).performClick();
				assertEquals(1, ((ViewPager) next(detail).findViewById(R.id.h7_image_pager)).getCurrentItem());
			}
			if ("SALE2".equals(s[0]))
			{
				assertTrue(text(detail, R.id.already_shipment_detail_express_number).endsWith("SF1000000001"));
				View goods = ((ListView) detail.findViewById(R.id.already_shipment_detail_listview)).getChildAt(0);
				assertEquals("宝马3系 原厂前刹车片", text(goods, R.id.order_item_middle2_name));
				goods.findViewById(R.id.order_item_middle2_shipment_image1).performClick();
				Intent viewer = shadowOf(detail).getNextStartedActivity();
				assertEquals(0, viewer.getIntExtra("image_index", -1));
				assertTrue(((List<?>) viewer.getSerializableExtra("image_urls")).get(0).toString().endsWith("/img/delivery_sale2.png"));
			}
		}
	}

	/** Order detail rules: an order that is not found shows the screen's error (the server's message or its own). */
	@Test
	public void orderDetailRules() throws Exception
	{
		login();
		launch(BuyerApplyExitGoodsDetail.class, new Intent().putExtra("put_orderSn", "RET9"));
		waitFor(() -> "订单不存在".equals(toast()));
		launch(WaitShipmentsDetail.class, new Intent().putExtra("put_orderSn", "RET9"));
		waitFor(() -> "提交失败，请重新提交".equals(toast()));
	}

	/** A detail that fails to load closes its waiting dialog. */
	@Test
	public void failedDetailEndsWaiting() throws Exception
	{
		login();
		launch(ExitMoneyCompleteDetail.class, new Intent().putExtra("put_orderSn", "RET9"));
		waitFor(() -> "订单不存在".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	// ---------------------------------------------------------------- helpers

	/** Logs the seed seller in on the login screen as a user does and shows the home page it opens. */
	private void home() throws Exception
	{
		homeController = logInToHome(launch(LoginActivity.class, null), MOBILE, PASSWORD);
		home = homeController.get();
	}

	/** Logs in, opens the order tab and the given sub-tab. */
	private ExpandableListView orders(int tab) throws Exception
	{
		home();
		home.findViewById(R.id.rb_order).performClick();
		return tab(tab);
	}

	/** Taps the order sub-tab and waits for its first load; returns its list. */
	private ExpandableListView tab(int index) throws Exception
	{
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(TABS[index]).performClick();
		final ExpandableListView list = (ExpandableListView) fragment(home, FragmentOrder.class).getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.activity_order_Viewpager + ":" + index).getView()
				.findViewById(R.id.fragment_all_order_expandableListView);
		waitFor(() -> !numbers(list).isEmpty() || !((View) list.getParent()).isShown());
		return list;
	}

	/** The order numbers of the head rows laid out. */
	private static List<String> numbers(ExpandableListView list)
	{
		List<String> numbers = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
		{
			View number = list.getChildAt(i).findViewById(R.id.order_item_top_number);
			if (number != null)
			{
				numbers.add(((TextView) number).getText().toString());
			}
		}
		return numbers;
	}

	/** One order's rows laid out: head, goods..., bottom. */
	private static List<View> rows(ExpandableListView list, String orderSn)
	{
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++)
		{
			long position = list.getExpandableListPosition(list.getFirstVisiblePosition() + i);
			if (position != ExpandableListView.PACKED_POSITION_VALUE_NULL && orderSn.equals(((OrderModel) list.getExpandableListAdapter()
					.getGroup(ExpandableListView.getPackedPositionGroup(position))).getOrder_sn()))
			{
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	private static View last(List<View> rows)
	{
		return rows.get(rows.size() - 1);
	}

	private static String status(ExpandableListView list, String orderSn)
	{
		return text(rows(list, orderSn).get(0), R.id.order_item_top_status);
	}

	/** The action buttons shown on an order's bottom row. */
	private static List<String> buttons(ExpandableListView list, String orderSn)
	{
		List<String> shown = new ArrayList<String>();
		for (int id : new int[]{R.id.order_item_bottom_btn2, R.id.order_item_bottom_btn3})
		{
			TextView button = (TextView) last(rows(list, orderSn)).findViewById(id);
			if (button.isShown())
			{
				shown.add(button.getText().toString());
			}
		}
		return shown;
	}

	private View dot(int tab)
	{
		return home.findViewById(TABS[tab]).findViewById(R.id.tv_widget_order_remind);
	}

	/** A vertical drag on the view from one height to another (up: load more; down: refresh). */
	private static void pull(View view, float fromY, float toY)
	{
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 11; i++)
		{
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 100, fromY + (toY - fromY) * Math.min(i, 10) / 10, 0));
		}
	}

	/** Robolectric draws no frames, so the refresh spinner's settling animation is ended as the next frame would. */
	private static void endSpinner(ViewGroup refresh)
	{
		for (int i = 0; i < refresh.getChildCount(); i++)
		{
			if (!(refresh.getChildAt(i) instanceof ExpandableListView))
			{
				ReflectionHelpers.callInstanceMethod(refresh.getChildAt(i), "onAnimationEnd");
			}
		}
	}

	/** Taps "确认发货" on SALE1 in the to-ship tab and shows the confirm-shipment screen it opens. */
	private Activity openShipment() throws Exception
	{
		last(rows(orders(1), "SALE1")).findViewById(R.id.order_item_bottom_btn2).performClick();
		Activity ship = next(home);
		settle();
		return ship;
	}

	/** Adds a gallery photo to a goods row of the shipment screen. */
	private static void addPhoto(Activity ship, ListView goods, int row, int mediaId) throws Exception
	{
		goods.getChildAt(row).findViewById(R.id.confirm_shipments_addimage).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.person_photo_local_btn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(ship).getNextStartedActivityForResult();
		assertEquals(5, pick.requestCode);
		Uri uri = Uri.parse("content://media/external/images/media/" + mediaId);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(ship).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		settle();
	}

	/** Opens the refusal reasons and taps one. */
	private static void reason(Activity refuse, int id)
	{
		refuse.findViewById(R.id.refuse_exit_goods_splash_layout).performClick();
		PopupWindow reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		reasons.getContentView().findViewById(id).performClick();
		assertFalse(reasons.isShowing());
	}

	private static void submit(Activity refuse)
	{
		ArrayList<View> found = new ArrayList<View>();
		refuse.getWindow().getDecorView().findViewsWithText(found, "提交", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	private static JSONObject goods(JSONObject order, int index)
	{
		return order.getJSONArray("goods_list").getJSONObject(index);
	}

	/** The unpaid order's goods row, recycled for a return order's goods, hides "修改价格". */
	@Test
	public void recycledGoodsRowHidesChangePrice() throws Exception
	{
		final ExpandableListView all = orders(0);
		pull((View) all.getParent(), 300, 100);
		waitFor(() -> numbers(all).size() == 12);
		View row = rows(all, "SALE0").get(1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.order_item_middle_change).getVisibility());
		int ret0 = 0;
		while (!"RET0".equals(((OrderModel) all.getExpandableListAdapter().getGroup(ret0)).getOrder_sn()))
		{
			ret0++;
		}
		View recycled = all.getExpandableListAdapter().getChildView(ret0, 0, false, row, all);
		assertEquals(View.GONE, recycled.findViewById(R.id.order_item_middle_change).getVisibility());
	}

	/** A goods row that took four photos, recycled for goods without photos, offers the add-photo button again. */
	@Test
	public void recycledShipmentRowOffersAddPhoto() throws Exception
	{
		final Activity ship = openShipment();
		ListView goods = (ListView) ship.findViewById(R.id.confirm_shipments_listview);
		for (int i = 0; i < 4; i++)
		{
			addPhoto(ship, goods, 0, 7 + i);
		}
		View row = goods.getChildAt(0);
		assertEquals(View.GONE, row.findViewById(R.id.confirm_shipments_addimage).getVisibility());
		View recycled = goods.getAdapter().getView(1, row, goods);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.confirm_shipments_addimage).getVisibility());
	}

	/** Shipped goods rows recycled: fewer photos hide the surplus slots, no photos hide the strip. */
	@Test
	public void recycledShippedGoodsRows() throws Exception
	{
		final Activity ship = openShipment();
		ListView goods = (ListView) ship.findViewById(R.id.confirm_shipments_listview);
		for (int i = 0; i < 6; i++)
		{
			addPhoto(ship, goods, i < 4 ? 0 : 1, 7 + i);
		}
		type(ship, R.id.confirm_shipments_input_express, "顺丰速运");
		type(ship, R.id.confirm_shipments_input_number, "SF2000000001");
		ship.findViewById(R.id.confirm_shipments_submit).performClick();
		waitFor(ship::isFinishing);

		homeController.pause().resume();
		final ExpandableListView shipped = tab(2);
		waitFor(() -> numbers(shipped).contains("SALE1"));
		rows(shipped, "SALE1").get(1).performClick();
		final ListView list = (ListView) next(home).findViewById(R.id.already_shipment_detail_listview);
		waitFor(() -> list.getChildCount() == 2);
		View row = list.getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.order_item_middle2_shipment_image4).getVisibility());
		View recycled = list.getAdapter().getView(1, row, list);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.order_item_middle2_shipment_image2).getVisibility());
		assertEquals(View.GONE, recycled.findViewById(R.id.order_item_middle2_shipment_image3).getVisibility());
		assertEquals(View.GONE, recycled.findViewById(R.id.order_item_middle2_shipment_image4).getVisibility());

		final ExpandableListView done = tab(3);
		waitFor(() -> numbers(done).contains("SALE4"));
		rows(done, "SALE4").get(1).performClick();
		final ListView plain = (ListView) next(home).findViewById(R.id.already_shipment_detail_listview);
		waitFor(() -> plain.getChildCount() == 1);
		recycled = plain.getAdapter().getView(0, list.getAdapter().getView(0, null, list), plain);
		assertEquals(View.GONE, recycled.findViewById(R.id.order_item_middle2_image_layout).getVisibility());
	}
}

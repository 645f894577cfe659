/*
 * Tests reach the message screens either by logging in through LoginActivity or by calling the
 * inherited login() and then launching a screen directly, with the ids it needs in its intent.
 * Incoming chat is produced with EMClient's chatManager().receiveTextMessage. The chat client is
 * reset before each test, so the counts start from the server's seed data only. List rows are read
 * through row and tapRow, which scroll a position into view before touching it, while shows, badge
 * and star read texts, badge visibility and star resources. Expected numbers come from the seed
 * orders and comments named in the test comments.
 */
package com.cyvafen.autopartsbusiness;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyvafen.autopartsbusiness.activity.TabHomePage;
import com.cyvafen.autopartsbusiness.activity.message.ChatActivity;
import com.cyvafen.autopartsbusiness.activity.message.ReplyActivity;
import com.cyvafen.autopartsbusiness.activity.message.WaitEvaluateDetailAcitvity;
import com.cyvafen.autopartsbusiness.activity.message.WaitReturnEvaluateActivity;
import com.cyvafen.autopartsbusiness.activity.order.WaitShipmentsFragment;
import com.cyvafen.autopartsbusiness.activity.person.LoginActivity;
import com.cyvafen.autopartsbusiness.show.image.ImagePagerActivity;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The messages tab, chat with a buyer, comments waiting for a reply
 * and replies, driven from the login screen against the stub server and the chat stand-in.
 */
public class MessageJobsTest extends StubServerTest
{
	/**
	 * Runs ahead of each test's own login, so the login meets a cleared client.
	 */
	@Before
	public void freshChat() throws Exception
	{
		// The chat stand-in keeps conversations for the life of the process: start each test empty.
		java.lang.reflect.Field instance = EMClient.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Logs in on the login screen as a user does and opens the home page it starts (messages tab). */
	private Activity home(String mobile, String password) throws Exception
	{
		// Returns the activity from the controller that logInToHome gives back; these tests never
		// recreate it.
		return logInToHome(launch(LoginActivity.class, null), mobile, password).get();
	}

	/** The laid-out row of a list at a position (the list is scrolled to it first). */
	private static View row(AbsListView list, int position) throws Exception
	{
		// setSelection only asks for a scroll; rows are laid out later, so the wait holds until
		// the position falls inside the visible range.
		list.setSelection(position);
		waitFor(() -> list.getChildCount() > 0 && list.getFirstVisiblePosition() <= position
				&& position <= list.getLastVisiblePosition());
		// Children are counted from the first visible position: position 5 with position 3 first
		// visible is child 2.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static void tapRow(AbsListView list, int position) throws Exception
	{
		View row = row(list, position);
		// performItemClick calls the list's item click listener as a real tap would, passing the
		// laid-out row and the adapter's id.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	private static boolean shows(View view, String text)
	{
		// Searches the view tree depth-first for a shown TextView whose text equals the string.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString()))
		{
			return true;
		}
		// The instanceof check sits in the loop condition, so the loop runs only for ViewGroups.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			if (shows(((ViewGroup) view).getChildAt(i), text))
			{
				return true;
			}
		}
		return false;
	}

	private static String badge(Activity home)
	{
		View badge = home.findViewById(R.id.tv_rb_message_count);
		// Returns null when the badge is GONE or INVISIBLE, so callers can test for the badge
		// being off as well as for a number.
		return badge.getVisibility() == View.VISIBLE ? text(home, R.id.tv_rb_message_count) : null;
	}

	/** The counters of this seller's orders, the tab badge, conversations, and the counters opening the order tab. */
	@Test
	public void messagesTab() throws Exception
	{
		final Activity home = home(MOBILE, PASSWORD);
		// SALE1 to ship, SALE2 shipped, RET0 and RET2 waiting for the seller, 7002/7003/7004 unanswered.
		waitFor(() -> "6".equals(badge(home)));
		assertEquals("1", text(home, R.id.h7_message_wait_delivery_count));
		assertEquals("1", text(home, R.id.h7_message_wait_received_count));
		assertEquals("2", text(home, R.id.h7_message_return_order_count));
		assertEquals("3", text(home, R.id.h7_message_wait_reply_count));
		assertEquals(View.VISIBLE, home.findViewById(R.id.h7_message_conversation_empty).getVisibility());

		// One incoming unread message raises the badge from 6 to 7, and this buyer, with no
		// nickname known, is listed by hx name.
		EMClient.getInstance().chatManager().receiveTextMessage("buyer2001", "刹车片还有货吗？");
		waitFor(() -> "7".equals(badge(home)));
		AbsListView conversations = (AbsListView) home.findViewById(R.id.h7_message_conversation_list);
		View conversation = row(conversations, 0);
		assertEquals("buyer2001", text(conversation, R.id.name));
		assertEquals("刹车片还有货吗？", text(conversation, R.id.message));
		assertEquals("1", text(conversation, R.id.unread_msg_number));
		// A message just received shows its time as two-digit hours and minutes.
		assertTrue(text(conversation, R.id.time).matches("\\d\\d:\\d\\d"));
		tapRow(conversations, 0);
		Intent chat = shadowOf(home).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("buyer2001", chat.getStringExtra("put_user_hx_user_name"));

		// The return-order counter switches to the orders tab with pager page 4 selected.
		home.findViewById(R.id.h7_message_return_order_layout).performClick();
		settle();
		ViewPager pager = (ViewPager) home.findViewById(R.id.activity_order_Viewpager);
		assertTrue(pager.isShown());
		assertEquals(4, pager.getCurrentItem());
	}

	/** "联系买家" on an order row opens the chat with that buyer; sent messages show there and on the messages tab. */
	@Test
	public void chatWithBuyer() throws Exception
	{
		final Activity home = home(MOBILE, PASSWORD);
		// The to-ship counter opens the orders tab on its to-ship list, read through
		// WaitShipmentsFragment below.
		home.findViewById(R.id.h7_message_wait_delivery_layout).performClick();
		settle();
		final AbsListView orders = (AbsListView) fragment(home, WaitShipmentsFragment.class).getView()
				.findViewById(R.id.fragment_all_order_expandableListView);
		waitFor(() -> orders.getCount() > 0);
		int bottom = -1;
		// Stops at the first row that has a contact button, because the loop condition also checks
		// bottom < 0; bottom stays -1 if no row has one.
		for (int i = 0; i < orders.getCount() && bottom < 0; i++)
		{
			if (row(orders, i).findViewById(R.id.order_item_bottom_btn1) != null)
			{
				bottom = i;
			}
		}
		row(orders, bottom).findViewById(R.id.order_item_bottom_btn1).performClick();
		Activity chat = next(home);
		assertTrue(chat instanceof ChatActivity);
		// SALE1, the only order to ship, was placed by 王女士 (hx buyer2002).
		assertEquals("buyer2002", chat.getIntent().getStringExtra("put_user_hx_user_name"));
		// The chat title shows the buyer's nickname and not the hx name; it is searched for
		// anywhere in the window.
		assertTrue("title", shows(chat.getWindow().getDecorView(), "王女士"));

		type(chat.getWindow().getDecorView(), R.id.h7_chat_input, "您好，今天下午发货。");
		chat.findViewById(R.id.h7_chat_send).performClick();
		final AbsListView messages = (AbsListView) chat.findViewById(R.id.h7_chat_listview);
		// Sending adds the message to the list as its first row, and the input is cleared
		// afterwards.
		waitFor(() -> messages.getCount() == 1);
		assertEquals("您好，今天下午发货。", text(row(messages, 0), R.id.h7_chat_row_content));
		assertEquals("", text(chat, R.id.h7_chat_input));
		// A reply from the same buyer arrives in the open chat as the second row.
		EMClient.getInstance().chatManager().receiveTextMessage("buyer2002", "好的，谢谢");
		waitFor(() -> messages.getCount() == 2);
		assertEquals("好的，谢谢", text(row(messages, 1), R.id.h7_chat_row_content));
		chat.finish();

		home.findViewById(R.id.rb_message).performClick();
		settle();
		AbsListView conversations = (AbsListView) home.findViewById(R.id.h7_message_conversation_list);
		waitFor(() -> conversations.getCount() == 1);
		View conversation = row(conversations, 0);
		// The conversation shows the nickname the chat was opened with, whereas in messagesTab a
		// conversation that was only received shows the bare hx name.
		assertEquals("王女士", text(conversation, R.id.name));
		assertEquals("好的，谢谢", text(conversation, R.id.message));
	}

	/** The waiting-reply entry lists this seller's commented goods; a goods shows its comments with stars and photos. */
	@Test
	public void commentsWaitingForReply() throws Exception
	{
		Activity home = home(MOBILE, PASSWORD);
		home.findViewById(R.id.h7_message_wait_reply_layout).performClick();
		Activity waiting = next(home);
		assertTrue(waiting instanceof WaitReturnEvaluateActivity);
		final AbsListView goods = (AbsListView) waiting.findViewById(R.id.wait_return_evaluate_listview);
		waitFor(() -> goods.getCount() == 2);
		View first = row(goods, 0);
		// 5001: 7002 unanswered (7001 answered); 5002: 7003 and 7004.
		assertEquals("博世铱金火花塞 4支装", text(first, R.id.wait_return_evaluate_item_name));
		// The first goods has one unanswered comment and the second has two.
		assertEquals("1", text(first, R.id.wait_return_evaluate_item_unread_count));
		assertEquals("2", text(row(goods, 1), R.id.wait_return_evaluate_item_unread_count));

		tapRow(goods, 0);
		Activity detail = next(waiting);
		assertTrue(detail instanceof WaitEvaluateDetailAcitvity);
		final AbsListView comments = (AbsListView) detail.findViewById(R.id.wait_evaluate_detail_listview);
		waitFor(() -> comments.getCount() == 2);
		View comment = row(comments, 0);
		assertEquals("李先生", text(comment, R.id.tv_buyers_name));
		assertEquals("质量很好，装车顺利，点火明显更顺。", text(comment, R.id.tv_review_content));
		assertEquals("2", text(comment, R.id.tv_reply_amount));
		// star returns the resource the image was created from; a full fifth star means a
		// five-star comment.
		assertEquals(R.mipmap.icon_star_fiv, star(comment, R.id.iv_review_star5));
		// This comment has two photos: slots 1 and 2 are shown and slot 3 is gone.
		assertEquals(View.VISIBLE, comment.findViewById(R.id.iv_upload_pic2).getVisibility());
		assertEquals(View.GONE, comment.findViewById(R.id.iv_upload_pic3).getVisibility());
		comment.findViewById(R.id.iv_upload_pic2).performClick();
		Intent pager = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		// Tapping the second photo opens the pager at index 1 of the full list, so both the index
		// and the list are 0-based.
		assertEquals(1, pager.getIntExtra("image_index", -1));
		// Image URLs are built on the stub server's base URL.
		assertEquals(server.getBaseUrl() + "/img/comment_7001_b.png", ((List<?>) pager.getSerializableExtra("image_urls")).get(1));

		View three = row(comments, 1);
		// The second comment has three stars: the third is full and the fourth is not.
		assertEquals(R.mipmap.icon_star_fiv, star(three, R.id.iv_review_star3));
		assertTrue(R.mipmap.icon_star_fiv != star(three, R.id.iv_review_star4));
		assertEquals(View.GONE, three.findViewById(R.id.iv_upload_pic1).getVisibility());
	}

	/** A row recycled from a five-star comment with two photos shows a three-star comment without photos as it is. */
	@Test
	public void recycledCommentRowShowsItsOwnStarsAndPhotos() throws Exception
	{
		login();
		Activity detail = launch(WaitEvaluateDetailAcitvity.class, new Intent().putExtra("goods_id", "5001"));
		final AbsListView comments = (AbsListView) detail.findViewById(R.id.wait_evaluate_detail_listview);
		waitFor(() -> comments.getCount() == 2);
		// Passing row 0 as convertView makes the adapter rebind a row built for a five-star,
		// two-photo comment. Stars 4 and 5 and both photo slots must then be reset, not left over
		// from row 0.
		View recycled = comments.getAdapter().getView(1, comments.getAdapter().getView(0, null, comments), comments);
		assertEquals(R.mipmap.icon_star_fiv, star(recycled, R.id.iv_review_star3));
		assertTrue(R.mipmap.icon_star_fiv != star(recycled, R.id.iv_review_star4));
		assertTrue(R.mipmap.icon_star_fiv != star(recycled, R.id.iv_review_star5));
		assertEquals(View.GONE, recycled.findViewById(R.id.iv_upload_pic1).getVisibility());
		assertEquals(View.GONE, recycled.findViewById(R.id.iv_upload_pic2).getVisibility());
	}

	private static int star(View row, int id)
	{
		// Reads the creating resource through the drawable's shadow; the cast assumes the id names
		// an ImageView that has a drawable.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** A comment's reply area opens its replies; a new reply shows there and is held by the server. */
	@Test
	public void replyToComment() throws Exception
	{
		Activity home = home(MOBILE, PASSWORD);
		home.findViewById(R.id.h7_message_wait_reply_layout).performClick();
		Activity waiting = next(home);
		final AbsListView goods = (AbsListView) waiting.findViewById(R.id.wait_return_evaluate_listview);
		waitFor(() -> goods.getCount() == 2);
		tapRow(goods, 0);
		Activity detail = next(waiting);
		final AbsListView comments = (AbsListView) detail.findViewById(R.id.wait_evaluate_detail_listview);
		waitFor(() -> comments.getCount() == 2);
		// The second comment row is 7002, the unanswered one, and its reply area opens its
		// replies.
		row(comments, 1).findViewById(R.id.ll_reply).performClick();
		Activity reply = next(detail);
		assertTrue(reply instanceof ReplyActivity);
		assertEquals("7002", reply.getIntent().getStringExtra("comment_id"));
		final AbsListView replies = (AbsListView) reply.findViewById(R.id.h7_reply_listview);
		// settle lets the empty reply list finish loading before the test checks that it stays
		// empty.
		settle();
		assertEquals(0, replies.getCount());

		type(reply.getWindow().getDecorView(), R.id.h7_reply_input, "抱歉久等，已催快递。");
		reply.findViewById(R.id.h7_reply_send).performClick();
		waitFor(() -> replies.getCount() == 1);
		assertEquals("回复成功", toast());
		View mine = row(replies, 0);
		// The new reply shows the seller's own shop name as its sender.
		assertEquals("东莞示例汽配商行", text(mine, R.id.tv_reply_from));
		assertEquals("抱歉久等，已催快递。", text(mine, R.id.tv_reply_content));
		assertEquals("", text(reply, R.id.h7_reply_input));
		List<JSONObject> held = server.getSubComments("7002");
		assertEquals(1, held.size());
		assertEquals("抱歉久等，已催快递。", held.get(0).getString("cs_content"));
		// A reply to the comment itself carries no cs_to.
		assertNull(held.get(0).get("cs_to"));
	}

	/** Shows the messages tab again after another tab, as a user does to refresh it. */
	private static void reshowMessages(Activity home) throws Exception
	{
		home.findViewById(R.id.rb_person).performClick();
		// The settle after each tap lets the tab change and its reloads run.
		settle();
		home.findViewById(R.id.rb_message).performClick();
		settle();
	}

	/** The badge adds waiting orders, waiting comments and unread chat; "99+" past 99, hidden at 0; reading and replying lower it. */
	@Test
	public void badgeFollowsWaitingWork() throws Exception
	{
		// Seller 2 has no orders and one unanswered comment (7005).
		final Activity home = home("13900000000", "654321");
		waitFor(() -> "1".equals(badge(home)));
		assertEquals("0", text(home, R.id.h7_message_wait_delivery_count));
		assertEquals("0", text(home, R.id.h7_message_return_order_count));
		assertEquals("1", text(home, R.id.h7_message_wait_reply_count));
		// 98 messages + 1 comment = 99, the last count shown as a number; the next message makes
		// 100, which shows as 99+.
		for (int i = 0; i < 98; i++)
		{
			EMClient.getInstance().chatManager().receiveTextMessage("buyer2002", "消息" + i);
		}
		waitFor(() -> "99".equals(badge(home)));
		EMClient.getInstance().chatManager().receiveTextMessage("buyer2002", "在吗？");
		waitFor(() -> "99+".equals(badge(home)));

		AbsListView conversations = (AbsListView) home.findViewById(R.id.h7_message_conversation_list);
		tapRow(conversations, 0);
		Activity chat = next(home);
		final AbsListView messages = (AbsListView) chat.findViewById(R.id.h7_chat_listview);
		// Opening the chat loads all 99 messages. After the messages tab is shown again only the
		// comment is counted, and the row's unread number is INVISIBLE rather than GONE.
		waitFor(() -> messages.getCount() == 99);
		chat.finish();
		reshowMessages(home);
		waitFor(() -> "1".equals(badge(home)));
		assertEquals(View.INVISIBLE, row(conversations, 0).findViewById(R.id.unread_msg_number).getVisibility());

		// The reply screen is opened directly with the comment id. Once the reply succeeds, the
		// wait count drops to 0 and, with nothing left to count, the badge is hidden.
		Activity reply = launch(ReplyActivity.class, new Intent().putExtra("comment_id", "7005"));
		type(reply.getWindow().getDecorView(), R.id.h7_reply_input, "谢谢支持！");
		reply.findViewById(R.id.h7_reply_send).performClick();
		waitFor(() -> "回复成功".equals(toast()));
		reply.finish();
		reshowMessages(home);
		waitFor(() -> "0".equals(text(home, R.id.h7_message_wait_reply_count)) && badge(home) == null);
	}

	/** Replies: an empty reply is refused; tapping a reply answers that reply; a wrong token is refused by the server. */
	@Test
	public void replyRules() throws Exception
	{
		login();
		Activity reply = launch(ReplyActivity.class, new Intent().putExtra("comment_id", "7001"));
		final AbsListView replies = (AbsListView) reply.findViewById(R.id.h7_reply_listview);
		// Comment 7001 starts with two replies: the first answers the comment and has no reply-to
		// line, the second answers the seller.
		waitFor(() -> replies.getCount() == 2);
		assertEquals(View.GONE, row(replies, 0).findViewById(R.id.ll_reply_to).getVisibility());
		assertEquals("东莞示例汽配商行", text(row(replies, 1), R.id.tv_reply_to));

		// A reply of only spaces is refused on the screen, and the server count stays at 2.
		type(reply.getWindow().getDecorView(), R.id.h7_reply_input, "   ");
		reply.findViewById(R.id.h7_reply_send).performClick();
		assertEquals("回复内容不能为空", toast());
		settle();
		assertEquals(2, server.getSubComments("7001").size());

		// Tapping a reply targets its author: the hint names that author, and the sent reply is
		// stored with cs_to set to them.
		tapRow(replies, 1);
		TextView input = (TextView) reply.findViewById(R.id.h7_reply_input);
		assertEquals("回复 李先生：", input.getHint().toString());
		type(reply.getWindow().getDecorView(), R.id.h7_reply_input, "欢迎再来！");
		reply.findViewById(R.id.h7_reply_send).performClick();
		waitFor(() -> replies.getCount() == 3);
		List<JSONObject> held = server.getSubComments("7001");
		assertEquals("欢迎再来！", held.get(2).getString("cs_content"));
		assertEquals("李先生", held.get(2).getString("cs_to"));
		assertEquals("李先生", text(row(replies, 2), R.id.tv_reply_to));
		assertEquals("写下你的回复", input.getHint().toString());

		// Changing only the in-memory token makes the next request carry a token the server
		// rejects; its message is shown and the count stays at 3.
		ConfigUtil.getInstate().getUserModel().setSeller_token("wrongtoken");
		type(reply.getWindow().getDecorView(), R.id.h7_reply_input, "再次感谢");
		reply.findViewById(R.id.h7_reply_send).performClick();
		waitFor(() -> "登录已失效，请重新登录".equals(toast()));
		assertEquals(3, server.getSubComments("7001").size());
	}

	/** Chat: an empty message is not sent; each chat shows only its own buyer; the latest conversation comes first. */
	@Test
	public void chatRules() throws Exception
	{
		final Activity home = home(MOBILE, PASSWORD);
		// Launched with both name extras, so this conversation is known by its nickname.
		Activity chat = launch(ChatActivity.class, new Intent().putExtra("put_user_hx_user_name", "buyer2001")
				.putExtra("put_user_hx_nick_name", "李先生"));
		final AbsListView messages = (AbsListView) chat.findViewById(R.id.h7_chat_listview);
		type(chat.getWindow().getDecorView(), R.id.h7_chat_input, "  ");
		chat.findViewById(R.id.h7_chat_send).performClick();
		assertEquals("消息内容不能为空", toast());
		// A message from another buyer arrives while this chat is open; it must not land in
		// buyer2001's conversation or in the open list.
		EMClient.getInstance().chatManager().receiveTextMessage("buyer2002", "我的订单发了吗？");
		settle();
		assertNull(EMClient.getInstance().chatManager().getConversation("buyer2001").getLastMessage());
		assertEquals(0, messages.getCount());

		type(chat.getWindow().getDecorView(), R.id.h7_chat_input, "您好");
		chat.findViewById(R.id.h7_chat_send).performClick();
		waitFor(() -> messages.getCount() == 1);
		chat.finish();
		reshowMessages(home);
		AbsListView conversations = (AbsListView) home.findViewById(R.id.h7_message_conversation_list);
		waitFor(() -> conversations.getCount() == 2);
		// The list is ordered by latest activity: 您好 was sent after buyer2002's message, so 李先生
		// comes first.
		assertEquals("李先生", text(row(conversations, 0), R.id.name));
		assertEquals("您好", text(row(conversations, 0), R.id.message));
		assertEquals("buyer2002", text(row(conversations, 1), R.id.name));
		// buyer2002's message stays unread because that chat was never opened.
		assertEquals("1", text(row(conversations, 1), R.id.unread_msg_number));
	}

	/** A wrong token is refused on the messages tab and the comment screens, with the server's message shown. */
	@Test
	public void wrongTokenOnMessageScreens() throws Exception
	{
		login();
		// The token is set before launching, so the very first loads already carry the bad token.
		ConfigUtil.getInstate().getUserModel().setSeller_token("wrongtoken");
		final Activity home = launch(TabHomePage.class, null);
		waitFor(() -> "登录已失效，请重新登录".equals(toast()));
		// The counters stay at 0 after the refusal.
		assertEquals("0", text(home, R.id.h7_message_wait_delivery_count));
		// Resetting the toasts between screens makes each wait see that screen's own refusal and
		// not the toast left by the previous one.
		ShadowToast.reset();
		Activity waiting = launch(WaitReturnEvaluateActivity.class, null);
		waitFor(() -> "登录已失效，请重新登录".equals(toast()));
		assertEquals(0, ((AbsListView) waiting.findViewById(R.id.wait_return_evaluate_listview)).getCount());
		ShadowToast.reset();
		Activity detail = launch(WaitEvaluateDetailAcitvity.class, new Intent().putExtra("goods_id", "5001"));
		waitFor(() -> "登录已失效，请重新登录".equals(toast()));
		assertEquals(0, ((AbsListView) detail.findViewById(R.id.wait_evaluate_detail_listview)).getCount());
	}
}

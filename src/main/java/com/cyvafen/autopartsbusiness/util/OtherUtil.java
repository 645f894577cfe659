package com.cyvafen.autopartsbusiness.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.common.util.DisplayUtil;
import com.common.util.StringUtils;
import com.cyvafen.autopartsbusiness.model.UserModel;

import java.util.regex.Pattern;

public class OtherUtil
{
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private final Context context;

	private OtherUtil(Context context)
	{
		this.context = context;
	}

	/**
	 * A helper bound to the given context (not kept anywhere, so no screen is leaked).
	 */
	public static OtherUtil getInstance(Context context)
	{
		return new OtherUtil(context);
	}

	public static String getStringContext(Context context, int resId)
	{
		return context.getResources().getString(resId);
	}

	/**
	 * 判断是否已经登陆: a cached user with a seller id.
	 */
	public static boolean checkLoginStatus()
	{
		UserModel userModel = ConfigUtil.getInstate().getUserModel();
		return userModel != null && !StringUtils.isEmpty(userModel.getSeller_id());
	}

	/**
	 * Mainland mobile number: 11 digits starting with 13 to 19.
	 */
	public static boolean isMobile(String phone)
	{
		return phone != null && MOBILE.matcher(phone).matches();
	}

	/**
	 * Sets a ListView (inside a scrolling parent) to the total height of its rows and dividers.
	 * Rows are measured at most as wide as the screen.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView)
	{
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
		{
			return;
		}
		int widthSpec = View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(context), View.MeasureSpec.AT_MOST);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++)
		{
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}
}

/*
 * Builds the top bar of every CommonSuperActivity in code, with no layout file. The constructor
 * lays a left area, a right area and a centred title into this RelativeLayout, then calls
 * setTopBarToStatus with nothing set, so both side areas start hidden. Screens call
 * setTopBarToStatus later to fill the sides and the title and to set one click listener for both
 * sides.
 */
package com.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.DisplayUtil;
import com.cyvafen.autopartsbusiness.R;

/**
 * The shared top bar of CommonSuperActivity, built in code: a back area (id R.id.leftLayout) with
 * icon and text on the left, the title in the middle and an optional right area.
 */
public class CommonTopBar extends RelativeLayout
{
	private final LinearLayout leftLayout;
	private final ImageView leftIcon;
	private final TextView leftText;
	private final TextView titleText;
	private final LinearLayout rightLayout;
	private final TextView rightText;
	private final ImageView rightIcon;

	public CommonTopBar(Context context)
	{
		super(context);
		setBackgroundColor(ContextCompat.getColor(context, R.color.tabbar_background));
		// 10 dp of side padding; at a density of 3 this is 10 * 3 + 0.5 = 30.5, which rounds down
		// to 30 px.
		int padding = DisplayUtil.dip2px(context, 10);

		leftLayout = new LinearLayout(context);
		// The fixed id lets a screen's shared onClick tell a tap on the back area apart, as
		// ChatActivity does with R.id.leftLayout.
		leftLayout.setId(R.id.leftLayout);
		leftLayout.setGravity(Gravity.CENTER_VERTICAL);
		leftLayout.setPadding(padding, 0, padding, 0);
		leftIcon = new ImageView(context);
		leftLayout.addView(leftIcon, new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 24), DisplayUtil.dip2px(context, 24)));
		leftText = createText(context, 15);
		leftLayout.addView(leftText);
		// The side areas fill the bar's height, so the whole height of the bar takes taps, not
		// just the icon.
		LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		leftParams.addRule(ALIGN_PARENT_LEFT);
		addView(leftLayout, leftParams);

		// The right area gets no id, so a listener shared by both sides sees View.NO_ID for taps
		// on it.
		rightLayout = new LinearLayout(context);
		rightLayout.setGravity(Gravity.CENTER_VERTICAL);
		rightLayout.setPadding(padding, 0, padding, 0);
		rightText = createText(context, 15);
		rightLayout.addView(rightText);
		// The right icon is added after its text, so it sits to the right of the text, the reverse
		// of the left side.
		rightIcon = new ImageView(context);
		rightLayout.addView(rightIcon, new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 24), DisplayUtil.dip2px(context, 24)));
		LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rightParams.addRule(ALIGN_PARENT_RIGHT);
		addView(rightLayout, rightParams);

		titleText = createText(context, 18);
		// The title is capped at three fifths of the screen width (648 px on a 1080 px screen) and
		// cut with an ellipsis beyond that, so a long title does not run under the side areas.
		titleText.setMaxWidth(DisplayUtil.getScreenWidth(context) * 3 / 5);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The title is centred in the whole bar, whatever the side areas hold.
		titleParams.addRule(CENTER_IN_PARENT);
		addView(titleText, titleParams);

		// Starts the bar with no icons, no texts, no title and no listener, so both side areas are
		// INVISIBLE.
		setTopBarToStatus(-1, -1, null, null, null, null);
	}

	/**
	 * Gives every text of the bar the same look: white, one line, ending in an ellipsis, at the
	 * given size in sp.
	 */
	private TextView createText(Context context, int sp)
	{
		TextView textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		textView.setTextColor(Color.WHITE);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		return textView;
	}

	/**
	 * An icon of -1 (or 0) and a null text are left out; the listener gets the clicks of both
	 * side areas.
	 */
	public void setTopBarToStatus(int leftIconRes, int rightIconRes, String left, String right, String title,
			View.OnClickListener listener)
	{
		setSide(leftLayout, leftIcon, leftIconRes, leftText, left);
		setSide(rightLayout, rightIcon, rightIconRes, rightText, right);
		setTitle(title);
		leftLayout.setOnClickListener(listener);
		rightLayout.setOnClickListener(listener);
	}

	/**
	 * Fills one side area: the icon shows only for a resource id above 0, the text only when it is
	 * not null, and the whole area is made INVISIBLE when it has neither.
	 */
	private void setSide(LinearLayout layout, ImageView icon, int iconRes, TextView textView, String text)
	{
		if (iconRes > 0)
		{
			icon.setImageResource(iconRes);
			icon.setVisibility(VISIBLE);
		} else
		{
			icon.setVisibility(GONE);
		}
		textView.setText(text);
		textView.setVisibility(text == null ? GONE : VISIBLE);
		// An empty side is made INVISIBLE rather than GONE, so it takes no taps; the title is
		// centred on the bar, so its place does not change either way.
		layout.setVisibility(iconRes > 0 || text != null ? VISIBLE : INVISIBLE);
	}

	public void setTitle(String title)
	{
		titleText.setText(title);
	}

	public void setTitleTextColor(int color)
	{
		titleText.setTextColor(color);
	}
}

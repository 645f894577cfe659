// Stand-in for RollViewPager (Jude): a row of coloured dots, the current page's dot in the focus
// colour.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.jude.rollviewpager.HintView;

public class ColorPointHintView extends LinearLayout implements HintView
{
	private final int focusColor;
	private final int normalColor;

	public ColorPointHintView(Context context, int focusColor, int normalColor)
	{
		super(context);
		this.focusColor = focusColor;
		this.normalColor = normalColor;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int padding = dp(6);
		setPadding(padding, padding, padding, padding);
	}

	@Override
	public void initView(int length)
	{
		removeAllViews();
		for (int i = 0; i < length; i++)
		{
			View dot = new View(getContext());
			LayoutParams params = new LayoutParams(dp(8), dp(8));
			params.setMargins(dp(4), 0, dp(4), 0);
			addView(dot, params);
		}
		setCurrent(0);
	}

	@Override
	public void setCurrent(int current)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(GradientDrawable.OVAL);
			drawable.setColor(i == current ? focusColor : normalColor);
			getChildAt(i).setBackground(drawable);
		}
	}

	private int dp(int value)
	{
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}

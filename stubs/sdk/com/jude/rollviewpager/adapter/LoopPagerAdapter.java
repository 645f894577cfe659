// Stand-in for RollViewPager (Jude): the looping banner adapter. Subclasses give the real pages
// (getRealCount, getView with a real position); the pager sees the real pages repeated many times
// so it can be swiped either way. The page that becomes the shown one is built again at that
// moment, so the last getView call is always for the page on screen.
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jude.rollviewpager.RollPagerView;

public abstract class LoopPagerAdapter extends PagerAdapter
{
	private static final int LOOPS = 300;

	private Object primaryItem;

	/**
	 * The banner view this adapter feeds; it is handed over with RollPagerView.setAdapter.
	 */
	public LoopPagerAdapter(RollPagerView viewPager)
	{
	}

	public abstract View getView(ViewGroup container, int position);

	public abstract int getRealCount();

	/**
	 * A single page does not loop.
	 */
	@Override
	public int getCount()
	{
		int realCount = getRealCount();
		return realCount > 1 ? realCount * LOOPS : realCount;
	}

	/**
	 * The pager position to start from: the middle of the loop, on real page 0.
	 */
	public int getStartPosition()
	{
		int realCount = getRealCount();
		return realCount > 1 ? realCount * (LOOPS / 2) : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		FrameLayout page = new FrameLayout(container.getContext());
		page.addView(getView(container, position % getRealCount()));
		container.addView(page);
		return page;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object)
	{
		super.setPrimaryItem(container, position, object);
		if (object != primaryItem)
		{
			primaryItem = object;
			FrameLayout page = (FrameLayout) object;
			page.removeAllViews();
			page.addView(getView(container, position % getRealCount()));
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
		if (object == primaryItem)
		{
			primaryItem = null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	/**
	 * Every page is rebuilt after a data change.
	 */
	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}
}

// Stand-in for RollViewPager (Jude): a banner that loops through its pages. A FrameLayout holding
// a support ViewPager, an optional hint view at the bottom, automatic paging every play delay
// while attached to a window (paused while touched), and a tap listener told the real position.
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import java.lang.reflect.Field;

public class RollPagerView extends FrameLayout
{
	private final ViewPager viewPager;
	private final GestureDetector gestureDetector;
	private PagerAdapter adapter;
	private HintView hintView;
	private OnItemClickListener onItemClickListener;
	private int playDelay;

	public RollPagerView(Context context)
	{
		this(context, null);
	}

	public RollPagerView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public RollPagerView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		// The attribute set reaches only FrameLayout here, so the real view's rollviewpager_* XML
		// attributes, such as the play delay, are ignored. Only setPlayDelay starts automatic
		// paging.
		super(context, attrs, defStyleAttr);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				int realCount = getRealCount();
				if (hintView != null && realCount > 0)
				{
					hintView.setCurrent(position % realCount);
				}
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				int realCount = getRealCount();
				if (onItemClickListener != null && realCount > 0)
				{
					onItemClickListener.onItemClick(viewPager.getCurrentItem() % realCount);
				}
				return false;
			}
		});
	}

	public void setPlayDelay(int playDelay)
	{
		this.playDelay = playDelay;
		restartPlay();
	}

	/**
	 * Sets how long an automatic page change takes, in milliseconds.
	 */
	public void setAnimationDurtion(final int duration)
	{
		try
		{
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, new Scroller(getContext(), new DecelerateInterpolator())
			{
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int ignored)
				{
					super.startScroll(startX, startY, dx, dy, duration);
				}
			});
		} catch (NoSuchFieldException | IllegalAccessException e)
		{
			// the pager keeps its own scrolling speed
		}
	}

	public void setHintView(HintView hintView)
	{
		if (this.hintView instanceof View)
		{
			removeView((View) this.hintView);
		}
		this.hintView = hintView;
		if (hintView instanceof View)
		{
			addView((View) hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			hintView.initView(getRealCount());
		}
	}

	public void setAdapter(PagerAdapter adapter)
	{
		this.adapter = adapter;
		viewPager.setAdapter(adapter);
		adapter.registerDataSetObserver(new DataSetObserver()
		{
			@Override
			public void onChanged()
			{
				dataChanged();
			}
		});
		dataChanged();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener)
	{
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Back to real page 0 in the middle of the loop, with the hint and the playing reset.
	 */
	private void dataChanged()
	{
		if (adapter instanceof LoopPagerAdapter)
		{
			viewPager.setCurrentItem(((LoopPagerAdapter) adapter).getStartPosition(), false);
		}
		if (hintView != null)
		{
			hintView.initView(getRealCount());
		}
		restartPlay();
	}

	private int getRealCount()
	{
		if (adapter == null)
		{
			return 0;
		}
		return adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealCount() : adapter.getCount();
	}

	private final Runnable playNext = new Runnable()
	{
		@Override
		public void run()
		{
			int next = viewPager.getCurrentItem() + 1;
			if (next >= adapter.getCount())
			{
				viewPager.setCurrentItem(adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getStartPosition() : 0, false);
			} else
			{
				viewPager.setCurrentItem(next, true);
			}
			postDelayed(this, playDelay);
		}
	};

	/**
	 * Plays only while attached, with a delay set and more than one real page.
	 */
	private void restartPlay()
	{
		removeCallbacks(playNext);
		if (playDelay > 0 && getRealCount() > 1 && getWindowToken() != null)
		{
			postDelayed(playNext, playDelay);
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		restartPlay();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		removeCallbacks(playNext);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		gestureDetector.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN)
		{
			removeCallbacks(playNext);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
		{
			restartPlay();
		}
		return super.dispatchTouchEvent(ev);
	}
}

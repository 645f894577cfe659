/*
 * Swipe-to-refresh container that also loads more when its list is dragged up at the bottom. On
 * first layout it finds the first AbsListView child and becomes its scroll listener.
 * dispatchTouchEvent records the raw down and latest y of each gesture. canLoad is checked on
 * finger-up and on every scroll callback. loadData marks loading before calling onLoad, so the
 * caller must call setLoading(false) to allow the next load.
 */
package com.cyvafen.autopartsbusiness.widght;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

/**
 * 下拉刷新、上拉加载更多。内容子项须为列表（AbsListView）；列表滑到底部并继续上拉时回调OnLoadListener
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private AbsListView mListView;
    private OnLoadListener mOnLoadListener;
    private boolean isLoading = false;
    private int mTouchSlop;
    private float mYDown;
    private float mLastY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Minimum travel that counts as a drag on this device.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the first AbsListView child is used, and setOnScrollListener replaces any scroll
        // listener it already had.
        if (mListView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof AbsListView) {
                    mListView = (AbsListView) getChildAt(i);
                    mListView.setOnScrollListener(this);
                    break;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the list's own scrolling does not shift
                // them.
                mYDown = event.getRawY();
                mLastY = mYDown;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (canLoad()) {
                    loadData();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 在底部、未在加载、且是上拉手势时才加载
     */
    private boolean canLoad() {
        // Down at 800 and last at 760 gives 40; with a slop of 24 that counts as an upward drag.
        return isBottom() && !isLoading && !isRefreshing() && mYDown - mLastY >= mTouchSlop;
    }

    private boolean isBottom() {
        // The last visible position equals the last index, counting any header and footer rows.
        return mListView != null && mListView.getCount() > 0
                && mListView.getLastVisiblePosition() == mListView.getCount() - 1;
    }

    private void loadData() {
        if (mOnLoadListener != null) {
            // Set before onLoad so later scroll callbacks in the same gesture see isLoading and do
            // not start a second load.
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    /**
     * 设置加载状态，加载中显示列表底部的加载布局
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (mOnLoadListener != null) {
            mOnLoadListener.setFooterView(loading);
        }
        if (!loading) {
            // Zeroed so scrolls that happen without a new touch give 0 - 0, which fails the
            // distance test as long as the slop is positive.
            mYDown = 0;
            mLastY = 0;
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll callbacks after the finger lifts, as during a fling, can also start a load, using
        // the last recorded y values.
        if (canLoad()) {
            loadData();
        }
    }

    /**
     * 加载更多的监听器
     */
    public interface OnLoadListener {
        void onLoad();

        void setFooterView(boolean isLoading);
    }
}

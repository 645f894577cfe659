/*
 * A vertical LinearLayout that shows a scrolling pick list. Whenever currentItem changes,
 * rebuildItems throws away all rows and inflates a fresh window of rows centred on it.
 * onTouchEvent turns vertical drag distance into whole-row steps, or maps a tap to the row under
 * the finger. Both paths go through setCurrentItem, which clamps the index and notifies listeners.
 * lastY and isScrolling carry state between the events of one gesture.
 */
package com.cyvafen.autopartsbusiness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvafen.autopartsbusiness.widget.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件：竖直显示当前项及其上下各visibleItems/2项，当前项居中高亮。
 * 上下拖动逐项切换，点击某项选中该项
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /**
     * With 5, half is 2, so rows currentItem-2 through currentItem+2 are shown. An odd count keeps
     * the current row in the middle.
     */
    private int visibleItems = 5;

    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private float lastY;
    private boolean isScrolling;

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 设置适配器，当前项回到第一项（不回调变化监听）
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        // Reset before rebuilding so the first item is centred; listeners are not told about this
        // change.
        currentItem = 0;
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项，超出范围时取最近的有效项；有变化时回调OnWheelChangedListener
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Clamped into range: with 3 items, 7 becomes 2 and -1 becomes 0.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuildItems();
            // Listeners run after the rows are rebuilt, so they already see the new selection.
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    /**
     * 按当前项重建可见的各行，范围外的位置用空项补齐
     */
    private void rebuildItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int half = visibleItems / 2;
        // Positions before 0 or past the end get blank rows, so the current item stays in the
        // centre slot even at the ends.
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View item;
            if (i >= 0 && i < viewAdapter.getItemsCount()) {
                // A null convertView means the adapter builds a new view for every row on every
                // rebuild.
                item = viewAdapter.getItem(i, null, this);
                item.setAlpha(i == currentItem ? 1f : 0.4f);
            } else {
                item = viewAdapter.getEmptyItem(null, this);
            }
            addView(item);
        }
    }

    private int getItemHeight() {
        // Uses the first row's measured height. Before layout it falls back to the view height
        // divided by visibleItems, never below 1, because the touch code divides by this value.
        return getChildCount() > 0 && getChildAt(0).getHeight() > 0 ? getChildAt(0).getHeight() : Math.max(1, getHeight() / visibleItems);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int itemHeight = getItemHeight();
                // Truncated toward zero. With 40px rows, a 95px drag down gives 2 steps; lastY
                // moves 80px and the 15px remainder carries over. A downward drag moves to earlier
                // items.
                int steps = (int) ((event.getY() - lastY) / itemHeight);
                if (steps != 0) {
                    isScrolling = true;
                    lastY += steps * itemHeight;
                    setCurrentItem(currentItem - steps);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that moved at least one step is not also treated as a tap.
                if (isScrolling) {
                    isScrolling = false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // With current 4, visibleItems 5, rows 40px high and a tap at y=130, the tap
                    // hits row 3, so index = 4-2+3 = 5. Taps on blank rows fall outside the range
                    // and are ignored.
                    int index = currentItem - visibleItems / 2 + (int) (event.getY() / getItemHeight());
                    if (index >= 0 && index < viewAdapter.getItemsCount()) {
                        setCurrentItem(index);
                    }
                }
                break;
            default:
                break;
        }
        // Consumes every event while enabled with an adapter, so it receives the whole gesture.
        return true;
    }
}

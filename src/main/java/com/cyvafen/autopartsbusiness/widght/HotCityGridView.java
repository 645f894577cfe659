/*
 * GridView that grows to its content height so every city is visible within the popup.
 */
package com.cyvafen.autopartsbusiness.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 热门城市GridView，高度随内容展开
 */
public class HotCityGridView extends GridView {

    public HotCityGridView(Context context) {
        super(context);
    }

    public HotCityGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the largest AT_MOST size a MeasureSpec holds, so the height covers all
        // rows instead of scrolling.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

/*
 * GridView that measures at full content height so it can sit inside a scrolling parent.
 */
package com.cyvafen.autopartsbusiness.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 适用车型GridView：不自己滚动，高度随内容展开，所有子项都被布局（getChildAt可取到每一项）
 */
public class ColorSelectGridView extends GridView {

    public ColorSelectGridView(Context context) {
        super(context);
    }

    public ColorSelectGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top two
        // bits hold the mode. AT_MOST with it makes every row count toward the height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

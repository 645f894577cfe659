/*
 * A RadioGroup subclass that adds no behaviour; the AttributeSet constructor is the one that
 * layout inflation calls.
 */
package com.cyvafen.autopartsbusiness.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 首页底部Tab栏，五个RadioButton为直接子项，由FragmentTabAdapter监听切换
 */
public class TabRadioGroup extends RadioGroup {

    public TabRadioGroup(Context context) {
        super(context);
    }

    public TabRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

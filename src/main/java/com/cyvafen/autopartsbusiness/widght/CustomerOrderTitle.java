/*
 * A title bar item built by inflating the widget_order_title layout into this LinearLayout.
 * Callers set the title text, switch its color for checked and unchecked, and show or hide the
 * reminder view beside it.
 */
package com.cyvafen.autopartsbusiness.widght;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvafen.autopartsbusiness.R;

public class CustomerOrderTitle extends LinearLayout {

    private Context mContext;
    private TextView tv_widget_order_title;
    private TextView tv_widget_order_remind;

    public CustomerOrderTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept for ContextCompat color lookups in setViewCheck.
        mContext = context;
        init();
    }

    /**
     * 初始化视图
     */
    private void init() {
        // With attachToRoot true the inflated children become children of this view, so the
        // findViewById calls below find them. Both TextView fields are set here, before any setter
        // can run.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_order_title, this, true);
        tv_widget_order_title = (TextView) findViewById(R.id.tv_widget_order_title);
        tv_widget_order_remind = (TextView) findViewById(R.id.tv_widget_order_remind);
    }

    /**
     * 设置书写标题方式
     * @param titleText  标题的内容
     */
    public void setTitleMethod(String titleText) {
        tv_widget_order_title.setText(titleText);
    }

    /**
     * 判断是否点击或选择状体
     * @param isCheck  是否被选择
     */
    public void setViewCheck(boolean isCheck) {
        // Checked shows the title in red and unchecked in black.
        if (isCheck)
            tv_widget_order_title.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        else tv_widget_order_title.setTextColor(ContextCompat.getColor(mContext, R.color.black));
    }

    /**
     * 是否显示新消息提醒
     * @param isNewMessage
     */
    public void setShowNewMessage(boolean isNewMessage) {
        // GONE also frees the reminder's space in the layout, unlike INVISIBLE.
        if (isNewMessage)
            tv_widget_order_remind.setVisibility(VISIBLE);
        else tv_widget_order_remind.setVisibility(GONE);
    }
}

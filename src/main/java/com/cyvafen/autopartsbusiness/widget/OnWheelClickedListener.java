package com.cyvafen.autopartsbusiness.widget;

/**
 * 滚轮Item单击监听器
 */
public interface OnWheelClickedListener {
    /**
     * 单击Item时调用
     * @param wheel       wheel发送的事件
     * @param itemIndex   Item索引单击
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}

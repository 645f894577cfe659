package com.cyvafen.autopartsbusiness.widget;

/**
 * 滚轮滚动监听器
 */
public interface OnWheelScrollListener {
    /**
     * 在滚动开始时调用
     * @param wheel WheelView发送事件
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 在滚动结束时调用
     * @param wheel WheelView发送事件
     */
    void onScrollingFinished(WheelView wheel);
}

package com.cyvafen.autopartsbusiness.widget;

/**
 *  滚轮滚动时监听器
 */
public interface OnWheelChangedListener {
	 /**
	  * 在滚轮改变时调用
	  * @param wheel wheel发送的事件
	  * @param oldValue 老的值
	  * @param newValue 新的值
	  */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

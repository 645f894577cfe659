package com.cyvafen.autopartsbusiness.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮视图适配器接口
 */
public interface WheelViewAdapter {
	// 获取单元项的视图
    View getItem(int index, View convertView, ViewGroup parent);
    
    // 获取空单元项的视图
    View getEmptyItem(View convertView, ViewGroup parent);
    
    // 注册一个观察者监听数据的变化
    void registerDataSetObserver(DataSetObserver observer);
    
    // 取消注册观察者，当数据变化时，观察者就不会被通知
    void unregisterDataSetObserver(DataSetObserver observer);
    
    // 获取项数
    int getItemsCount();
}

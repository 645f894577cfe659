package com.cyvafen.autopartsbusiness.widget;

/**
 * 滚轮适配器
 */
public interface WheelAdapter {
    /**
     * 获得适配器可用项数
     * @return 可用项数
     */
    int getItemsCount();
    
    /**
     * 获取指定索引项
     * @param index 项索引
     * @return 项文本，或为空
     */
    String getItem(int index);
    
    /**
     * 得到最大条目长度
     * @return 最大长度
     */
    int getMaximumLength();
}

package com.solririo.merchant.ui.customview;

/**
 * 可拖动排序的GridView（DragGridView）使用的适配器接口
 */
public interface DragAdapter {
    /**
     * 把oldPosition的条目移到newPosition
     */
    void reorderItems(int oldPosition, int newPosition);

    /**
     * 隐藏正在拖动的条目，-1表示不隐藏
     */
    void setHideItem(int hidePosition);
}

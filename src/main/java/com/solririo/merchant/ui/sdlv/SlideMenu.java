/*
 * Holds one row's menu buttons in the order they were added, plus the two flags fixed at
 * construction. getWidth sums the buttons' widths, so widths 80 and 120 give 200 and an empty menu
 * gives 0.
 */
package com.solririo.merchant.ui.sdlv;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表项右侧的侧滑菜单
 */
public class SlideMenu {

    final boolean slidable;
    final boolean transparent;
    final List<SlideMenuItem> items = new ArrayList<>();

    /**
     * @param slidable    列表项能否侧滑露出菜单
     * @param transparent 菜单底色是否透明
     */
    public SlideMenu(boolean slidable, boolean transparent) {
        this.slidable = slidable;
        this.transparent = transparent;
    }

    public void addMenuItem(SlideMenuItem item) {
        items.add(item);
    }

    int getWidth() {
        int width = 0;
        for (SlideMenuItem item : items) {
            width += item.width;
        }
        return width;
    }
}

/*
 * Describes one immutable menu button. SlideMenuItemBuilder collects the values through chained
 * setters, and build copies them into a new item's final fields. Later setter calls on the same
 * builder therefore never change items already built, so one builder can produce several items
 * that differ only in what was changed between builds.
 */
package com.solririo.merchant.ui.sdlv;

import android.graphics.drawable.Drawable;

/**
 * 列表项侧滑后露出的一个按钮，用SlideMenuItemBuilder构建
 */
public class SlideMenuItem {

    public final int width;
    public final int id;
    public final Drawable background;
    public final String text;
    public final int textColor;
    public final int textSize;
    public final int direction;

    /**
     * Private, so a builder is the only way to create an item; the builder's values are read once,
     * here.
     */
    private SlideMenuItem(SlideMenuItemBuilder builder) {
        width = builder.width;
        id = builder.id;
        background = builder.background;
        text = builder.text;
        textColor = builder.textColor;
        textSize = builder.textSize;
        direction = builder.direction;
    }

    public static class SlideMenuItemBuilder {
        /**
         * Defaults are opaque white text (ARGB 0xFFFFFFFF), size 14 and direction -1. Width and id
         * start at 0, and background and text start at null when never set.
         */
        private int width;
        private int id;
        private Drawable background;
        private String text;
        private int textColor = 0xFFFFFFFF;
        private int textSize = 14;
        private int direction = -1;

        public SlideMenuItemBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public SlideMenuItemBuilder setId(int id) {
            this.id = id;
            return this;
        }

        public SlideMenuItemBuilder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public SlideMenuItemBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public SlideMenuItemBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * @param textSize 字号，单位sp
         */
        public SlideMenuItemBuilder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public SlideMenuItemBuilder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public SlideMenuItem build() {
            return new SlideMenuItem(this);
        }
    }
}

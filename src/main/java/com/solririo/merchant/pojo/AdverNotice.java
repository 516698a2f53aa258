/*
 * Holds a notice item with a title plus either an icon or a target URL and an optional shop ID.
 * Each constructor sets only its own fields, so the others keep their defaults: icon 0, url and
 * shopId null.
 */
package com.solririo.merchant.pojo;

public class AdverNotice {
    private String title;//通告标题
    private int icon;//通告图标
    private String url;//通告跳转的网址
    private Integer shopId;//商铺Id

    /**
     * Icon-only form: url and shopId stay null.
     */
    public AdverNotice(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public AdverNotice(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public AdverNotice(String title, String url, Integer shopId) {
        this.title = title;
        this.url = url;
        this.shopId = shopId;
    }

    public int getIcon() {
        return icon;
    }

    public Integer getShopId() {
        return shopId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Singleton store for the merchant shop and its print settings in the private "shopInfo"
 * preferences. The shop is kept as one fastjson string and parsed again on each read, so getShop
 * builds a new object every time. Writes use commit, which finishes on the calling thread before
 * returning.
 */
package com.solririo.merchant.mgr;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.pojo.MerchantShop;

public class ShopPrefs {
	// 保存商家信息
    protected static ShopPrefs instance;

    protected ShopPrefs() {

    }

    public static synchronized ShopPrefs getInstance() {
        if (instance == null)
            instance = new ShopPrefs();
        return instance;
    }

    public void saveShop(MerchantShop shop) {
        // A null shop leaves the stored one in place.
        if (shop == null) return;
        saveString("merchant_shop", JSON.toJSONString(shop));
    }

    public void saveInt(String key, int value) {
        getPrefs().edit().putInt(key, value).commit();
    }

    public void saveString(String key, String value) {
        // Null values are skipped, so this method cannot clear a key.
        if (value == null)
            return;
        getPrefs().edit().putString(key, value).commit();
    }
    public void saveBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).commit();
    }

    protected SharedPreferences getPrefs() {
        return BasicApplication.getInstance().getSharedPreferences("shopInfo", Context.MODE_PRIVATE);
    }

    public MerchantShop getShop() {
        String shopStr = getPrefs().getString("merchant_shop", "");
        // Null when no shop has been saved.
        if (TextUtils.isEmpty(shopStr)) return null;
        return JSON.parseObject(shopStr, MerchantShop.class);
    }

    public String getShopLogo() {
            MerchantShop shop = getShop();
            // Empty string when the shop, its extension or the logo is missing.
            return shop != null && shop.getMerchantShopExtention() != null && !TextUtils.isEmpty(shop.getMerchantShopExtention().getLogo())
                    ? shop.getMerchantShopExtention().getLogo() : "";
    }
    //自动打印设置
    public boolean isAuto() {
        // Both boolean settings read false until they are saved.
        return getPrefs().getBoolean("auto", false);
    }
    //是否支持退款
    public boolean isRefund() {
        return getPrefs().getBoolean("refund", false);
    }
    //是否自动打印
    public int isAutoPrint() {
        return getPrefs().getInt("isAutoPrint", 0);
    }
    //打印联数
    public int getPageSize() {
       // pageSize defaults to 1 and the other int settings default to 0 when nothing has been
       // saved.
       return getPrefs().getInt("pageSize",1);
    }
    //打印大小
    public int isBigStyle() {
        return getPrefs().getInt("isBigStyle",0);
    }
    //打印间距
    public int getSpacing() {
        return getPrefs().getInt("spacing",0);
    }
    //无营业自动打印
    public int isNoBusinessAuto() {
        return getPrefs().getInt("isNoBusinessAuto",0);
    }
}

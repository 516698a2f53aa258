/*
 * Checks the merchant home tab against data seeded with AppHost.stub: the scrolling notices, the
 * activity tile's tip, the grid tiles that each open a management screen, and the banners that
 * open WebViewActivity. Both tests reach the tab through home(), so any seeding has to happen
 * before that call.
 */
package com.solririo.merchant.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;
import com.solririo.merchant.activity.CycleManagerActivity;
import com.solririo.merchant.activity.FoodsManagerActivity;
import com.solririo.merchant.activity.MerchantActivitiesActivity;
import com.solririo.merchant.activity.MyShopInfomationActivity;
import com.solririo.merchant.activity.PrinterActivity;
import com.solririo.merchant.activity.WebViewActivity;
import com.solririo.merchant.activity.staffmanage.StaffManageActvity;
import com.solririo.merchant.activity.tablemange.TableManagerActivity;
import com.solririo.merchant.activity.vipmanage.VipManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.URLEncoder;

import host.AppHost;
import host.Phone;

@RunWith(MerchantTestRunner.class)
public class HomeTabJobTest {

    /**
     * Null when the merchant.baseUrl property is unset; the expected URLs would then start with
     * the text null, and the URL assertions would fail.
     */
    static final String BASE = System.getProperty("merchant.baseUrl");

    static Phone home() {
        return SignIn.signedIn().tap("mconfirm").tap("rb_main_home");
    }

    @Test
    public void theHomeTabShowsNoticesAndBadgesAndEachTileOpensItsScreen() throws Exception {
        // The title is URL-encoded because it travels in a query string; its decoded text is what
        // marquee index 0 must show.
        AppHost.stub("stub/addMessage?jumpType=100&title=" + URLEncoder.encode("周末活动报名", "UTF-8"));
        Phone phone = home();
        ViewGroup marquee = (ViewGroup) phone.find("mv_text");
        assertEquals(3, marquee.getChildCount()); // the shop's messages, newest first
        assertEquals("周末活动报名", ((TextView) marquee.getChildAt(0)).getText().toString());
        assertEquals("平台公告", ((TextView) marquee.getChildAt(2)).getText().toString());
        assertEquals("1个活动进行中", phone.text("frag_shop_manager_tip_tv")); // the first tip: the activity tile's
        Class<?>[] screens = {MyShopInfomationActivity.class, FoodsManagerActivity.class, MerchantActivitiesActivity.class,
                TableManagerActivity.class, CycleManagerActivity.class, VipManageActivity.class, PrinterActivity.class};
        // Grid positions are matched index by index with screens; position 6 is left out and
        // checked alone after the loop, with no back() after it.
        int[] tiles = {0, 1, 2, 3, 4, 5, 7};
        for (int i = 0; i < tiles.length; i++) {
            // Each pick starts from the home screen, so back() must return there before the next
            // tile is opened.
            assertEquals(screens[i], phone.pick("frag_shop_manager_gridview", tiles[i]).activity().getClass());
            phone.back();
        }
        assertEquals(StaffManageActvity.class, phone.pick("frag_shop_manager_gridview", 6).activity().getClass());
    }

    @Test
    public void aBannerOpensItsPageInTheAppOrWithoutAValidUrlTheShopsPreview() throws Exception {
        AppHost.stub("stub/addAdvert?shopId=1&advertUrl=www.example&advertTitle=" + URLEncoder.encode("新店开业", "UTF-8"));
        Phone phone = home().pick("banner", 0);
        assertEquals(WebViewActivity.class, phone.activity().getClass());
        assertEquals("商家成长计划", phone.text("title_textview"));
        // getLastLoadedUrl gives only the URL of the web view's most recent loadUrl call.
        assertEquals(BASE + "merchant/dist/index.html?page=raiders", shadowOf((WebView) phone.find("wv")).getLastLoadedUrl());
        // back() returns the Phone, so the second banner is picked on the home screen again.
        phone.back().pick("banner", 2);
        assertEquals("店铺预览", phone.text("title_textview"));
        assertEquals(BASE + "services/shop/?shopId=1&nocarte=1", shadowOf((WebView) phone.find("wv")).getLastLoadedUrl());
    }
}

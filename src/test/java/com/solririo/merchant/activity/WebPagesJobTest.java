/*
 * Drives the web screens and the script bridge named solririo that the app exposes to its pages.
 * Each test opens the finance page, then calls bridge methods by reflection as the page's script
 * would. It then checks which screen, tab set or URL the app opened. Data flows back to the page
 * through javascript: URLs, read as the web view's last loaded URL.
 */
package com.solririo.merchant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;
import com.solririo.merchant.fragment.BusinessTabJobTest;
import com.solririo.merchant.mgr.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import host.Phone;

@RunWith(MerchantTestRunner.class)
public class WebPagesJobTest {

    /**
     * A missing merchant.baseUrl property makes BASE start with the text null, so every address
     * check fails.
     */
    static final String BASE = System.getProperty("merchant.baseUrl"), PAGES = BusinessTabJobTest.PAGES;

    /** The finance page (balance on the business tab) and its window.solririo bridge, as the page sees it. */
    static Object[] financePage() {
        // The returned array's order is fixed: 0 the phone, 1 the bridge object, 2 the web view;
        // js and loaded index into it.
        Phone phone = SignIn.signedIn().tap("mconfirm").tap("rb_main_manage").tap("tv_total_money");
        return new Object[]{phone, shadowOf((WebView) phone.find("wv")).getJavascriptInterface("solririo"), phone.find("wv")};
    }

    /** The page calls a bridge method (on the phone, from the page's script). */
    static Object js(Object[] page, String name, Object... args) throws Exception {
        // getMethods lists public methods only, inherited ones included, and the first one with a
        // matching name is called; an argument count or type mismatch makes invoke throw.
        for (Method m : page[1].getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                Object r = m.invoke(page[1], args);
                ((Phone) page[0]).settle();
                return r;
            }
        }
        // A misspelt bridge name fails here rather than passing silently.
        throw new NoSuchMethodException(name);
    }

    static String loaded(Object[] page) {
        return shadowOf((WebView) page[2]).getLastLoadedUrl();
    }

    static String day(int daysAgo) {
        // The long literal keeps the product in long arithmetic; day(3) is the local date 3 x
        // 86,400,000 ms before now, formatted yyyy-MM-dd.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    @Test
    public void presetPagesLoadTheirAddresses() {
        Phone phone = Phone.start().tap("phone_login_protocol_textview");
        assertEquals("商户服务协议", phone.text("title_textview"));
        // The fixed page paths are appended to PAGES after the #!/ route marker.
        assertEquals(PAGES + "businessagreement", shadowOf((WebView) phone.find("wv")).getLastLoadedUrl());
        phone = SignIn.signedIn().tap("mconfirm").tap("ll_version");
        assertEquals("系统版本", phone.text("title_textview"));
        assertEquals(PAGES + "systemversion", shadowOf((WebView) phone.find("wv")).getLastLoadedUrl());
    }

    @Test
    public void theBridgeOpensPagesTabSetsAndScreensAsThePageAsks() throws Exception {
        Object[] page = financePage();
        Phone phone = (Phone) page[0];
        Class<?> shown = phone.activity().getClass();
        js(page, "getHtmlData", 105, 1, null, "merchant/dist/index.html#!/income_details"); // no titles: nothing opens
        assertEquals(shown, phone.activity().getClass());
        // Titles and paths are comma lists taken pair by pair; only the route part after #!/ is
        // kept, appended to PAGES.
        js(page, "getHtmlData", 105, 1, "收入明细,支出明细", "merchant/dist/index.html#!/income_details,merchant/dist/index.html#!/expenditure_details");
        assertEquals(BalanceActivity.class, phone.activity().getClass());
        // pages() sorts its URLs, so expenditure comes before income whatever the tab order; the
        // second argument, 1, selects the second tab.
        assertEquals(Arrays.asList(PAGES + "expenditure_details", PAGES + "income_details"), BusinessTabJobTest.pages(phone));
        assertEquals(1, ((ViewPager) phone.find("vp_pager")).getCurrentItem());
        js(page, "getHtmlData", 104, 0, "退款明细", "merchant/dist/index.html#!/refunds_details");
        assertEquals("退款明细", phone.text("title_textview"));
        assertEquals(Arrays.asList(PAGES + "refunds_details"), BusinessTabJobTest.pages(phone));
        js(page, "getHtmlData", 106, 2, "", "");
        // The second argument reaches the opened screen as the string extra_data, here "2".
        assertEquals("2", phone.activity().getIntent().getStringExtra("extra_data"));
        js(page, "getHtmlData", 103, 0, "月报", "/merchant/dist/index.html#!/month_report"); // loads in the page itself
        assertEquals(PAGES + "month_report", loaded(page));
        String token = UserPrefs.getInstance().getToken();
        // sendUser returns JSON whose token matches the signed-in user's stored token.
        assertEquals(token, JSON.parseObject((String) js(page, "sendUser")).getString("token"));
        js(page, "gotoWisdomRestaurt", "");
        // With an empty path the app builds its own address, with the token's | written as * and a
        // date parameter after it.
        assertTrue(BusinessTabJobTest.pages(phone).get(0).startsWith(PAGES + "wisdom_restaurant?&top=1&token=" + token.replace("|", "*") + "&date="));
        js(page, "gotoWisdomRestaurt", "merchant/dist/index.html#!/wisdom_restaurant?shopId=1");
        assertEquals(Arrays.asList(PAGES + "wisdom_restaurant?shopId=1"), BusinessTabJobTest.pages(phone));
    }

    @Test
    public void datesPickedForThePageGoBackToItsScript() throws Exception {
        Object[] page = financePage();
        Phone phone = (Phone) page[0];
        js(page, "selectDate", 0, "", day(3));
        phone.tap("确定");
        // The picked date comes back through select2DateCallback, quoted as one string.
        assertEquals("javascript:select2DateCallback('" + day(3) + "')", loaded(page));
        js(page, "select2Date", 0, "选择日期", day(3), day(10)); // the page's mistake: the start after the end
        phone.tap("取消").tap("完成"); // (the start date's picker opens first)
        assertEquals("开始时间不能大于结束时间", phone.lastToast());
        // The out-of-order pair is rejected with a toast and the date screen stays open.
        assertEquals(DoubleDateActivity.class, phone.activity().getClass());
        phone.back();
        js(page, "select2Date", 0, "选择日期", day(10), day(3));
        phone.tap("取消").tap("完成");
        assertEquals(WebViewActivity.class, phone.activity().getClass());
        // A valid pair returns both dates, start first, and closes back to the web screen.
        assertEquals("javascript:select2DateCallback('" + day(10) + "','" + day(3) + "')", loaded(page));
        js(page, "getBack");
        assertTrue(phone.activity() instanceof MainActivity);
    }
}

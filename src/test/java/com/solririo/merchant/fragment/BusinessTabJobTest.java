package com.solririo.merchant.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;
import com.solririo.merchant.activity.CommentActivity;
import com.solririo.merchant.activity.MainActivity;
import com.solririo.merchant.activity.OrderListActivity;
import com.solririo.merchant.activity.WebTabActivity;
import com.solririo.merchant.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AppHost;
import host.Phone;

@RunWith(MerchantTestRunner.class)
public class BusinessTabJobTest {

    /**
     * Prefix of every app web page; the page name follows the #!/ route marker.
     */
    public static final String PAGES = System.getProperty("merchant.baseUrl") + "merchant/dist/index.html#!/";

    /** The URLs the screen's web views loaded (sorted). */
    public static List<String> pages(Phone phone) {
        List<String> urls = new ArrayList<>();
        collect(phone.activity().getWindow().getDecorView(), urls);
        // Sorted so comparisons do not depend on layout order.
        java.util.Collections.sort(urls);
        return urls;
    }

    private static void collect(View v, List<String> urls) {
        // A WebView is itself a ViewGroup, so checking it first stops the walk from going into its
        // children.
        if (v instanceof WebView) {
            urls.add(shadowOf((WebView) v).getLastLoadedUrl());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), urls);
            }
        }
    }

    static double price(String order) {
        return JSON.parseObject(order).getJSONObject("data").getDoubleValue("actualPrice");
    }

    @Test
    public void theBusinessTabShowsTodaysFiguresByPayTypeAndTheEyeHidesTheBalance() {
        // foods pairs are dish id:quantity; payWay picks how the order is paid.
        double cash = price(AppHost.stub("stub/addOrder?foods=1:2&payWay=1")); // two dishes paid in cash
        double member = price(AppHost.stub("stub/addOrder?foods=2:1,4:2&payWay=2")); // paid by member card
        Phone phone = SignIn.signedIn().open(OrderListActivity.class, new Intent().putExtra("extra_type", 1).putExtra("extra_data", 0))
                .tap("订单编号:3000000000000001").tap("接单"); // the seeded 57-yuan takeout, paid on its platform
        phone.open(MainActivity.class, new Intent().putExtra("extra_data", 2));
        assertEquals("6", phone.text("tv_today_orders")); // 3 seeded orders of today (274 by phone), the takeout and these 2
        // The day's total sums the seeded 274, the 57-yuan takeout and the two new orders.
        assertEquals(fmt(274 + 57 + cash + member), phone.text("tv_today_money"));
        assertEquals(fmt(cash), phone.text("tv_money_cash"));
        assertEquals(fmt(member), phone.text("tv_money_member"));
        // 274 + 57 = 331: the seeded phone payments plus the platform-paid takeout.
        assertEquals("331", phone.text("tv_money_scan"));
        assertEquals("0", phone.text("tv_money_pos"));
        assertEquals("200条", phone.text("tv_sms_count"));
        assertEquals("2条待回复", phone.text("tv_comment_count"));
        assertEquals("3260.5", phone.text("tv_total_money"));
        // The eye masks the balance; a second tap shows it again.
        assertEquals("****", phone.tap("rl_money_eye").text("tv_total_money"));
        assertEquals("3260.5", phone.tap("rl_money_eye").text("tv_total_money"));
        phone.tap("rb_main_order"); // the order tab counts the same
        assertEquals("6", phone.text("tv_order_count"));
        assertEquals(fmt(274 + 57 + cash + member), phone.text("tv_today_money"));
    }

    @Test
    public void eachReportOpensItsPageOrTabSet() {
        Phone phone = SignIn.signedIn().tap("mconfirm").tap("rb_main_manage");
        // Each row is a report button id followed by the page names its tab set loads.
        String[][] tabs = {{"tv_operating_report", "business_analysis", "business_profile"},
                {"tv_order_report", "order_source", "abnormal_order"}, {"tv_food_report", "leaderboard", "food_back"},
                {"tv_member_report", "customer", "consumer_details", "reserve_details"}};
        for (String[] t : tabs) {
            phone.tap(t[0]);
            assertEquals(WebTabActivity.class, phone.activity().getClass());
            List<String> want = new ArrayList<>();
            // subList(1, ...) skips the button id.
            for (String page : Arrays.asList(t).subList(1, t.length)) {
                want.add(PAGES + page);
            }
            java.util.Collections.sort(want);
            ((android.support.v4.view.ViewPager) phone.find("vp_pager")).setCurrentItem(1); // to the middle: all tabs load
            assertEquals(want, pages(phone.settle()));
            phone.back();
        }
        // Each row is a button id, its page and the title expected; the report page has an empty
        // title.
        String[][] pages = {{"tv_total_money", "finance", "帐户管理"}, {"ll_sms_count", "sms_account", "短信账户"},
                {"btn_experience", "report", ""}};
        for (String[] p : pages) {
            phone.tap(p[0]);
            assertEquals(WebViewActivity.class, phone.activity().getClass());
            assertEquals(Arrays.asList(PAGES + p[1]), pages(phone));
            assertEquals(p[2], phone.text("title_textview"));
            phone.back();
        }
        assertEquals(CommentActivity.class, phone.tap("ll_comment_count").activity().getClass());
    }

    static String fmt(double v) {
        // BigDecimal.valueOf goes through the double's shortest decimal form, so 50.5 stays 50.5
        // before the app's formatter runs.
        return com.solririo.merchant.util.MoneyFormatter.format(java.math.BigDecimal.valueOf(v));
    }
}

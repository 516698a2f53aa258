/*
 * Seeds orders with AppHost.stub, then checks the order tab's counts by source, today's turnover
 * and its hide toggle, and that each entry opens the right screen with the right intent extras.
 * Prices and money text come from BusinessTabJobTest helpers, so this test and that one share one
 * format.
 */
package com.solririo.merchant.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;
import com.solririo.merchant.activity.GroupOrderListActivity;
import com.solririo.merchant.activity.OrderListActivity;
import com.solririo.merchant.activity.OrderOrRefundSwitchActivity;
import com.solririo.merchant.activity.WebTabActivity;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import host.AppHost;
import host.Phone;

@RunWith(MerchantTestRunner.class)
public class OrderTabJobTest {

    @Test
    public void theOrderTabCountsTodaysOrdersBySourceAndTheEyeHidesTheTurnover() {
        // shop sums the prices of the two paid orders with sources 20 and 21; these are the only
        // orders added here that count toward turnover.
        double shop = BusinessTabJobTest.price(AppHost.stub("stub/addOrder?foods=1:1&orderSource=20"));
        shop += BusinessTabJobTest.price(AppHost.stub("stub/addOrder?foods=3:2&orderSource=21"));
        AppHost.stub("stub/addOrder?foods=2:1&orderSource=11&paid=0"); // unpaid: not counted
        Phone phone = SignIn.signedIn().tap("mconfirm").tap("rb_main_order");
        assertNotNull(phone.find("v_order_type_book_flag")); // a waiting order's dot, on the tab's first opening
        // The count is five although only two counted orders were added, so three come from data
        // already there when the test starts. In the same way, 274 below is the part of the
        // turnover that does not come from this test's orders.
        assertEquals("5", phone.text("tv_order_count"));
        assertEquals("2", phone.text("tv_order_income_shop")); // sources 20 and 21 together
        assertEquals("2", phone.text("tv_order_income_online"));
        assertEquals("1", phone.text("tv_order_income_group"));
        assertEquals("0", phone.text("tv_order_income_takeout"));
        assertEquals(BusinessTabJobTest.fmt(274 + shop), phone.text("tv_today_money"));
        // The eye toggles: the first tap masks the amount, and the second brings back the same
        // figure.
        assertEquals("****", phone.tap("ll_money_eye").text("tv_today_money"));
        assertEquals(BusinessTabJobTest.fmt(274 + shop), phone.tap("ll_money_eye").text("tv_today_money"));
    }

    @Test
    public void eachEntryOpensItsList() {
        Phone phone = SignIn.signedIn().tap("mconfirm").tap("rb_main_order");
        // Pairs of a view id and the expected "extra_type,extra_data"; a -1 in the result would
        // mean the extra was missing.
        String[] lists = {"ll_order_type_book", "0,0", "ll_order_type_takeout", "1,0", "ll_order_type_history", "0,2"};
        for (int i = 0; i < lists.length; i += 2) {
            phone.tap(lists[i]);
            assertEquals(OrderListActivity.class, phone.activity().getClass());
            assertEquals(lists[i + 1], phone.activity().getIntent().getIntExtra("extra_type", -1) + ","
                    + phone.activity().getIntent().getIntExtra("extra_data", -1));
            phone.back();
        }
        assertEquals(GroupOrderListActivity.class, phone.tap("ll_group_order").activity().getClass());
        phone.back();
        // getBooleanExtra falls back to false when the extra is absent, so true proves that the
        // verify entry set it.
        assertEquals(true, phone.tap("ll_order_type_verify").activity().getIntent().getBooleanExtra("isGroup", false));
        assertEquals(CaptureActivity.class, phone.activity().getClass());
        phone.back();
        phone.tap("ll_order_reports");
        assertEquals(Arrays.asList(BusinessTabJobTest.PAGES + "abnormal_order", BusinessTabJobTest.PAGES + "order_source"),
                BusinessTabJobTest.pages(phone));
        assertEquals(WebTabActivity.class, phone.activity().getClass());
        assertEquals(OrderOrRefundSwitchActivity.class, phone.back().tap("include_title_right_rl").activity().getClass());
    }
}

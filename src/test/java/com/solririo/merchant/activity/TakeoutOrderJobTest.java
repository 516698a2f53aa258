package com.solririo.merchant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.R;
import com.solririo.merchant.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;


import host.Phone;

/** Takeout orders from the delivery platforms. */
@RunWith(MerchantTestRunner.class)
public class TakeoutOrderJobTest {

    /**
     * extra_type 1 selects takeouts and extra_data picks the tab: 0 for new orders, 1 for refund
     * requests, as the tests below use them.
     */
    private static Phone takeoutLists(int tab) {
        return SignIn.signedIn().open(OrderListActivity.class, new Intent().putExtra("extra_type", 1).putExtra("extra_data", tab));
    }

    /**
     * Reads the stored row on every call, so an assert made after a tap sees the state that tap
     * wrote.
     */
    private static JSONObject takeout(String thirdOrderId) {
        return OrderDesk.row("takeouts", "thirdOrderId", thirdOrderId);
    }

    @Test
    public void j14_acceptANewTakeoutFromItsDetail() {
        // foods pairs are id:quantity, so 1:1,2:2 gives the 3 items checked below; the address is
        // percent-encoded so the query stays ASCII.
        String no = OrderDesk.stub("addTakeoutOrder?foods=1:1,2:2&platform=2&address=" + "%E6%B7%AE%E6%B5%B7%E8%B7%AF1%E5%8F%B7")
                .getJSONObject("data").getString("thirdOrderId");
        Phone phone = takeoutLists(0).tap("订单编号:" + no);
        assertEquals(TOOrderDetailActivity.class, phone.activity().getClass());
        assertEquals("共3件商品，本单收入", phone.text("tv_food_count"));
        assertEquals("¥166.4", phone.text("tv_food_money")); // 38 + 2 x 61.2 (90%) + delivery 5 + packing 1
        phone.tap("接单");
        // 102 is the accepted state; the detail then reads awaiting pickup.
        assertEquals(102, takeout(no).getIntValue("state"));
        assertEquals("待取货", phone.text("tv_order_state"));
        assertEquals("蓝牙打印机已断开,请重新连接", phone.lastToast()); // accepted, then printed where a printer is connected
    }

    @Test
    public void j14_rejectNeedsARemark() {
        // cnfire with an empty reason is refused by a toast before any request.
        Phone phone = takeoutLists(0).tap("订单编号:3000000000000001").tap("拒绝").tap("cnfire");
        assertEquals("请输入拒绝原因", phone.lastToast());
        phone.tap("没有菜了").tap("cnfire");
        assertEquals("拒绝订单成功", phone.lastToast());
        assertEquals(109, takeout("3000000000000001").getIntValue("state"));
        // The reason is stored in the field spelled cancleReason.
        assertEquals("没有菜了", takeout("3000000000000001").getString("cancleReason"));
    }

    @Test
    public void j14_agreeToARefund() {
        Phone phone = takeoutLists(1).tap("订单编号:3000000000000002").tap("同意").tap("确认");
        assertEquals(108, takeout("3000000000000002").getIntValue("state"));
        assertEquals("已退款", phone.text("tv_order_state"));
    }

    @Test
    public void j14_refuseARefundWithARemark() {
        Phone phone = takeoutLists(1).tap("订单编号:3000000000000002").tap("拒绝");
        phone.type("refund_edittext", "已送达").tap("cnfire");
        assertEquals("拒绝退款成功", phone.lastToast());
        // A refused refund gets state 110 and keeps the typed text as its remark.
        assertEquals(110, takeout("3000000000000002").getIntValue("state"));
        assertEquals("已送达", takeout("3000000000000002").getString("remark"));
    }

    @Test
    public void j14_searchFindsTheTabsOrdersByKeyword() {
        Phone phone = takeoutLists(1);
        // The search icon is clicked on the view itself; settle then lets the search bar appear
        // before typing.
        OrderDesk.shown(phone, R.id.iv_search).performClick();
        phone.settle().type("include_title_search_edittext", "钱女士").tap("include_title_right_rl");
        assertNotNull(phone.find("订单编号:3000000000000002"));
        phone.type("include_title_search_edittext", "孙先生").tap("include_title_right_rl");
        // Search stays within the refund tab, so the seeded new order never appears here.
        assertNull(phone.find("订单编号:3000000000000001")); // a new order, not a refund
    }
}

/*
 * Drives the booking-order screens end to end. Each test signs in, opens the order list on a tab
 * or an order's detail, and taps through the screens. It then checks both what the screens show
 * and the order rows the backend holds afterwards. The assertions rely on seeded orders
 * 201700000001 to 201700000004. Stubbed calls such as addOrder and askRefund add or change orders
 * before a flow. State codes read back (103, 110, 114) are set against the labels the detail shows
 * for them.
 */
package com.solririo.merchant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.R;
import com.solririo.merchant.SignIn;
import com.solririo.merchant.mgr.ShopPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;


import host.Phone;

/** Booking orders (lists, detail and its actions, search). */
@RunWith(MerchantTestRunner.class)
public class BookOrderJobTest {

    /**
     * Opens the booking order list with extra_type 0, starting on the tab given as extra_data. The
     * tests pass 0 for the tab of new orders and 1 for the refund tab, where order 004 is found
     * and order 001 is not.
     */
    private static Phone bookingLists(int tab) {
        return SignIn.signedIn().open(OrderListActivity.class, new Intent().putExtra("extra_type", 0).putExtra("extra_data", tab));
    }

    /**
     * Reads the state field of the orders row whose id matches, so a test checks what an action
     * changed on the backend and not only on screen.
     */
    private static int state(int orderId) {
        return OrderDesk.row("orders", "id", orderId).getIntValue("state");
    }

    @Test
    public void j11_listsByTabAndDateRefreshOnAPushedOrder() {
        Phone phone = bookingLists(0);
        assertNotNull(phone.find("订单编号:201700000001"));
        assertNull(phone.find("订单编号:201700000003")); // yesterday's, finished
        // Adds an order of two of food 1 and one of food 3, three items in all, with a
        // percent-encoded linkMan value. The returned data.code is the order number the list
        // should show after the push.
        String code = OrderDesk.stub("addOrder?foods=1:2,3:1&linkMan=" + "%E7%8E%8B%E5%85%88%E7%94%9F").getJSONObject("data").getString("code");
        // Delivers the push for the new order to the open list; the test relies on it to make the
        // list show the order.
        OrderDesk.pushNewestMessage(phone);
        assertNotNull(phone.find("订单编号:" + code));
        // The count 3 is the 2 + 1 items of the order added above, which proves the top row is
        // that order.
        assertEquals("共3件商品，本单收入", phone.text("tv_food_count")); // the newest comes first

        phone.tap("退款");
        assertNotNull(phone.find("订单编号:201700000004"));
        // On the history tab a date filter leaves out yesterday's finished order 003. Choosing 全部
        // from the ll_time menu widens it, and the label then reads 全部订单.
        phone.tap("历史");
        assertNull(phone.find("订单编号:201700000003"));
        OrderDesk.shown(phone, R.id.ll_time).performClick();
        phone.settle().tap("全部");
        assertEquals("全部订单", ((TextView) OrderDesk.shown(phone, R.id.tv_time)).getText().toString());
        assertNotNull(phone.find("订单编号:201700000003"));
    }

    @Test
    public void j11_aSecondPageLoadsAtTheEndOfTheList() {
        // Ten added orders plus the seeded new orders 001 and 002 make 12, more than the first
        // page shows, so 002 is reached only after the next page loads.
        for (int i = 0; i < 10; i++) OrderDesk.stub("addOrder?foods=4:1");
        Phone phone = bookingLists(0);
        OrderDesk.scrollToEnd(phone, OrderDesk.shownList(phone));
        assertNotNull(phone.find("订单编号:201700000002")); // the oldest of 12, on page 2
    }

    @Test
    public void j12_acceptFromTheDetailWithAutoPrintOnAndNoPrinter() {
        // With isAutoPrint at 1, accepting also tries to print. With no printer the detail toasts
        // 请先连接打印机, yet the accept still goes through.
        ShopPrefs.getInstance().saveInt("isAutoPrint", 1);
        Phone phone = bookingLists(0).tap("订单编号:201700000001");
        assertEquals(BookOrderDetailActivity.class, phone.activity().getClass());
        assertEquals("陈先生", phone.text("tv_prebook_user_name"));
        assertEquals("¥50", phone.text("tv_food_money"));
        phone.tap("接单");
        // 103 is the state the backend keeps after accepting; the detail shows it as 待消费.
        assertEquals(103, state(1));
        assertEquals("待消费", phone.text("tv_order_state"));
        assertEquals("请先连接打印机", phone.lastToast());
    }

    @Test
    public void j12_acceptAfterComingBackFromAnotherOrdersDetail() {
        Phone phone = bookingLists(0).tap("订单编号:201700000001");
        OrderDesk.stub("addOrder?foods=4:1");
        // The tapped notification opens another order's detail over this one. After back, order
        // 1's detail is on top again, and accepting there must still act on order 1.
        String[] push = NoticeJobTest.push(3); // the new order's message; its notification opens that order
        phone.tapPush(push[0], push[1], push[2]).back();
        phone.tap("接单");
        assertEquals(103, state(1));
        assertEquals("待消费", phone.text("tv_order_state")); // the detail shown again still follows the order
    }

    @Test
    public void j12_refuseNeedsAReason() {
        Phone phone = bookingLists(0).tap("订单编号:201700000001").tap("拒绝");
        // cnfire is the confirm button of the refuse dialog. An empty reason is refused with a
        // toast, and the dialog stays open so a reason can then be typed.
        phone.tap("cnfire");
        assertEquals("请输入拒绝原因", phone.lastToast());
        phone.type("refund_edittext", "今天包场").tap("cnfire");
        assertEquals("拒绝订单成功", phone.lastToast());
        JSONObject o = OrderDesk.row("orders", "id", 1);
        assertEquals(114, o.getIntValue("state")); // refused, so refunded
        assertEquals("已退款", phone.text("tv_order_state"));
        assertEquals("今天包场", o.getString("refuseReason"));
    }

    @Test
    public void j12_agreeToARefundAndRefuseAnother() {
        Phone phone = bookingLists(1).tap("订单编号:201700000004");
        assertEquals("行程有变", phone.text("tv_refund_desc"));
        // 同意 then 确认 approves the refund; the order moves to state 110, shown as 已退款.
        phone.tap("同意").tap("确认");
        assertEquals(110, state(4));
        assertEquals("已退款", phone.text("tv_order_state"));

        // askRefund puts order 2 into a refund request, so its detail offers 拒绝 for that refund.
        OrderDesk.stub("askRefund?orderId=2&reason=x");
        // Two backs leave the detail and the list. Order 2's detail is then opened directly, its
        // id passed as the string "2" in extra_data.
        phone.back().back().open(BookOrderDetailActivity.class, new Intent().putExtra("extra_data", "2"));
        phone.tap("拒绝").type("refund_edittext", "菜品已消费").tap("cnfire");
        // Refusing the refund puts order 2 back to 103, the accepted state. The typed text is
        // stored as refuseRefundReason, not refuseReason.
        assertEquals(103, state(2));
        assertEquals("菜品已消费", OrderDesk.row("orders", "id", 2).getString("refuseRefundReason"));
    }

    @Test
    public void j13_searchByKeywordWithinTheTab() {
        Phone phone = bookingLists(1);
        // The search icon is clicked on the shown view itself; settle lets the search screen start
        // before its class is checked.
        OrderDesk.shown(phone, R.id.iv_search).performClick();
        phone.settle();
        assertEquals(BookOrderSearchActivity.class, phone.activity().getClass());
        // Search keeps to the tab the list was opened on, here refunds: 吴女士 finds refund order
        // 004, while 陈先生's order 001 is not found.
        phone.type("include_title_search_edittext", "吴女士").tap("include_title_right_rl");
        assertNotNull(phone.find("订单编号:201700000004"));
        phone.type("include_title_search_edittext", "陈先生").tap("include_title_right_rl");
        assertNull(phone.find("订单编号:201700000001")); // a new order, not a refund
        // A single space as keyword leaves no result rows, so no tv_order_code view exists.
        phone.type("include_title_search_edittext", " ").tap("include_title_right_rl");
        assertNull(phone.find("tv_order_code"));
    }
}

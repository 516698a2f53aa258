/*
 * Checks the notice list and pushed alerts against messages the stub backend holds. rows counts
 * the list's data rows, message reads a stored message by id, and push gets a message as the push
 * service would deliver it. The first test fills twelve messages and checks paging, read marks and
 * the tabs. The other two push an order message or a refund message, then check the sound, the
 * counters and the order screen opened from the notification.
 */
package com.solririo.merchant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.URLEncoder;

import host.AppHost;
import host.Phone;

@RunWith(MerchantTestRunner.class)
public class NoticeJobTest {

    static int rows(Phone phone) {
        ListView list = ((PullToRefreshListView) phone.find("ac_notice_refreshview")).getRefreshableView();
        // Header and footer views of the pull-to-refresh list are subtracted so that only message
        // rows are counted.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static JSONObject message(int id) {
        // Scans every stored message and gives null when no message has this id.
        for (Object m : JSON.parseObject(AppHost.stub("stub/state?table=messages")).getJSONArray("data")) {
            if (((JSONObject) m).getIntValue("id") == id) {
                return (JSONObject) m;
            }
        }
        return null;
    }

    /** The backend's message as the push service brings it to the phone: title, content, custom content. */
    static String[] push(int id) {
        // The three strings are returned in the order Phone.push and tapPush take them.
        JSONObject p = JSON.parseObject(AppHost.stub("stub/push?messageId=" + id)).getJSONObject("data");
        return new String[]{p.getString("title"), p.getString("content"), p.getString("customContent")};
    }

    @Test
    public void theNoticeListShowsTheNewestPageByTabMarksItReadAndOpensEachMessage() throws Exception {
        // Adds nine system messages with jump type 100 and a help page jump value; the title is
        // encoded because it is sent in a query string.
        for (int i = 1; i <= 9; i++) {
            AppHost.stub("stub/addMessage?jumpType=100&jumpValue=" + URLEncoder.encode("{base}merchant/dist/index.html#!/help_all", "UTF-8")
                    + "&title=" + URLEncoder.encode("系统通知" + i, "UTF-8"));
        }
        AppHost.stub("stub/addMessage?jumpType=101&jumpValue=&title=" + URLEncoder.encode("订单异常", "UTF-8")); // no order id
        // Opens the notice list through the title bar's right button on the 味道小馆 tab.
        Phone phone = SignIn.signedIn().tap("mconfirm").tap("rb_main_manage").tap("include_title_right_rl");
        assertEquals(MyNoticeActivity.class, phone.activity().getClass());
        assertEquals(1, rows(phone)); // the newest 10 of 12: one order message, nine system ones
        assertEquals(1, message(12).getIntValue("state")); // the shown page is marked read on the server
        assertEquals(1, message(3).getIntValue("state"));
        assertEquals(0, message(2).getIntValue("state")); // the seeded order message lies beyond the first page
        // An order message without an order id cannot open an order and shows a toast instead.
        phone.tap("订单异常");
        assertEquals("订单ID有误", phone.lastToast());
        // The read tab lists the nine system messages of the first page.
        assertEquals(9, rows(phone.tap("read")));
    }

    @Test
    public void aPushedOrderAlertsAndItsNotificationOpensTheOrder() {
        Phone phone = SignIn.signedIn().tap("mconfirm").tap("rb_main_manage");
        // One message is counted before the new order arrives.
        assertEquals("1", phone.text("tv_msg_count"));
        // Adds an order of food 1, quantity 1, with Lee as the contact, and keeps its id to
        // compare with the opened screen.
        int order = JSON.parseObject(AppHost.stub("stub/addOrder?foods=1:1&linkMan=Lee")).getJSONObject("data").getIntValue("id");
        String[] push = push(3); // the message the new order made
        phone.push(push[0], push[1], push[2]);
        // A new order plays the alert sound, unlike the refund request in the next test.
        assertTrue(phone.soundPlaying());
        assertEquals("您有新的订单，请及时处理", phone.text("item_frag_manager_new_notice_content_tv"));
        assertEquals("4", phone.text("frag_shop_manager_notice_tv")); // the floating ball: untreated orders
        assertEquals("2", phone.text("tv_msg_count"));
        // The stored message is flagged as pushed once delivered.
        assertEquals(1, message(3).getIntValue("pushed"));
        phone.tapPush(push[0], push[1], push[2]);
        assertEquals(BookOrderDetailActivity.class, phone.activity().getClass());
        assertEquals("Lee", phone.text("tv_prebook_user_name"));
        // The order id reaches BookOrderDetailActivity as a string extra, so it is parsed before
        // being compared.
        assertEquals(order, Integer.parseInt(phone.activity().getIntent().getStringExtra("extra_data")));
    }

    @Test
    public void aPushedRefundRequestShowsItsNoticeWithoutTheOrderSound() {
        Phone phone = SignIn.signedIn().tap("mconfirm");
        // A refund request on seeded order 2 makes message 3, the one pushed here.
        AppHost.stub("stub/askRefund?orderId=2");
        String[] push = push(3);
        phone.push(push[0], push[1], push[2]);
        assertEquals("您有新的退款申请，请及时处理", phone.text("item_frag_manager_new_notice_content_tv"));
        assertFalse(phone.soundPlaying());
        phone.tapPush(push[0], push[1], push[2]);
        assertEquals(BookOrderDetailActivity.class, phone.activity().getClass());
        // The refund notification opens order 2, passed as the string extra.
        assertEquals("2", phone.activity().getIntent().getStringExtra("extra_data"));
    }
}

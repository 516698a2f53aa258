package com.solririo.merchant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.net.URL;

import host.Phone;

@RunWith(MerchantTestRunner.class)
public class SmsRechargeJobTest {

    @Test
    public void chooseAPackageAndPayWhichNeverSucceeds() throws Exception {
        // Every media source gets an empty MediaInfo, so the player shadow can prepare the sound
        // without per-source setup.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the main screen's order sound
        Phone phone = SignIn.signedIn().open(MainActivity.class, null).tap("rb_main_manage").tap("ll_sms_count");
        assertEquals("短信账户", phone.text("title_textview"));
        // The recharge screen opens only through this script call, which also supplies the package
        // list checked below.
        phone.script("solririo", "smsRecharge"); // the page's recharge button
        assertEquals("100条", phone.text("rb_count_1"));
        assertEquals("¥10", phone.text("tv_price"));
        phone.tap("rb_count_2");
        assertEquals("¥45", phone.text("tv_price"));

        phone.tap("btn_recharge");
        assertEquals("请先安装或更新微信客户端", phone.lastToast());
        // The default pay way fails before any request, so no order row exists yet.
        assertEquals(0, smsOrders().size());

        phone.tap("ll_recharge_way").tap("ll_alipay");
        assertEquals("支付宝", phone.text("tv_recharge_way"));
        phone.tap("btn_recharge");
        assertEquals("支付失败", phone.lastToast());
        assertEquals(SmsRechargeActivity.class, phone.activity().getClass());
        // One order for the second package (smsId 2), sent with the pay type of the newly chosen
        // way and still unpaid (payState 0).
        assertEquals(1, smsOrders().size());
        assertEquals(2, smsOrders().getJSONObject(0).getIntValue("smsId"));
        assertEquals(100, smsOrders().getJSONObject(0).getIntValue("payType"));
        assertEquals(0, smsOrders().getJSONObject(0).getIntValue("payState"));
    }

    @Test
    public void withoutLoadedPackagesTheScreenSaysSo() {
        // Opened directly, without the page's script call, the screen has no package list, so it
        // shows the failure text and no recharge button.
        Phone phone = SignIn.signedIn().open(SmsRechargeActivity.class, null);
        assertEquals(SmsRechargeActivity.class, phone.activity().getClass());
        assertNotNull(phone.find("短信充值套餐获取失败"));
        assertNull(phone.find("btn_recharge"));
    }

    /**
     * Fetches the whole table on each call, so every assert sees the latest write; an I/O failure
     * escapes and fails the test.
     */
    private static JSONArray smsOrders() throws Exception {
        try (InputStream in = new URL(System.getProperty("merchant.baseUrl") + "stub/state?table=smsOrders").openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("data");
        }
    }
}

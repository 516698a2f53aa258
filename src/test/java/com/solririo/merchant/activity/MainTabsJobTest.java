/*
 * Follows the signed-in seed shop from its audit result to the main screen, where the notice
 * service runs and four tabs switch titles. The second test logs out, checks that the service
 * stops, signs in again and leaves the app with two presses of back.
 */
package com.solririo.merchant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;
import com.solririo.merchant.service.MyNoticeService;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.Phone;

@RunWith(MerchantTestRunner.class)
public class MainTabsJobTest {

    @Test
    public void theAuditResultLeadsToTheMainScreenWhoseFourTabsSwitch() {
        // mconfirm on the audit result page leads to the main screen and starts MyNoticeService.
        Phone phone = SignIn.signedIn().tap("mconfirm");
        assertEquals(MainActivity.class, phone.activity().getClass());
        assertTrue(phone.serviceRunning(MyNoticeService.class));
        assertEquals("味道小馆(味道小馆(人民路店))", phone.text("tv_shop_name")); // the audit result opens "我的"
        assertEquals("店铺管理", phone.tap("rb_main_home").text("title_textview"));
        assertEquals("订单管理", phone.tap("rb_main_order").text("title_textview"));
        assertEquals("味道小馆", phone.tap("rb_main_manage").text("title_textview"));
        assertEquals("店主", phone.tap("rb_main_center").text("tv_user_name"));
        assertEquals(null, phone.find("frag_shop_manager_gridview")); // the other tabs are hidden, not stacked
    }

    @Test
    public void loggingOutStopsTheAlertServiceAndBackTwiceLeavesAfterALaterSignIn() {
        // tv_log_out is tapped on the 我的 tab, which the audit result opens.
        Phone phone = SignIn.signedIn().tap("mconfirm").tap("tv_log_out");
        assertEquals(LoginActivity.class, phone.activity().getClass());
        assertFalse(phone.serviceRunning(MyNoticeService.class));
        // A password sign-in after logging out skips the audit result and opens the main screen's
        // home tab.
        phone.tap("title_right_textview").type("psd_login_username_edittext", SignIn.MOBILE)
                .type("psd_longin_password_edittext", SignIn.PASSWORD).tap("psd_login_button");
        assertEquals(MainActivity.class, phone.activity().getClass()); // a later sign-in lands here, on the home tab
        assertEquals("店铺管理", phone.text("title_textview"));
        // The first back only shows the exit toast and keeps the main screen; the second one
        // leaves it.
        assertEquals("再按一次退出程序", phone.back().lastToast());
        assertEquals(MainActivity.class, phone.activity().getClass());
        assertFalse(phone.back().activity() instanceof MainActivity);
    }
}

/*
 * Drives the merchant centre tab: the version and help entries open WebViewActivity pages under
 * the merchant.baseUrl address, and signing out either goes straight to LoginActivity or, for the
 * account made by SMS sign-in in the third test, first asks for a password and a code. loadedUrl
 * reads the web view's last loaded URL through its Robolectric shadow. Phone.quit followed by
 * Phone.start restarts the app, so each check after a restart sees only what was kept.
 */
package com.solririo.merchant.fragment;

import static com.solririo.merchant.AccountStandIn.review;
import static com.solririo.merchant.AccountStandIn.sms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.R;
import com.solririo.merchant.SignIn;
import com.solririo.merchant.activity.LoginActivity;
import com.solririo.merchant.activity.PasswordActivity;
import com.solririo.merchant.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

import host.Phone;

/** Sign out, the version and help pages: from 我的 (MerchantCenterFragment). */
@RunWith(MerchantTestRunner.class)
public class MerchantCenterJobTest {

    private static String loadedUrl(Phone phone) {
        return Shadows.shadowOf((WebView) phone.activity().findViewById(R.id.wv)).getLastLoadedUrl();
    }

    @Test
    public void versionAndHelpPagesOpen() {
        Phone phone = SignIn.signedIn().tap("mconfirm").tap("rb_main_center").tap("ll_version");
        assertEquals(WebViewActivity.class, phone.activity().getClass());
        assertEquals("系统版本", phone.text("title_textview"));
        // The prefix and the suffix are checked separately, so any text between the base URL and
        // the page path is allowed.
        assertTrue(loadedUrl(phone).startsWith(System.getProperty("merchant.baseUrl")));
        assertTrue(loadedUrl(phone).endsWith("merchant/dist/index.html#!/systemversion"));
        phone.back().tap("ll_help");
        assertTrue(loadedUrl(phone).endsWith("/merchant/dist/index.html#!/help_all"));
    }

    @Test
    public void signOutWithAPassword() {
        Phone phone = SignIn.signedIn().tap("mconfirm").tap("rb_main_center").tap("tv_log_out");
        assertEquals("已退出登录", phone.lastToast());
        assertEquals(LoginActivity.class, phone.activity().getClass());
        // A fresh start that lands on LoginActivity shows that the sign-out was kept across the
        // restart, not just shown on screen.
        phone.quit();
        assertEquals(LoginActivity.class, Phone.start().activity().getClass());
    }

    @Test
    public void signOutWithoutAPasswordSetsOneFirst() {
        String mobile = "13712345678";
        Phone phone = Phone.start().type("phone_login_username_edittext", mobile).tap("phone_login_code_button");
        phone.type("phone_login__code_edittext", sms(mobile)).tap("phone_login_button");
        review(3, 4, "");
        phone.quit();
        // There is no login step here: the restarted app is expected to resume the session left by
        // the SMS sign-in.
        phone = Phone.start().tap("mconfirm").tap("rb_main_center").tap("tv_log_out");
        assertEquals(PasswordActivity.class, phone.activity().getClass());
        // Five characters, one short of the six the toast asks for.
        phone.type("set_password_edittext", "12345").tap("set_password_button");
        assertEquals("密码须为6-16位字母或数字", phone.lastToast());
        // Eight letters and digits pass the check, and the screen then moves on to binding the
        // phone with an SMS code.
        phone.type("set_password_edittext", "wang2026").tap("set_password_button").tap("bound_phone_code_button");
        phone.type("bound_phone_code_editext", sms(mobile)).tap("bound_phone_button");
        assertEquals(LoginActivity.class, phone.activity().getClass());
        phone.tap("title_right_textview").type("psd_login_username_edittext", mobile)
                .type("psd_longin_password_edittext", "wang2026").tap("psd_login_button");
        assertEquals("登录成功", phone.lastToast());
    }
}

/*
 * Checks the login screen: a password sign-in, a wrong password, an SMS code sign-in with a wrong
 * and then the right code, and the update offer shown at start-up. Sign-ins use the seed account
 * from SignIn, and SMS codes are read back from the backend with sms.
 */
package com.solririo.merchant.activity;

import static com.solririo.merchant.AccountStandIn.sms;
import static com.solririo.merchant.AccountStandIn.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.Phone;

@RunWith(MerchantTestRunner.class)
public class LoginJobTest {

    @Test
    public void passwordSignInRoutesAnApprovedShopToItsAuditResult() {
        // SignIn.signedIn signs the seed shop in, and an approved shop lands on its audit result
        // rather than the main screen.
        Phone phone = SignIn.signedIn();
        assertEquals("登录成功", phone.lastToast());
        assertEquals(AuditResultActivity.class, phone.activity().getClass());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Phone phone = Phone.start();
        assertEquals(LoginActivity.class, phone.activity().getClass());
        // title_right_textview switches the SMS form, which start-up shows, to the password form.
        phone.tap("title_right_textview")
                .type("psd_login_username_edittext", SignIn.MOBILE)
                .type("psd_longin_password_edittext", "654321")
                .tap("psd_login_button");
        // A refused password keeps the login screen and shows the server's message as a toast.
        assertEquals(LoginActivity.class, phone.activity().getClass());
        assertEquals("账号或密码错误", phone.lastToast());
    }

    @Test
    public void smsSignInChecksTheCodeThenSignsIn() {
        Phone phone = Phone.start()
                .type("phone_login_username_edittext", SignIn.MOBILE)
                .tap("phone_login_code_button");
        assertEquals("验证码已发送", phone.lastToast());
        phone.type("phone_login__code_edittext", "1234");
        assertFalse(phone.find("phone_login_button").isEnabled()); // four digits: the button stays off
        String code = sms(SignIn.MOBILE);
        // Picks a six-digit code that cannot be the real one: 000000, or 111111 when 000000 was
        // sent.
        phone.type("phone_login__code_edittext", code.equals("000000") ? "111111" : "000000").tap("phone_login_button");
        assertEquals("验证码错误或已失效", phone.lastToast());
        assertFalse(phone.find("phone_login_code_button").isEnabled()); // no resend within the minute
        phone.type("phone_login__code_edittext", code).tap("phone_login_button");
        assertEquals("登录成功", phone.lastToast());
        assertEquals(AuditResultActivity.class, phone.activity().getClass());
    }

    @Test
    public void startOffersANewerVersionOnce() {
        // Adds version 2 with lowest version 1, so the update may be skipped; its encoded
        // description is the text the next assertion looks for.
        stub("addVersion?versionCode=2&lowestVersion=1&updateDesc=%E6%96%B0%E5%A2%9E%E6%89%93%E5%8D%B0");
        Phone phone = Phone.start();
        assertTrue(phone.screen().contains("新增打印"));
        phone.tap("下次再说");
        // After 下次再说 and a quit, a fresh start shows no offer, so a skipped version is offered
        // only once.
        phone.quit();
        assertNull(Phone.start().find("下次再说"));
    }
}

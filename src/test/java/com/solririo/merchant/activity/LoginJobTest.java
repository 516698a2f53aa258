package com.solririo.merchant.activity;

import static org.junit.Assert.assertEquals;

import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.Phone;

@RunWith(MerchantTestRunner.class)
public class LoginJobTest {

    @Test
    public void passwordSignInRoutesAnApprovedShopToItsAuditResult() {
        Phone phone = SignIn.signedIn();
        assertEquals("登录成功", phone.lastToast());
        assertEquals(AuditResultActivity.class, phone.activity().getClass());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Phone phone = Phone.start();
        assertEquals(LoginActivity.class, phone.activity().getClass());
        phone.tap("title_right_textview")
                .type("psd_login_username_edittext", SignIn.MOBILE)
                .type("psd_longin_password_edittext", "654321")
                .tap("psd_login_button");
        assertEquals(LoginActivity.class, phone.activity().getClass());
        assertEquals("账号或密码错误", phone.lastToast());
    }
}

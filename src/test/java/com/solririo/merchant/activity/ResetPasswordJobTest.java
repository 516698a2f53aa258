/*
 * Walks the forgotten-password path from the start screen. It passes an image-code gate, then
 * enters an SMS code and a new password twice, then signs in with the old and the new password to
 * show the change took effect. captcha() and sms() read the codes the backend issued.
 */
package com.solririo.merchant.activity;

import static com.solririo.merchant.AccountStandIn.captcha;
import static com.solririo.merchant.AccountStandIn.sms;
import static org.junit.Assert.assertEquals;

import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.Phone;

/** A forgotten password, reset through an image code and an SMS code. */
@RunWith(MerchantTestRunner.class)
public class ResetPasswordJobTest {

    @Test
    public void forgottenPasswordIsResetWithImageAndSmsCodes() {
        Phone phone = Phone.start().tap("title_right_textview").tap("psd_login_forget_password_textview");
        // Picks a code certain to differ from the current one: "1111" when the captcha is "0000",
        // otherwise "0000".
        String wrong = captcha().equals("0000") ? "1111" : "0000";
        phone.type("verification_phone_edittext", SignIn.MOBILE).type("verification_phone_code_editext", wrong)
                .tap("verification_phone_button");
        assertEquals("图片验证码错误", phone.lastToast());
        phone.type("verification_phone_code_editext", captcha()).tap("verification_phone_button");
        assertEquals("验证码已发送到手机 " + SignIn.MOBILE, phone.text("reserpsd_phone_textview"));
        // The confirmation differs from the new password in its last character, so the reset is
        // refused even with a correct SMS code.
        phone.type("resetpsd_newpsd_edittext", "abc12345").type("resetpsd_confirm_newpsd_edittext", "abc12346")
                .type("resetpsd_code_edittext", sms(SignIn.MOBILE)).tap("resetpsd_button");
        assertEquals("两次输入的密码不一致", phone.lastToast());
        phone.type("resetpsd_confirm_newpsd_edittext", "abc12345").tap("resetpsd_button");
        assertEquals("密码已重置，请重新登录", phone.lastToast());
        // The old password now fails and the new one signs in.
        phone.tap("title_right_textview").type("psd_login_username_edittext", SignIn.MOBILE)
                .type("psd_longin_password_edittext", SignIn.PASSWORD).tap("psd_login_button");
        assertEquals("账号或密码错误", phone.lastToast());
        phone.type("psd_longin_password_edittext", "abc12345").tap("psd_login_button");
        assertEquals("登录成功", phone.lastToast());
    }
}

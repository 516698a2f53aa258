/*
 * Runs the account features end to end on the signed-in seed account. Each test taps views by id
 * or visible label and types into fields. It then checks both the screen and the stored row read
 * back with record (table accounts or shops, id 1), so a change must reach both. Codes are fetched
 * with sms right after the tap that sends them. MerchantTestRunner resets the backend before each
 * test, so no test depends on another's changes.
 */
package com.solririo.merchant.activity;

import static com.solririo.merchant.AccountStandIn.record;
import static com.solririo.merchant.AccountStandIn.sms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.Phone;

/** Profile, sub-accounts, password, mobile: from the account page of the merchant centre. */
@RunWith(MerchantTestRunner.class)
public class AccountJobTest {

    /** Signs in with the seed account and opens 我的 → the account page. */
    static Phone accountPage() {
        // mconfirm is tapped right after sign-in, before the tab bar is used; every test here
        // except the shop-mobile one starts from this chain.
        return SignIn.signedIn().tap("mconfirm").tap("rb_main_center").tap("ll_account_info");
    }

    @Test
    public void profileSavesSexNickAndBirthday() {
        // The sex choice is tapped by its visible label, and the value stored for that label is 2.
        Phone phone = accountPage().tap("ll_sex").tap("美女");
        assertEquals("美女", phone.text("tv_sex"));
        assertEquals(2, record("accounts", 1).getIntValue("sex"));
        // A one-character nickname is refused with a toast before anything is saved; the valid
        // name then updates both the screen and the record.
        phone.tap("ll_username").type("longin_psd_username_edittext", "张");
        phone.tap("changenick_btn");
        assertEquals("请输入4-20位字母、数字或汉字的用户名", phone.lastToast());
        phone.type("longin_psd_username_edittext", "张大厨").tap("changenick_btn");
        assertEquals("张大厨", phone.text("tv_username"));
        assertEquals("张大厨", record("accounts", 1).getString("userName"));
        phone.tap("ll_birthday").tap("确定"); // that touch is outside the picker's sheet, which closes it
        // Confirming the picker without scrolling keeps today's date, in the format shown by
        // tv_birthday and stored in the record.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(today, phone.text("tv_birthday"));
        assertEquals(today, record("accounts", 1).getString("birthday"));
    }

    @Test
    public void emailIsVerifiedThenANewOneBound() {
        // The current address is verified first, with the code that sms reads back for it; sms
        // serves e-mail codes as well as SMS ones.
        Phone phone = accountPage().tap("rl_change_email").tap("frag_user_info_email_get_code_btn");
        phone.type("frag_user_info_email_et", sms("boss@example.com")).tap("frag_user_info_email_confirm_tv");
        // An address with no dot after the @ is refused with a toast; the corrected address then
        // gets its own code.
        phone.type("fg_user_info_email_et", "chef@example").tap("fg_user_info_email_get_code_btn");
        assertEquals("请输入正确邮箱！", phone.lastToast());
        phone.type("fg_user_info_email_et", "chef@example.com").tap("fg_user_info_email_get_code_btn");
        phone.type("ac_changename_verfication_code_edittext", sms("chef@example.com")).tap("user_info_email_confirm_tv");
        assertEquals("chef@example.com", record("accounts", 1).getString("email"));
        assertEquals("chef@example.com", phone.text("tv_email"));
    }

    @Test
    public void qrCardShowsTheShopCodeAndWeChatNeedsItsApp() {
        // No app for this row is installed under the Robolectric runner, so tapping it only
        // produces the toast checked below.
        Phone phone = accountPage().tap("rl_change_weichat");
        assertEquals("手机中未安装微信", phone.lastToast());
        phone.tap("iv_qrcode");
        assertEquals(QRCodeActivity.class, phone.activity().getClass());
        assertEquals("味道小馆(味道小馆(人民路店))", phone.text("tv_shop_name"));
        // Checks only that a QR image was set, not what it encodes.
        assertNotNull(((android.widget.ImageView) phone.find("iv_qrcode")).getDrawable());
    }

    @Test
    public void passwordChangesWithTheOldOne() {
        Phone phone = accountPage().tap("rl_chang_password").tap("通过原密码修改");
        // Each bad attempt gets its own toast: first a wrong old password, then a confirmation
        // that differs from the new password by a dropped last character.
        phone.type("changepsd_oldpsd_edittext", "654321").type("changepsd_newpsd_edittext", "abc12345")
                .type("changepsd_confirm_newpsd_edittext", "abc12345").tap("changepsd_button");
        assertEquals("原密码错误", phone.lastToast());
        phone.type("changepsd_oldpsd_edittext", SignIn.PASSWORD).type("changepsd_confirm_newpsd_edittext", "abc1234")
                .tap("changepsd_button");
        assertEquals("两次输入的密码不一致", phone.lastToast());
        // Only after both errors does the third attempt save, return to AccountManageActivity and
        // store the new password as typed.
        phone.type("changepsd_confirm_newpsd_edittext", "abc12345").tap("changepsd_button");
        assertEquals(AccountManageActivity.class, phone.activity().getClass());
        assertEquals("abc12345", record("accounts", 1).getString("password"));
    }

    @Test
    public void passwordIsSetThroughAnSmsCode() {
        Phone phone = accountPage().tap("rl_chang_password").tap("通过手机验证码修改");
        // The underscore version is refused with a format toast, while the letters-and-digits
        // version passes. The new password is chosen before the code step.
        phone.type("set_password_edittext", "new_1234").tap("set_password_button");
        assertEquals("请输入正确格式", phone.lastToast());
        phone.type("set_password_edittext", "new12345").tap("set_password_button").tap("bound_phone_code_button");
        // The code goes to the signed-in mobile; once it is accepted, the stored password is the
        // one chosen above.
        phone.type("bound_phone_code_editext", sms(SignIn.MOBILE)).tap("bound_phone_button");
        assertEquals(AccountManageActivity.class, phone.activity().getClass());
        assertEquals("new12345", record("accounts", 1).getString("password"));
    }

    @Test
    public void memberMobileIsVerifiedThenChanged() {
        Phone phone = accountPage().tap("rl_change_phone").tap("bound_phone_code_button");
        String code = sms(SignIn.MOBILE);
        // Picks a code certain to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        phone.type("bound_phone_code_editext", code.equals("000000") ? "111111" : "000000").tap("bound_phone_button");
        assertEquals("短信验证码错误", phone.lastToast());
        phone.type("bound_phone_code_editext", code).tap("bound_phone_button");
        // The same screen now asks for the new number, as its changed title shows.
        assertEquals("绑定新手机", phone.text("title_textview"));
        phone.type("bound_phone_edittext", "13811112222").tap("bound_phone_code_button");
        phone.type("bound_phone_code_editext", sms("13811112222")).tap("bound_phone_button");
        assertEquals("13811112222", record("accounts", 1).getString("mobile"));
        // The screen masks the middle four digits, while the record keeps the full number.
        assertEquals("138****2222", phone.text("tv_telephone"));
    }

    @Test
    public void shopMobileIsVerifiedThenChanged() {
        // The shop's mobile is reached from the home tab's 门店信息 entry, not from the account page.
        Phone phone = SignIn.signedIn().tap("mconfirm").tap("rb_main_home").tap("门店信息").tap("activity_shop_infomation_merchant_mobile_ll");
        // The old number is verified with the code sent to the signed-in mobile before a new
        // number can be entered.
        phone.tap("bound_phone_code_button").type("bound_phone_code_editext", sms(SignIn.MOBILE)).tap("bound_phone_button");
        phone.type("bound_phone_edittext", "13822223333").tap("bound_phone_code_button");
        String code = sms("13822223333");
        phone.type("bound_phone_code_editext", code.equals("000000") ? "111111" : "000000").tap("bound_phone_button");
        assertEquals("短信验证码错误", phone.lastToast());
        phone.type("bound_phone_code_editext", code).tap("bound_phone_button");
        assertEquals("13822223333", phone.text("activity_shop_infomation_merchant_mobile_tv"));
        assertEquals("13822223333", record("shops", 1).getString("mobile"));
        // The account's own mobile stays unchanged, so the shop and account numbers are stored
        // separately.
        assertEquals(SignIn.MOBILE, record("accounts", 1).getString("mobile"));
    }

    @Test
    public void subAccountIsAddedBySmsAndSwitchedTo() {
        Phone phone = accountPage().tap("title_right_textview").tap("ac_add_account_ll");
        phone.type("phone_login_username_edittext", "13700000001").tap("phone_login_code_button");
        // A number with no merchant account is refused with a toast; the next number is accepted
        // and gets a code.
        assertEquals("该手机号未注册商户", phone.lastToast());
        phone.type("phone_login_username_edittext", "13900000000").tap("phone_login_code_button");
        phone.type("phone_login__code_edittext", sms("13900000000")).tap("phone_login_button");
        assertEquals(AccountManagerActivity.class, phone.activity().getClass());
        assertTrue(phone.screen().contains("13900000000"));
        phone.tap("13900000000");
        // Tapping the added row switches to it, and account 1's lastShopId becomes 2.
        assertEquals(2, record("accounts", 1).getIntValue("lastShopId"));
        assertEquals("切换", phone.text("ac_main_account_change_tv")); // the header's account is no longer current
        phone.tap("13900000000"); // the current account now: opens its account page
        assertEquals(AccountManageActivity.class, phone.activity().getClass());
    }

    @Test
    public void removedCurrentSubAccountIsGoneAfterAReload() {
        Phone phone = accountPage().tap("title_right_textview").tap("ac_add_account_ll");
        phone.type("phone_login_username_edittext", "13900000000").tap("phone_login_code_button");
        phone.type("phone_login__code_edittext", sms("13900000000")).tap("phone_login_button");
        phone.tap("13900000000").tap("title_right_textview"); // switched to it, then 编辑
        // tapInRow taps inside the row holding that number: first its unbind control, then its
        // swipe-delete control.
        phone.tapInRow("13900000000", "item_account_unbind_delete_v").tapInRow("13900000000", "item_account_change_swipe_delete");
        phone.tap("确定").tap("title_right_textview").tap("ac_add_account_ll").back(); // back on the list: it reloads
        assertEquals(AccountManagerActivity.class, phone.activity().getClass());
        // After the reload, the deleted row no longer appears anywhere on screen.
        assertFalse(phone.screen().contains("13900000000"));
    }
}

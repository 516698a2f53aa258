/*
 * Checks where start-up leads for each account state, the new merchant form, the review pages and
 * the settlement bank card. newMerchant signs a new number up by SMS code, restart quits and
 * starts the app again, and review sets a shop's state and reason in the backend before the next
 * start reads them. passedShopBankForm hands in the seed shop's papers and opens the bank card
 * form for the last two tests. Stored results are read back with record.
 */
package com.solririo.merchant.activity;

import static com.solririo.merchant.AccountStandIn.record;
import static com.solririo.merchant.AccountStandIn.review;
import static com.solririo.merchant.AccountStandIn.sms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.Phone;

/** Start-up routing, merchant info, review pages, the settlement bank card. */
@RunWith(MerchantTestRunner.class)
public class OnboardJobTest {

    /**
     * A mobile number that is not in the seed, so an SMS sign-in with it creates a new merchant.
     */
    static final String NEW_MOBILE = "13712345678";
    static final int NEW_SHOP = 3; // the seed holds shops 1 and 2

    /** A new merchant signs up by SMS code and lands on the merchant info form. */
    static Phone newMerchant() {
        // Asks for the SMS code, reads it back with sms, then signs in with it.
        Phone phone = Phone.start().type("phone_login_username_edittext", NEW_MOBILE).tap("phone_login_code_button");
        return phone.type("phone_login__code_edittext", sms(NEW_MOBILE)).tap("phone_login_button");
    }

    static Phone restart(Phone phone) {
        // Quits before starting again so that routing runs as on a fresh launch.
        phone.quit();
        return Phone.start();
    }

    private static Class<?> screen(Phone phone) {
        return phone.activity().getClass();
    }

    @Test
    public void startUpRoutesByAccountState() {
        Phone phone = Phone.start();
        assertEquals(LoginActivity.class, screen(phone));
        phone = restart(newMerchant());
        assertEquals(InputMerchantInfoActivity.class, screen(phone));
        // State 2 routes to the waiting page, -1 to the failed audit with its reason, and 4 to the
        // success page.
        review(NEW_SHOP, 2, "");
        phone = restart(phone);
        assertEquals(WaitingReviewedActivity.class, screen(phone));
        assertEquals("等待审核", phone.text("title_textview"));
        review(NEW_SHOP, -1, "营业执照模糊");
        phone = restart(phone);
        assertEquals(AuditResultActivity.class, screen(phone));
        assertEquals("营业执照模糊", phone.text("mprice"));
        review(NEW_SHOP, 4, "");
        phone = restart(phone);
        assertEquals("审核成功！", phone.text("scanresult"));
        // Confirming the success page once means the next start opens the main screen.
        phone = restart(phone.tap("mconfirm"));
        assertEquals(MainActivity.class, screen(phone));
    }

    @Test
    public void newMerchantFillsInMerchantAndShopInfo() {
        Phone phone = newMerchant();
        phone.type("met_merchantname", "老王面馆").type("met_shopname", "老王面馆(西湖店)");
        // Confirm stays disabled while the address is still empty.
        assertFalse(phone.find("mconfirm").isEnabled());
        // Committing the map page with no address is refused with a toast.
        phone.tap("tv_gotogaodemap").tap("btn_commit");
        assertEquals("请填写地址信息", phone.lastToast());
        phone.type("et_address", "西湖路1号").tap("btn_commit");
        assertEquals("西湖路1号", phone.text("met_address"));
        phone.tap("mconfirm");
        assertEquals("请选择商户类型", phone.lastToast());
        // Picking a type lets confirm pass and opens the papers screen, and the shop is then
        // stored as shop 3.
        phone.tap("mll_classify").tap("火锅").tap("mconfirm");
        assertEquals(MyBussinessResourceActivity.class, screen(phone));
        JSONObject shop = record("shops", NEW_SHOP);
        assertEquals("老王面馆(西湖店)", shop.getString("shopName"));
        assertEquals("西湖路1号", shop.getString("address"));
        assertEquals("火锅", shop.getString("shopTypeName"));
    }

    @Test
    public void waitingPageSwitchesUserAndFailedPageReopensTheForm() {
        Phone phone = newMerchant();
        review(NEW_SHOP, 2, "");
        // The waiting page's btn_change_user leads back to login.
        phone = restart(phone).tap("btn_change_user");
        assertEquals(LoginActivity.class, screen(phone));
        review(NEW_SHOP, -1, "门头照片不清晰");
        // Signing in again with the same new number now lands on the failed audit, which shows the
        // reason.
        phone = restart(newMerchant());
        assertEquals("审核失败！", phone.text("scanresult"));
        assertEquals("门头照片不清晰", phone.text("mprice"));
        phone.tap("重新填写商户信息");
        assertEquals(InputMerchantInfoActivity.class, screen(phone));
    }

    /** The seed shop, passed (state 22), hands in its papers and opens the bank card form. */
    static Phone passedShopBankForm() throws java.io.IOException {
        // Sets seed shop 1 to state 22 before sign-in, so sign-in opens the merchant info form.
        review(1, 22, "");
        Phone phone = SignIn.signedIn();
        assertEquals(InputMerchantInfoActivity.class, screen(phone));
        phone.tap("mconfirm").tap("activity_bussiness_resources_submit_btn"); // two of the three required papers: disabled
        assertEquals(MyBussinessResourceActivity.class, screen(phone));
        phone.tap("activity_bussiness_resources_legal_ll"); // the legal person's ID, the third
        // Picks the front image first and then the back image, each from the gallery into its own
        // slot.
        BusinessResourceJobTest.fromGallery(BusinessResourceJobTest.fromGallery(phone, "item_photo_album_content_img_z", "front.png"),
                "item_photo_album_content_img_f", "back.png");
        // Types the ID number and name into the first two fields, sets the validity on the third
        // and saves.
        BusinessResourceJobTest.validity(phone.type(BusinessResourceJobTest.FIRST, "330100198001011234")
                .type(BusinessResourceJobTest.SECOND, "王五"), BusinessResourceJobTest.THIRD).tap(BusinessResourceJobTest.SAVE);
        // With all three papers in, the submit button works and the page turns to 审核通过.
        phone.tap("activity_bussiness_resources_submit_btn");
        assertEquals("审核通过", phone.text("title_textview"));
        // meditinfomation opens the bank card form that both bank tests start from.
        return phone.tap("meditinfomation");
    }

    @Test
    public void passedShopAddsItsSettlementBankCard() throws java.io.IOException {
        // Searching for 建设 in the bank picker leaves out the other banks.
        Phone phone = passedShopBankForm().tap("met_bankname").type("metsearch", "建设");
        assertNull(phone.find("中国工商银行")); // the search narrows the list
        phone.tap("中国建设银行").type("met_bankbranck", "西湖支行").type("met_bankcardnumer", "6227000012345678")
                .type("met_bankcardername", "");
        assertFalse(phone.find("mconfirm").isEnabled());
        phone.type("met_bankcardername", "王五").tap("mconfirm");
        assertEquals(MainActivity.class, screen(phone));
        JSONObject bank = record("shops", 1).getJSONObject("bank");
        assertEquals("中国建设银行", bank.getString("bankName"));
        assertEquals("西湖支行", bank.getString("branchName"));
        assertEquals("6227000012345678", bank.getString("bankNumber"));
        assertEquals("王五", bank.getString("userName"));
        // Saving the card leads to the main screen and moves shop 1 to state 4.
        assertEquals(4, record("shops", 1).getIntValue("state"));
    }

    @Test
    public void passedShopKeepsItsSavedBankCard() throws java.io.IOException {
        Phone phone = passedShopBankForm();
        assertEquals("中国工商银行", phone.text("met_bankname")); // the card saved before
        // Confirming without changes keeps the stored card with bank id 1.
        phone.tap("mconfirm");
        assertEquals(MainActivity.class, screen(phone));
        assertEquals(1, record("shops", 1).getJSONObject("bank").getIntValue("bankId"));
    }
}

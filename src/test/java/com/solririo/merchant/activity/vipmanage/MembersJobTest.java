package com.solririo.merchant.activity.vipmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Calendar;

import host.Phone;

import static com.solririo.merchant.activity.tablemange.TablesJobTest.stored;

/** The member list and its filters, the add form's checks, recharge. */
@RunWith(MerchantTestRunner.class)
public class MembersJobTest {

    private static Phone members() {
        return SignIn.signedIn().open(VipManageActivity.class, null);
    }

    @Test
    public void rechargeAddsToTheBalanceShownInTheList() throws Exception {
        Phone phone = members().tap("btn_recharge"); // the first row: 刘女士, joined last
        assertEquals("刘女士", phone.text("vip_name"));
        assertEquals("1500", phone.text("tv_available_money"));
        // A zero amount is refused by a toast before any request.
        phone.type("et_money", "0").tap("btn_sure_recharge");
        assertEquals("请输入正确的充值金额", phone.lastToast());
        phone.type("et_money", "50.5").tap("btn_sure_recharge");
        assertEquals(VipManageActivity.class, phone.activity().getClass());
        // 1500 + 50.5 = 1550.5, stored on member 2 and checked within 0.001.
        assertEquals(1550.5, stored("members", 2).getDoubleValue("money"), 0.001);
        // Quoted with the currency sign, so only the whole list label matches.
        assertTrue(phone.screen().contains("\"¥1550.5\""));
    }

    @Test
    public void typeLevelAndDateFiltersNarrowTheList() {
        Phone phone = members().tap("到店会员");
        assertTrue(phone.screen().contains("刘女士"));
        assertFalse(phone.screen().contains("陈先生"));
        phone.tap("会员等级").tap("普通会员");
        assertTrue(phone.screen().contains("陈先生"));
        assertFalse(phone.screen().contains("刘女士"));

        Calendar from = Calendar.getInstance(); // 刘女士 joined a day ago, 陈先生 ten days ago
        // Three days back falls between the two join dates, so only the newer member passes.
        from.add(Calendar.DAY_OF_MONTH, -3);
        phone.tap("注册时间").tap("tv_start_time").spin(null, from.get(Calendar.YEAR),
                from.get(Calendar.MONTH) + 1, from.get(Calendar.DAY_OF_MONTH)).tap("确定");
        assertTrue(phone.screen().contains("刘女士"));
        assertFalse(phone.screen().contains("陈先生"));
    }

    @Test
    public void addFormChecksTheMobileAndAsksForALevel() {
        Phone phone = members().tap("添加").type("et_mobile", "13500000001");
        // The known mobile number is refused as soon as it is typed, before saving.
        assertEquals("该手机号已是本店会员", phone.lastToast());
        phone.type("et_mobile", "13600000009").tap("btn_save");
        assertEquals("请选择会员等级", phone.lastToast());
        phone.tap("ll_level").tap("金卡会员");
        assertEquals(AddVipActivity.class, phone.activity().getClass());
        assertEquals("金卡会员", phone.text("tv_level"));
    }
}

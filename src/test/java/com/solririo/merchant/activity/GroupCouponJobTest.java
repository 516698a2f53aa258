/*
 * Drives the group-buy coupon and consumption-code screens through the Phone helper and checks
 * both what the screens show and what the stub backend stored, reading rows through OrderDesk.
 * inputCode brings a signed-in phone to the manual code entry, and status reads a coupon's stored
 * status by its code. Each test seeds its coupons with the addCoupons stub, then consumes, revokes
 * or searches them. The backend stores 1 for a consumed coupon and 0 for one that is unused or
 * revoked.
 */
package com.solririo.merchant.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.R;
import com.solririo.merchant.SignIn;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;


import host.Phone;

/** Consumption codes and group-buy coupons. */
@RunWith(MerchantTestRunner.class)
public class GroupCouponJobTest {

    /** The order tab's verify tile opens the scanner; its manual input leads to the code screen. */
    private static Phone inputCode() {
        // The scanner is opened with the isGroup extra set to true, and tapping the manual input
        // label leads to the code entry screen that the tests type into.
        return SignIn.signedIn().open(CaptureActivity.class, new Intent().putExtra("isGroup", true)).tap("手动输入");
    }

    private static int status(String code) {
        // row gives null when no coupon has this code, so an unknown code fails the test with a
        // NullPointerException rather than a failed assertion.
        return OrderDesk.row("groupCoupons", "couponCode", code).getIntValue("status");
    }

    @Test
    public void j16_consumeTwoOfThreeCouponsThenRevokeBothFromTheHistory() {
        // Seeds three coupons of one deal at a price of 50 each; the data array holds their codes
        // in order.
        JSONArray codes = OrderDesk.stub("addCoupons?count=3&dealPrice=50").getJSONArray("data");
        Phone phone = inputCode().type("met_code", codes.getString(0)).tap("mconfirm");
        // The count starts at all three consumable coupons, so the price reads 3 × 50 = ¥150.
        assertEquals("3", phone.text("et_count"));
        assertEquals("价格: ¥150", phone.text("tv_price"));
        // iv_sub lowers the count from 3 to 2 before confirming, so only two of the three coupons
        // are consumed.
        phone.tap("iv_sub").tap("order_right_button");
        assertEquals("2", phone.text("tv_count"));
        // With two consumed, the typed first code is used and the third is still open; the revoke
        // below shows the second code was the other one used.
        assertEquals(1, status(codes.getString(0)));
        assertEquals(0, status(codes.getString(2)));

        phone.tap("查看团购订单"); // the coupon history, today
        assertEquals(GroupOrderListActivity.class, phone.activity().getClass());
        phone.tap("双人套餐");
        // Confirming a revoke with no code ticked only shows a toast and revokes nothing.
        phone.tap("确认撤销");
        assertEquals("请选择撤销券码", phone.lastToast());
        ListView rows = (ListView) phone.find("lv_list");
        // getChildAt indexes the rows laid out on screen, so this step needs both used coupons
        // visible as the first two rows.
        rows.getChildAt(0).findViewById(R.id.cb_selected).performClick();
        rows.getChildAt(1).findViewById(R.id.cb_selected).performClick();
        phone.tap("确认撤销");
        assertEquals("券码撤销成功", phone.lastToast());
        // After the revoke, both consumed codes are back at 0.
        assertEquals(0, status(codes.getString(0)));
        assertEquals(0, status(codes.getString(1)));
    }

    @Test
    public void j16_theCountIsKeptWithinWhatMayBeConsumed() {
        // Two coupons mean at most two may be consumed in one go.
        JSONArray codes = OrderDesk.stub("addCoupons?count=2").getJSONArray("data");
        Phone phone = inputCode().type("met_code", codes.getString(1)).tap("mconfirm");
        // Typing 9 is held to 2, the number of coupons that can still be consumed.
        phone.type("et_count", "9");
        assertEquals("2", phone.text("et_count"));
        // An emptied count is refused with a toast, and the status check after it shows nothing
        // was consumed.
        phone.type("et_count", "").tap("order_right_button");
        assertEquals("请输入验券张数", phone.lastToast());
        assertEquals(0, status(codes.getString(1)));
    }

    @Test
    public void j16_aConsumptionCodeByHandShowsItsOrder() {
        // 1234 matches no code, so the screen shows the failure and asks to check the code.
        Phone phone = inputCode().type("met_code", "1234").tap("mconfirm");
        assertEquals("验证失败", phone.text("scanresult"));
        assertEquals("请检查消费码是否正确", phone.text("mprice"));
        // 重新验证 returns to the entry, and 1000000002 is the consumption code of seeded order 2,
        // priced at ¥136.
        phone.tap("重新验证").type("met_code", "1000000002").tap("mconfirm");
        assertEquals("验证成功", phone.text("scanresult"));
        assertEquals("¥136", phone.text("mprice"));
        phone.tap("查看订单详情");
        assertEquals("刘女士", phone.text("tv_prebook_user_name"));
        assertEquals("已完成", phone.text("tv_order_state")); // consumed
        // Consuming the code moves order 2 to state 105, which the detail screen shows as 已完成.
        assertEquals(105, OrderDesk.row("orders", "id", 2).getIntValue("state"));
        // The scanner is opened afresh and the same code is entered again.
        phone.open(CaptureActivity.class, new Intent().putExtra("isGroup", true)).tap("手动输入").type("met_code", "1000000002").tap("mconfirm");
        assertEquals("验证失败", phone.text("scanresult")); // once only
    }

    @Test
    public void j16_scannedCodesAreHandedOverToTheirScreens() {
        Phone phone = inputCode();
        // setNextCode sets the code that the next scan gives back, so tapping mscan yields this
        // consumption code without a camera.
        CaptureActivity.setNextCode("1000000002");
        phone.tap("mscan");
        assertEquals("扫描成功", phone.text("scanresult"));
        assertEquals("¥136", phone.text("mprice"));
        // A coupon code set before the scanner opens goes straight to the consume dialog, with the
        // count at both coupons of the deal.
        String coupon = OrderDesk.stub("addCoupons?count=2").getJSONArray("data").getString(0);
        CaptureActivity.setNextCode(coupon);
        phone.open(CaptureActivity.class, new Intent().putExtra("isGroup", true));
        assertEquals(GroupCouponsConsumeDialogActivity.class, phone.activity().getClass());
        assertEquals("2", phone.text("et_count"));
    }

    @Test
    public void j16_searchAUsedCouponByItsCodeAndRevokeIt() {
        String code = OrderDesk.stub("addCoupons?count=1").getJSONArray("data").getString(0);
        // Consumes the only coupon so that the search below finds a used one to revoke.
        Phone phone = inputCode().type("met_code", code).tap("mconfirm").tap("order_right_button");
        // Dropping the first character makes the entry one character short, which the search
        // refuses with a toast.
        phone.open(GroupOrderSearchActivity.class, null).type("include_title_search_edittext", code.substring(1)).tap("include_title_right_rl");
        assertEquals("请输入12位券码", phone.lastToast());
        phone.type("include_title_search_edittext", code).tap("include_title_right_rl");
        // Tapping 撤销 on the found coupon revokes it, and its stored status drops back to 0.
        phone.tap("撤销");
        assertEquals("券码撤销成功", phone.lastToast());
        assertEquals(0, status(code));
    }
}

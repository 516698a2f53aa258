/*
 * Drives the merchant app's promotion centre end to end through Phone gestures and checks three
 * things: list row counts, toasts and the records the backend ends up holding. PromoStub links the
 * tests to the backend. Its get() seeds or changes data through stub endpoints, and its record()
 * and table() read that data back. Its chooseKind() and pickTimes() open the create form and fill
 * in valid times. The SMS dialog comes up only on a test's first submission, so each test passes
 * it once with the code the backend sent. Record ids are asserted directly, and new promotions
 * start at id 5.
 */
package com.solririo.merchant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;
import com.solririo.merchant.activity.createactivityies.FullReductionActivities;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.Phone;

/** The promotion centre, creating promotions, a promotion's detail, platform activities. */
@RunWith(MerchantTestRunner.class)
public class PromoJobTest {

    @Test
    public void centreShowsPlatformActivitiesPageByPageAndMyPromotions() {
        // Seeds ten more platform activities. With those already held the centre has 13, which the
        // page counts below show: 10 on page one and 3 on page two.
        for (int i = 1; i <= 10; i++) {
            PromoStub.get("stub/addActivity?title=" + "%E5%B9%B3%E5%8F%B0%E6%B4%BB%E5%8A%A8" + i);
        }
        Phone phone = SignIn.signedIn().open(MerchantActivitiesActivity.class, null);
        assertEquals(10 + 1 + 2, ((android.widget.ListView) phone.find("list")).getCount()); // 10 a page, 自定义活动, header, footer
        // scroll(-1) goes to the list's end and the drag pulls up to load the next page, which
        // adds the remaining 3 rows.
        phone.scroll("list", -1).drag("list", true);
        assertEquals(13 + 1 + 2, ((android.widget.ListView) phone.find("list")).getCount());
        // A third pull finds nothing, so a toast says so and the row count stays the same.
        phone.scroll("list", -1).drag("list", true);
        assertEquals("没有更多活动了", phone.lastToast());
        assertEquals(13 + 1 + 2, ((android.widget.ListView) phone.find("list")).getCount());
        // The running tab lists the merchant's own promotions, and its first row carries a status
        // label and a bracketed description.
        phone.tap("进行中");
        assertEquals("进行中", phone.text("tvright"));
        assertEquals("(满100减20)", phone.text("mdsc"));
    }

    @Test
    public void myPromotionsPagedToPageTwoShowNoRowTwiceAfterADetail() {
        Phone phone = SignIn.signedIn();
        // Creates ten 进门领券 promotions with 10, 60 and 3 in the three fields. Only the first
        // submission meets the SMS dialog, hence the i == 0 check.
        for (int i = 0; i < 10; i++) {
            PromoStub.pickTimes(PromoStub.chooseKind(phone, "进门领券")).type("mconsumeprice", "10")
                    .type("mconditionprice", "60").type("metvalidtime", "3").tap("confirm");
            if (i == 0) {
                PromoStub.passSmsGate(phone).tap("confirm");
            }
        }
        // Page two holds one row, because the ten new promotions plus the one already running make
        // 11.
        phone.open(MerchantActivitiesActivity.class, null).tap("进行中").scroll("list", -1).drag("list", true);
        assertEquals(11 + 2, ((android.widget.ListView) phone.find("list")).getCount()); // 10 a page, header, footer
        // Opening a detail and coming back reloads page one, so 10 rows show. If page two were
        // appended again on return, the count would differ.
        phone.scroll("list", -1).tap("满100减20").back();
        assertEquals(10 + 2, ((android.widget.ListView) phone.find("list")).getCount()); // page one again, page two not added twice
    }

    @Test
    public void createFullReductionWithTimesExcludedDaysWeeklyRepeatAndSmsGate() {
        Phone phone = PromoStub.chooseKind(SignIn.signedIn(), "满减");
        // Accepting both pickers as they open puts the end no later than the start, and the form
        // refuses that with a toast.
        phone.tap("mtvstarttime").tap("dg_calander_ok").tap("mtvendtime").tap("dg_calander_ok");
        assertEquals("结束时间不能早于开始时间", phone.lastToast());
        // pickTimes sets the range from now to 23:59 today. Then days 5 and 12 are excluded in the
        // sheet that month(1) gives, and they are stored as two comma-separated withoutDay
        // entries.
        PromoStub.pickTimes(phone).tap("ll_exclude_time").tapInRow(FoodMenuJobsTest.month(1), "5")
                .tapInRow(FoodMenuJobsTest.month(1), "12")
                .tap("title_right_textview");
        // Grid positions count from 0 on Monday. Positions 0 and 2 show Monday and Wednesday and
        // are stored as weekScheme "1,3", each position plus one.
        phone.tap("ll_repeat_type").tap("mLL_repeatstyle").tap("按周重复").tap("mll_showrepeatDay")
                .pick("gridview_week", 0).pick("gridview_week", 2).tap("title_right_textview");
        assertEquals("星期一、星期三", phone.text("mTv_checkerepeatDay"));
        // The first title_right_textview tap leaves the repeat screen, and 100 and 15 then make a
        // 满100减15 promotion.
        phone.tap("title_right_textview").type("mconsumeprice", "100").type("methui", "15").tap("confirm");
        // A wrong code is refused and the dialog stays open for the right one.
        phone.type("et_code", "000000").tap("btn_commit");
        assertEquals("短信验证码错误", phone.lastToast());
        PromoStub.passSmsGate(phone).tap("confirm");
        assertEquals("活动已提交，等待审核", phone.lastToast());
        // New promotions take id 5 onward, so four are held before the test. Type "100" marks full
        // reduction, and status 100 means under review, shown below as 审核中.
        JSONObject a = PromoStub.record("activities", 5);
        assertEquals("100", a.getString("activityType"));
        assertEquals(100.0, a.getDoubleValue("conditionPrice"), 0);
        assertEquals(15.0, a.getDoubleValue("activityPrice"), 0);
        assertEquals("1,3", a.getString("weekScheme"));
        assertEquals(2, a.getString("withoutDay").split(",").length);
        assertEquals(100, a.getIntValue("status"));
        phone.tap("进行中");
        assertEquals("满100减15", phone.text("mtitle"));
        assertEquals("审核中", phone.text("tvright"));
    }

    @Test
    public void eachKindStoresItsOwnFields() {
        Phone phone = PromoStub.chooseKind(SignIn.signedIn(), "满返");
        // Tapping day 5 twice selects it and then lets it go, so withoutDay is saved empty.
        PromoStub.pickTimes(phone).tap("ll_exclude_time").tapInRow(FoodMenuJobsTest.month(1), "5")
                .tapInRow(FoodMenuJobsTest.month(1), "5").tap("title_right_textview") // a day excluded, then let go
                .type("mconsumeprice", "200").type("methui", "30").type("mconditionprice", "100")
                .type("metvalidtime", "7").tap("confirm");
        PromoStub.passSmsGate(phone).tap("confirm");
        JSONObject a = PromoStub.record("activities", 5);
        assertEquals("", a.getString("withoutDay"));
        // The title is built from consume price 200 and coupon 30. For this kind, mconditionprice
        // and metvalidtime land in couponsConditionPrice and days.
        assertEquals("满200返30元代金券", a.getString("activityTitle"));
        assertEquals(100.0, a.getDoubleValue("couponsConditionPrice"), 0);
        assertEquals(7, a.getIntValue("days"));

        // No SMS dialog appears this time, because the gate was already passed earlier in this
        // test.
        PromoStub.chooseKind(phone, "进门领券");
        PromoStub.pickTimes(phone).type("mconsumeprice", "10").type("mconditionprice", "60").type("metvalidtime", "3").tap("confirm");
        a = PromoStub.record("activities", 6);
        // The same form fields map to other record fields for this kind: mconsumeprice goes to
        // activityPrice, mconditionprice to conditionPrice and metvalidtime to personJoinTimes.
        assertEquals("105", a.getString("activityType"));
        assertEquals(10.0, a.getDoubleValue("activityPrice"), 0);
        assertEquals(60.0, a.getDoubleValue("conditionPrice"), 0);
        assertEquals(3, a.getIntValue("personJoinTimes"));

        PromoStub.chooseKind(phone, "时段促销");
        PromoStub.pickTimes(phone).tap("ac_activities_numplay_ll").type("ac_activities_cycle_discount", ".").type("ac_activities_cycle_discount", "8.5")
                .tap("title_right_textview");
        // Once a discount is set, the entry button reads 修改.
        assertEquals("修改", phone.text("ac_activities_numplay_tv"));
        // Picks the first two foods. The form joins their names with 、 and stores their ids 1 and
        // 2 in both foodIds and shopStayIds.
        phone.tap("ll_select_salefood").pick("lv_foods", 0).pick("lv_foods", 1)
                .tap("title_right_textview");
        assertEquals("宫保鸡丁、水煮鱼", phone.text("tv_sellfood"));
        phone.tap("confirm");
        a = PromoStub.record("activities", 7);
        assertEquals("110", a.getString("activityType"));
        assertEquals("1,2", a.getString("foodIds"));
        assertEquals("1,2", a.getString("shopStayIds"));
        // The discount 8.5 is stored as 85, the first item of a comma-separated list, and the
        // message shows the whole string on failure.
        assertTrue(a.getString("discounts"), a.getString("discounts").startsWith("85,"));
    }

    @Test
    public void stopEarlyEndsARunningPromotion() {
        // Record 3 is the promotion already running as 满100减20 before any test acts.
        Phone phone = SignIn.signedIn().open(MerchantActivitiesActivity.class, null).tap("进行中").tap("满100减20");
        // The detail's second row in ll_activities describes the kind as 立减.
        assertEquals("立减", ((android.widget.TextView) ((android.view.ViewGroup) phone.find("ll_activities")).getChildAt(1)
                .findViewById(com.solririo.merchant.R.id.mtvdsc)).getText().toString());
        // Cancelling ends the promotion at once: status 105 is stored and the row reads 已结束.
        phone.tap("作废活动");
        assertEquals("活动已取消", phone.lastToast());
        assertEquals("已结束", phone.text("tvright"));
        assertEquals(105, PromoStub.record("activities", 3).getIntValue("status"));
    }

    @Test
    public void refusedPromotionIsEditedAndSentForReviewAgain() {
        Phone phone = PromoStub.chooseKind(SignIn.signedIn(), "满减");
        PromoStub.pickTimes(phone).type("mconsumeprice", "100").type("methui", "15").tap("confirm");
        PromoStub.passSmsGate(phone).tap("confirm");
        // The backend marks record 5 refused with status 102 and a URL-encoded reason, which the
        // detail then shows.
        PromoStub.get("stub/reviewActivity?id=5&status=102&failReason=%E4%BC%98%E6%83%A0%E8%BF%87%E5%A4%A7");
        phone.open(MerchantActivitiesActivity.class, null).tap("进行中").tap("满100减15");
        assertEquals("优惠过大", phone.text("mTv_notpass_content"));
        // Editing reopens the full-reduction form, filled from the record.
        phone.tap("修改活动");
        assertEquals(FullReductionActivities.class, phone.activity().getClass());
        assertEquals("15", phone.text("methui"));
        // Resubmitting updates record 5 in place rather than adding a new one, and its status
        // returns to 100.
        phone.type("methui", "10").tap("confirm");
        assertEquals("活动已修改，等待审核", phone.lastToast());
        JSONObject a = PromoStub.record("activities", 5);
        assertEquals(10.0, a.getDoubleValue("activityPrice"), 0);
        assertEquals(100, a.getIntValue("status"));
        phone.open(MerchantActivitiesActivity.class, null).tap("进行中").tap("满100减10");
        assertEquals(null, phone.find("mTv_notpass_content")); // under review again: the old reason goes with its panel
    }

    @Test
    public void joinPlatformActivitiesWithAndWithoutFoods() {
        // 周末美食节 is a platform activity, and its detail text is trimmed before the comparison.
        Phone phone = SignIn.signedIn().open(MerchantActivitiesActivity.class, null).tap("周末美食节");
        assertEquals("活动期间，报名门店的全部菜品8折，平台补贴2成。", phone.text("mtvcontent").trim());
        phone.tap("mconfirm");
        // Joining passes the SMS dialog, after which mconfirm is tapped again.
        PromoStub.passSmsGate(phone).tap("mconfirm");
        assertEquals("报名成功", phone.lastToast());
        // This second activity needs foods, so submitting with none chosen is refused.
        phone.tap("招牌菜推荐").tap("mconfirm").tap("title_right_textview");
        assertEquals("请先选择菜品", phone.lastToast());
        phone.pick("lv_foods", 0).pick("lv_foods", 1).tap("title_right_textview");
        assertEquals("报名成功", phone.lastToast());
        // Index 1 is this second join, and its food ids are saved as a JSON array rather than a
        // comma list.
        JSONObject join = (JSONObject) PromoStub.table("joins").get(1);
        assertEquals(4, join.getIntValue("activityId"));
        assertEquals("[1,2]", join.getString("foodIds"));
    }
}

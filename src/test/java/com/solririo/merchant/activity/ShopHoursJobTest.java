/*
 * Sets the shop's weekly hours and closed days on SetBusinessActivity, then checks both what the
 * backend stores and what the screen shows when reopened. openHours() loads the business info
 * first and passes its hours and closed days as extras before opening the screen.
 * tapNextMonthDay() and find() locate a calendar day by its label and click it. Days are chosen in
 * next month so they lie ahead of today.
 */
package com.solririo.merchant.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.BusinessInfoResult;
import com.solririo.merchant.callback.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import host.Phone;

@RunWith(MerchantTestRunner.class)
public class ShopHoursJobTest {

    /** Opens the hours screen with what the merchant centre passes: the hours and closed days the backend holds. */
    private static Phone openHours(final Phone phone) {
        // An empty Intent serves only to carry the extras that the callback fills in.
        final Intent extras = new Intent();
        MerchantRequests.loadBusinessInfo(phone.activity(), new ResultCallback<BusinessInfoResult>() {
            @Override
            public void accept(BusinessInfoResult r, int code) {
                extras.putExtra("shoptimes", (Serializable) r.data.getWithTime()).putExtra("outtimes", r.data.getWithoutTime());
            }
        }, null);
        // settle() runs first so the callback has filled the extras before the screen opens.
        return phone.settle().open(SetBusinessActivity.class, extras);
    }

    /** Taps a day of next month's sheet (the calendar's second row) as a finger would. */
    private static void tapNextMonthDay(Phone phone, String day) {
        // The calendar's second child is next month's sheet, and searching only there keeps a
        // same-numbered day of another month from matching.
        View v = find((ViewGroup) ((ViewGroup) phone.find("cp_calendar")).getChildAt(1), day);
        // A day's label may not take clicks itself, so the loop climbs to the nearest clickable
        // ancestor, the cell a finger would hit.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        phone.settle();
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals the
     * given text exactly, or null if none does.
     */
    private static View find(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            View f = c instanceof ViewGroup ? find((ViewGroup) c, text)
                    : c instanceof TextView && text.equals(((TextView) c).getText().toString()) ? c : null;
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void mondayUntilNextDayAndTwoClosedDaysAreSavedAndShownAgain() {
        Phone phone = SignIn.signedIn();
        Calendar month = Calendar.getInstance(); // days are picked in next month, which lies ahead
        month.add(Calendar.MONTH, 1);
        // Builds a prefix of year, dash, two-digit month and dash, so a saved day reads as this
        // prefix followed by the day number.
        String ym = new SimpleDateFormat("yyyy-MM-").format(month.getTime());

        // An end of 02:00 before a 09:30 start rolls over to the next day, which the screen marks
        // 次日.
        openHours(phone).tap("set_bussiness_monday")
                .tap("tv_begin_time_layout").spin(null, 9, 30).tap("确定")
                .tap("tv_end_time_layout").spin(null, 2, 0).tap("确定");
        assertEquals("次日", phone.text("tv_end_text"));
        phone.tap("btn_submit");
        assertEquals("09:30至次日02:00", phone.text("monday_time_textview"));
        phone.tap("set_bussiness_exclude");
        for (String day : new String[] {"20", "28", "27", "27"}) { // the 27th picked, then dropped
            tapNextMonthDay(phone, day);
        }
        phone.tap("确定");
        // Closed days are joined with commas as full dates.
        assertEquals(ym + "20," + ym + "28", phone.text("set_bussiness_exclude_textview"));
        phone.tap("set_bussiness_save");
        assertEquals("营业时间已保存", phone.lastToast());

        // Monday is stored as dayInWeeks 1 with a plain range, while entry 1 holds hours the shop
        // already had.
        JSONArray days = ShopState.shop().getJSONArray("withTime");
        assertEquals("1 09:30-02:00", days.getJSONObject(0).getString("dayInWeeks") + " " + days.getJSONObject(0).getString("timeInDay"));
        assertEquals("2 10:00-22:00", days.getJSONObject(1).getString("dayInWeeks") + " " + days.getJSONObject(1).getString("timeInDay"));
        assertEquals(ym + "20," + ym + "28", ShopState.shop().getString("withoutTime"));
        // Reopening with freshly loaded data shows that the saved values come back unchanged.
        openHours(phone);
        assertEquals("09:30至次日02:00", phone.text("monday_time_textview"));
        assertEquals("10:00至当日22:00", phone.text("sunday_time_textview"));
        assertEquals(ym + "20," + ym + "28", phone.text("set_bussiness_exclude_textview"));
    }

    @Test
    public void aShopWithoutHoursCannotSaveUntilADayIsSet() {
        // Opened with no extras, the screen has no hours, so saving is refused and the screen
        // stays open.
        Phone phone = SignIn.signedIn().open(SetBusinessActivity.class, null);
        assertEquals("未设置", phone.text("monday_time_textview"));
        phone.tap("set_bussiness_save");
        assertEquals("请设置营业时间", phone.lastToast());
        assertEquals(SetBusinessActivity.class, phone.activity().getClass());
        // Confirming Friday's default hours is enough to save, and Friday is stored as dayInWeeks
        // 5.
        phone.tap("set_bussiness_friday").tap("btn_submit").tap("set_bussiness_save");
        assertEquals("营业时间已保存", phone.lastToast());
        assertEquals("5", ShopState.shop().getJSONArray("withTime").getJSONObject(0).getString("dayInWeeks"));
    }
}

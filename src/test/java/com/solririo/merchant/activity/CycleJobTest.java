/*
 * Checks the dining-period screens against seeded periods 11:00-13:00 and 17:00-19:00.
 * CycleManagerActivity lists the periods, and its cb_cycle switch sets the shop's reservation
 * flag. CycleEditActivity adds or edits a period and returns to the list only when the save
 * succeeds. Results are read back with PromoStub.record from the shops and stayTimes tables.
 */
package com.solririo.merchant.activity;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.Phone;

/** Dining periods (场次管理): list, reservations on or off, add, edit, delete. */
@RunWith(MerchantTestRunner.class)
public class CycleJobTest {

    @Test
    public void diningPeriodsAreSwitchedAddedEditedAndDeleted() {
        Phone phone = SignIn.signedIn().open(CycleManagerActivity.class, null);
        assertEquals("11:00-13:00", phone.text("tv_name"));
        // Reservations start on for shop 1; one tap on cb_cycle turns isReservation to 0.
        phone.tap("cb_cycle");
        assertEquals("设置成功", phone.lastToast());
        assertEquals(0, PromoStub.record("shops", 1).getIntValue("isReservation"));

        // The first btn_add opens the edit screen. The second submits the empty form, which is
        // refused because it has no start time.
        phone.tap("btn_add").tap("btn_add");
        assertEquals("请选择开始时间", phone.lastToast());
        // spin sets the pickers to 20:00 and 21:30; the saved period's name joins them as
        // 20:00-21:30.
        phone.tap("tv_start_time").spin(null, 20, 0).tap("确定").tap("tv_end_time").spin(null, 21, 30).tap("确定")
                .type("et_hold_time", "30").type("et_order_tables", "8").tap("btn_add");
        assertEquals("保存成功", phone.lastToast());
        assertEquals(CycleManagerActivity.class, phone.activity().getClass());
        // The new period gets id 3, after the two seeded ones.
        JSONObject added = PromoStub.record("stayTimes", 3);
        assertEquals("20:00-21:30", added.getString("name"));
        assertEquals(8, added.getIntValue("tableNum"));
        assertEquals(30, added.getIntValue("stayTime"));

        phone.tapInRow("11:00-13:00", "iv_edit").type("et_order_tables", "12").tap("btn_add");
        assertEquals(12, PromoStub.record("stayTimes", 1).getIntValue("tableNum"));

        phone.tapInRow("17:00-19:00", "iv_del").tap("确定");
        assertEquals("删除成功", phone.lastToast());
        // record gives null once the row is gone. Two rows remain, the edited 11:00-13:00 and the
        // new 20:00-21:30.
        assertEquals(null, PromoStub.record("stayTimes", 2));
        assertEquals(2, ((android.widget.ListView) phone.find("lv_list")).getCount());
    }

    @Test
    public void overlappingPeriodIsRefusedAndStaysOnTheEditScreen() {
        Phone phone = SignIn.signedIn().open(CycleManagerActivity.class, null);
        phone.tap("btn_add").tap("tv_end_time");
        assertEquals("请先选择开始时间", phone.lastToast());
        // 12:00-14:00 overlaps the seeded 11:00-13:00, so the save is refused.
        phone.tap("tv_start_time").spin(null, 12, 0).tap("确定").tap("tv_end_time").spin(null, 14, 0).tap("确定")
                .type("et_hold_time", "30").type("et_order_tables", "8").tap("btn_add");
        assertEquals("时段与已有时段重叠", phone.lastToast());
        assertEquals(CycleEditActivity.class, phone.activity().getClass());
    }
}

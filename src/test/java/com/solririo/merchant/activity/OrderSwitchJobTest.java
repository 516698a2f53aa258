/*
 * Checks the auto-accept and auto-refund switches: each tap is stored on shop 1, and the stored
 * switch decides the state of the next new order or refund request. shop reads a field of shop 1
 * from the stub backend.
 */
package com.solririo.merchant.activity;

import static org.junit.Assert.assertEquals;

import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;


import host.Phone;

/** Auto-accept and unconditional refund (the order tab's settings screen). */
@RunWith(MerchantTestRunner.class)
public class OrderSwitchJobTest {

    private static int shop(String field) {
        // Reads the field from shop 1, the seed shop that SignIn uses.
        return OrderDesk.row("shops", "id", 1).getIntValue(field);
    }

    @Test
    public void j17_autoAcceptTakesTheNextOrderAndRefundSwitchIsStored() {
        Phone phone = SignIn.signedIn().open(OrderOrRefundSwitchActivity.class, null);
        assertEquals("OFF", phone.text("order_switch_togglebutton"));
        phone.tap("order_switch_togglebutton");
        assertEquals("ON", phone.text("order_switch_togglebutton"));
        assertEquals(1, shop("isAutoTaking"));
        // With auto-accept on, a new order is stored in state 103 straight away.
        assertEquals(103, OrderDesk.stub("addOrder?foods=1:1").getJSONObject("data").getIntValue("state"));
        phone.tap("refund_switch_togglebutton");
        assertEquals(1, shop("isAutoRefund"));
        assertEquals(110, OrderDesk.stub("askRefund?orderId=2").getJSONObject("data").getIntValue("state")); // refunded at once
        // Turning auto-accept off again is stored as 0.
        phone.tap("order_switch_togglebutton");
        assertEquals("OFF", phone.text("order_switch_togglebutton"));
        assertEquals(0, shop("isAutoTaking"));
    }
}

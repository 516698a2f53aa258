/*
 * Taps each switch on the merchant centre screen and reads the shops row with id 1 right
 * afterwards, so every tap's change must already be stored when the tap returns. MainActivity gets
 * extra_data 3 so that it opens on that screen directly.
 */
package com.solririo.merchant.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;
import com.solririo.merchant.activity.MainActivity;
import com.solririo.merchant.activity.OrderDesk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;


import host.Phone;

/** The merchant centre's order switches and opening or closing the shop. */
@RunWith(MerchantTestRunner.class)
public class MerchantCenterSwitchJobTest {

    private static int shop(String field) {
        return OrderDesk.row("shops", "id", 1).getIntValue(field);
    }

    @Test
    public void j17_switchesAreStoredAndTheShopClosesAndOpens() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the new-order sound plays nowhere
        Phone phone = SignIn.signedIn().open(MainActivity.class, new Intent().putExtra("extra_data", 3));
        phone.tap("cb_auto_order_receiving");
        assertEquals(1, shop("isAutoTaking"));
        phone.tap("cb_unconditional_refund");
        assertEquals(1, shop("isAutoRefund"));
        phone.tap("cb_non_business_receipt");
        assertEquals(1, shop("isNoBusinessAuto"));
        // The starting state is read rather than assumed. 1 - closed expects a flip between 0 and
        // 1, and the second tap is expected to restore the starting value.
        int closed = shop("isClose");
        phone.tap("cb_open");
        assertEquals(1 - closed, shop("isClose"));
        phone.tap("cb_open");
        assertEquals(closed, shop("isClose"));
    }
}

/*
 * Chooses shop tags on MyLabelActivity, from a hot-tag checkbox and own tags typed with commas. It
 * checks the saved tagKeywords and that reopening the screen shows the tags checked.
 */
package com.solririo.merchant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.Phone;

@RunWith(MerchantTestRunner.class)
public class ShopLabelsJobTest {

    @Test
    public void aHotTagAndTwoOwnTagsAreSavedAndShownChosen() {
        Phone phone = SignIn.signedIn().open(MyShopInfomationActivity.class, null).tap("activity_shop_infomation_shop_tag_ll");
        assertEquals(MyLabelActivity.class, phone.activity().getClass());
        assertEquals(false, ((CheckBox) phone.find("有包间")).isChecked());
        // Saved as the checked hot tag followed by the own tags in the order they were typed.
        phone.tap("有包间").type("et_my_tag", "宵夜,露台").tap("保存");
        assertEquals("保存成功", phone.lastToast());
        assertEquals(MyShopInfomationActivity.class, phone.activity().getClass());
        assertEquals("有包间,宵夜,露台", ShopState.shop().getString("tagKeywords"));

        phone.tap("activity_shop_infomation_shop_tag_ll");
        assertTrue(((CheckBox) phone.find("有包间")).isChecked());
        // Own tags come back as checkboxes, already checked.
        assertTrue(((CheckBox) phone.find("露台")).isChecked());
        assertEquals(false, ((CheckBox) phone.find("适合聚餐")).isChecked());
        phone.tap("露台").tap("保存"); // dropping an own tag unchooses it
        assertEquals("有包间,宵夜", ShopState.shop().getString("tagKeywords"));
    }
}

package com.solririo.merchant.activity;

import android.content.Intent;
import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.Phone;

@RunWith(MerchantTestRunner.class)
public class FoodScratchTest {
    @Test
    public void look() throws Exception {
        Phone phone = SignIn.signedIn();
        phone.open(FoodsManagerActivity.class, null);
        phone.pick("lv_type", 1);
        phone.tap("iv_add").tap("添加菜品");
        phone.type("et_food_name", "酸辣汤").type("et_price", "18");
        phone.tap("ll_food_time");
        phone.tap("cb_year");
        phone.tap("ll_start_time");
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.MONTH, -11);
        phone.tapInRow(c.get(1) + "年" + (c.get(2) + 1) + "月", "10");
        c.add(java.util.Calendar.MONTH, 3);
        phone.tap("ll_end_time").tapInRow(c.get(1) + "年" + (c.get(2) + 1) + "月", "20");
        phone.tap("ll_filter_time");
        phone.tap("25").tap("28").tap("title_right_textview");
        phone.tap("cb_day").tap("ll_day_1");
        phone.tap("tv_begin_time_layout").tap("确定");
        phone.tap("tv_end_time_layout").tap("确定").tap("btn_submit");
        System.out.println(phone.screen());
        phone.tap("btn_save");
        phone.tap("ll_food_norms");
        System.out.println(phone.screen());
        phone.tap("btn_add");
        System.out.println(phone.screen());
        phone.type("et_name", "大碗").type("et_price", "22").type("et_discount", "10").tap("btn_save");
        System.out.println(phone.toasts());
        phone.tap("btn_add").type("et_name", "大碗").type("et_price", "20").type("et_discount", "9").tap("btn_save");
        System.out.println(phone.toasts());
        phone.type("et_name", "小碗").tap("btn_save");
        System.out.println(phone.screen());
        phone.back();
        System.out.println(phone.screen());
        phone.tap("title_right_textview");
        System.out.println(phone.toasts());
    }
}

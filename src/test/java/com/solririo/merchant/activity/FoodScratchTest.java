package com.solririo.merchant.activity;

import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.Phone;

@RunWith(MerchantTestRunner.class)
public class FoodScratchTest {
    @Test
    public void look() {
        Phone phone = SignIn.signedIn();
        phone.open(FoodsManagerActivity.class, null);
        phone.pick("lv_type", 1);
        System.out.println(phone.screen());
        phone.tap("iv_add");
        System.out.println(phone.screen());
        phone.tap("添加菜品");
        System.out.println(phone.screen());
        phone.type("et_food_name", "酸辣汤").type("et_price", "18").type("et_discount", "9").type("et_food_unit", "碗");
        phone.tap("cb_stock").type("et_stock_num", "30");
        System.out.println(phone.screen());
        phone.tap("title_right_textview");
        System.out.println(phone.screen());
        System.out.println(phone.toasts());
    }
}

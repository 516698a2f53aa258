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
        phone.tap("iv_add").tap("添加套餐");
        System.out.println(phone.screen());
        phone.type("et_name", "三人套餐").type("et_price", "99");
        phone.tap("ll_content");
        System.out.println(phone.screen());
        phone.tap("宫保鸡丁");
        System.out.println(phone.screen());
        phone.tap("iv_food_add").tap("tv_confire");
        phone.tap("水煮鱼");
        System.out.println(phone.screen());
        phone.tap("iv_food_add").tap("tv_confire");
        System.out.println(phone.screen());
        phone.tap("title_right_textview");
        System.out.println(phone.screen());
        phone.tap("cb_stock").type("et_stock_num", "5").tap("title_right_textview");
        System.out.println(phone.screen());
        System.out.println(phone.toasts());
        phone.tap("双人套餐").type("et_price", "80").tap("title_right_textview");
        System.out.println(phone.screen());
        phone.pick("lv_type", 1).tap("title_right_textview");
        System.out.println(phone.screen());
        phone.tap("宫保鸡丁").tap("水煮鱼").tap("ll_type");
        System.out.println(phone.screen());
        phone.tap("凉菜").tap("title_right_textview");
        System.out.println(phone.screen());
        phone.tap("rl_search");
        System.out.println(phone.screen());
        phone.type("include_title_search_edittext", "鱼").tap("include_title_right_rl");
        System.out.println(phone.screen());
        phone.tap("水煮鱼");
        System.out.println(phone.screen());
        phone.back();
        phone.swipe("lv_list", 0).tap("删除").tap("确定");
        System.out.println(phone.screen());
        System.out.println(phone.toasts());
    }
}

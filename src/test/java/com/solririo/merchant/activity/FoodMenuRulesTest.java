/*
 * Covers the refusals and branches of the menu screens that the job tests pass through. These are
 * deleting a type that still has foods, missing fields on the food and set forms, batch actions
 * that mix a set with foods, and a sale window with no end date. It reuses foodManager, names and
 * record from FoodMenuJobsTest, so checks read both the screen and the backend records.
 */
package com.solririo.merchant.activity;

import static com.solririo.merchant.activity.FoodMenuJobsTest.foodManager;
import static com.solririo.merchant.activity.FoodMenuJobsTest.names;
import static com.solririo.merchant.activity.FoodMenuJobsTest.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solririo.merchant.MerchantTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import host.Phone;

/** The checks and branches the menu jobs rest on. */
@RunWith(MerchantTestRunner.class)
public class FoodMenuRulesTest {

    @Test
    public void aTypeWithFoodsIsDeletedOnlyAfterAskingAndTheServerKeepsIt() throws Exception {
        // settle(1000) gives the type list time to fill before the 凉菜 row is looked up.
        Phone phone = foodManager().tap("分类").settle(1000).tapInRow("凉菜", "iv_del");
        // The warning text is both the lookup key and the expected value, so this asserts the
        // dialog shows it.
        assertEquals("该操作将删除该分类及分类下的所有菜品,请确保分类下无菜品再进行删除", phone.text("该操作将删除该分类及分类下的所有菜品,请确保分类下无菜品再进行删除"));
        phone.tap("仍然继续");
        // Confirming still fails: the backend refuses a type with foods, and all three types stay
        // listed.
        assertEquals("该分类下还有商品，不能删除", phone.lastToast());
        assertEquals(List.of("热菜", "凉菜", "主食"), names(phone, "lv_list"));
    }

    @Test
    public void theFoodFormWantsANameAndAStockCountAndTakesAnotherType() throws Exception {
        Phone phone = foodManager().pick("lv_type", 1).tap("iv_add").tap("添加菜品").tap("title_right_textview");
        // The name check comes before the price and stock checks.
        assertEquals("请输入名称", phone.lastToast());
        phone.type("et_food_name", "葱油饼").type("et_price", "6").type("et_discount", "10").tap("cb_stock").tap("title_right_textview");
        // With stock tracking on, an empty stock count blocks the save.
        assertEquals("请输入库存数量", phone.lastToast());
        assertEquals("热菜", phone.text("tv_food_type"));
        phone.tap("ll_food_type").tap("主食");
        assertEquals("主食", phone.text("tv_food_type"));
        phone.type("et_stock_num", "3").tap("title_right_textview");
        assertEquals("添加成功", phone.lastToast());
        // typeId 3 is 主食, chosen in the form in place of the 热菜 it opened with.
        assertEquals(3, record("foods", "foodName", "葱油饼").getIntValue("typeId"));
        assertEquals(3, record("foods", "foodName", "葱油饼").getIntValue("storeNumber"));
    }

    @Test
    public void batchActionsTakeSeveralFoodsButNoSetsToAnotherType() throws Exception {
        Phone phone = foodManager().tap("title_right_textview").tap("双人套餐");
        // Batch mode opens on 套餐, where a set is chosen.
        assertFalse(phone.find("ll_type").isEnabled()); // sets take no other type: the button is off under 套餐
        // Switching to 热菜 keeps the set chosen, so the type action is refused with 团购菜不能编辑.
        phone.pick("lv_type", 1).tap("ll_type"); // the set stays picked under another type
        assertEquals("团购菜不能编辑", phone.lastToast());
        // Leaving and entering batch mode again clears the choice; two foods then go off sale
        // together.
        phone.tap("title_right_textview").pick("lv_type", 1).tap("title_right_textview").tap("宫保鸡丁").tap("水煮鱼").tap("ll_offsell").tap("确定");
        assertEquals("已下架", phone.lastToast());
        assertEquals(0, record("foods", "foodName", "宫保鸡丁").getIntValue("isSale"));
        assertEquals(0, record("foods", "foodName", "水煮鱼").getIntValue("isSale"));
        phone.tap("已下架").pick("lv_type", 1);
        assertEquals(List.of("宫保鸡丁", "水煮鱼", "麻婆豆腐"), names(phone, "lv_foods"));
        // Batch delete sets isDelete rather than removing the record; the off-sale list then holds
        // just 水煮鱼.
        phone.tap("title_right_textview").tap("宫保鸡丁").tap("麻婆豆腐").tap("ll_del").tap("确定");
        assertEquals("删除成功", phone.lastToast());
        assertEquals(List.of("水煮鱼"), names(phone, "lv_foods"));
        assertEquals(1, record("foods", "foodName", "麻婆豆腐").getIntValue("isDelete"));
    }

    @Test
    public void aSaleWindowNeedsAnEndDateAndASetWithStockACount() throws Exception {
        // Tracking stock on a set needs a count as well.
        Phone phone = foodManager().tap("双人套餐").tap("cb_stock").tap("title_right_textview");
        assertEquals("请输入库存数量", phone.lastToast());
        // cb_year turns whole-year sale off; with only a start date the save asks for an end date.
        phone.back().pick("lv_type", 1).tap("水煮鱼").tap("ll_food_time").tap("cb_year")
                .tap("ll_start_time").tapInRow(FoodMenuJobsTest.month(-11), "3").tap("btn_save");
        assertEquals("请选择结束时间", phone.lastToast());
    }
}

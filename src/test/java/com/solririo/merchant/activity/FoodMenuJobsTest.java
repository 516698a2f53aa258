/*
 * Runs each menu job from the food manager after signing in: food types, foods, sets, moving foods
 * to another type, specs, sale times and search. Each test checks the lists on screen and the
 * backend records. Records are fetched over HTTP from stub/state under the merchant.baseUrl system
 * property and matched on one field, so each lookup sees the data after the step just taken. names
 * reads the tv_name of each laid-out row of a list. month and day build the calendar labels and
 * dates that the sale-time pickers and stored fields use, both counted from today.
 */
package com.solririo.merchant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import host.Phone;

/** The menu jobs, each from the food manager (reached from the home grid), against the backend stand-in. */
@RunWith(MerchantTestRunner.class)
public class FoodMenuJobsTest {

    /**
     * NAME is the text field of the type form; SUBMIT is the text of the 确定 button that saves it.
     */
    static final String NAME = "activity_common_single_input_info_content_edit", SUBMIT = "确定";

    static Phone foodManager() {
        // Signs in and opens FoodsManagerActivity with the seeded menu; every job here starts from
        // it.
        return SignIn.signedIn().open(FoodsManagerActivity.class, null);
    }

    /** The records of one backend table (the stand-in's /stub/state). */
    static List<JSONObject> table(String name) throws Exception {
        // merchant.baseUrl must end with a slash, because stub/state is appended to it directly.
        // The whole body is decoded as UTF-8 and its data array parsed. Try-with-resources closes
        // the stream even when parsing throws.
        try (InputStream in = new URL(System.getProperty("merchant.baseUrl") + "stub/state?table=" + name).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data").toJavaList(JSONObject.class);
        }
    }

    static JSONObject record(String table, String field, Object value) throws Exception {
        // Compares string forms, so an int id and the text of a number match the same field. The
        // first matching record wins, and null comes back when none matches, which the tests use
        // to check a record is gone.
        for (JSONObject o : table(table)) {
            if (String.valueOf(value).equals(o.getString(field))) return o;
        }
        return null;
    }

    /** The names the rows of a shown list show, top down. */
    static List<String> names(Phone phone, String list) {
        List<String> out = new ArrayList<>();
        ViewGroup l = (ViewGroup) phone.find(list);
        // A ListView's children are only the rows laid out, so the list must be short enough to
        // show every row. Rows with no tv_name view are skipped.
        for (int i = 0; i < l.getChildCount(); i++) {
            View n = l.getChildAt(i).findViewById(com.solririo.merchant.R.id.tv_name);
            if (n != null) out.add(((TextView) n).getText().toString());
        }
        return out;
    }

    static String month(int add) {
        // Calendar.add rolls the year over and MONTH counts from 0, hence the + 1. For example,
        // month(1) in December of year Y gives (Y+1)年1月.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, add);
        return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
    }

    static String day(int addMonths, int day) {
        // Moves by whole months, then sets the day and formats it yyyy-MM-dd; day(1, 5) on any day
        // of March gives April 5. Calendar.add clamps the day first, so from the 31st one month
        // ahead does not skip a month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, addMonths);
        c.set(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void foodTypesAreAddedRenamedSortedAndDeleted() throws Exception {
        Phone phone = foodManager().tap("分类");
        // Submitting with no name is refused with a toast.
        phone.tap("添加分类").tap(SUBMIT);
        assertEquals("请输入分类名称", phone.lastToast());
        // 同步到外卖平台 is ticked, so the new type is stored with isSynchroThird 1.
        phone.type(NAME, "饮品").tap("同步到外卖平台").tap(SUBMIT);
        assertEquals("保存成功", phone.lastToast());
        phone.tapInRow("凉菜", "iv_edit").type(NAME, "凉拌菜").tap(SUBMIT);
        // The renamed 凉菜 keeps its place among the seeded types, and the new 饮品 comes last.
        assertEquals(List.of("热菜", "凉拌菜", "主食", "饮品"), names(phone, "lv_list"));
        assertEquals(1, record("foodTypes", "typeName", "饮品").getIntValue("isSynchroThird"));

        // title_right_textview enters sort mode and saves when tapped again. Here 饮品 moves from
        // index 3 to index 1.
        phone.tap("title_right_textview").dragRows("lv_list", 3, 1).tap("title_right_textview");
        assertEquals("排序已保存", phone.lastToast()); // the combo type set aside is put back, not deleted
        assertEquals(List.of("热菜", "饮品", "凉拌菜", "主食"), names(phone, "lv_list"));
        // Sort follows the shown position: 饮品, second, stores 2, and 凉拌菜, third, stores 3.
        assertEquals(2, record("foodTypes", "typeName", "饮品").getIntValue("sort"));
        assertEquals(3, record("foodTypes", "typeName", "凉拌菜").getIntValue("sort"));

        // 饮品 has no foods, so it goes without any confirm dialog.
        phone.tapInRow("饮品", "iv_del");
        assertEquals("删除成功", phone.lastToast());
        assertEquals(List.of("热菜", "凉拌菜", "主食"), names(phone, "lv_list"));
        assertEquals(null, record("foodTypes", "typeName", "饮品"));
        // On the 出售中 tab, lv_type also lists 套餐 first, which the type screen leaves out.
        assertEquals(List.of("套餐", "热菜", "凉拌菜", "主食"), names(phone.tap("出售中"), "lv_type"));
    }

    @Test
    public void foodsAreAddedWithImageEditedPutOffAndOnSaleReorderedAndDeleted() throws Exception {
        // Marks external storage as mounted for the picture step below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Index 1 of lv_type is 热菜, the first type after 套餐.
        Phone phone = foodManager().pick("lv_type", 1).tap("iv_add").tap("添加菜品");
        phone.type("et_food_name", "酸辣汤").type("et_price", "18").type("et_food_unit", "碗")
                .tap("cb_sale").tap("cb_stock").type("et_stock_num", "30").tap("title_right_textview");
        assertEquals("请输入有效的价格", phone.lastToast()); // no discount given
        phone.type("et_discount", "9");
        // The discount is in tenths: 18 × 9 / 10 = 16.2, and the record stores it as 90.
        assertEquals("16.2", phone.text("et_discount_price"));
        phone.tap("rl_image_container").tap("手机相册");
        // An 8×8 PNG in the app's files directory serves as the picture the gallery returns.
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "soup.png");
        try (FileOutputStream o = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        phone.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Activity crop = phone.activity(); // uCrop's screen: under the tests' legacy graphics it can't place the picture, so it hands back the picture as is
        // Copies the picture to the output Uri the app handed to uCrop and finishes the crop
        // screen with RESULT_OK, as a finished crop would. Files.copy throws if that output file
        // already exists.
        Uri out = crop.getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(png.toPath(), new File(out.getPath()).toPath());
        crop.setResult(Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        crop.finish();
        // settle lets the crop result reach the food form before it is saved.
        phone.settle().tap("title_right_textview");
        assertEquals("添加成功", phone.lastToast());
        // The soup comes last in 热菜, after the two seeded foods.
        assertEquals(List.of("宫保鸡丁", "水煮鱼", "酸辣汤"), names(phone, "lv_foods"));
        JSONObject soup = record("foods", "foodName", "酸辣汤");
        assertEquals(16.2, soup.getDoubleValue("discountPrice"), 0.001);
        assertEquals(90, soup.getIntValue("discount"));
        assertEquals(30, soup.getIntValue("storeNumber"));
        assertEquals("碗", soup.getString("unit"));
        assertTrue(soup.getString("foodImage").contains("/files/"));

        // Tapping a row opens the saved food's form; the new price is stored as sellPrice.
        phone.tap("酸辣汤").type("et_price", "20").tap("title_right_textview");
        assertEquals("保存成功", phone.lastToast());
        assertEquals(20.0, record("foods", "foodName", "酸辣汤").getDoubleValue("sellPrice"), 0.001);

        // Taking a food off sale through ll_sale needs 确定, while putting one back on sale below
        // does not.
        phone.tapInRow("宫保鸡丁", "ll_sale").tap("确定");
        assertEquals("已下架", phone.lastToast());
        assertEquals(List.of("水煮鱼", "酸辣汤"), names(phone, "lv_foods"));
        phone.tap("已下架").pick("lv_type", 1);
        assertEquals(List.of("宫保鸡丁", "麻婆豆腐"), names(phone, "lv_foods"));
        phone.tapInRow("麻婆豆腐", "ll_sale");
        assertEquals(1, record("foods", "foodName", "麻婆豆腐").getIntValue("isSale"));

        phone.tap("出售中");
        // 麻婆豆腐 comes back in its place between 水煮鱼 and 酸辣汤, not at the end.
        assertEquals(List.of("水煮鱼", "麻婆豆腐", "酸辣汤"), names(phone, "lv_foods"));
        phone.tap("title_right_textview").dragRows("lv_foods", 1, 0).tap("title_right_textview");
        assertEquals(List.of("麻婆豆腐", "水煮鱼", "酸辣汤"), names(phone, "lv_foods"));
        // Only the relative order of the two sort values is checked, not their numbers.
        assertTrue(record("foods", "foodName", "麻婆豆腐").getIntValue("sort") < record("foods", "foodName", "水煮鱼").getIntValue("sort"));

        // Swiping row 0 reveals 删除. Deletion sets isDelete to 1, so the record can still be found.
        phone.swipe("lv_foods", 0).tap("删除").tap("确定");
        assertEquals("删除成功", phone.lastToast());
        assertEquals(List.of("水煮鱼", "酸辣汤"), names(phone, "lv_foods"));
        assertEquals(1, record("foods", "foodName", "麻婆豆腐").getIntValue("isDelete"));
    }

    @Test
    public void aSetIsBuiltFromChosenFoodsAndCountsThenEdited() throws Exception {
        Phone phone = foodManager().tap("iv_add").tap("添加套餐");
        // A set with no content is refused before its stock is looked at.
        phone.type("et_name", "三人套餐").type("et_price", "99").tap("cb_sale").tap("title_right_textview");
        assertEquals("请输入套餐内容", phone.lastToast());
        // 宫保鸡丁 ends with a count of 2. 水煮鱼, chosen with spec 小份, ends with 1. The last
        // title_right_textview returns to the set form.
        phone.tap("ll_content").tap("宫保鸡丁").tap("iv_food_add").tap("tv_confire");
        phone.tap("水煮鱼").tap("小份").tap("iv_food_add").tap("tv_confire").tap("title_right_textview");
        assertEquals("宫保鸡丁×2、水煮鱼×1", phone.text("tv_content"));
        phone.tap("cb_stock").type("et_stock_num", "5").tap("title_right_textview");
        assertEquals("添加成功", phone.lastToast());
        assertEquals(List.of("双人套餐", "三人套餐"), names(phone, "lv_foods"));
        JSONObject set = record("groups", "name", "三人套餐");
        assertEquals(5, set.getIntValue("stockNum"));
        assertEquals(99.0, set.getDoubleValue("price"), 0.001);
        // Each entry reads foodId:foodNum:normsId. 宫保鸡丁 (id 1, two, normsId 0) gives 1:2:0, and
        // 水煮鱼 (id 2, one of spec 2) gives 2:1:2.
        assertEquals("[1:2:0, 2:1:2]", set.getJSONArray("groupFoods").toJavaList(JSONObject.class).stream()
                .map(g -> g.get("foodId") + ":" + g.get("foodNum") + ":" + g.get("normsId")).toList().toString());

        phone.tap("双人套餐").type("et_price", "80").tap("title_right_textview");
        assertEquals("保存成功", phone.lastToast());
        assertEquals(80.0, record("groups", "name", "双人套餐").getDoubleValue("price"), 0.001);
        // A set goes off sale through the same confirm as a food.
        phone.tapInRow("双人套餐", "ll_sale").tap("确定");
        assertEquals(0, record("groups", "name", "双人套餐").getIntValue("isSale"));
        // Picking another type and then 套餐 again reloads the off-sale list for sets, where 双人套餐 is
        // the only one.
        phone.tap("已下架").pick("lv_type", 1).pick("lv_type", 0);
        assertEquals(List.of("双人套餐"), names(phone, "lv_foods"));
    }

    @Test
    public void chosenFoodsMoveToAnotherType() throws Exception {
        // 编辑 enters batch mode; ll_type with no food chosen only toasts.
        Phone phone = foodManager().pick("lv_type", 1).tap("编辑").tap("ll_type");
        assertEquals("请先选择菜品", phone.lastToast());
        phone.tap("宫保鸡丁").tap("水煮鱼").tap("ll_type").tap("title_right_textview");
        assertEquals("请先选择分类", phone.lastToast());
        // Both chosen foods move to 凉菜, whose id is 2, and the list then shows them with its
        // seeded 拍黄瓜.
        phone.tap("凉菜").tap("title_right_textview");
        assertEquals(FoodsManagerActivity.class, phone.activity().getClass());
        assertEquals(List.of("宫保鸡丁", "拍黄瓜", "水煮鱼"), names(phone, "lv_foods"));
        assertEquals(2, record("foods", "foodName", "宫保鸡丁").getIntValue("typeId"));
        assertEquals(2, record("foods", "foodName", "水煮鱼").getIntValue("typeId"));
    }

    @Test
    public void specsOfASavedFoodAndOfANewOne() throws Exception {
        Phone phone = foodManager().pick("lv_type", 1).tap("水煮鱼").tap("ll_food_norms");
        phone.tap("btn_add").type("et_name", "中份").type("et_price", "75").type("et_discount", "10").tap("btn_save");
        assertEquals("添加成功", phone.lastToast());
        phone.tapInRow("大份", "iv_edit").type("et_price", "90").tap("btn_save");
        assertEquals("修改成功", phone.lastToast());
        // After the drag, 小份 is first and its sort is stored as 1.
        phone.tap("title_right_textview").dragRows("lv_list", 1, 0).tap("title_right_textview");
        assertEquals(List.of("小份", "大份", "中份"), names(phone, "lv_list"));
        assertEquals(1, record("norms", "normsName", "小份").getIntValue("sort"));
        // Deleting a spec warns first, and 仍然继续 confirms. Unlike a food, the spec record is then
        // gone.
        phone.tapInRow("小份", "iv_del").tap("仍然继续");
        assertEquals(List.of("大份", "中份"), names(phone, "lv_list"));
        assertEquals(90.0, record("norms", "normsName", "大份").getDoubleValue("sellPrice"), 0.001);
        assertEquals(10, record("norms", "normsName", "大份").getIntValue("storeNumber")); // its stock stays
        assertEquals(null, record("norms", "normsName", "小份"));

        // Two backs leave the spec list and the food form. The new food is not saved yet when its
        // specs are added.
        phone.back().back().tap("iv_add").tap("添加菜品").type("et_food_name", "酸辣汤").type("et_price", "18").type("et_discount", "10");
        phone.tap("ll_food_norms").tap("btn_add").type("et_name", "大碗").type("et_price", "22").type("et_discount", "10").tap("btn_save");
        // A second spec named 大碗 is refused. Renaming it 小碗 then saves with the price 15 still in
        // the form.
        phone.tap("btn_add").type("et_name", "大碗").type("et_price", "15").type("et_discount", "10").tap("btn_save");
        assertEquals("规格名称不能重复", phone.lastToast());
        phone.type("et_name", "小碗").tap("btn_save");
        assertEquals(List.of("大碗", "小碗"), names(phone, "lv_list"));
        // include_title_turn_rl returns to the food form. Saving the food sends its specs along,
        // so both take the new food's id as goodsId.
        phone.tap("include_title_turn_rl").tap("title_right_textview");
        assertEquals("添加成功", phone.lastToast());
        int soup = record("foods", "foodName", "酸辣汤").getIntValue("id");
        assertEquals(15.0, record("norms", "normsName", "小碗").getDoubleValue("sellPrice"), 0.001);
        assertEquals(soup, record("norms", "normsName", "大碗").getIntValue("goodsId"));
    }

    @Test
    public void saleTimeIsSentWithTheFood() throws Exception {
        Phone phone = foodManager().pick("lv_type", 1).tap("iv_add").tap("添加菜品")
                .type("et_food_name", "酸辣汤").type("et_price", "18").type("et_discount", "10");
        // Tapping cb_year turns whole-year sale off, so a start date becomes required.
        phone.tap("ll_food_time").tap("cb_year").tap("btn_save");
        assertEquals("请选择开始时间", phone.lastToast());
        phone.tap("ll_start_time").tapInRow(month(-11), "10");
        phone.tap("ll_end_time").tapInRow(month(-8), "20");
        // Days 5 and 9 of next month are both excluded. They show joined by 、 and are stored
        // joined by commas.
        phone.tap("ll_filter_time").tapInRow(month(1), "5").tapInRow(month(1), "9").tap("title_right_textview");
        assertEquals(day(1, 5) + "、" + day(1, 9), phone.text("tv_filter_time"));
        // cb_day turns whole-day sale off. Day 1's window keeps the picker's default times, so the
        // shown text is read rather than fixed in the test.
        phone.tap("cb_day").tap("ll_day_1").tap("tv_begin_time_layout").tap("确定").tap("tv_end_time_layout").tap("确定").tap("btn_submit");
        String window = phone.text("tv_day_1");
        phone.tap("btn_save").tap("title_right_textview");
        assertEquals("添加成功", phone.lastToast());
        JSONObject soup = record("foods", "foodName", "酸辣汤");
        assertEquals(0, soup.getIntValue("isFullYear"));
        assertEquals(0, soup.getIntValue("isFullDay"));
        // The stored times are epoch milliseconds, formatted in the JVM's time zone to compare
        // with day().
        assertEquals(day(-11, 10), new SimpleDateFormat("yyyy-MM-dd").format(soup.getLongValue("beginValidateTime")));
        assertEquals(day(-8, 20), new SimpleDateFormat("yyyy-MM-dd").format(soup.getLongValue("endValidateTime")));
        assertEquals(day(1, 5) + "," + day(1, 9), soup.getString("withoutDay"));
        // weekTime holds the day number, an underscore, then the window text as shown.
        assertEquals("1_" + window, soup.getString("weekTime"));
    }

    @Test
    public void foodsAreFoundByNameOpenedAndDeleted() throws Exception {
        // A search with an empty box is refused with a toast.
        Phone phone = foodManager().tap("rl_search").tap("include_title_right_rl");
        assertEquals("请输入搜索关键字", phone.lastToast());
        phone.type("include_title_search_edittext", "鱼").tap("include_title_right_rl");
        assertEquals(List.of("水煮鱼"), names(phone, "lv_list"));
        // The result for 菜 is not checked; the search for 丁 must then replace it.
        phone.type("include_title_search_edittext", "菜").tap("include_title_right_rl");
        phone.type("include_title_search_edittext", "丁").tap("include_title_right_rl");
        assertEquals(List.of("宫保鸡丁"), names(phone, "lv_list"));
        phone.tap("宫保鸡丁");
        assertEquals("宫保鸡丁", phone.text("et_food_name"));
        // back returns from the food form to the results. Deleting the only match leaves the empty
        // view 暂无数据.
        phone.back().swipe("lv_list", 0).tap("删除").tap("确定");
        assertEquals("删除成功", phone.lastToast());
        assertEquals("暂无数据", phone.text("暂无数据"));
        assertEquals(1, record("foods", "foodName", "宫保鸡丁").getIntValue("isDelete"));
    }
}

/*
 * Edits the shop profile from MyShopInfomationActivity through its sub-screens and checks what the
 * profile shows and what the backend stores. One test saves valid values for each field. Another
 * shows that bad landlines, a missing business model and an empty amount are refused on the phone,
 * leaving the stored values as they were. The logo test picks a picture, lets cropDone() act for
 * the crop screen, and checks the uploaded logo's path.
 */
package com.solririo.merchant.activity;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.FileOutputStream;

import org.robolectric.shadows.ShadowEnvironment;

import host.Phone;

@RunWith(MerchantTestRunner.class)
public class ShopProfileJobTest {

    /**
     * The single-line edit screen and its 确定 button, used for amounts and the landline.
     */
    private static final String INPUT = "activity_common_single_input_info_content_edit";
    private static final String INPUT_OK = "确定";
    /**
     * The multi-line text screen and its 提交 button, used for the nearby address, the notice and
     * parking.
     */
    private static final String TEXT = "activity_input_content_edittext";
    private static final String TEXT_OK = "提交";

    @Test
    public void addressNearbyNoticeParkingAmountsWifiModesAndInvoiceAreSavedAndShown() {
        Phone phone = SignIn.signedIn().open(MyShopInfomationActivity.class, null);
        // The address is typed on the map screen and committed there.
        phone.tap("tv_gotogaodemap").type("et_address", "解放路12号").tap("btn_commit");
        phone.tap("activity_shop_infomation_nearby_address_ll").type(TEXT, "地铁1号线解放路站").tap(TEXT_OK);
        phone.tap("activity_shop_infomation_shop_announcement_ll").type(TEXT, "元旦全场八折").tap(TEXT_OK);
        phone.tap("activity_shop_infomation_park_ll").type(TEXT, "地下车库两小时免费").tap(TEXT_OK);
        // Amounts come back on the profile with a ¥ prefix.
        phone.tap("activity_shop_infomation_min_price_ll").type(INPUT, "30").tap(INPUT_OK);
        phone.tap("activity_shop_infomation_consumption_per_percon_ll").type(INPUT, "120").tap(INPUT_OK);
        // The area code and the number show joined by a dash.
        phone.tap("activity_shop_infomation_landline_ll").type("area_code_edit", "0571").type("special_plane_edit", "87654321").tap(INPUT_OK);
        // Only the Wi-Fi name shows on the profile, so the password is checked in the stored
        // extension instead.
        phone.tap("activity_shop_infomation_wifi_ll").type("ac_wifi_user_name_edt", "jiefang").type("ac_wifi_password_edt", "12345678")
                .tap("ac_set_shop_key_btn");
        // Business model, opening a table on order and payment method each have their own chooser.
        phone.tap("ll_the_business_model").tap("正餐").tap("btn_sure");
        phone.tap("ll_placing_the_switch").tap("是");
        phone.tap("ll_payment_method").tap("结账时支付");
        phone.tap("ll_invoice_setting").type("et_lowest_invoice_money", "200").tap("btn_sure");

        assertEquals(MyShopInfomationActivity.class, phone.activity().getClass());
        assertEquals("解放路12号", phone.text("activity_shop_infomation_merchant_address_tv"));
        assertEquals("地铁1号线解放路站", phone.text("activity_shop_infomation_nearby_address_tv"));
        assertEquals("¥30", phone.text("activity_shop_infomation_min_price_tv"));
        assertEquals("¥120", phone.text("activity_shop_infomation_consumption_per_percon_tv"));
        assertEquals("0571-87654321", phone.text("activity_shop_infomation_landline_tv"));
        assertEquals("jiefang", phone.text("activity_shop_infomation_wifi_tv"));
        assertEquals("快餐", phone.text("tv_the_business_model"));
        assertEquals("是", phone.text("tv_placing_the_switch"));
        assertEquals("结账时支付", phone.text("tv_payment_method"));
        JSONObject shop = ShopState.shop();
        // The notice is stored as the title of the first entry in notices.
        assertEquals("元旦全场八折", shop.getJSONArray("notices").getJSONObject(0).getString("title"));
        assertEquals("地下车库两小时免费", shop.getString("parkingInfo"));
        assertEquals("12345678", shop.getJSONObject("merchantShopExtention").getString("wifiPwd"));
        assertEquals("200", shop.getJSONObject("merchantShopExtention").getString("minAmount"));
        // The three choices are stored as codes, read here side by side.
        assertEquals("2 1 2", shop.getString("businessModel") + " " + shop.getString("onOrderOpenTable") + " " + shop.getString("checkoutMethod"));
    }

    @Test
    public void badLandlinesNoBusinessModelAndEmptyAmountsAreRefusedOnThePhone() {
        Phone phone = SignIn.signedIn().open(MyShopInfomationActivity.class, null);
        // A two-digit area code is refused, and with 021 a six-digit number is refused as well.
        phone.tap("activity_shop_infomation_landline_ll").type("area_code_edit", "21").tap(INPUT_OK);
        assertEquals("输入区号位数有误", phone.lastToast());
        phone.type("area_code_edit", "021").type("special_plane_edit", "123456").tap(INPUT_OK);
        assertEquals("座机有误", phone.lastToast());
        // back() leaves each refused screen, and an emptied amount is refused too.
        phone.back().tap("activity_shop_infomation_min_price_ll").type(INPUT, "").tap(INPUT_OK);
        assertEquals("请输入内容", phone.lastToast());
        // Tapping both models and then confirming is refused as no model chosen.
        phone.back().tap("ll_the_business_model").tap("正餐").tap("快餐").tap("btn_sure");
        assertEquals("请选择营业模式", phone.lastToast());
        phone.back().tap("ll_invoice_setting").type("et_lowest_invoice_money", "12345");
        assertEquals("1234", phone.text("et_lowest_invoice_money")); // the least amount stays under 10000
        // Leaving without confirming stores nothing.
        assertEquals(MyShopInfomationActivity.class, phone.back().activity().getClass());
        // None of the refused edits reached the backend, so telephone, lowMoney 50 and
        // businessModel 1,2 remain as they were.
        assertEquals("021-12345678 50 1,2", ShopState.shop().getString("telephone") + " " + ShopState.shop().getString("lowMoney")
                + " " + ShopState.shop().getString("businessModel"));
    }

    /** The crop screen (uCrop's; tests draw with Robolectric's legacy graphics, where it can't place the picture) stands here for a finger: it writes the picture and says done. */
    private static void cropDone(Phone phone) throws Exception {
        // The current activity is the crop screen, and the output Uri it was started with is where
        // its caller reads the result.
        Activity crop = phone.activity();
        Uri out = crop.getIntent().getParcelableExtra("com.yalantis.ucrop.OutputUri");
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFFCC3333);
        // The picture is written to the Uri's path as a plain file.
        try (FileOutputStream o = new FileOutputStream(out.getPath())) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // Returns RESULT_OK with the same Uri under the library's output key, then finishes and
        // settles so the profile screen handles the result.
        crop.setResult(Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", out));
        crop.finish();
        phone.settle();
    }

    @Test
    public void aLogoPickedFromTheAlbumIsCroppedAndUploaded() throws Exception {
        // Reports external storage as mounted, for any code on this path that checks it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Phone phone = SignIn.signedIn().open(MyShopInfomationActivity.class, null);
        // A blank 20x20 PNG in the files dir is the picture the chooser hands back.
        java.io.File picked = new java.io.File(phone.activity().getFilesDir(), "logo.png");
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream o = new FileOutputStream(picked)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // The album option is answered with the file's Uri, as a chooser would return it.
        phone.tap("activity_shop_infomation_brand_mark_ll").tap("从手机相册选择").answer(new Intent().setData(Uri.fromFile(picked)));
        // Compared by simple name, because the crop screen is the library's own class.
        assertEquals("UCropActivity", phone.activity().getClass().getSimpleName());
        cropDone(phone);
        assertEquals(MyShopInfomationActivity.class, phone.activity().getClass());
        // The stored logo path must match the pattern, and the message shows the path on failure.
        assertTrue(ShopState.shop().getJSONObject("merchantShopExtention").getString("logo"), ShopState.shop()
                .getJSONObject("merchantShopExtention").getString("logo").matches(".*/files/\\d+/.*imagecache.jpg"));
    }
}

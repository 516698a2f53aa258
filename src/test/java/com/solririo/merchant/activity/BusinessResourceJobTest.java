/*
 * Walks a new merchant through the shop details and each qualification form, then submits them for
 * review and checks the backend. Every picture comes back as if picked from the gallery. The
 * qualification screens share one upload layout, so the same FIRST to THIRD inputs and SAVE serve
 * every form, while what each field holds changes per screen. fromGallery and validity return the
 * Phone so that form steps chain. The final check reads the new shop's state and its aptitude
 * rows.
 */
package com.solririo.merchant.activity;

import static com.solririo.merchant.AccountStandIn.record;
import static com.solririo.merchant.AccountStandIn.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import host.Phone;

/** A new merchant uploads the qualifications and submits them for review. */
@RunWith(MerchantTestRunner.class)
public class BusinessResourceJobTest {

    /**
     * Inputs and submit button of the shared upload screen. The meaning of each field depends on
     * the form: FIRST holds the company name on the licence, the validity date on the food permit
     * and the ID number on the legal person form.
     */
    static final String FIRST = "activity_common_uploading_image_input_content_first_edit";
    static final String SECOND = "activity_common_uploading_image_input_content_second_edit";
    static final String THIRD = "activity_common_uploading_image_input_content_third_edit";
    static final String SAVE = "activity_common_uploading_image_submit_btn";

    /** The gallery's answer: a picture saved on the phone. */
    private static Intent picture(String name) throws IOException {
        // Writes a blank 40×30 RGB PNG under the given name in the JVM temp directory. It returns
        // an Intent carrying the file's Uri as the gallery's result data.
        File f = new File(System.getProperty("java.io.tmpdir"), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return new Intent().setData(Uri.fromFile(f));
    }

    static Phone fromGallery(Phone phone, String cell, String name) throws IOException {
        // Taps the picture cell and chooses 手机相册. It then answers the started activity with
        // RESULT_OK and the picture, as a gallery would.
        return phone.tap(cell).tap("手机相册").answer(Activity.RESULT_OK, picture(name));
    }

    /** Picks the validity date (the picker opens at today); the tap closes its sheet too. */
    static Phone validity(Phone phone, String field) {
        return phone.tap(field).tap("确定"); // a touch outside the sheet: it closes
    }

    @Test
    public void qualificationsAreUploadedAndSubmittedForReview() throws IOException {
        Phone phone = OnboardJobTest.newMerchant();
        phone.type("met_merchantname", "老王面馆").type("met_shopname", "老王面馆(西湖店)").type("met_address", "西湖路1号")
                .tap("mll_classify").tap("火锅").tap("mconfirm");
        fromGallery(phone.tap("activity_bussiness_resources_license_ll"), "item_photo_album_content_img", "licence.png");
        // This first SAVE has no text in the fourth field, so it is refused with 未输入完整！ and the
        // form stays open to fill it.
        validity(phone.type(FIRST, "杭州老王餐饮有限公司").type(SECOND, "91330100MA2XXXXX"), THIRD).tap(SAVE);
        assertEquals("未输入完整！", phone.lastToast());
        phone.type("activity_common_uploading_image_input_content_fouth_edit", "西湖路1号").tap(SAVE);
        // Once the licence form saves, the licence row on the main form reads 已上传.
        assertEquals("已上传", phone.text("activity_bussiness_resources_license_tv"));

        phone.tap("activity_bussiness_resources_service_ll");
        // On the food permit form the validity date is FIRST, so it is picked before the picture,
        // and the address and number follow in SECOND and THIRD.
        fromGallery(validity(phone, FIRST), "item_photo_album_content_img", "card.png");
        phone.type(SECOND, "西湖路1号").type(THIRD, "JY13301000000001").tap(SAVE);

        phone.tap("activity_bussiness_resources_legal_ll");
        // The legal person form takes two pictures, one in the _z cell (front.png) and one in the
        // _f cell (back.png), each with its own gallery round.
        fromGallery(fromGallery(phone, "item_photo_album_content_img_z", "front.png"), "item_photo_album_content_img_f", "back.png");
        validity(phone.type(FIRST, "330100198001011234").type(SECOND, "王五"), THIRD).tap(SAVE);

        fromGallery(phone.tap("activity_bussiness_resources_menu_ll"), "item_photo_album_content_img", "menu1.png");
        // The grid is cast to ViewGroup so its cells can be indexed; child 0 now holds menu1.png.
        ViewGroup grid = (ViewGroup) phone.find("activity_common_uploading_image_gridview");
        grid.getChildAt(1).findViewById(R.id.item_photo_album_content_img).performClick(); // the add cell after the first photo
        phone.settle().tap("手机相册").answer(Activity.RESULT_OK, picture("menu2.png"));
        phone.type("activity_common_uploading_image_explain_edittext", "夏季菜单").tap(SAVE);

        phone.tap("activity_bussiness_resources_submit_btn");
        assertEquals("等待审核", phone.text("title_textview"));
        // State 2 on the new shop's record is what the backend holds once review is requested,
        // matching the 等待审核 title.
        assertEquals(2, record("shops", OnboardJobTest.NEW_SHOP).getIntValue("state"));
        // The aptitudes table holds rows of every shop. The loop keeps only those of NEW_SHOP, so
        // rows of other shops don't change the types string.
        JSONArray all = stub("state?table=aptitudes").getJSONArray("data");
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < all.size(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (a.getIntValue("shopId") == OnboardJobTest.NEW_SHOP) {
                // Types are appended in the order the backend returns the rows. Each kept row's
                // imgPath must contain /files/.
                types.append(a.getIntValue("type"));
                assertTrue(a.getString("imgPath").contains("/files/"));
            }
        }
        assertEquals("123466", types.toString()); // licence, food permit, ID front and back, two menu photos
    }
}

/*
 * Manages a shop photo album. It adds two pictures through the photo chooser's result, reorders
 * them by drag, deletes one after a cancelled attempt, and saves the order. album() reads the
 * backend's photo records and lists one album's file names by sort value, so each step can be
 * checked against what is stored. Deletion is stored at once, while a new order reaches the
 * backend only on 完成.
 */
package com.solririo.merchant.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import host.Phone;

@RunWith(MerchantTestRunner.class)
public class ShopPhotosJobTest {

    /** A small PNG in the app's files dir, as a photo chooser hands back. */
    private static String png(Phone phone, String name) throws Exception {
        // Writes a 20x20 solid PNG to the files dir and returns its path for the chooser's result.
        File f = new File(phone.activity().getFilesDir(), name);
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f.getPath();
    }

    private static String album(String name) {
        StringBuilder sb = new StringBuilder();
        JSONArray photos = ShopState.table("photos");
        // Sorts ascending by sort, so the returned string follows the saved order.
        photos.sort((a, b) -> ((JSONObject) a).getIntValue("sort") - ((JSONObject) b).getIntValue("sort"));
        for (Object o : photos) {
            if (name.equals(((JSONObject) o).getString("albumName"))) {
                sb.append(((JSONObject) o).getString("fileName")).append(' ');
            }
        }
        // Joins the names with spaces, and an album with no photos gives an empty string.
        return sb.toString().trim();
    }

    @Test
    public void twoPhotosAddedOneDraggedFirstTheOldOneDeletedAndTheOrderSaved() throws Exception {
        Phone phone = SignIn.signedIn().open(MyShopInfomationActivity.class, null)
                .tap("activity_shop_infomation_photo_album_ll").pick("activity_facade_photo_album_listview", 0);
        assertEquals("环境", phone.text("activity_picture_manage_name_tv"));
        // Row -1 is the last cell, and tapping its image opens the add-photo choice.
        phone.tapInRow("activity_picture_manage_pic_gridview", -1, "item_photo_album_content_img");
        // answer() hands back a chooser result that carries both paths under the chooser's extra
        // key.
        phone.tap("手机相册").answer(new Intent().putStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS",
                new ArrayList<>(Arrays.asList(png(phone, "a.png"), png(phone, "b.png")))));
        assertEquals("hall.png a.png b.png", album("环境"));

        phone.dragRows("activity_picture_manage_pic_gridview", 2, 0); // b.png first: b, hall, a
        // After the drag, row 1 is hall.png.
        phone.tapInRow("activity_picture_manage_pic_gridview", 1, "item_photo_album_delete_img");
        phone.tap("取消"); // thought better of it: nothing is deleted
        assertEquals("hall.png a.png b.png", album("环境"));
        phone.tapInRow("activity_picture_manage_pic_gridview", 1, "item_photo_album_delete_img");
        // The deletion is stored at once but the drag is not yet, so the backend reads a.png
        // b.png.
        phone.tap("确定");
        assertEquals("删除成功", phone.lastToast());
        assertEquals("a.png b.png", album("环境"));
        // Picking a cell opens the preview, and coming back keeps the unsaved order.
        phone.pick("activity_picture_manage_pic_gridview", 1);
        assertEquals(PreviewPhotosActivity.class, phone.activity().getClass());
        phone.back().tap("完成");
        assertEquals("排序已保存", phone.lastToast());
        assertEquals("b.png a.png", album("环境"));
        assertEquals(MyFacadePhotoAlbumActivity.class, phone.activity().getClass());
        assertEquals("环境2张", ((android.widget.TextView) phone.find("环境2张")).getText().toString());
    }
}

/*
 * Appends an image-processing query to a URL to request an image that is resized, has a set
 * quality and may carry a watermark. The convenience builders take dimension resource ids and turn
 * them into pixels. An id of zero or less, such as the -1 passed for "unspecified", becomes 0, and
 * buildResizedUrl then replaces it with the screen width or height from RefreshFlags. The class
 * also turns a content or file Uri into a file path and loads an image through ImageCache.
 */
package com.solririo.merchant.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.DimenRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.solririo.merchant.common.RefreshFlags;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.mgr.UserPrefs;

public class OssImageUrl {
    public static String buildResizedUrl(String url, int width, int height, String watermark) {
        String compress = "/quality,Q_80";
        // Quality is 80 by default and 100 only when the network is not Wi-Fi and the user's
        // image-quality preference is on.
        if(BasicApplication.getInstance().getNetworkType()!= ConnectivityManager.TYPE_WIFI && UserPrefs.getInstance().isImageQuality()){
            compress = "/quality,Q_100";
        }

        // URL_RESIZE_PARAM is declared further down, but static initialisation runs before any
        // method call, so it is already set here.
        String s = URL_RESIZE_PARAM;
        if (width <= 0) {
            width = RefreshFlags.screenWidth;
        }
        if (height <= 0) {
            height = RefreshFlags.screenHeight;
        }

        if(TextUtils.isEmpty(watermark)){
            // Example: url "a.jpg", width 200, height 0 and a screen height of 1920 give
            // "a.jpg?x-oss-process=image/resize,w_200,h_1920/quality,Q_80".
            s += "w_" + width + ",h_" + height + compress;
        } else{
            s += "w_" + width + ",h_" + height + compress + "/watermark,image_" + watermark;
        }
        return url + s;
    }

    protected static int dimenToPixel(@DimenRes int dimenId) {
        // Ids of zero or less map to 0 pixels without touching resources.
        if (dimenId <= 0)
            return 0;

        Resources res = BasicApplication.getInstance().getResources();
        // getDimensionPixelOffset truncates, e.g. a 10.5 px dimension gives 10.
        return res.getDimensionPixelOffset(dimenId);
    }

    private static String URL_RESIZE_PARAM = "?x-oss-process=image/resize,";

    public static String getFilePathFromUri(Context context, Uri uri) {
        String filePath = null;

        if (uri != null) {
            String scheme = uri.getScheme();
            // A Uri with no scheme is treated as a plain path.
            if (scheme == null) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                ContentResolver cr = context.getContentResolver();
                // Only the media DATA column is queried, and the first row's value is used. The
                // result stays null when there are no rows or no such column.
                Cursor cursor = cr.query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            filePath = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return filePath;
    }

    public static String buildUrlWithHeight(String url, @DimenRes int height) {
        // height is a dimension resource id, and -1 for the width means the screen width.
        return buildUrlWithSizeAndWatermark(url, -1, height, "");
    }

    public static String buildUrlWithSize(String url, @DimenRes int width, @DimenRes int height) {
        return buildResizedUrl(url, dimenToPixel(width), dimenToPixel(height), "");
    }

    public static String buildUrlWithSizeAndWatermark(String url, @DimenRes int width, @DimenRes int height, String watermark) {
        return buildResizedUrl(url, dimenToPixel(width), dimenToPixel(height), watermark);
    }

    public static String buildUrlWithWatermark(String url, String watermark) {
        return buildUrlWithSizeAndWatermark(url, -1, -1, watermark);
    }

    public static void loadImage(ImageView imageView, String imgUrl) {
        if(null==imgUrl){
            imgUrl = "";
        }
        ImageCache.displayImage(imageView.getContext(),imageView,imgUrl);

    }

    public static String buildUrlWithWidth(String url, @DimenRes int width) {
        return buildUrlWithSizeAndWatermark(url, width, -1, "");
    }
}

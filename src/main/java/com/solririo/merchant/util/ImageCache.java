/*
 * Builds local cache paths under external storage and loads images into views through xUtils
 * BitmapUtils. The path helpers create their directories on demand, and getCacheRoot returns null
 * when storage is not mounted. The static path fields are computed once, when the class loads, so
 * timestampedImagePath stays fixed, while createTempImagePath gives a new name under tmp/ on each
 * call. The display helpers replace a null url with an empty string. Two of them also
 * percent-encode runs of CJK ideographs before loading.
 */
package com.solririo.merchant.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.solririo.merchant.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageCache {

    public static String headCachePath = getUserDir() + "headcache.jpg";
    public static String markCachePath = getCacheRoot() + "markcache.jpg";
    public static String imageCachePath = getCacheRoot() + "imagecache.jpg";
    public static String timestampedImagePath = getCacheRoot() + System.currentTimeMillis() + "imagecache.jpg";

    public static boolean isStorageMounted() {
        boolean userState = false;

        // "mounted" is the value of Environment.MEDIA_MOUNTED, so read-only storage reports a
        // different state and counts as not mounted.
        if (Environment.getExternalStorageState().equals("mounted")) {
            userState = true;
        }

        return userState;
    }

    public static final String getUserDir() {
        String userDir = getCacheRoot() + "user/";

        if (TextUtils.isEmpty(userDir)) {
            userDir = null;
        } else {
            File dir = new File(userDir);

            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        return userDir;
    }

    public static final String getCacheRoot() {
        String cacheDir = null;

        if (isStorageMounted()) {
            // Example: with external storage at /sdcard the root is
            // /sdcard/com/solririo/merchant/. The trailing slash lets callers append file or
            // folder names directly.
            cacheDir = Environment.getExternalStorageDirectory().getPath() + "/com/solririo/merchant/";
            File dir = new File(cacheDir);

            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        return cacheDir;
    }

    public static final String getTmpDir() {
        String userDir = getCacheRoot() + "tmp/";
        File dir = new File(userDir);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return userDir;
    }

    public static String createTempImagePath() {
        return getTmpDir() + System.currentTimeMillis() + "imagecache.jpg";
    }

    public static String getImageDir() {
        String userDir = getCacheRoot() + "/img/";
        File dir = new File(userDir);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return userDir;
    }

    public static void clearTmpDir() {
        File path = new File(getTmpDir());
        deleteFiles(path);
    }

    /**
     * Deletes only the direct children of the folder; File.delete returns false for a subfolder
     * that is not empty, so such folders stay.
     */
    private static void deleteFiles(File path) {
        if (path != null && path.exists()) {
            if (path.isDirectory()) {
                File[] files = path.listFiles();

                for (File f : files) {
                    f.delete();
                }
            }
        }
    }

    public static void displayImage(Context context, View imageView, String url) {

        if (null == url) {
            url = "";
        }
        // A new BitmapUtils is built on each call with its disk cache in the user folder, and one
        // drawable serves as both the loading and the failed placeholder.
        BitmapUtils bitmapUtils = new BitmapUtils(context, getUserDir());
        bitmapUtils.configDefaultLoadingImage(R.drawable.food_list_icon);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.food_list_icon);
        bitmapUtils.display(imageView, url);

    }

    public static void displayEncodedImage(Context context, View view, String imgUrl, int failedImage, int loadingImage) {
        if (null == imgUrl || imgUrl == "") {
            imgUrl = "";
        }

        // Each match is URL-encoded with the platform default charset, which is UTF-8 on Android,
        // e.g. "/图片.jpg" becomes "/%E5%9B%BE%E7%89%87.jpg". replace swaps every copy of that run
        // at once, so a repeat found later by the matcher, which scans the original string,
        // changes nothing.
        Pattern p = Pattern.compile("([\u4e00-\u9fa5]+)");
        Matcher m = p.matcher(imgUrl);

        while (m.find()) {
            String encodedStr = URLEncoder.encode(m.group(0));
            imgUrl = imgUrl.replace(m.group(0), encodedStr);
        }

        // Caches under img/ and uses the placeholder resource ids the caller passes in.
        BitmapUtils bitmapUtils = new BitmapUtils(context, getImageDir());
        bitmapUtils.configDefaultLoadingImage(loadingImage);
        bitmapUtils.configDefaultLoadFailedImage(failedImage);
        bitmapUtils.display(view, imgUrl);
    }


    public static void displayImageWithPlaceholder(final Context context, View imageView, String url) {

        if (null == url) {
            url = "";
        }

        Pattern p = Pattern.compile("([\u4e00-\u9fa5]+)");
        Matcher m = p.matcher(url);

        while (m.find()) {
            String encodedStr = URLEncoder.encode(m.group(0));
            url = url.replace(m.group(0), encodedStr);
        }

        // The final, encoded url is logged only while Logger.enabled is true.
        Logger.logObject(url);

        // Caches directly in the cache root. The placeholders are passed as Drawables, not as
        // resource ids.
        BitmapUtils bitmapUtils = new BitmapUtils(context, getCacheRoot());
        bitmapUtils.configDefaultLoadingImage(context.getResources().getDrawable(R.drawable.food_list_icon))
                .configDefaultLoadFailedImage(context.getResources().getDrawable(R.drawable.food_list_icon));
        bitmapUtils.display(imageView, url);
    }
}

/*
 * Reads the running app's version name and version code from its own package info, returning "" or
 * -1 when the lookup fails.
 */
package com.solririo.merchant.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * 得到当前应用程序的版本名称
     */
    public static String getVersionName(Context context) {
        // Any exception, including a missing package, leaves this empty default as the result.
        String verName = "";
        try {
            PackageManager manager = context.getPackageManager();
            verName = manager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }

        return verName;
    }


    /**
     * 得到当前应用的版本号
     *
     * @param pContext 上下文environment
     * @return -1表示获取失败
     */
    public static int getVersionCode(Context pContext) {
        int versionCode = -1;
        PackageManager pm = pContext.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(pContext.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }
}

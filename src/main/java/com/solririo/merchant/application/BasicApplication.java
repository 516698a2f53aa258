/*
 * Application subclass that sets up process-wide services and state when the process starts.
 * onCreate runs the setup in a fixed order: toast helper, the static instance and appContext,
 * image loader, screen size, Fresco, then push registration, which in turn starts the startup
 * manager, statistics and the activity lifecycle callbacks. Those callbacks keep ActivityTracker's
 * main-page flag and paused state in step with the visible activity. Other helpers report network
 * state and foreground status, and read or write the order sound preference.
 */
package com.solririo.merchant.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.view.WindowManager;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.baidu.apistore.sdk.ApiStoreSDK;
import com.baidu.frontia.FrontiaApplication;
import com.solririo.merchant.activity.FoodsManagerActivity;
import com.solririo.merchant.activity.MainActivity;
import com.solririo.merchant.activity.MerchantActivitiesActivity;
import com.solririo.merchant.activity.OrderHistoryActivity;
import com.solririo.merchant.common.RefreshFlags;
import com.solririo.merchant.mgr.StartupManager;
import com.solririo.merchant.pojo.dto.PrinterDevice;
import com.solririo.merchant.ui.dialog.DialogManager;
import com.solririo.merchant.util.ActivityTracker;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.DebugLogUtils;
import com.solririo.merchant.util.HttpClientFactory;
import com.solririo.merchant.util.Logger;
import com.solririo.merchant.util.StatisticsUtils;
import com.solririo.merchant.util.ToastUtils;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushServiceV3;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class BasicApplication extends FrontiaApplication {

    public final String tag = "BasicApplication";
    /**
     * Assigned in onCreate and null until then, so static callers must not read it earlier.
     */
    public static Context appContext;
    /**
     * Assigned in onCreate; getInstance returns null before that point.
     */
    protected static BasicApplication instance;
    /**
     * Push token filled in by initXGPush; it stays an empty string until that has run.
     */
    public static String xgToken = "";
    public static boolean orderSoundSwitch = true;
    /**
     * Set to true when a stop leaves the process out of the foreground, and cleared by the next
     * activity start.
     */
    private boolean inBackground;
    private int activityCount;

    private static int screenWidth;
    private static int screenHeight;
    /**
     * Created lazily by getPrinterDevices and shared by every caller that asks for it.
     */
    private static ConcurrentHashMap<String, PrinterDevice> printerDevices;

    public static BasicApplication getInstance() {
        return instance;
    }

    /*
     * Description:初始化 ImageLoader
     */
    public static void initImageLoader(Context context) {
        // Default options: RGB_565 bitmaps, in-sample scaling, no load delay, a 100 ms fade-in,
        // and caching in both memory and disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).delayBeforeLoading(0)
                .displayer(new FadeInBitmapDisplayer(100)).cacheInMemory(true).cacheOnDisk(true).build();
        File cacheDir = StorageUtils.getCacheDirectory(context);
        // Creates the cache directory when it is missing, so the disk cache has somewhere to
        // write.
        if (cacheDir != null) {
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
        // Three worker threads, the most recently queued task first, one size per image in memory,
        // and an MD5-named disk cache with a size of 10 * 3 * 1024 * 1024 = 31,457,280 bytes (30
        // MiB) and 10 files.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3).threadPriority(3).denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(10 * 3 * 1024 * 1024).diskCacheFileCount(10)
                .diskCache(createDiskCache(cacheDir))
                .defaultDisplayImageOptions(options).diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Prefers an LRU cache bounded to 30 MiB and 10 files. If opening it throws IOException, it
     * falls back to an unbounded cache in the same directory.
     */
    private static DiskCache createDiskCache(File cacheDir) {
        try {
            return new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 10 * 3 * 1024 * 1024, 10);
        } catch (IOException e) {
            e.printStackTrace();
            return new UnlimitedDiskCache(cacheDir);
        }
    }

    /**
     * Creates the map on the first call; later calls return that same instance.
     */
    public static ConcurrentHashMap<String, PrinterDevice> getPrinterDevices() {
        if (printerDevices == null) {
            printerDevices = new ConcurrentHashMap<String, PrinterDevice>();
        }
        return printerDevices;
    }

    /**
     * Returns the width stored by initScreenSize, which is 0 until that method has run.
     */
    public static int getScreenWidth() {
        return screenWidth;
    }


    /**
     * Enables and registers the push service, reads the token into xgToken, registers again with
     * that token, then starts the push service. It reads appContext, so it must run after onCreate
     * has assigned it. The rest of the startup work is chained here as well: the API store SDK,
     * StartupManager, statistics, activity callbacks and debug logging.
     */
    private void initXGPush() {
        XGPushManager.enableService(this, true);
        XGPushManager.registerPush(this);
        xgToken = XGPushConfig.getToken(appContext);
        XGPushManager.registerPush(appContext, xgToken);
        Intent service = new Intent(appContext, XGPushServiceV3.class);
        appContext.startService(service);
        ApiStoreSDK.init(getApplicationContext(), "YOUR_API_STORE_KEY");
        StartupManager.getInstance().start();
        initStatistics();
        registerActivityCallbacks();

        DebugLogUtils.init();
    }

    /**
     * Lifecycle hooks that drive ActivityTracker; only stop, start and resume contain logic.
     */
    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                // Exceptions are caught and printed, so a failure here does not escape into the
                // framework's callback dispatch.
                try {
                    Logger.logDebug("onActivityStopped: " + activity.getLocalClassName());
                    // Decides by process importance rather than activityCount. When no foreground
                    // entry for this package remains, the app is marked as in background and the
                    // tracker is paused.
                    if (isAppInBackground()) {
                        inBackground = true;
                        ActivityTracker.inMainPage = false;
                        ActivityTracker.pause();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
                try {
                    Logger.logDebug("onActivityStarted: " + activity.getLocalClassName());
                    // Coming back from the background only clears the flag; nothing else happens
                    // here.
                    if (inBackground) {
                        // app在后台
                        inBackground = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle arg1) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                Class cls = activity.getClass();
                // Resuming one of these four screens counts as being on a main page and resumes
                // the tracker. Any other activity pauses the tracker, clears the flag and hides
                // the DialogManager dialog.
                if (cls == MainActivity.class || cls == FoodsManagerActivity.class
                        || cls == MerchantActivitiesActivity.class || cls == OrderHistoryActivity.class) {
                    ActivityTracker.inMainPage = true;
                    ActivityTracker.resume();
                } else {
                    ActivityTracker.pause();
                    ActivityTracker.inMainPage = false;
                    DialogManager.getInstance().hide();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }
        });
    }

    /**
     * Description:设置订单声音开关
     */
    public void setOrderSoundSwitch(boolean flag) {
        // Writes the flag under order_sound_switch in a private preferences file that
        // isOrderSoundOn reads with the same key. apply() saves in the background without
        // blocking.
        getInstance().getSharedPreferences("houguo_info", Context.MODE_PRIVATE).edit()
                .putBoolean("order_sound_switch", flag).apply();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex right after the base context is attached, before any code from
        // secondary dex files is needed.
        MultiDex.install(this);
    }

    /**
     * Stores the default display size both in this class and in RefreshFlags, so either can be
     * read later.
     */
    public void initScreenSize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        screenWidth = RefreshFlags.screenWidth = width;
        screenHeight = RefreshFlags.screenHeight = height;
    }

    /**
     * 判断当前是否有网络连接
     *
     * @return true : 有；false : 否
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Also counts a network that is still connecting; with no active network it returns false.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * 判断当前的网络类型
     *
     * @return 0 - 无网络或未知， 1 - WIFI， 2 - 其他移动网络， 3 - cmnet
     */
    public int getNetworkType() {
        // Example trace: Wi-Fi gives 1; mobile with extra info "CMNET" gives 3 after lower-casing;
        // mobile with other extra info gives 2. Mobile with empty extra info, any other network
        // type, or no active network all stay at 0.
        int type = 0;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null) {
            int nType = netInfo.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                String extra = netInfo.getExtraInfo();
                if (!DateUtils.isEmpty(extra)) {
                    if (extra.toLowerCase().equals("cmnet")) {
                        type = 3;
                    } else {
                        type = 2;
                    }
                }
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                type = 1;
            }
        }
        return type;
    }

    /**
     * Starts the statistics helper with the app key; it is called from initXGPush.
     */
    protected void initStatistics() {
        StatisticsUtils.initStat("YOUR_STAT_APP_KEY");
    }

    /**
     * Scans the running processes for one named after this package with foreground importance;
     * finding one means the app is not in the background. A null process list also returns false.
     */
    public boolean isAppInBackground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return false;
            }
        }
        return true;
    }

    /**
     * Description:是否打开了订单声音播放功能
     */
    public boolean isOrderSoundOn() {
        // Defaults to true when the preference has never been written.
        boolean flag = true;
        flag = getInstance().getSharedPreferences("houguo_info", Context.MODE_PRIVATE)
                .getBoolean("order_sound_switch", true);
        return flag;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        // Order matters here: instance and appContext are assigned before initXGPush, which reads
        // appContext. ToastUtils receives this directly and so does not depend on them.
        super.onCreate();
        ToastUtils.init(this);
        instance = this;
        appContext = getApplicationContext();
        initImageLoader(getApplicationContext());
        initScreenSize(getApplicationContext());
        // Fresco loads images through the OkHttp client built by HttpClientFactory.
        com.facebook.drawee.backends.pipeline.Fresco.initialize(this,
                com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory.newBuilder(this, HttpClientFactory.createHttpClient()).build());
        initXGPush();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}

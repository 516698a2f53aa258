/*
 * Gives each screen a shared base that wraps the subclass layout in a common frame with a title
 * stub, a progress area, a retry view and a body stub, then runs the setup hooks in a fixed order.
 * onCreate must run first. It stores aliases of this, the screen size, system services and the
 * main handler, and asks for dark status bar icons on MIUI or smart bar devices. The overridden
 * setContentView then inflates the frame and the body and calls initLayout, which wires the retry
 * view before onInitViews and initData. Subclasses and BaseFragment share the navigation helpers,
 * the reused toast, the network check and the back handling.
 */
package com.solririo.merchant.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solririo.merchant.R;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.callback2.ItemClickListener;
import com.solririo.merchant.util.KeyboardUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.Logger;
import com.solririo.merchant.util.NavigationBar;
import com.solririo.merchant.util.RomUtils;
import com.solririo.merchant.util.StatisticsUtils;
import com.solririo.merchant.ui.RetryLayoutView;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类
 */
@SuppressLint("NewApi")
public abstract class BaseActivity extends AppCompatActivity
        implements View.OnClickListener, RetryLayoutView.RetryListener, Runnable {
    protected static String sUserAgent = "";
    protected static String sVersionName = "";
    protected static String sChannel = "";
    protected static boolean sDebugMode = false;
    /**
     * Looked up by initRetryLayout inside the frame layout, so it stays null until setContentView
     * has run; onStateChanged checks for that.
     */
    private RetryLayoutView retryLayout;
    public String pendingTitle = "";
    public boolean isPaused = false;
    protected TextView progressLabel;
    public Handler delayHandler;
    public InputMethodManager inputMethodManager;
    public LayoutInflater layoutInflater;
    public View bodyView;
    protected LinearLayout pageLayout;
    protected LinearLayout progressLayout;
    /**
     * self, activity and context are all set to this in onCreate and are null before it runs.
     */
    public BaseActivity self;
    public BaseActivity activity;
    public Context context;
    public LayoutInflater inflater;

    /**
     * Display size in pixels, read once in onCreate. BottomDialogActivity copies the width into
     * its slide distance.
     */
    public float screenWidth;
    public float screenHeight;
    /**
     * Created only by setContentView when the requested layout is not the frame itself.
     * TabPagerActivity's setContentView never creates it, so setTitleText cannot be used there.
     */
    public NavigationBar titleBarHelper;
    public FragmentManager fragmentManager;
    /**
     * Assigned by BaseFragment.onStart, so it holds the fragment that started most recently.
     */
    public BaseFragment currentFragment;
    public NotificationManager notificationManager;
    public BasicApplication app;
    /**
     * Created in onCreate. finish removes any pending posts of this activity's run method from it.
     */
    public Handler mainHandler;
    protected int sceneId = -1;
    protected int sceneType = -1;
    public boolean isAnimated = true;
    protected IWXAPI wxApi;

    private ProgressDialog progressDialog;
    private QqUiListener qqListener;
    private Tencent tencentAuth;
    private com.sina.weibo.sdk.auth.sso.SsoHandler weiboSsoHandler;
    /**
     * A single Toast that makeToast reuses, so a new message replaces the text of the one on
     * screen instead of queuing another toast.
     */
    private Toast toast;

    private String homeUrl = "http://www.restaurant.example/";

    private ArrayList<View> viewList = new ArrayList<View>();

    public String tag = "";

    private String appName = "示例餐厅";

    protected String shareText = "用餐就上示例餐厅网";

    /**
     * Consulted by onKeyDown only while isBackIntercepted returns true.
     */
    private ItemClickListener backKeyListener;

    /**
     * Reads the framework dimension navigation_bar_height from the android package and returns it
     * in pixels for the given activity.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(identifier);
    }

    /**
     * Needs the frame layout that holds R.id.lay_retry to be inflated, which is why initLayout
     * calls it right after setContentView. needShowRetry lets a subclass turn the view off;
     * TabPagerActivity does.
     */
    protected void initRetryLayout() {
        retryLayout = (RetryLayoutView) findViewById(R.id.lay_retry);
        retryLayout.setOnRetryListener(this);
        retryLayout.setNeedShow(needShowRetry());
    }

    /**
     * The null check lets onDestroy and BaseFragment.onStop call this even when no dialog was ever
     * created.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }

    public String getVersionName() {
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName;
    }

    /**
     * Returns true as soon as any network listed by the connectivity manager is connected. It
     * returns false when the service is missing, when the list is null, or when reading the list
     * throws, because the catch leaves ni null and the loop is skipped.
     */
    public boolean isNetworkAvailable2() {
        boolean netstate = false;
        // 得到连接管理器对象
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            Logger.logWithTag("----isNetworkAvailable()---", "cm:  " + cm);
            NetworkInfo[] ni = null;
            try {
                if (cm.getAllNetworkInfo() == null)
                    return netstate;
                ni = cm.getAllNetworkInfo();
            } catch (Exception e) {
                Logger.logWithTag("----getAllNetworkInfo()---", "try: catch " + e);
            }
            Logger.logWithTag("----isNetworkAvailable()---", "netinfo:  " + ni);

            if (ni != null) {
                for (int i = 0; i < ni.length; i++) {
                    if (ni[i].isConnected()) {
                        netstate = true;
                        break;
                    }
                }
            }
        }
        return netstate;
    }

    public BaseActivity getSelf() {
        return this;
    }

    /**
     * backIntercept is private and starts false.
     */
    public boolean isBackIntercepted() {
        return backIntercept;
    }

    /**
     * A second press within 2000 ms finishes the activity. For example, a press at t=10000 shows
     * the toast and records 10000, and a press at t=11500 finishes because 1500 is not over 2000.
     * A press at t=12500 would instead show the toast again and record the new time.
     * lastBackPressTime starts at 0, so the first press always shows the toast.
     */
    protected void exitOnSecondBack() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showShortToast("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * The transition is requested after startActivity and after the optional finish. finish may
     * already have requested the push_right animations, so this later push_left request is the one
     * left pending.
     */
    public void openPage(Class<? extends Activity> activityClass, boolean isFinish) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
        if (isFinish) {
            finish();
        }
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Same as the two-argument openPage. A null bundle is allowed and simply adds no extras.
     */
    public void openPage(Class<? extends Activity> activityClass, boolean isFinish, Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (isFinish) {
            finish();
        }
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Starts the target with startActivityForResult under requestCode, with the same optional
     * finish and push_left animations as openPage.
     */
    public void openPageForResult(Class<? extends Activity> activityClass, boolean isFinish,
                                  Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
        if (isFinish) {
            finish();
        }
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * This and the openActivity, openActivityForResult, launchActivity and openActivityWithExtras
     * methods below only forward to openPage or openPageForResult with the same arguments.
     */
    public void openActivity(Class<? extends Activity> activityClass, boolean isFinish) {
        openPage(activityClass, isFinish);
    }

    public void openActivity(Class<? extends Activity> activityClass, boolean isFinish, Bundle bundle) {
        openPage(activityClass, isFinish, bundle);
    }

    public void openActivity(Class<? extends Activity> activityClass, boolean isFinish,
                             Bundle bundle, int requestCode) {
        openPageForResult(activityClass, isFinish, bundle, requestCode);
    }

    public void openActivityForResult(Class<? extends Activity> activityClass, boolean isFinish,
                                      Bundle bundle, int requestCode) {
        openPageForResult(activityClass, isFinish, bundle, requestCode);
    }

    public void launchActivity(Class<? extends Activity> activityClass, boolean isFinish) {
        openPage(activityClass, isFinish);
    }

    public void openActivityWithExtras(Class<? extends Activity> activityClass, boolean isFinish, Bundle bundle) {
        openPage(activityClass, isFinish, bundle);
    }

    /**
     * Creates a new Toast on every call from a string resource, unlike the string versions, which
     * reuse the shared toast.
     */
    protected void showToast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    protected void showToastRes(int id) {
        showToast(id);
    }

    public void showToast(String str) {
        showShortToast(str);
    }

    public void showTip(String str) {
        showShortToast(str);
    }

    public Context getContext() {
        return this;
    }

    public boolean isNetworkAvailable() {
        return isNetworkAvailable2();
    }

    /**
     * A null or empty string shows nothing and returns null. The first call creates the toast from
     * the application context, and later calls only change its text, so the duration passed on
     * later calls is not applied. The platform's message TextView is looked up by its system id so
     * the text can be centred.
     */
    protected Toast makeToast(String str, int duration) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (toast != null) {
            toast.setText(str);
        } else {
            toast = Toast.makeText(getApplicationContext(), str, duration);
        }
        final int resId = Resources.getSystem().getIdentifier("message", "id", "android");
        TextView tv = (TextView) toast.getView().findViewById(resId);
        tv.setGravity(Gravity.CENTER);
        toast.show();
        return toast;
    }

    /**
     * Needs titleBarHelper, which setContentView creates.
     */
    public void setTitleText(String title) {
        titleBarHelper.titleText.setText(title);
    }

    public void setHeadTitle(String title) {
        setTitleText(title);
    }

    /**
     * Uses reflection to read MIUI's dark mode flag and call setExtraFlags(value, mask) on the
     * window. The flag is passed as the mask and as the value when darkmode is true, or 0 as the
     * value when it is false, so the same bit is set or cleared. Returns false when any lookup
     * fails, for example when the MIUI class is not present.
     */
    public boolean setMiuiDarkStatusBar(boolean darkmode) {

        Class<? extends Window> clazz = getWindow().getClass();
        try {
            final int darkModeFlag;
            final Class<?> layoutParams = Class
                    .forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public Toast showShortToast(String str) {
        return makeToast(str, Toast.LENGTH_SHORT);
    }

    /**
     * Uses reflection to read the Meizu dark icon bit and the meizuFlags field of the window
     * attributes. value |= bit sets only that bit and value &= ~bit clears only it, so other flags
     * stay as they were. The attributes are then written back to the window. Any reflection
     * failure returns false.
     */
    public boolean setMeizuDarkStatusBar(boolean darkmode) {

        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (darkmode) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            getWindow().setAttributes(lp);

            return true;
        } catch (Exception e) {

            return false;
        }

    }

    /**
     * Hook called by initLayout after the retry view is wired and before initData.
     */
    protected void onInitViews() {
    }

    /**
     * 初始化数据，在onInitViews之后调用
     */
    protected void initData() {
    }

    /**
     * Called from onDestroy with pageLayout; a null view is ignored.
     */
    public void destoryBackground(View view) {
        if (view != null) {
            view.setBackgroundResource(0);
            Drawable d = view.getBackground();
            if (d != null && d instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) d;
                bd.setCallback(null);
                bd.getBitmap().recycle();
            }
        }
    }

    /**
     * True only when the device reports neither a permanent menu key nor a back key.
     */
    @SuppressLint("NewApi")
    public boolean hasNoHardwareKeys(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        if (!hasMenuKey && !hasBackKey) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checked by finish; NoFinishAnimActivity returns false to skip the closing animation.
     */
    protected boolean shouldAnimateFinish() {
        return true;
    }

    /**
     * 是否安装QQ，未安装时提示
     *
     * @return true 表示已经安装
     */
    public boolean isQqInstalled(Context context) {
        // Scans every installed package for the QQ package name. The error toast is shown only
        // when no package matches.
        List<PackageInfo> packages = context.getPackageManager()
                .getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                if (packages.get(i).packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        showToast(R.string.err_qq_installed);
        return false;
    }

    /**
     * super.finish runs first so the transition that follows applies to this close. Both handlers
     * then drop pending posts of this Runnable. mainHandler is created in onCreate, so finish
     * expects onCreate to have run.
     */
    @Override
    public void finish() {
        super.finish();
        if (shouldAnimateFinish()) {
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacks(getSelf());
        }
        mainHandler.removeCallbacks(getSelf());

    }

    /**
     * Makes the view focusable, including in touch mode, before requesting focus.
     */
    public void focus(View editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Forwards the state to the retry view once it exists; before setContentView the call is
     * dropped.
     */
    @Override
    public void onStateChanged(int state) {
        if (retryLayout != null) {
            retryLayout.setCurrState(state);
        }
    }

    /**
     * The base click only hides the soft keyboard. Subclasses call super first and then dispatch
     * on the view id, as TabPagerActivity does.
     */
    @Override
    public void onClick(View v) {

        KeyboardUtils.hideKeyboardForActivity(this);
    }

    protected boolean needShowRetry() {
        return true;
    }

    /**
     * Passes every result on to the Weibo SSO handler and to the Tencent SDK when those are set.
     * The QQ listener is created the first time a result arrives.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (weiboSsoHandler != null) {
            weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // qq回掉
        if (tencentAuth != null) {

            if (qqListener == null)
                qqListener = new QqUiListener();
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    /**
     * Sets up the shared state that setContentView and the helpers rely on, so subclasses must
     * call super.onCreate before setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        app = (BasicApplication) getApplication();
        self = this;
        activity = this;
        context = this;
        // Dark status bar icons are requested only from API 19 (KITKAT) on. The MIUI route is
        // tried first, and the Meizu route only when the device is not MIUI but has a smart bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (RomUtils.isMiui()) {
                setMiuiDarkStatusBar(true);
            } else if (RomUtils.hasSmartBar()) {
                setMeizuDarkStatusBar(true);
            }

        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mainHandler = new Handler();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        fragmentManager = getSupportFragmentManager();
        layoutInflater = getLayoutInflater();
        inflater = layoutInflater;
        // The navigation bar height is only logged; nothing in this class stores it.
        if (hasNoHardwareKeys(this)) {
            int navigationBarHeight = getNavigationBarHeight(this);
            Logger.logDebug("getNavigationBarHeight(this)" + navigationBarHeight);
        }

    }

    @Override
    protected void onDestroy() {
        // The page background and any progress dialog are cleaned up before super.onDestroy.
        destoryBackground(pageLayout);
        dismissProgress();
        super.onDestroy();
    }

    /**
     * When back is intercepted and a listener is set, the listener runs and super.onKeyDown is
     * skipped, so the default back handling that starts there does not run. Every other key goes
     * to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.logDebug("bas" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK && isBackIntercepted() && backKeyListener != null) {
            backKeyListener.onItemClick();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // Ends statistics for the page, tells the push service the activity stopped, and hides any
        // loading indicator shown by LoadingHelper.
        super.onPause();
        StatisticsUtils.onPause(this);
        XGPushManager.onActivityStoped(this);
        LoadingHelper.hideLoading();
    }

    @Override
    protected void onResume() {
        // Matches onPause: it starts statistics and tells the push service the activity started.
        super.onResume();
        StatisticsUtils.onResume(this);
        XGPushManager.onActivityStarted(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Hides the loading indicator before the activity state is saved.
        LoadingHelper.hideLoading();
        Logger.logDebug("onSaveInstanceState：" + getClass().getName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        XGPushManager.onActivityStoped(this);
    }

    /**
     * Empty body. Because the class is a Runnable, this activity can be posted to its handlers,
     * and finish removes those posts.
     */
    @Override
    public void run() {
    }

    /**
     * Always installs activity_frame as the real content and inflates the requested layout into
     * its body stub. When the argument is activity_frame itself, only the frame is shown: no
     * helper views are looked up and initLayout is not called.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_frame);

        if (layoutResID != R.layout.activity_frame) {
            pageLayout = (LinearLayout) findViewById(R.id.frame_linearpage);

            titleBarHelper = new NavigationBar(this,
                    (ViewStub) findViewById(R.id.title_stub_nav));
            progressLayout = (LinearLayout) findViewById(R.id.frame_progress);
            progressLabel = (TextView) findViewById(R.id.frame_progress_label);

            // main content
            ViewStub fstub = (ViewStub) findViewById(R.id.body_stub);
            fstub.setLayoutResource(layoutResID);
            bodyView = fstub.inflate();
            // init
            initLayout();
        }
    }

    /**
     * The navigation bar starts hidden. The order retry view, then onInitViews, then initData lets
     * initData use the views set up in onInitViews.
     */
    protected void initLayout() {
        if (titleBarHelper != null) {
            titleBarHelper.hideNavigationBar();
        }
        initRetryLayout();
        onInitViews();
        initData();
    }

    private boolean backIntercept = false;
    /**
     * Starts at 0 and is updated only by exitOnSecondBack.
     */
    protected long lastBackPressTime = 0;

    /**
     * Receives Tencent SDK results for QQ: a completed result is logged, and cancel and error are
     * ignored.
     */
    private class QqUiListener implements IUiListener {

        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object arg0) {
            Logger.logDebug("arg0.toString()" + arg0.toString());

        }

        @Override
        public void onError(UiError arg0) {

        }

    }
}

/*
 * Drives the merchant center screen, which holds shop and account info, the store open switch,
 * three order-setting switches, a vibration switch, and help, rating, version and logout rows. All
 * taps go through onClick. Each onResume pulls the auto and refund settings into ShopPrefs and
 * their checkboxes, loads business info (open state, opening hours, out-of-business dates),
 * refreshes login data and loads the shop name. Switch taps send an update request, and on failure
 * put the checkbox back to its previous or stored state. operationType is shared between onClick
 * and the callback in updateSetting.
 */
package com.solririo.merchant.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solririo.merchant.R;
import com.solririo.merchant.activity.AccountManageActivity;
import com.solririo.merchant.activity.LoginActivity;
import com.solririo.merchant.activity.MainActivity;
import com.solririo.merchant.activity.PasswordActivity;
import com.solririo.merchant.activity.SetBusinessActivity;
import com.solririo.merchant.activity.WebViewActivity;
import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.request.OrderApi;
import com.solririo.merchant.api.result.AutoResult;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.BusinessInfoResult;
import com.solririo.merchant.api.result.LoginDataResult;
import com.solririo.merchant.api.result.MerchantInfoResult;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.base.BaseFragment2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.ShopPrefs;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.pojo.MerchantShop;
import com.solririo.merchant.pojo.MerchantShopTime;
import com.solririo.merchant.ui.CircleImageView;
import com.solririo.merchant.util.DebugLogUtils;
import com.solririo.merchant.util.ImageCache;
import com.solririo.merchant.util.Logger;
import com.solririo.merchant.util.StatisticsUtils;
import com.solririo.merchant.util.TimeUtils;
import com.solririo.merchant.util.ToastUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 商家中心
 */
public class MerchantCenterFragment extends BaseFragment2 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    private TextView shopNameText;//店铺名称
    private TextView userNameText;//用户名
    private CircleImageView headIcon;//头像
    private LinearLayout accountInfoLayout;//账户信息:头像、用户名
    private LinearLayout openTimesLayout;//营业时间
    private TextView openTimesText;//今日几点到几点营业
    private CheckBox openCheck;//是否开店
    private CheckBox nonBusinessReceiptCheck;//非营业时间自动接单开关
    private CheckBox autoOrderCheck;//自动接单开关
    private CheckBox unconditionalRefundCheck;//无条件退款开关
    private LinearLayout helpLayout;//常见问题
    private LinearLayout gradeLayout;//应用评分
    private TextView versionText;//版本号
    private LinearLayout versionLayout;//检查更新
    private TextView logOutText;//注销

    /**
     * Cached ShopPrefs instance. It stores settings under the keys "auto", "refund" and
     * "isNoBusinessAuto", and updateSetting reads them back to restore switches.
     */
    private ShopPrefs configManager;
    /**
     * Weekly opening-hour entries. applyBusinessInfo replaces this list with the server's list,
     * which may be null, and the opening-times row passes it to SetBusinessActivity.
     */
    private List<MerchantShopTime> shopTimes = new ArrayList<>();
    /**
     * Comma-separated out-of-business dates in yyyy-MM-dd form, kept only if they fall on today or
     * later. applyBusinessInfo builds it, and containsToday uses it to block opening the store.
     */
    private String outTimes;//营业外时间
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat timeFormat = new SimpleDateFormat("");
    /**
     * Parses each out-of-business date in applyBusinessInfo.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    // 0-自动接单，1-无条件退款，2-非营业时间自动接单
    private @FunctionOfRecevingOrRefun int operationType;


    @Override
    protected String getPageName()
    {
        return "";
    }

    @Override
    protected int getBodyLayoutId()
    {
        return R.layout.fragment_merchant_center;
    }

    @Override
    protected void initData()
    {
        super.initData();

        setTitle("");

        initViews(rootView);
    }

    /**
     * Set in initViews and used by the vibration switch in onCheckedChanged.
     */
    private Vibrator vibrator;
    private LinearLayout tipsLayout;
    private CheckBox vibraTipsCheck;//震动提示

    /**
     * Switches that send requests react through click listeners and not through checked-change
     * listeners. A click fires only on a user tap, so the setChecked calls made by the server sync
     * do not trigger update requests.
     */
    private void initViews(View rootView)
    {
        userNameText = (TextView) rootView.findViewById(R.id.tv_user_name);
        headIcon = (CircleImageView) rootView.findViewById(R.id.iv_head_icn);
        shopNameText = (TextView) rootView.findViewById(R.id.tv_shop_name);

        accountInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_account_info);
        accountInfoLayout.setOnClickListener(this);

        openCheck = (CheckBox) rootView.findViewById(R.id.cb_open);
        openCheck.setOnClickListener(this);
        // onCheckedChanged handles only the vibration box, so checked changes on this box and the
        // other switches do nothing there.
        openCheck.setOnCheckedChangeListener(this);

        nonBusinessReceiptCheck = (CheckBox) rootView.findViewById(R.id.cb_non_business_receipt);
        nonBusinessReceiptCheck.setOnClickListener(this);

        openTimesText = (TextView) rootView.findViewById(R.id.tv_open_times);
        openTimesText.setOnClickListener(this);

        autoOrderCheck = (CheckBox) rootView.findViewById(R.id.cb_auto_order_receiving);
        autoOrderCheck.setOnCheckedChangeListener(this);
        autoOrderCheck.setOnClickListener(this);

        vibraTipsCheck = (CheckBox) rootView.findViewById(R.id.cb_tips_of_vibra);
        vibraTipsCheck.setOnCheckedChangeListener(this);
        vibraTipsCheck.setOnClickListener(this);
        tipsLayout = (LinearLayout) rootView.findViewById(R.id.fragment_setting_tips_ll);


        unconditionalRefundCheck = (CheckBox) rootView.findViewById(R.id.cb_unconditional_refund);
        unconditionalRefundCheck.setOnCheckedChangeListener(this);
        unconditionalRefundCheck.setOnClickListener(this);

        helpLayout = (LinearLayout) rootView.findViewById(R.id.ll_help);
        helpLayout.setOnClickListener(this);

        gradeLayout = (LinearLayout) rootView.findViewById(R.id.ll_grade);
        gradeLayout.setOnClickListener(this);

        versionText = (TextView) rootView.findViewById(R.id.tv_version);

        versionLayout = (LinearLayout) rootView.findViewById(R.id.ll_version);
        versionLayout.setOnClickListener(this);

        logOutText = (TextView) rootView.findViewById(R.id.tv_log_out);
        logOutText.setOnClickListener(this);

        openTimesLayout = (LinearLayout) rootView.findViewById(R.id.ll_open_times);
        openTimesLayout.setOnClickListener(this);

        configManager = ShopPrefs.getInstance();

        showVersion();

        vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
        // The checked-change listener is attached before this line. Checking the box here
        // therefore runs onCheckedChanged, which vibrates once and turns the app-wide order sound
        // switch on; on a device without a vibrator the box keeps its layout default.
        if (vibrator.hasVibrator()) {
            vibraTipsCheck.setChecked(true);
        }
    }

    /**
     * Fetches one setting by key. On success it saves the server value under the same key in
     * ShopPrefs and shows it on the checkbox; on failure it only shows the server message, and the
     * box keeps its current state.
     */
    private void syncSetting(final CheckBox checkBox, final String key)
    {
        MerchantRequests.loadAutoSetting(getContext(), key, new ResultCallback<AutoResult>() {
                    @Override
                    public void accept(AutoResult result, int foc)
                    {
                        if (result.isOK())
                        {
                            configManager.saveBoolean(key, result.data);
                            checkBox.setChecked(result.data);
                        }
                        else
                        {
                            showShortToast(result.msg);
                        }
                    }},MerchantCenterFragment.this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Only the vibration box is handled; checked changes from every other registered box fall
        // through without effect.
        switch (buttonView.getId())
        {
            case R.id.cb_tips_of_vibra:
                if (isChecked){
                    // Vibrates once as feedback when the box is checked, and cancels any vibration
                    // when it is unchecked.
                    vibrator.vibrate(668);
                }else {
                    vibrator.cancel();
                }
                // The checked state is stored as the application's order sound switch.
                BasicApplication.getInstance().setOrderSoundSwitch(isChecked);
                break;
        }
    }

    @Override
    public void onRetry()
    {

    }

    @Override
    public void onClick(View v)
    {
        // A fresh Bundle is made on every click, but only the opening-times, help and logout
        // branches put values in it.
        Bundle data = new Bundle();
        switch (v.getId())
        {
            case R.id.ll_open_times:
                // Passes the current hours list and the filtered out-of-business dates, so the
                // settings page starts from what applyBusinessInfo last loaded.
                data.putSerializable("shoptimes", (Serializable)shopTimes);
                data.putString("outtimes", outTimes);
                openPage(SetBusinessActivity.class,data);
                StatisticsUtils.trackPage((Object) getActivity(), "");
                break;
            case R.id.ll_account_info:
                openPage(AccountManageActivity.class,data);
                break;

            // A CheckBox toggles itself before its click listener runs, so isChecked() already
            // shows the new state. Checked sends 0 and unchecked sends 1, the same mapping
            // loadBusinessInfo uses for isClose.
            case R.id.cb_open:
                // If today is an out-of-business date, the store cannot be opened: the box is
                // forced unchecked and no request is sent.
                if(containsToday(outTimes))
                {
                    ToastUtils.getInstance().show("");
                    openCheck.setChecked(false);
                }else
                {
                    updateOpen((openCheck.isChecked() ? 0 : 1));
                }
                break;

            case R.id.cb_non_business_receipt:
                // operationType must be set before updateSetting, because both the request and its
                // callback read this field. Each switch sends 1 when it is now checked and 0
                // otherwise.
                operationType = 2;
                updateSetting(nonBusinessReceiptCheck.isChecked() ? 1 : 0);
                break;

            case R.id.cb_auto_order_receiving:
                operationType = 0;
                updateSetting(autoOrderCheck.isChecked() ? 1 : 0);
                break;

            case R.id.cb_unconditional_refund:
                operationType = 1;
                updateSetting(unconditionalRefundCheck.isChecked() ? 1 : 0);
                break;

            case R.id.ll_help:
                openHelp(data);
                break;
            case R.id.ll_grade:
                openAppStore();
                break;
            case R.id.ll_version:
                    WebViewActivity.openPresetPage(getActivity(), 4);
                break;
            case R.id.tv_log_out:
                logout(data);
                break;
        }
    }


    @Override
    public void onResume()
    {
        super.onResume();

        // The auto and refund switches are synced by their ShopPrefs keys each time the screen
        // resumes.
        syncSetting(autoOrderCheck,"auto");
        syncSetting(unconditionalRefundCheck,"refund");

        // The four loads are separate requests, and each one updates only its own views when its
        // response arrives.
        loadBusinessInfo();
        refreshLoginInfo();
        loadShopInfo();
    }

    private void loadBusinessInfo()
    {
        MerchantRequests.loadBusinessInfo(getActivity(), new ResultCallback<BusinessInfoResult>() {
            @Override
            public void accept(BusinessInfoResult result, int foc)
            {
                if (result.isOK()&&result.data!=null)
                {
                    // A nonzero isNoBusinessAuto checks the box, and isClose 0 means the store is
                    // open, so the open box is checked.
                    nonBusinessReceiptCheck.setChecked(result.data.getIsNoBusinessAuto()==0 ? false : true);
                    openCheck.setChecked(result.data.getIsClose()==0?true:false);
                    // Runs after openCheck is set, so its out-of-business check can turn the open
                    // box back off.
                    applyBusinessInfo(result);
                }
            }
        }, this);
    }


    private void loadImage(ImageView v, String url)
    {
        // A null URL is replaced before it is handed to ImageCache.
        if (url == null)
        {
            url = "";
        }
        ImageCache.displayImage(getActivity(), v, url);
    }

    private void showVersion()
    {
        try
        {
            // Reads this app's own versionName; if the package lookup fails, the exception is
            // logged and the version text is left unchanged.
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = packageInfo.versionName;
            versionText.setText(String.format("", version));
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    private void showUserInfo()
    {
        // Role name and head image both come from UserPrefs, so refreshLoginInfo saves fresh login
        // data before calling this.
        userNameText.setText(UserPrefs.getInstance().getRoleName());
        loadImage(headIcon, UserPrefs.getInstance().getHeadImg());
    }

    private void openAppStore()
    {
        try
        {
            String packageName = context.getPackageName();
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(goToMarket);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void refreshLoginInfo()
    {
        // If the user is logged out, the app goes straight to login, and goLogin finishes the host
        // activity.
        if (!UserPrefs.getInstance().isLoggedIn())
        {
            goLogin();
        }
        else
        {
            MerchantRequests.loadLoginData(new ResultCallback<LoginDataResult>() {
                @Override
                public void accept(LoginDataResult result, int foc)
                {
                    if (result.isOK())
                    {
                        Logger.logObject(result);
                        // Saved before showUserInfo because that method reads the stored values
                        // back from UserPrefs.
                        UserPrefs.getInstance().saveLoginData(result);
                        showUserInfo();
                    } else
                    {
                        try
                        {
                            showShortToast(result.getMsg());
                        } catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }}, context,this);
        }
    }


    private void loadShopInfo()
    {
        MerchantRequests.loadMerchantInfo(getContext(), new ResultCallback<MerchantInfoResult>() {
            @Override
            public void accept(MerchantInfoResult result, int foc)
            {
                if (result.isOK())
                {
                    Logger.logObject(result);
                    MerchantShop shop = result.getData();
                    // Shows the merchant name followed by the shop name in parentheses.
                    shopNameText.setText(shop.getMerchantName() + "(" + shop.getShopName() + ")");
                }
            }
        });
    }

    /**
     * The host activity must be a MainActivity for this cast. It is finished after LoginActivity
     * opens with the iswelcome flag.
     */
    private void goLogin()
    {
        ((MainActivity) getActivity()).unRegisterService(null);
        Bundle data = new Bundle();
        data.putBoolean("iswelcome", true);
        openPage(LoginActivity.class, data);
        DebugLogUtils.log(this.getClass(), "goLogin");
        getActivity().finish();
    }

    /**
     * 注销
     * @param data bundle
     */
    private void logout(final Bundle data)
    {
        // With a bound password, the device type is reported first; only on success are the stored
        // login data cleared and the login page opened, and the server message is toasted in both
        // cases. Without a bound password, PasswordActivity opens with passwordtype 0, isLogout
        // true and the stored mobile number.
        if (UserPrefs.getInstance().hasBindPassword())
        {
            MerchantRequests.reportDeviceType(context,new ResultCallback<BaseResult>() {
                @Override
                public void accept(BaseResult result, int foc)
                {
                    if (result.isOK())
                    {
                        UserPrefs.getInstance().logout();
                        goLogin();
                    }
                    try
                    {
                        showShortToast(result.getMsg());
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }});
        } else
        {
            data.putInt("passwordtype", 0);
            data.putBoolean("isLogout", true);
            data.putString("mobile", UserPrefs.getInstance().getMobile());
            openPage(PasswordActivity.class,data);
        }
    }

    /**
     * 设置营业时间相关数据
     */
    private void applyBusinessInfo(BusinessInfoResult result)
    {
        //营业时间数据
        if (shopTimes != null)
        {
            // The old list is cleared and then the reference is replaced by the server's list,
            // which may be null; the code below checks for null before using it.
            shopTimes.clear();
        }
        shopTimes = result.data.getWithTime();
        //营业外时间数据
        outTimes = "";
        if(!TextUtils.isEmpty(result.data.getWithoutTime()))
        {
            // Keeps dates in a later year, plus dates in the current year whose day-of-year is
            // today or later; earlier dates are dropped. A date that cannot be parsed is logged
            // and skipped. Each kept date is followed by a comma, for example "A,B,".
            String[] outtime = result.data.getWithoutTime().split(",");
            for (int i = 0; i < outtime.length; i++)
            {
                try
                {
                    Date date = dateFormat.parse(outtime[i]);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    Calendar current = Calendar.getInstance();
                    current.setTime(new Date());
                    if (calendar.get(Calendar.YEAR) > current.get(Calendar.YEAR))
                    {
                        outTimes += (outtime[i] + ",");
                    } else if (calendar.get(Calendar.YEAR) == current.get(Calendar.YEAR))
                    {
                        if (calendar.get(Calendar.DAY_OF_YEAR) >= current.get(Calendar.DAY_OF_YEAR))
                        {
                            outTimes += (outtime[i] + ",");
                        }
                    }
                } catch (ParseException e)
                {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(outTimes))
            {
                // Removes the trailing comma, so "A,B," becomes "A,B".
                outTimes = outTimes.substring(0, outTimes.length() - 1);
            }
        }
        if(shopTimes!=null&&shopTimes.size()>0)
        {
            for(int i=0;i<shopTimes.size();i++)
            {
                // An entry counts if its day list contains today's weekday number from weekdayOf.
                // If several entries match, each overwrites the text, so the last match is shown.
                if(shopTimes.get(i).getDayInWeeks().contains(weekdayOf(Calendar.getInstance())))
                {
                    StringBuffer timebegin = new StringBuffer(timeFormat.format(shopTimes.get(i).getBeginTime()));
                    StringBuffer timeend = new StringBuffer(timeFormat.format(shopTimes.get(i).getEndTime()));

                    // The separator appended between begin and end depends on whether begin is not
                    // after end, which marks ranges that cross midnight differently.
                    if (TimeUtils.isTimeNotAfter(shopTimes.get(i).getBeginTime(), shopTimes.get(i).getEndTime()))
                    {
                        timebegin.append("");
                    } else
                    {
                        timebegin.append("-");
                    }
                    timebegin.append(timeend);
                    openTimesText.setText(timebegin);
                }
            }
        }
        // Runs after the hours are shown; if today is an out-of-business date, the open box is
        // forced off regardless of isClose.
        if(containsToday(outTimes))
        {
            openCheck.setChecked(false);
        }

    }

    /**
     * 获取当前是星期几，从星期一（用1表示）开始到星期日（用7表示）结束
     */
    private String weekdayOf(Calendar calendar)
    {
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Subtracting 1 makes Monday 1 and
        // Saturday 6, and Sunday's 0 is mapped to "7".
        int dayInWeeks = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return dayInWeeks == 0 ? "7" : dayInWeeks + "";
    }

    /**
     * 根据里面是否包含今天判断当前是否是营业时间外日期
     */
    private boolean containsToday(String str)
    {
        // A null or empty string means there are no out-of-business dates. Otherwise the result is
        // a plain substring check against TimeUtils.getCurrentDate().
        if(TextUtils.isEmpty(str))
        {
            return false;
        }else
        {
            return str.contains(TimeUtils.getCurrentDate());
        }
    }

    private void updateOpen(Integer openClose)
    {
        // The click has already toggled the box, so a failed request flips it back and shows the
        // server message; a successful request changes nothing further.
        MerchantRequests.setShopClosed(getActivity(), openClose, new ResultCallback<BaseResult>() {
            @Override
            public void accept(BaseResult result, int foc)
            {
                if (!result.isOK())
                {
                    openCheck.setChecked(!openCheck.isChecked());
                    showShortToast(result.msg);
                }
            }});
    }

    private void updateSetting(final int on)
    {
        // On success, types 0 and 1 invert their stored boolean while type 2 stores the value that
        // was sent. On failure, the matching checkbox is reset from ShopPrefs and the server
        // message is toasted.
        OrderApi.setAutoConfig(getContext(), operationType,
                on,
                new ResultCallback<BaseResult>() {
                    @Override
                    public void accept(BaseResult result, int foc)
                    {
                        if (result.isOK()) {
                            if (operationType == 0) {
                                configManager.saveBoolean("auto", !configManager.isAuto());
                            } else if (operationType == 1) {
                                configManager.saveBoolean("refund", !configManager.isRefund());
                            } else if(operationType == 2){
                                configManager.saveInt("isNoBusinessAuto",on);
                            }
                        } else {
                            if (operationType == 0) {
                                autoOrderCheck.setChecked(configManager.isAuto());
                            } else if (operationType == 1) {
                                unconditionalRefundCheck.setChecked(configManager.isRefund());
                            }else if (operationType == 2) {
                                nonBusinessReceiptCheck.setChecked(configManager.isNoBusinessAuto()==0 ? false : true);
                            }
                            Toast.makeText(getContext(), result.msg, Toast.LENGTH_SHORT).show();
                        }
                    }}
        );
    }

    private void openHelp(Bundle data)
    {
        data.putString("title", "");
        String baseUrl = ApiUrls.baseUrl;
        String url;
        // One trailing slash is removed so that appending the path does not produce a double
        // slash.
        if (ApiUrls.baseUrl.endsWith("/"))
        {
            baseUrl = ApiUrls.baseUrl.substring(0, ApiUrls.baseUrl.length() - 1);
        }
        url = baseUrl+"/merchant/dist/index.html#!/help_all";
        data.putString("url", url );
        openPage(WebViewActivity.class, data);
    }
    /**
     * Marker annotation kept only in source and placed on operationType; it declares no members
     * and does not limit the field's values by itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FunctionOfRecevingOrRefun{}
}

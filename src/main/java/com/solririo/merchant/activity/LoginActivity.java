/*
 * Runs the merchant login screen. A pager holds three pages: SMS-code login at index 0, password
 * login at 1 and phone binding at 2. The title bar, back button and hardware back key all branch
 * on the current page index. Text watchers enable buttons as fields fill in, and click handlers
 * check inputs before starting background request tasks. Login results come back through accept,
 * which saves the returned data, registers for push and routes onward. Code requests and captcha
 * verification both start the same countdown and record the send time.
 */
package com.solririo.merchant.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.ViewPagerAdapter;
import com.solririo.merchant.api.request.AccountNavigator;
import com.solririo.merchant.api.request.VersionApi;
import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.api.result.CheckVerResult;
import com.solririo.merchant.api.result.CodeResult;
import com.solririo.merchant.api.result.LoginDataResult;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.BaseRequestTask;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.ui.dialog.DialogHelper;
import com.solririo.merchant.ui.dialog.SmsCaptchaDialog;
import com.solririo.merchant.util.AppUtils;
import com.solririo.merchant.util.CodeInputWatcher;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.Logger;
import com.solririo.merchant.util.StatisticsUtils;
import com.solririo.merchant.mgr.CodeCountdown;
import com.solririo.merchant.mgr.LocationManager;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.ui.viewpage.MyViewPager;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 登录页面，包含密码登录、短信验证码登陆和绑定新手机三种页面
 */
@SuppressLint("ResourceAsColor")
public class LoginActivity extends BaseActivity2 implements View.OnClickListener, ResultCallback<LoginDataResult>, SmsCaptchaDialog.StepCallback {
    /**
     * Filled by ViewUtils.inject in onInitViews, so nothing may touch the pager before that call.
     */
    @ViewInject(R.id.activity_viewpager)
    private MyViewPager viewPager;//viewpage控件
    private ViewPagerAdapter pagerAdapter;//viewpager Adapter
    /**
     * The order in which onInitViews adds pages here fixes the indices that onPageSelected,
     * onBackClick, onClick and onKeyDown test: 0 phone code, 1 password, 2 bound phone.
     */
    private List<View> pageViews = new ArrayList<View>();//viewpager 的页面数据

    //手机验证码登录页面控件
    private View phoneLoginView;//手机验证码登录页面
    /**
     * The views below are assigned by the create*View methods, and bindListeners dereferences
     * them, so those methods must run first.
     */
    private EditText phoneEdit;//手机号文本框
    private Button phoneCodeButton;//获取验证码按钮
    private EditText phoneCodeEdit;//验证码文本框
    private TextView phoneLoginButton;//登录按钮
    private TextView protocolText;//使用协议textview

    //验证码倒计时
    private CodeCountdown countdownManager;

    //上次成功发送验证码的时间
    private long lastCodeSentTime;

    //密码登录页面控件
    private View passwordLoginView;//密码登录页面
    private EditText passwordUserEdit;//用户名或者手机号
    private EditText passwordEdit;//密码文本框
    private ImageButton passwordVisibleSwitch;//密码可见切换按钮
    private TextView passwordLoginButton;//登录按钮
    private TextView forgetPasswordText;//忘记密码

    //绑定手机页面控件
    private View boundPhoneView;//绑定手机页面
    private EditText boundPhoneEdit;//绑定手机手机号
    private Button boundCodeButton;//获取验证码按钮
    private EditText boundCodeEdit;//验证码文本框
    private TextView boundPhoneButton;//绑定手机按钮

    LinearLayout phoneCodeLayout;
    EditText phoneCodeInput;
    private boolean enabled = true;

    /**
     * 上次按返回键的时间，连续按两次返回键退出
     */
    private long lastBackPressTime;

    /**
     * 发送手机验证码，mSmsType 为 1 时使用绑定手机页面的手机号
     */
    private void sendSmsCode(int mSmsType) {
        // The loading indicator shown here is hidden only inside the response callback below.
        LoadingHelper.showLoading(this);
        final BaseRequestTask<CodeResult> checkVerifyCodeTask = new BaseRequestTask<CodeResult>(activity, CodeResult.class);

        // Final so the anonymous callback can hand the same number to the captcha dialog. A type
        // of 1 reads the bound-phone field, and any other value reads the login page's phone
        // field.
        final String mobile;
        // Each request is a list of name-value pairs, and the "url" pair carries the endpoint the
        // task posts to.
        BasicNameValuePair urlValue = new BasicNameValuePair("url", ApiUrls.jsonSendSmsCodeUrl);
        if (mSmsType == 1) {
            mobile = boundPhoneEdit.getText().toString().trim();
        } else {
            mobile = phoneEdit.getText().toString().trim();
        }
        BasicNameValuePair mobileValue = new BasicNameValuePair("mobile", mobile);
        BasicNameValuePair type = new BasicNameValuePair("smsType", "1");
        checkVerifyCodeTask.setCallback(new ResultCallback<CodeResult>() {
            @Override
            public void accept(CodeResult codeResult, int code) {
                LoadingHelper.hideLoading();
                Logger.logObject(codeResult.toString());
                if (codeResult.isOK()) {
                    // Recording the time lets onResume decide whether the 60-second wait has
                    // passed before re-enabling the button.
                    lastCodeSentTime = System.currentTimeMillis();
                    countdownManager.startCountdown();
                    //成功发送验证码,
                    showToast(codeResult.getMsg());
                } else {
                    showToast(codeResult.getMsg());
                    //返回验证数据时，弹出验证对话框
                    if (codeResult.getData() != null && codeResult.getData().length > 10) {
                        SmsCaptchaDialog dialog = new SmsCaptchaDialog(activity, 1, mobile, codeResult.getData());
                        dialog.show();
                        // Registering this activity means a verified captcha calls onVerified,
                        // which starts the countdown just as a direct success would.
                        dialog.setCallback(LoginActivity.this);
                    }
                }
            }
        });
        checkVerifyCodeTask.execute(urlValue, mobileValue, type);
    }

    /**
     * 初始化手机验证码登录页面
     */
    private View createPhoneLoginView() {
        // Inflated with no parent; the adapter attaches the page later. This also assigns
        // phoneEdit and the other fields that bindListeners and onResume use.
        phoneLoginView = inflater.inflate(R.layout.view_phone_login, null);
        //手机号文本框
        phoneEdit = (EditText) phoneLoginView.findViewById(R.id.phone_login_username_edittext);
        //验证码按钮
        phoneCodeButton = (Button) phoneLoginView.findViewById(R.id.phone_login_code_button);
        //验证码文本框
        phoneCodeEdit = (EditText) phoneLoginView.findViewById(R.id.phone_login__code_edittext);

        phoneCodeLayout = (LinearLayout) phoneLoginView.findViewById(R.id.view_phone_login_phone_code_ll);
        phoneCodeInput = (EditText) phoneLoginView.findViewById(R.id.view_phone_code_et);

        //登录文本框
        phoneLoginButton = (TextView) phoneLoginView.findViewById(R.id.phone_login_button);
        //使用协议文本框
        protocolText = (TextView) phoneLoginView.findViewById(R.id.phone_login_protocol_textview);

        // The resource text and the bracketed agreement title are passed to getColoredText with
        // the app theme color, and the resulting CharSequence becomes the protocol label.
        String t1 = getResources().getString(R.string.phone_login_protocol);
        String t2 = "《商户服务协议》";
        CharSequence s = DateUtils.getColoredText(context, t1, t2, R.color.apptheme);
        protocolText.setText(s);

        // Prefills the number saved in UserPrefs, so the watcher can enable the code button as
        // soon as a full number is present.
        phoneEdit.setText(UserPrefs.getInstance().getMobile());

        return phoneLoginView;
    }

    /**
     * 初始化密码登录页面
     */
    private View createPasswordLoginView() {
        //密码登录页面
        passwordLoginView = inflater.inflate(R.layout.view_password_login, null);
        //用户名或手机号文本框
        passwordUserEdit = (EditText) passwordLoginView.findViewById(R.id.psd_login_username_edittext);
        //密码文本框
        passwordEdit = (EditText) passwordLoginView.findViewById(R.id.psd_longin_password_edittext);
        //登录按钮
        passwordLoginButton = (TextView) passwordLoginView.findViewById(R.id.psd_login_button);
        passwordVisibleSwitch = (ImageButton) passwordLoginView.findViewById(R.id.psd_login_visible_switch);
        //忘记密码按钮
        forgetPasswordText = (TextView) passwordLoginView.findViewById(R.id.psd_login_forget_password_textview);

        // Prefills the same stored mobile into the password page's user field.
        passwordUserEdit.setText(UserPrefs.getInstance().getMobile());
        return passwordLoginView;
    }

    /**
     * 初始化绑定新手机页面
     */
    private View createBoundPhoneView() {
        boundPhoneView = inflater.inflate(R.layout.view_bound_phone, null);

        //绑定手机
        boundPhoneEdit = (EditText) boundPhoneView.findViewById(R.id.bound_phone_edittext);
        boundCodeButton = (Button) boundPhoneView.findViewById(R.id.bound_phone_code_button);
        boundCodeEdit = (EditText) boundPhoneView.findViewById(R.id.bound_phone_code_editext);
        boundPhoneButton = (TextView) boundPhoneView.findViewById(R.id.bound_phone_button);


        // The label is set in code rather than the layout: "bind phone after verification".
        boundPhoneButton.setText("验证后绑定手机");


        return boundPhoneView;
    }

    /**
     * 密码登录界面是否可登录
     * 必须保证用户名或手机号和密码都不为空
     */
    private boolean isPasswordFilled() {
        // Both fields must be non-empty after trimming, so input made only of spaces counts as
        // empty and keeps the button disabled.
        return passwordUserEdit.getText().toString().trim().length() > 0
                && passwordEdit.getText().toString().trim().length() > 0;
    }

    /**
     * 绑定按钮点击事件和输入监听
     */
    private void bindListeners() {

        // Every click registered here goes to onClick, which tells sources apart by view id.
        phoneCodeButton.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);

        passwordLoginButton.setOnClickListener(this);

        boundPhoneButton.setOnClickListener(this);
        boundCodeButton.setOnClickListener(this);

        passwordVisibleSwitch.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is tested here: exactly 11 trimmed characters enables sending,
                // so 10 or 12 disables it. Digit and format checks happen in onClick through
                // isMobileNumber.
                boolean canSendCode = phoneEdit.getText().toString().trim().length() == 11;
                phoneCodeButton.setEnabled(canSendCode);
            }
        });
        // This one watcher is built with the login button and the phone field and is attached to
        // the code field.
        CodeInputWatcher codeInputWatcher = new CodeInputWatcher(phoneLoginButton, phoneEdit);
        phoneCodeEdit.addTextChangedListener(codeInputWatcher);
        passwordUserEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both password-page fields run the same check, so the login button follows
                // whichever field was edited last.
                passwordLoginButton.setEnabled(isPasswordFilled());
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                passwordLoginButton.setEnabled(isPasswordFilled());
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            //页面序号 0:手机验证码登录 1:密码登录 2:绑定手机
            @Override
            public void onPageSelected(int arg0) {
                // Back controls are first made visible and enabled for every page, and the page 0
                // branch then hides them again.
                backImage.setEnabled(true);
                backLayout.setEnabled(true);
                backImage.setVisibility(View.VISIBLE);
                if (arg0 == 0) {
                    titleText.setText("登录");
                    // Returning to page 0 restores the right-hand link that leads to password
                    // login.
                    setRightTitle(getResources().getString(R.string.login_password_login), 0);
                    backImage.setEnabled(false);
                    backLayout.setEnabled(false);
                    backImage.setVisibility(View.INVISIBLE);
                } else if (arg0 == 1) {
                    titleText.setText("密码登录");
                    // Pages 1 and 2 hide the right-hand link, leaving the back image as the way
                    // back.
                    rightLayout.setVisibility(View.GONE);
                    backLayout.setVisibility(View.VISIBLE);
                    backImage.setImageResource(R.drawable.sp_turn);
                } else if (arg0 == 2) {
                    titleText.setText("绑定手机");
                    rightLayout.setVisibility(View.GONE);
                    backImage.setImageResource(R.drawable.sp_turn);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 验证码登录
     */
    private void phoneLogin() {
        LoadingHelper.showLoading(this);
        final BaseRequestTask<LoginDataResult> phoneLoginTask = new BaseRequestTask<LoginDataResult>(this, LoginDataResult.class);
        BasicNameValuePair urlValue = new BasicNameValuePair("url", ApiUrls.loginUrl);
        // Both values are trimmed, matching the trimming used by the validation in onClick.
        BasicNameValuePair mobileValue = new BasicNameValuePair("mobile", phoneEdit.getText().toString().trim());
        BasicNameValuePair code = new BasicNameValuePair("code", phoneCodeEdit.getText().toString().trim());
        // Coordinates from LocationManager are turned into strings by concatenation with an empty
        // string.
        BasicNameValuePair lng = new BasicNameValuePair("lng", LocationManager.getInstance().getLongitude() + "");
        BasicNameValuePair lat = new BasicNameValuePair("lat", LocationManager.getInstance().getLatitude() + "");
        BasicNameValuePair type = new BasicNameValuePair("deviceType", "3");
        // Request code 0 marks SMS login; accept reads it to set the bind-password flag.
        phoneLoginTask.setCallback(this, 0);
        phoneLoginTask.execute(urlValue, mobileValue, code, type, lng, lat);
    }

    /**
     * 密码登录
     */
    private void passwordLogin() {
        LoadingHelper.showLoading(this);
        final BaseRequestTask<LoginDataResult> psdLoginTask = new BaseRequestTask<LoginDataResult>(this, LoginDataResult.class);
        String source = passwordEdit.getText().toString().trim();
        BasicNameValuePair urlValue = new BasicNameValuePair("url", ApiUrls.loginUrl);
        BasicNameValuePair userNameValue = new BasicNameValuePair("userName", passwordUserEdit.getText().toString().trim());
        BasicNameValuePair passwordValue = new BasicNameValuePair("password", source);
        BasicNameValuePair type = new BasicNameValuePair("deviceType", "3");
        BasicNameValuePair lng = new BasicNameValuePair("lng", LocationManager.getInstance().getLongitude() + "");
        BasicNameValuePair lat = new BasicNameValuePair("lat", LocationManager.getInstance().getLatitude() + "");
        // Request code 1 marks password login, and accept skips the bind-password flag for it.
        psdLoginTask.setCallback(this, 1);
        psdLoginTask.execute(urlValue, userNameValue, passwordValue, type, lat, lng);
    }

    /**
     * 判断当前版本更新情况
     */
    private void checkAppVersion() {
        // The version check runs only when the launching intent sets iswelcome to true; otherwise
        // the method does nothing.
        boolean iswelcome = getIntent().getBooleanExtra("iswelcome", false);
        if (iswelcome) {
            VersionApi.checkVersion(this, new ResultCallback<CheckVerResult>() {
                @Override
                public void accept(CheckVerResult result, int requestCode) {
                    if (result.isOK()) {
                        int verCode = AppUtils.getVersionCode(getContext());
                        // A negative installed version code ends the check with no dialog.
                        if (verCode < 0) {
                            return;
                        }
                        // Example: installed 5 and latest 7. A lowest supported version of 6
                        // forces the update. A lowest of 4 shows the optional dialog only if
                        // last_hint_ver is below 7. After showing it, 7 is stored, so later
                        // launches stay quiet until a version above 7 appears.
                        if (result.data.getVersionCode() > verCode) {
                            if (result.data.getLowestVersion() > verCode) {
                                //低于最低版本，强制更新
                                DialogHelper.showForceUpdateDialog(getContext(), result.data.getUpdateDesc());
                            } else {
                                SharedPreferences preferences = getSharedPreferences("appversion", MODE_PRIVATE);
                                int hintVer = preferences.getInt("last_hint_ver", 0);
                                //保证同一版本仅提醒一次
                                if (result.data.getVersionCode() > hintVer) {
                                    //存在更新
                                    DialogHelper.showUpdateDialog(getContext(), result.data.getUpdateDesc());
                                    preferences.edit().putInt("last_hint_ver", result.data.getVersionCode()).apply();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void accept(final LoginDataResult result, int type) {
        // Handles both login requests. The second argument is the request code from setCallback: 0
        // for SMS login, 1 for password login.
        if (result != null) {
            LoadingHelper.hideLoading();
            if (result.isOK()) {
                // Clears the typed code after a successful login so it is not left in the field.
                if (phoneCodeEdit != null) {
                    phoneCodeEdit.setText("");
                }
                if (type == 0) {
                    // Only SMS-code login sets the bind-password flag.
                    UserPrefs.getInstance().setBindPwd(true);
                }
                UserPrefs.getInstance().saveLoginData(result);
                // Push registration runs after saveLoginData, using the application context and
                // the token held by BasicApplication.
                XGPushManager.registerPush(BasicApplication.appContext, BasicApplication.xgToken);
                showToast(result.getMsg());
                boolean iswelcome = getIntent().getBooleanExtra("iswelcome", false);
                // The next screen is chosen by AccountNavigator from the audit state in the result
                // data and the same iswelcome flag.
                AccountNavigator.routeByAuditState(activity, result.getData().getState(), iswelcome);
            } else {
                showToast("" + result.getMsg());
                // On failure the server message is shown and the stored login state is set to
                // false.
                UserPrefs.getInstance().setLoggedIn(false);
            }
        }
    }

    @Override
    public void onVerified(int requestType) {
        // The captcha dialog's success is handled like a direct successful send: the time is
        // recorded and the countdown starts. requestType is not read.
        lastCodeSentTime = System.currentTimeMillis();
        countdownManager.startCountdown();
    }

    @Override
    protected void onInitViews() {
        // Must come first because viewPager is injected here and used a few lines below.
        ViewUtils.inject(this);
        titleText.setText(getResources().getString(R.string.login));
        setRightTitle(getResources().getString(R.string.login_password_login), 0);
        //将三个页面添加到pageViews中
        pageViews.add(createPhoneLoginView());
        pageViews.add(createPasswordLoginView());
        pageViews.add(createBoundPhoneView());

        // Page 0's title-bar state is set by hand because onPageSelected does not run for the
        // initial page.
        backImage.setVisibility(View.INVISIBLE);
        backImage.setEnabled(false);
        backLayout.setEnabled(false);
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        protocolText.setOnClickListener(this);
        // Runs after all three create*View calls, since it registers listeners on the views they
        // assign.
        bindListeners();
    }


    @Override
    protected void onBackClick() {
        // Page 1 goes back to 0 and page 2 goes back to 1. On page 0 nothing happens, and the
        // finish branch applies only to indices beyond the three pages.
        if (viewPager.getCurrentItem() != 0) {
            if (viewPager.getCurrentItem() == 1) {
                viewPager.setCurrentItem(0);
            } else if (viewPager.getCurrentItem() == 2) {
                viewPager.setCurrentItem(1);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onRetry() {


    }

    @Override
    @OnClick({R.id.title_turn_imageview, R.id.include_title_right_rl})
    public void onClick(View v) {

        // Views come either from the @OnClick ids above or from setOnClickListener calls in
        // bindListeners and onInitViews.
        switch (v.getId()) {

            case R.id.title_turn_imageview:
                if (viewPager.getCurrentItem() != 0) {
                    if (viewPager.getCurrentItem() == 1) {
                        viewPager.setCurrentItem(0);
                    } else if (viewPager.getCurrentItem() == 2) {
                        viewPager.setCurrentItem(1);
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.include_title_right_rl:
                StatisticsUtils.trackPage(this, "密码登录");
                // The password-login link switches pages only from page 0.
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.psd_login_visible_switch:
                StatisticsUtils.trackPage(this, "改变密码是否可见");
                // The selected state tracks visibility: selected means the password is shown as
                // plain text, and unselected means it is masked.
                if (passwordVisibleSwitch.isSelected()) {
                    passwordVisibleSwitch.setSelected(false);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordVisibleSwitch.setSelected(true);
                }
                break;
            case R.id.psd_login_button:
                StatisticsUtils.trackPage(this, "密码登录");
                // Only the user field is checked here before passwordLogin runs.
                if (passwordUserEdit.getText() == null || ("").equals(passwordUserEdit.getText().toString().trim())) {
                    //显示toast
                    showToast(getResources().getString(R.string.phone_login_code_hint));
                } else {
                    passwordLogin();
                }
                break;
            case R.id.psd_login_forget_password_textview:
                openActivity(ResetPasswordActivity.class, false);
                break;
            case R.id.phone_login_code_button:
                StatisticsUtils.trackPage(this, "点击提交验证码");
                // Checks run in order: an empty number shows a hint, an invalid number shows an
                // error, and no network shows a connection error. Only then does sendSmsCode(0)
                // run.
                if (phoneEdit.getText() == null || ("").equals(phoneEdit.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.phone_login_code_hint));
                } else if (!DateUtils.isMobileNumber(phoneEdit.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.phone_login_uesrname_error));
                } else {
                    if (activity.isNetworkAvailable())
                        sendSmsCode(0);
                    else
                        showToastRes(R.string.connection_error);
                }
                break;
            case R.id.bound_phone_code_button:
                // Type 1 makes sendSmsCode read the number from the bound-phone field.
                sendSmsCode(1);
                break;
            case R.id.phone_login_protocol_textview:
                StatisticsUtils.trackPage(this, "用户协议");
                // Opens preset web page 1 only when the network is available.
                if (isNetworkAvailable()) WebViewActivity.openPresetPage(this, 1);
                else showToastRes(R.string.connection_error);
                break;
            case R.id.phone_login_button:
                StatisticsUtils.trackPage(this, "手机验证码登录");
                // Example: number "13800138000" with code "12345" passes the phone checks but
                // fails the six-character length check, so the code error shows and phoneLogin is
                // not called.
                if (phoneEdit.getText() == null || ("").equals(phoneEdit.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.phone_login_uesrname_hint));
                } else if (!DateUtils.isMobileNumber(phoneEdit.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.phone_login_uesrname_error));
                } else if (phoneCodeEdit.getText() == null || ("").equals(phoneCodeEdit.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.phone_login_code_hint));
                } else if (phoneCodeEdit.getText().toString().trim().length() != 6) {
                    showToast(getResources().getString(R.string.phone_login_code_error));
                } else {
                    phoneLogin();
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the pager layout before the countdown is created.
        setContentView(R.layout.activity_viewpager);
        countdownManager = new CodeCountdown();
        // The countdown is bound to the code button, with this class's name passed as a key.
        countdownManager.bindView(phoneCodeButton, this.getClass().getName());
        checkAppVersion();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //处于手机验证码登录页面，双击直接退出
            if (viewPager.getCurrentItem() == 0) {
                // Two back presses within 2000 ms exit. A second press 1500 ms after the first
                // calls finish and System.exit(0). A press 2500 ms later shows the toast again and
                // resets the timer.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    showToast("再按一次退出程序");
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                } else {
                    finish();
                    System.exit(0);
                    return true;
                }
                //处于其他页面，返回上一页
            } else if (viewPager.getCurrentItem() == 1) {
                // Back presses on pages 1 and 2 are consumed by returning true, so the activity
                // stays open and moves to the previous page.
                viewPager.setCurrentItem(0);
                return true;
            } else if (viewPager.getCurrentItem() == 2) {
                viewPager.setCurrentItem(1);
                return true;
            } else {
                finish();
            }
        }
        // Keys other than back, plus the fall-through case, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the code button on resume only when the field holds a valid 11-character
        // number and more than 60000 ms have passed since the last recorded send.
        if (phoneCodeButton != null && DateUtils.isMobileNumber(phoneEdit.getText().toString().trim())) {
            if (System.currentTimeMillis() - lastCodeSentTime > 60000 && phoneEdit != null && phoneEdit.getText().toString().trim().length() == 11) {
                phoneCodeButton.setClickable(true);
                phoneCodeButton.setEnabled(true);
            } else {
                getClass().getName();
            }
        }
    }

}

/*
 * Drives a two-page password screen in a ViewPager, with the mode taken from the launching intent:
 * passwordType 1 changes a password using the old one, and other values (default 0) set a new
 * password confirmed by an SMS code. Page 0 holds both the change form and the set form, and one
 * of them is hidden by mode; page 1 holds the phone number and code fields. In set mode the chosen
 * password is kept in a field and the user moves to page 1, requests a code through sendPhoneCode,
 * then submits the password with the code. Server replies sent with this activity as callback
 * arrive in accept, routed by request number (100 reset by code, 101 change, 102 logout). The
 * click handlers and onDestroy rely on views and the countdown that initData creates.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.CodeResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.CodeCountdown;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.ui.dialog.SmsCaptchaDialog;
import com.solririo.merchant.ui.viewpage.MyViewPager;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.ImageCache;
import com.solririo.merchant.util.ListViewUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.StatisticsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the reply callback for its own password requests and as the step callback for the SMS
 * captcha dialog.
 */
public class PasswordActivity extends BaseActivity2 implements ResultCallback<BaseResult>, SmsCaptchaDialog.StepCallback {
    private ImageButton oldPsdVisibleSwitch;// 原密码密码可见性开关
    private ImageButton newPsdVisibleSwitch;// 新密码可见性开关
    private ImageButton confirmNewPsdVisibleSwitch;// 确认新密码可见性开关
    private TextView changePsdButton;// 修改密码按钮
    private LinearLayout setPasswordLayout;// 密码框容器
    private EditText setPasswordEdit;// 密码输入框
    private TextView setPasswordVisibleSwitch;// 密码可见性开关
    private TextView setPasswordButton;// 密码设置按钮
    private View boundPhoneView;
    private EditText boundPhoneEdit;// 手机号输入框
    private Button boundPhoneCodeButton;// 验证码获取按钮
    private EditText boundPhoneCodeEdit;// 验证码输入框
    private TextView boundPhoneButton;// 修改密码按钮
    /**
     * Created in initData; bound to the code button before each send and started after a
     * successful send reply or a successful captcha step.
     */
    private CodeCountdown codeTimer;
    /**
     * Replaced by a new dialog each time a code reply carries more than 10 data elements.
     */
    SmsCaptchaDialog codeDialog;
    @ViewInject(R.id.activity_viewpager)
    private MyViewPager viewPager;
    private ViewPagerAdapter pagerAdapter; // viewpager适配器
    private List<View> viewList = new ArrayList<>(); // 布局
    /**
     * Stays -1 until initData reads the intent; view and title choices treat anything but 1 as set
     * mode, while listener and back handling test for exactly 0.
     */
    private int passwordType = -1; // 密码类型 0:设置密码 1：修改密码
    /**
     * Filled only by a valid set-password click; verifyCode sends nothing while it is empty.
     */
    private String password = ""; // 设置的密码
    /**
     * Read from the intent; when true, a successful code reset logs out and clears user data
     * instead of just closing.
     */
    private boolean isLogout = false; // 退出登录标志位
    private View changePsdView; // 修改密码布局
    private LinearLayout changePsdLayout; // 修改密码框容器
    private EditText oldPsdEdit;// 原密码输入框
    private EditText newPsdEdit;// 新密码输入框
    private EditText confirmNewPsdEdit;// 确认新密码输入框
    /**
     * When non-empty, initData prefills and locks the phone field with it.
     */
    String mobile = ""; // 手机号

    /**
     * 发送验证码
     */
    private void sendPhoneCode(final String phone) {
        // Binds the button before the request goes out, so either the reply or the captcha dialog
        // can start the countdown on it.
        codeTimer.bindView(boundPhoneCodeButton, "PASSWORD_BYPHONE_SENDCODE");
        LoadingHelper.showLoading(this);
        MerchantRequests.sendSmsVerification(new ResultCallback<CodeResult>() {
            @Override
            public void accept(CodeResult result, int request) {
                // A failed reply leaves the countdown unstarted.
                if (result.isOK()) {
                    codeTimer.startCountdown();
                }
                // getData is an array here; more than 10 elements are handed to SmsCaptchaDialog
                // with the same phone and request number, and onVerified later starts the
                // countdown.
                if (result.getData() != null && result.getData().length > 10) {
                    codeDialog = new SmsCaptchaDialog(PasswordActivity.this,
                            request, phone, result.getData());
                    codeDialog.setCallback(PasswordActivity.this);
                    if (!codeDialog.isShowing()) {
                        codeDialog.show();
                    }
                }
                // The server message is shown on every reply, success or not.
                showToast(result.getMsg());
            }
        }, phone, "", 5, this);
    }

    /**
     * 创建修改密码布局
     */
    private View createChangePsdView() {
        // Page 0 view, inflated without a parent.
        changePsdView = inflater.inflate(R.layout.view_change_password, null); // 初始化view

        changePsdLayout = (LinearLayout) changePsdView.findViewById(R.id.changepsd_layout); // 修改密码页面container
        oldPsdEdit = (EditText) changePsdView.findViewById(R.id.changepsd_oldpsd_edittext); // 原密码
        newPsdEdit = (EditText) changePsdView.findViewById(R.id.changepsd_newpsd_edittext); // 新密码
        confirmNewPsdEdit = (EditText) changePsdView.findViewById(R.id.changepsd_confirm_newpsd_edittext); // 确认新密码
        oldPsdVisibleSwitch = (ImageButton) changePsdView.findViewById(R.id.changepsd_oldpsd_visible_switch);// 原密码密码可见性开关
        newPsdVisibleSwitch = (ImageButton) changePsdView.findViewById(R.id.changepsd_newpsd_visible_switch);// 新密码可见性开关
        confirmNewPsdVisibleSwitch = (ImageButton) changePsdView.findViewById(R.id.changepsd_confirm_newpsd_visible_switch);// 确认新密码可见性开关
        changePsdButton = (TextView) changePsdView.findViewById(R.id.changepsd_button);// 修改密码按钮
        setPasswordLayout=(LinearLayout)changePsdView.findViewById(R.id.set_password_layout);
        setPasswordEdit=(EditText)changePsdView.findViewById(R.id.set_password_edittext);
        setPasswordVisibleSwitch=(TextView)changePsdView.findViewById(R.id.set_password_visible_switch_tv);
        setPasswordButton=(TextView)changePsdView.findViewById(R.id.set_password_button);

        // Only one of the two forms stays visible: the change form when passwordType is 1,
        // otherwise the set form. passwordType must already be read, or the -1 default selects set
        // mode.
        if (passwordType == 1) { // 修改密码
            setPasswordLayout.setVisibility(View.GONE);
        } else { // 设置密码
            changePsdLayout.setVisibility(View.GONE);
        }
        return changePsdView;
    }


    /**
     * 创建验证手机布局
     */
    private View createBoundPhoneView() {
        // Page 1 view for the phone number and SMS code.
        boundPhoneView = inflater.inflate(R.layout.view_bound_phone, null);
        boundPhoneEdit = (EditText) boundPhoneView.findViewById(R.id.bound_phone_edittext);
        boundPhoneCodeButton = (Button) boundPhoneView.findViewById(R.id.bound_phone_code_button);
        boundPhoneCodeEdit = (EditText) boundPhoneView.findViewById(R.id.bound_phone_code_editext);
        boundPhoneButton = (TextView) boundPhoneView.findViewById(R.id.bound_phone_button);
        // Default label; initData replaces it when a mobile number is supplied.
        boundPhoneButton.setText("修改密码");
        return boundPhoneView;
    }

    /**
     * 修改密码验证
     */
    private boolean validateChangePsdForm() {
        // Checks run in a fixed order on trimmed text, and only the first failure is shown as a
        // toast before false is returned. Example: old "12345" (5 chars) with both new fields
        // filled shows the old-password length error without checking the new ones; new "abc123"
        // with confirm "abc124" fails on the mismatch before the pattern is tried.
        boolean isPass = false;

        if (oldPsdEdit.getText() == null || "".equals(oldPsdEdit.getText().toString().trim())) {
            showToast(getResources().getString(R.string.changepassword_oldpsd_null));
        } else {
            if (newPsdEdit.getText() == null || "".equals(newPsdEdit.getText().toString().trim())) {
                showToast(getResources().getString(R.string.changepassword_newpsd_null));
            } else {

                if (confirmNewPsdEdit.getText() == null || "".equals(confirmNewPsdEdit.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.changepassword_confirm_newpsd_null));
                } else {
                    // Length limits are inclusive: 6 to 20 characters after trimming.
                    if (oldPsdEdit.getText().toString().trim().length() < 6 ||
                            oldPsdEdit.getText().toString().trim().length() > 20) {
                        showToast(getResources().getString(R.string.changepassword_oldpsd_error));
                    } else {
                        if (newPsdEdit.getText().toString().trim().length() < 6 ||
                                newPsdEdit.getText().toString().trim().length() > 20) {
                            showToast(getResources().getString(R.string.changepassword_newpsd_error));
                        } else {

                            if (!newPsdEdit.getText().toString().trim().equals(confirmNewPsdEdit.getText().toString().trim())) {
                                showToast(getResources().getString(R.string.passwore_inconsistent_error));
                            } else {
                                // Only the confirmation is matched against the pattern; by this
                                // point it equals the new password.
                                if (!isValidPassword(confirmNewPsdEdit.getText().toString().trim())) {
                                    showToast("请输入正确格式");
                                } else {
                                    isPass = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return isPass;
    }

    /**
     * 提交修改密码
     */
    private void submitChangePsd() {
        // Re-reads the trimmed values; the non-empty test repeats what validation already ensured.
        String oldPwd=oldPsdEdit.getText().toString().trim();
        String newPwd=newPsdEdit.getText().toString().trim();
        String confirmPwd=confirmNewPsdEdit.getText().toString().trim();

        if (!TextUtils.isEmpty(oldPwd)&&!TextUtils.isEmpty(newPwd)&&!TextUtils.isEmpty(confirmPwd)) {
            // Request number 101 routes the reply to the branch in accept that just closes the
            // screen.
            MerchantRequests.changePassword(this,oldPwd,newPwd,confirmPwd,101);
        }
    }

    @Override
    public void accept(BaseResult result, int request) {
        if (result.isOK()) {
            switch (request) {
                case 100:
                    if (isLogout) {
                        onPasswordChanged();
                    }else{
                        finish();
                    }
                    break;
                case 101:
                {
                    finish();
                }
                break;
                default:
                    break;
            }
        } else {
            showToast(result.getMsg());
        }
    }

    /**
     * Compiles the pattern from a string resource on each call; matches requires the whole
     * password to fit the pattern, not just a part of it.
     */
    public boolean isValidPassword(String password) {// 密码是否合法
        Pattern pattern = Pattern.compile(this.getString(R.string.password_str));
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }


    @Override
    public void onVerified(int request) {
        codeTimer.startCountdown();
    }

    @Override
    protected void initData() {
        // Injects annotated fields such as viewPager, which the lines below use.
        ViewUtils.inject(this);
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle = intent.getExtras();
        // Missing keys fall back to set mode, no mobile number and no logout.
        passwordType = bundle.getInt("passwordtype", 0);
        mobile = bundle.getString("mobile", "");
        isLogout = bundle.getBoolean("isLogout", false);
        // Views are created after passwordType is read, since createChangePsdView hides a form
        // based on it; list order makes page 0 the password form and page 1 the phone form.
        viewList.add(createChangePsdView()); // 添加布局
        viewList.add(createBoundPhoneView());
        if (passwordType == 1) { // 修改密码
            setTitleText(getResources().getString(R.string.changepassword));
        } else {
            setTitleText(getResources().getString(R.string.setpassword));
        }
        // A supplied number is locked in the field, so the code is requested for that number.
        if(!TextUtils.isEmpty(mobile)){
            boundPhoneEdit.setText(mobile);
            boundPhoneEdit.setEnabled(false);
            boundPhoneButton.setText("确定");
        }
        pagerAdapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        // Listeners need the views created above; codeTimer is built afterwards and is only used
        // from click handlers and onDestroy.
        initListeners();
        codeTimer = new CodeCountdown();
    }

    @Override
    protected void onBackClick() {
        if(passwordType==0){
            if (viewPager.getCurrentItem() == 0) {
                finish();
            } else {
                viewPager.setCurrentItem(0);
            }
        }else{
            finish();
        }

    }

    @Override
    public void onRetry() {

    }

    /**
     * Single click handler for the title back controls, wired by annotation, and the form controls
     * registered in initListeners, dispatched by view id.
     */
    @OnClick({R.id.title_turn_imageview, R.id.include_title_turn_rl}) // 返回事件监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_turn_imageview:
            case R.id.include_title_turn_rl:
                // Same page-aware back logic as onBackClick, followed by an analytics event.
                if(passwordType==0){
                    if (viewPager.getCurrentItem() == 0) {
                        finish();
                    } else {
                        viewPager.setCurrentItem(0);
                    }
                }else{
                    finish();
                }
                StatisticsUtils.trackPage(this, "设置密码返回点击");
                break;
            case R.id.bound_phone_code_button: // 获取验证码
                StatisticsUtils.trackPage(this, "绑定手机获取验证码事件");
                // Checks for an empty phone, then its format, before sending the trimmed number.
                if (boundPhoneEdit.getText() == null || "".equals(boundPhoneEdit.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.phone_login_uesrname_hint));
                } else {
                    if (!DateUtils.isValidPhone(boundPhoneEdit.getText().toString().trim())) {
                        showToast(getResources().getString(R.string.phone_login_uesrname_error));
                    } else {
                        sendPhoneCode(boundPhoneEdit.getText().toString().trim());
                    }
                }
                break;
            case R.id.bound_phone_button: // 修改密码
            {
                StatisticsUtils.trackPage(this, "绑定手机修改密码按钮事件");
                // Checks run in the order empty phone, empty code, phone format, code length; only
                // a code of exactly 6 trimmed characters reaches verifyCode, which receives the
                // field text as typed.
                if (boundPhoneEdit.getText() == null || "".equals(boundPhoneEdit.getText().toString().trim())) { // 手机号码
                    showToast(getResources().getString(R.string.phone_login_uesrname_hint));
                } else {
                    if (boundPhoneCodeEdit.getText() == null || "".equals(boundPhoneCodeEdit.getText().toString().trim())) {
                        showToast(getResources().getString(R.string.phone_login_code_hint));
                    } else {
                        if (!DateUtils.isValidPhone(boundPhoneEdit.getText().toString().trim())) {
                            showToast(getResources().getString(R.string.phone_login_uesrname_error));
                        } else {
                            if (boundPhoneCodeEdit.getText().toString().trim().length() != 6) {
                                showToast(getResources().getString(R.string.phone_login_code_error));
                            } else {
                                verifyCode(boundPhoneCodeEdit.getText().toString());
                            }
                        }
                    }
                }
            }
            break;
            case R.id.set_password_visible_switch_tv: // 密码可见性
                StatisticsUtils.trackPage(this, "设置密码显示");
                // The selected state tracks whether the text is shown:
                // PasswordTransformationMethod masks it and HideReturnsTransformationMethod shows
                // it as plain text. The three change-form toggles below work the same way.
                if (setPasswordVisibleSwitch.isSelected()) { // 隐藏密码
                    setPasswordVisibleSwitch.setSelected(false);
                    setPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else { // 显示密码
                    setPasswordVisibleSwitch.setSelected(true);
                    setPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.set_password_button: // 设置密码按钮
            {
                StatisticsUtils.trackPage(this, "设置密码");
                if (setPasswordEdit.getText() == null || "".equals(setPasswordEdit.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.password_login_password_hint));
                } else {
                    // Same inclusive 6 to 20 range and pattern check as the change form.
                    if (setPasswordEdit.getText().toString().trim().length() < 6 ||
                            setPasswordEdit.getText().toString().trim().length() > 20) {
                        showToast(getResources().getString(R.string.password_login_password_error));
                    } else {
                        if (!isValidPassword(setPasswordEdit.getText().toString().trim())) {
                            showToast("请输入正确格式");
                        } else {
                            // The password is only kept at this point; it is sent later with the
                            // SMS code from page 1.
                            password = setPasswordEdit.getText().toString().trim();
                            viewPager.setCurrentItem(1);
                        }
                    }
                }
            }
            break;
            case R.id.changepsd_oldpsd_visible_switch: // 原密码密码可见性

                StatisticsUtils.trackPage(this, "旧密码显示开关");
                if (oldPsdVisibleSwitch.isSelected()) { // 隐藏密码
                    oldPsdVisibleSwitch.setSelected(false);
                    oldPsdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else { // 显示密码
                    oldPsdVisibleSwitch.setSelected(true);
                    oldPsdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.changepsd_newpsd_visible_switch: // 新密码可见性
                StatisticsUtils.trackPage(this, "新密码显示开关");
                if (newPsdVisibleSwitch.isSelected()) { // 隐藏密码
                    newPsdVisibleSwitch.setSelected(false);
                    newPsdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else { // 显示密码
                    newPsdVisibleSwitch.setSelected(true);
                    newPsdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.changepsd_confirm_newpsd_visible_switch: // 确认新密码可见性
                StatisticsUtils.trackPage(this, "设置新密码显示开关");
                if (confirmNewPsdVisibleSwitch.isSelected()) { // 隐藏密码
                    confirmNewPsdVisibleSwitch.setSelected(false);
                    confirmNewPsdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else { // 显示密码
                    confirmNewPsdVisibleSwitch.setSelected(true);
                    confirmNewPsdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.changepsd_button: // 修改密码
                StatisticsUtils.trackPage(this, "旧密码修改密码按钮事件");
                if (validateChangePsdForm()) {
                    submitChangePsd();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown created in initData.
        codeTimer.stop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In set mode on page 1, back moves to page 0 and is consumed by returning true. In other
        // cases finish is called and the key event still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(passwordType==0){
                if (viewPager.getCurrentItem() == 0) {
                    finish();
                } else if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(0);
                    return true;
                }
            }else{
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 添加事件监听
     */
    protected void initListeners() {
        oldPsdVisibleSwitch.setOnClickListener(this);
        newPsdVisibleSwitch.setOnClickListener(this);
        confirmNewPsdVisibleSwitch.setOnClickListener(this);
        changePsdButton.setOnClickListener(this);
        setPasswordButton.setOnClickListener(this);
        setPasswordVisibleSwitch.setOnClickListener(this);

        // The phone page buttons only respond in set mode; in change mode they get no listener.
        if (passwordType == 0) {// 设置密码
            boundPhoneButton.setOnClickListener(this);
            boundPhoneCodeButton.setOnClickListener(this);
        }

        if (passwordType == 0) {
            // Retitles the screen as pages change in set mode: position 0 uses the literal text
            // and position 1 the setpassword resource.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    if (position == 0) {  // 切换标签
                        setTitleText("验证手机");
                    } else if (position == 1) {
                        setTitleText(getResources().getString(R.string.setpassword));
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

    }

    /**
     * 密码修改成功
     */
    public void onPasswordChanged() {
        // When called from accept this runs only with isLogout true, so logout request 102 is
        // always sent on that path; accept ignores its reply unless it fails.
        if (isLogout) {
            logout();
        }
        // 清除缓存
        File cached = new File(ImageCache.getUserDir());
        // Deletes the user directory from ImageCache and clears stored user state before closing,
        // without waiting for the logout reply.
        ListViewUtils.deleteFile(cached);
        UserPrefs.getInstance().logout();
        finish();
    }

    /**
     * 退出登陆
     */
    public void logout() {
        MerchantRequests.logout(this,102);
    }

    /**
     * 输入设置验证码
     */
    private void verifyCode(String code) {
        // Nothing is sent until the set-password step on page 0 has stored a password.
        if(TextUtils.isEmpty(password))
            return;
        // Request number 100 routes the reply to the success branch in accept that checks
        // isLogout.
        MerchantRequests.resetPasswordWithCode(this, password, code, 100);
    }
}

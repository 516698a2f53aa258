/*
 * Shows and edits the signed-in merchant's account profile. onCreate resolves the two status
 * colors and binds every row in initViews. Each onResume checks the login, reloads merchant info
 * and repaints every row from the values cached in UserPrefs. Sex and birthday edits are sent with
 * a message id, and the shared accept callback uses that id to decide which pending value (sexText
 * or birthdayText) to write into UserPrefs once the server reports success. Avatar changes go from
 * PhotoPicker to onPhotoReady and then to the upload, while WeChat binding depends on the tag
 * stored on wechatView.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.LoginDataResult;
import com.solririo.merchant.api.result.MerchantInfoResult;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.callback2.DateListener;
import com.solririo.merchant.callback2.PageActionListener;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.pojo.MerchantShop;
import com.solririo.merchant.ui.dialog.ActionSheetDialog2;
import com.solririo.merchant.ui.popup.ConfirmDialog;
import com.solririo.merchant.ui.popup.DatePickerPopup;
import com.solririo.merchant.ui.CircleImageView;
import com.solririo.merchant.util.DebugLogUtils;
import com.solririo.merchant.util.ImageCache;
import com.solririo.merchant.util.ListViewUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.Logger;
import com.solririo.merchant.util.StatisticsUtils;
import com.solririo.merchant.photo.PhotoPicker;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;

/**
 * 账户管理
 * 
 */
public class AccountManageActivity extends BaseActivity2 implements
		View.OnClickListener, ResultCallback<BaseResult>, PageActionListener,
		DateListener, PhotoPicker.PhotoPickCallback {

	/** 头像 **/
	private CircleImageView avatarView;
	/** 商户名(店铺名) **/
	private TextView shopNameView;
	/** 营销经理 **/
	private TextView marketingManagerView;
	/** 营销经理 选择 **/
	private LinearLayout marketingManagerRow;
	/** 服务电话 **/
	private TextView servicePhoneView;
	/**
	 * Rows are the clickable containers, and the matching TextViews only display values.
	 */
	private LinearLayout servicePhoneRow;
	/** 昵称 **/
	private TextView usernameView;
	private LinearLayout usernameRow;
	/** 性别 **/
	private TextView sexView;
	private LinearLayout sexRow;
	/** 生日 **/
	private TextView birthdayView;
	private LinearLayout birthdayRow;
	/** 手机号码 **/
	private TextView telephoneView;
	private RelativeLayout changePhoneRow;
	/** 微信号 **/
	private TextView wechatView;
	private RelativeLayout changeWechatRow;
	/** 邮箱 **/
	private TextView emailView;
	private RelativeLayout changeEmailRow;
	/** 登录密码 **/
	private TextView passwordView;
	private RelativeLayout changePasswordRow;
	/** 二维码 **/
	private ImageView qrcodeView;

	/**
	 * Assigned at the end of initViews, so refreshViews and the callbacks must not run before
	 * onCreate finishes.
	 */
	private UserPrefs merchantManager;
	/**
	 * Resolved in onCreate before initViews. setTextOrUnset, setBoundStatus and the update methods
	 * use this color for rows that have a value.
	 */
	private int linkedColor;
	private int unsetColor;
	private PhotoPicker imageSelector;
	/**
	 * Holds the value the user just chose until accept reports the server's answer for msgId 0 or
	 * 1.
	 */
	private String birthdayText, sexText;
	private ConfirmDialog dialogHelper;
	/**
	 * Timestamp of the last WeChat authorization attempt, used to ignore repeat taps within 3000
	 * ms.
	 */
	private long lastWechatClickTime;
	/**
	 * Set to 2 when the user taps a bound WeChat row. onPageStart reads it to decide which binding
	 * request to send.
	 */
	private int wechatAction;
	/** Path of the avatar being uploaded, saved to UserPrefs when the server accepts it. **/
	private String pendingHeadImg;

	/**
	 * Null is replaced with an empty string so ImageCache always receives a non-null path.
	 */
	private void loadAvatar(final ImageView imageView, String img) {
		if (img == null) {
			img = "";
		}
		ImageCache.displayImage(getSelf(), imageView, img);
	}

	/**
	 * The tag records the state, 1 for set and 0 for unset, so click handlers can read it without
	 * parsing the text.
	 */
	private void setTextOrUnset(TextView textView, String text) {
		if (!TextUtils.isEmpty(text)) {
			textView.setText(text);
			textView.setTextColor(linkedColor);
			textView.setTag(Integer.valueOf(1));
		} else {
			textView.setText("未设置");
			textView.setTextColor(unsetColor);
			textView.setTag(Integer.valueOf(0));
		}
	}

	private void setBoundStatus(TextView textView, boolean bound) {
		if (bound) {
			textView.setText("已绑定");
			textView.setTextColor(linkedColor);
			textView.setTag(Integer.valueOf(1));
		} else {
			textView.setText("未设置");
			textView.setTextColor(unsetColor);
			textView.setTag(Integer.valueOf(0));
		}
	}

	/**
	 * The value is sent as a string, so sex option index 1 becomes "2". msg comes back as msgId in
	 * accept, which then picks what to commit.
	 */
	private void updateIntField(String key, int value, int msg) {
		LoadingHelper.showLoading(this);
		BasicNameValuePair pair = new BasicNameValuePair(key, "" + value);
		MerchantRequests.uploadPhotoWithPair(this, pair, msg);
	}

	private void updateStringField(String key, String value, int msg) {
		LoadingHelper.showLoading(this);
		BasicNameValuePair pair = new BasicNameValuePair(key, value);
		MerchantRequests.uploadPhotoWithPair(this, pair, msg);
	}

	/**
	 * Forwards the picked photo path to uploadAvatar.
	 */
	private void onAvatarUploaded(String imagePath) {
		uploadAvatar(imagePath);
	}

	/**
	 * Upload uses request id 11. The path is kept and saved to UserPrefs in accept once the server
	 * reports success.
	 */
	private void uploadAvatar(String path) {
		if (!TextUtils.isEmpty(path)) {
			LoadingHelper.showLoading(this);
			pendingHeadImg = path;
			MerchantRequests.uploadHeadImage(this, path, 11);
		}
	}

	/**
	 * Must run after setContentView, since every findViewById depends on the inflated layout.
	 */
	private void initViews() {
		imageSelector = new PhotoPicker(this, this);
		// A 10:10 ratio means a square crop, capped at the screen width in pixels.
		imageSelector.setAspectRatio(10, 10);
		imageSelector.setMaxSize(BasicApplication.getScreenWidth());

		setTitleText("账号管理");
		setRightButton("切换", 0);

		avatarView = (CircleImageView) findViewById(R.id.iv_head_icn);
		avatarView.setOnClickListener(this);

		shopNameView = (TextView) findViewById(R.id.tv_shop_name);
		marketingManagerView = (TextView) findViewById(R.id.tv_marketing_manager);
		marketingManagerRow = (LinearLayout) findViewById(R.id.ll_marketing_manager);
		marketingManagerRow.setOnClickListener(this);
		servicePhoneView = (TextView) findViewById(R.id.tv_service_phone);
		servicePhoneRow = (LinearLayout) findViewById(R.id.ll_service_phone);
		servicePhoneRow.setOnClickListener(this);
		usernameView = (TextView) findViewById(R.id.tv_username);
		usernameRow = (LinearLayout) findViewById(R.id.ll_username);
		usernameRow.setOnClickListener(this);
		// 性别
		sexView = (TextView) findViewById(R.id.tv_sex);
		sexRow = (LinearLayout) findViewById(R.id.ll_sex);
		sexRow.setOnClickListener(this);
		// 生日
		birthdayView = (TextView) findViewById(R.id.tv_birthday);
		birthdayRow = (LinearLayout) findViewById(R.id.ll_birthday);
		birthdayRow.setOnClickListener(this);
		// 电话号码
		telephoneView = (TextView) findViewById(R.id.tv_telephone);
		changePhoneRow = (RelativeLayout) findViewById(R.id.rl_change_phone);
		changePhoneRow.setOnClickListener(this);
		// 微信绑定
		wechatView = (TextView) findViewById(R.id.tv_wechat);
		changeWechatRow = (RelativeLayout) findViewById(R.id.rl_change_weichat);
		changeWechatRow.setOnClickListener(this);
		// 邮箱
		emailView = (TextView) findViewById(R.id.tv_email);
		changeEmailRow = (RelativeLayout) findViewById(R.id.rl_change_email);
		changeEmailRow.setOnClickListener(this);
		// 密码
		passwordView = (TextView) findViewById(R.id.tv_password);
		changePasswordRow = (RelativeLayout) findViewById(R.id.rl_chang_password);
		changePasswordRow.setOnClickListener(this);
		// 二维码
		qrcodeView = (ImageView) findViewById(R.id.iv_qrcode);
		qrcodeView.setOnClickListener(this);

		merchantManager = UserPrefs.getInstance();
	}

	/**
	 * Merchant info comes from the network, while the avatar is drawn right away from the cached
	 * head-image path.
	 */
	private void refreshMerchantInfo() {
		loadMerchantInfo();
		loadAvatar(avatarView, merchantManager.getHeadImg());
	};

	private void loadMerchantInfo() {
		MerchantRequests.loadMerchantInfo(this, new ResultCallback<MerchantInfoResult>() {
			@Override
			public void accept(MerchantInfoResult result, int msgId) {
				// On failure nothing is shown and the shop name keeps its previous text.
				if (result.isOK()) {
					Logger.logObject(result);
					MerchantShop shop = result.getData();
					// A merchant "A" with shop "B" is shown as "A(B)".
					shopNameView.setText(shop.getMerchantName() + "(" + shop.getShopName() + ")");
				}
			}
		});
	}

	private void refreshLoginData() {

        // A logged-out user is sent to the login page and no request is made.
        if (!UserPrefs.getInstance().isLoggedIn()) {
            this.goToLogin();
            return;
        }

		MerchantRequests.loadLoginData(new ResultCallback<LoginDataResult>() {
			@Override
			public void accept(LoginDataResult result, int msg) {
				if (result.isOK()) {
					Logger.logObject(result);
					// The response is written into UserPrefs, then the rows show it (onResume showed the
					// values saved before, e.g. the old nick name right after ChangeNickActivity).
					merchantManager.saveLoginData(result);
					refreshViews();
				} else {
				    // The toast is wrapped so an exception while showing the server message is
				    // only printed and does not escape the callback.
				    try {
                        showShortToast(result.getMsg());
                    }catch (Exception ex){
				        ex.printStackTrace();
                    }

				}
			}
		},this,this);
	}

	/**
	 * 更新显示
	 */
	private void refreshViews() {
		// The values come from the local UserPrefs cache, not from a new request.
		setTextOrUnset(usernameView, merchantManager.getUsername());
		setTextOrUnset(birthdayView, merchantManager.getBirthday());
		setBoundStatus(wechatView, merchantManager.isWechatBound());
		marketingManagerView.setText(merchantManager.getManageName());
		sexView.setText(merchantManager.getGender());
		updateEmailText();
		updatePhoneText();
		updatePasswordStatus();

		// The hotline is read under the key "consumerHotline". onClick reads it again as a
		// fallback number to call.
		String message = UserPrefs.getInstance().getString("consumerHotline");// 服务电话
		servicePhoneView.setText(message);
	}

	private void updatePasswordStatus() {
		// Same tag scheme as setTextOrUnset, but with the text "已设置" when a password exists.
		if (merchantManager.isPasswordBound()) {
			passwordView.setTextColor(linkedColor);

			passwordView.setText("已设置");
			passwordView.setTag(Integer.valueOf(1));
		} else {
			passwordView.setText("未设置");
			passwordView.setTextColor(unsetColor);
			passwordView.setTag(Integer.valueOf(0));
		}
	};

	private void updatePhoneText() {

		String phone = UserPrefs.getInstance().getMobile();
		if (!TextUtils.isEmpty(phone)) {
			// Keeps the first 3 and the characters from index 7 on, so "13812345678" shows as
			// "138****5678". A number must have at least 7 characters or substring throws.
			telephoneView.setText(phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
			telephoneView.setTextColor(linkedColor);
			telephoneView.setTag(Integer.valueOf(1));
		} else {
			telephoneView.setTextColor(unsetColor);
			telephoneView.setText("未设置");
			telephoneView.setTag(Integer.valueOf(0));
		}

	}

	private void updateEmailText() {
		// The text comes from getString("email"), while the email click handler uses getEmail().
		String email = UserPrefs.getInstance().getString("email");
		if (!TextUtils.isEmpty(email)) {
			emailView.setText(email);
			emailView.setTextColor(linkedColor);
			emailView.setTag(Integer.valueOf(1));
		} else {
			emailView.setTextColor(unsetColor);
			emailView.setText("未设置");
			emailView.setTag(Integer.valueOf(0));
		}
	}

	/** 退出当前页面并跳转到登录页 **/
	private void goToLogin() {
		MainActivity.unRegisterService(null);
		// The current page is closed before the login page opens. "iswelcome" is passed as true to
		// LoginActivity.
		getSelf().finish();
		Bundle bundle = new Bundle();
		bundle.putBoolean("iswelcome", true);
		openPage(LoginActivity.class, false, bundle);
		DebugLogUtils.log(getClass(), "goLogin");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manage);
		// Both colors must be resolved before initViews and before onResume repaints the rows.
		linkedColor = ContextCompat.getColor(getSelf(), R.color.font_7c7c7c);
		unsetColor = ContextCompat.getColor(getSelf(), R.color.user_info_no_setting_color);
		dialogHelper = new ConfirmDialog(this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// All three steps run on every return to this page, so values changed on the nickname,
		// phone, email or password pages are redrawn from UserPrefs.
		refreshLoginData();
		refreshMerchantInfo();
		refreshViews();
	}

	@Override
	public void accept(BaseResult data, int msgId) {
		// A failure for any request id, including avatar 11 and WeChat 14 and 15, shows the
		// server message, and no pending value is committed. Avatar 11 also redraws the cached
		// avatar.
		if (!data.isOK()) {
			if (msgId == 11) {
				loadAvatar(avatarView, merchantManager.getHeadImg());
			}
			showShortToast(data.getMsg());
			return;
		}
		switch (msgId) {
		case 0:
			// The stored gender comes from the chosen option title (for example "帅哥") and is then
			// read back for display.
			merchantManager.setGender(sexText);
			sexView.setText(merchantManager.getGender());
			break;
		case 1:
			// The text was already shown in onDateSelected, so success only persists it in
			// UserPrefs.
			birthdayView.setText(birthdayText);
			UserPrefs.getInstance().setBirthday(birthdayText);
			break;
		case 11:
			merchantManager.setHeadImg(pendingHeadImg);
			break;

		}
	}

	@Override
	public void onPhotoReady(String filePath) {
		// The local file is shown right away, before the upload finishes.
		avatarView.setImageURI(Uri.parse(filePath));
		onAvatarUploaded(filePath);

	}

	@Override
	public void onDateSelected(Date date) {
		// A date of 3 May 1990 becomes "1990-05-03". The text is shown at once, then sent with msg
		// 1 and saved to UserPrefs in accept.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		birthdayText = format.format(date);
		birthdayView.setText(birthdayText);
		updateStringField("birthday", birthdayText, 1);
	}

	/**
	 * true sends flag 2 with request id 14, and false sends flag 1 with id 15. Neither id has a
	 * case in accept.
	 */
	public void requestWechatBinding(boolean bind) {
		LoadingHelper.showLoading(this);
		if (bind) {
			MerchantRequests.setFlag(this, 2, 14);
		} else {
			MerchantRequests.setFlag(this, 1, 15);
		}

	}

	/** 切换账号 **/
	@Override
	protected void onRightClick() {
		super.onRightClick();
		openPage(AccountManagerActivity.class, false);
	}

	/** 解绑微信或QQ **/
	@Override
	public void onPageStart() {
		StatisticsUtils.trackPage((Object) this, "解绑微信或QQ");
		// wechatAction 2 is set only when the row's tag was 1. The row is shown as unbound right
		// away, without waiting for the reply.
		if (wechatAction == 2) {
			requestWechatBinding(true);
			setBoundStatus(wechatView, false);
		} else if (wechatAction == 1) {
			requestWechatBinding(false);
		}
	}

	@Override
	public void onRetry() {
	}

	@Override
	public void onPageEnd() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// imageSelector started the camera or gallery request, so the result must be handed back
		// to it for onPhotoReady to be called.
		imageSelector.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View arrg0) {
		// The bundle and hotline are built fresh on each click. The hotline also serves as the
		// fallback for the marketing-manager row.
		Bundle bundle = new Bundle();
		String phone = UserPrefs.getInstance().getString("consumerHotline");
		switch (arrg0.getId()) {
		// 头像
		case R.id.iv_head_icn:
			new ActionSheetDialog2.Builder()
					.setFirstText(
							"拍照")
					.setSecondText("从手机选择")
					.setListener(new ActionSheetDialog2.OnSheetItemClickListener() {
						@Override
						public void onOptionSelected(
								String optionTitle, int optionIndex) {
							// Index 0 is the first option, "拍照" (camera). Any other index opens
							// the gallery.
							if (optionIndex == 0) {
								imageSelector.takePhoto();
							} else {
								imageSelector.pickFromGallery();
							}
						}
					}).build().show(getFragmentManager(), "ll_sex");
			break;
		// 营销经理
		case R.id.ll_marketing_manager:

			// The manager's mobile is tried first, then the hotline. If both are empty the tap
			// does nothing.
			if (!TextUtils.isEmpty(UserPrefs.getInstance().getManageMobile())) {
				ListViewUtils.callPhone(this, UserPrefs.getInstance().getManageMobile());
			} else {
				if (!TextUtils.isEmpty(phone)) {
					ListViewUtils.callPhone(this, phone);
				}
			}
			break;
		// 服务电话
		case R.id.ll_service_phone:
			if (!TextUtils.isEmpty(phone)) {
				ListViewUtils.callPhone(this, phone);
			}
			break;
		// 昵称
		case R.id.ll_username:
			String username = UserPrefs.getInstance().getUsername();
			if (!TextUtils.isEmpty(username))
				bundle.putString("name", username);
			openPage(ChangeNickActivity.class, false, bundle);
			break;
		// 性别
		case R.id.ll_sex:
			new ActionSheetDialog2.Builder()
					.setFirstText("帅哥")
					.setSecondText("美女")
					.setListener(
							new ActionSheetDialog2.OnSheetItemClickListener() {
								@Override
								public void onOptionSelected(
										String optionTitle, int optionIndex) {
									sexText = optionTitle;
									// Indexes start at 0, so "帅哥" sends 1 and "美女" sends 2, with
									// msg 0 for accept.
									updateIntField("sex", optionIndex + 1, 0);
								}
							}).build().show(getFragmentManager(), "ll_sex");
			break;
		// 生日
		case R.id.ll_birthday:
			DatePickerPopup datePickerPopup = new DatePickerPopup(this);
			Calendar now = Calendar.getInstance();
			int endYear = now.get(Calendar.YEAR);
			// For current year Y the picker offers years Y-70 through Y.
			int startYear = endYear - 70;
			datePickerPopup.showForRange(startYear, endYear);
			break;
		// 电话号码
		case R.id.rl_change_phone:
			StatisticsUtils.trackPage((Object) this, "修改手机");
			bundle.putBoolean("phonetype", true);
			bundle.putString("mobile", UserPrefs.getInstance().getMobile());
			openPage(PhoneActivity.class, false, bundle);
			break;
		// 微信绑定
		case R.id.rl_change_weichat:
			StatisticsUtils.trackPage((Object) this, "绑定或解绑微信");
			// The tag was set by setBoundStatus in refreshViews. 1 means bound and opens the
			// unbind confirmation, and anything else starts WeChat authorization.
			int weichat = (Integer) wechatView.getTag();
			if (weichat == 1) {
				wechatAction = 2;
				dialogHelper.setTip(getString(R.string.unbind_wechat));
				dialogHelper.showDialog("解除绑定", "解除绑定", "取消");
			} else {
				// Taps closer than 3000 ms to the last accepted one only show a toast, which keeps
				// repeat authorization requests from being sent.
				if (System.currentTimeMillis() - lastWechatClickTime > 3000) {
					lastWechatClickTime = System.currentTimeMillis();
					// 初始化微信api
					wxApi = WXAPIFactory.createWXAPI(getApplicationContext(),
							"WECHAT_APP_ID_PLACEHOLDER");
					// The check comes before registerApp, and the early return leaves
					// lastWechatClickTime updated.
					if (!wxApi.isWXAppInstalled()) {
						showShortToast("手机中未安装微信");
						return;
					}
					wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
					SendAuth.Req req = new SendAuth.Req();
					// The snsapi_userinfo scope asks WeChat for user-info authorization. The state
					// string is sent with the request and WeChat returns it in the response.
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_demo_test";
					wxApi.sendReq(req);

				} else {
					showShortToast("亲,点击过了！");
				}
			}
			break;
		// 邮箱
		case R.id.rl_change_email:
			StatisticsUtils.trackPage((Object) this, "设置或更换邮箱");
			Intent intent = new Intent(this, UserInfoActivity.class);
			String email = UserPrefs.getInstance().getEmail();
			// fg_type 1 opens the page in set-email mode when none exists, and 2 opens it in
			// change-email mode.
			if (TextUtils.isEmpty(email)) {
				bundle.putInt("fg_type", 1);
			} else {
				bundle.putInt("fg_type", 2);
			}
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		// 修改登陆密码
		case R.id.rl_chang_password:
			StatisticsUtils.trackPage((Object) this, "修改密码");
			// With a password, the user chooses between the old password (passwordtype 1) and
			// phone verification (passwordtype 0 plus mobile). Without one, the page goes straight
			// to phone verification.
			if (UserPrefs.getInstance().hasBindPassword()) {
				new ActionSheetDialog2.Builder()
						.setFirstText(
								getString(R.string.check_password_by_old_password))
						.setSecondText(
								getString(R.string.check_password_by_phone))
						.setListener(
								new ActionSheetDialog2.OnSheetItemClickListener() {
									@Override
									public void onOptionSelected(
											String optionTitle, int optionIndex) {
										if (optionIndex == 0) {
											// 旧密码修改式密码
											StatisticsUtils.trackPage(
													AccountManageActivity.this,
													"旧密码修改密码选择");
											Bundle bundle = new Bundle();
											bundle.putInt("passwordtype", 1);
											openPage(PasswordActivity.class,
													false, bundle);
										} else {
											// 忘记密码
											StatisticsUtils.trackPage(
													AccountManageActivity.this,
													"验证码修改密码点击");
											Bundle bundle = new Bundle();
											bundle.putInt("passwordtype", 0);
											bundle.putString("mobile",
													UserPrefs.getInstance()
															.getMobile());
											openPage(PasswordActivity.class,
													false, bundle);
										}
									}
								}).build()
						.show(getFragmentManager(), "rl_chang_password");
			} else {
				// 没设置密码时，为忘记密码
				bundle.putInt("passwordtype", 0);
				bundle.putString("mobile", UserPrefs.getInstance().getMobile());
				openPage(PasswordActivity.class, false, bundle);
			}
			break;
		// 二维码
		case R.id.iv_qrcode:
			openPage(QRCodeActivity.class, false);
			break;
		default:
			break;
		}
	}
}

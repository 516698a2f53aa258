/*
 * Verifies the merchant with an SMS code, at most once per day per phone number. shouldRequest
 * compares the time stored for the number with now and opens the dialog once more than a day has
 * passed. The dialog sends a code request as soon as its views are built, runs a countdown on the
 * send button, and sends the typed code on commit. A successful check stores the current time
 * under the key shouldRequest last set. A failed answer carrying image bytes opens
 * SmsCaptchaDialog, whose onVerified callback restarts the countdown.
 */
package com.solririo.merchant.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solririo.merchant.R;
import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.api.request.ActivityApi;
import com.solririo.merchant.api.result.CodeResult;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.CodeCountdown;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.KeyboardUtils;
import com.solririo.merchant.util.StatisticsUtils;
import com.solririo.merchant.util.ViewHelper;

/**
 * 验证码校验对话框。
 * 
 */
public class ActivityJoinChecker extends Dialog implements TextWatcher,
		View.OnClickListener,ResultCallback<CodeResult>, SmsCaptchaDialog.StepCallback {
	private Context context;
	private String mobile;
	private String code;
	private TextView mobileText;
	private TextView headText;
	private TextView serviceText;
	private EditText codeEdit;
	private Button sendButton;
	private Button commitButton;
	private CodeCountdown countdown ;
	/**
	 * Copied from the static codeType at construction and passed as the request type with every
	 * send.
	 */
	private int type = 0;
	private String placeholder = "";
	/**
	 * Returns null and only toasts when the number fails DateUtils.isValidMobile. Otherwise the
	 * constructor has already sent the first code request before the countdown starts and the
	 * dialog shows.
	 */
	public static ActivityJoinChecker showDialog(Context context,String mobile) {
		ActivityJoinChecker checker = null;
		if (!DateUtils.isValidMobile(mobile)) {
			Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		} else {
			checker = new ActivityJoinChecker(context, mobile);
			checker.context = context;
			ViewHelper.refreshView();
			checker.startCountdown();
			checker.show();
		}
		return checker;
	}
	/**
	 * Static and rewritten by each shouldRequest call, so accept saves the time under the number
	 * checked last, which need not be this dialog's number.
	 */
	private static String CODE_TIME_KEY = "createactivitycodetime";
	private static int codeType = 0;
	/**
	 * 距上次验证超过一天时弹出验证对话框
	 * @return 是否弹出了对话框
	 */
	public static boolean shouldRequest(Context context,String mobile,int type) {
		// Kept static so the constructor, which runs inside showDialog, can pick up the type.
		codeType = type;
		CODE_TIME_KEY = "createactivitycodetime" + mobile;
		String oldTime = UserPrefs.getInstance().getString(CODE_TIME_KEY) == "" ? "0" : UserPrefs.getInstance().getString(CODE_TIME_KEY) ;
		// A stored value of 0 makes the elapsed time equal the whole current timestamp, far more
		// than a day, so the dialog shows.
		long time = Long.parseLong(oldTime);
		long l = System.currentTimeMillis() - time;
		// Compares whole seconds with 86400. For example, a time saved 25 hours ago gives 90000 >
		// 86400 and the dialog shows; one saved 23 hours ago gives 82800 and it does not.
		if (l/1000 > 60*60*24 ) {
			ActivityJoinChecker.showDialog(context,mobile);
			return true;
		} else {
			return false;
		}
	}
	private boolean sendCode(String code,int type) {
		// Always uses the logged-in member's mobile rather than the number given to the dialog;
		// the answer arrives in accept. The method always returns false.
		ActivityApi.sendVerifyCode(context, this, UserPrefs.getInstance().getMember().getMobile(), ApiUrls.validCreateActivitySmsCodeUrl, code, type, "");
		return false;
	}

	public ActivityJoinChecker(Context context,String mobile) {
		super(context, R.style.agreemdialog);
		this.context = context;
		type = this.codeType;
		initViews();
		setMobileText(mobile);
	}

	private void initViews() {
		setContentView(R.layout.dialog_phone_verify);
		sendButton = (Button) findViewById(R.id.btn_send);
		commitButton = (Button) findViewById(R.id.btn_commit);
		sendButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		mobileText = (TextView)findViewById(R.id.tv_phone);
		headText = (TextView)findViewById(R.id.mtvhead);
		serviceText = (TextView)findViewById(R.id.tv_services);
		codeEdit = (EditText)findViewById(R.id.et_code);
		findViewById(R.id.iv_close).setOnClickListener(this);
		
		setCancelable(false);

		SpannableString ss = new SpannableString("免费热线");
		ss.setSpan(new HotlineSpan("免费热线",getContext()), 0, "免费热线".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		serviceText.setText("未收到验证码?拨打");
		serviceText.append(ss);
		serviceText.append("快速获取");
		headText.setText("验证码已发送至您绑定的手机号("  );
		serviceText.setMovementMethod(LinkMovementMethod.getInstance());
		// Fires the first request while the dialog is still being built, before showDialog starts
		// the countdown.
		sendCode("",type);
		codeEdit.addTextChangedListener(this);
	}

	public void startCountdown() {
		if (countdown == null) {
			countdown = new CodeCountdown();
		}
		countdown.bindView(sendButton,getClass().getName());
		countdown.startCountdown();
	}

	@Override
	public void accept(CodeResult result, int requestType) {
		// Any OK answer restarts the countdown, including the answer to the initial send.
		if(result.isOK()) {
			startCountdown();
			// Request type 1 counts as verified on any OK answer. Other types need getMobile() to
			// equal "1" before the time is saved and the dialog closes.
			if (requestType == 1) {
				UserPrefs.getInstance().saveString(CODE_TIME_KEY,System.currentTimeMillis()+"");
				this.dismiss();
			} else {
				if (result.getMobile() != null && result.getMobile().equals("1")) {

					UserPrefs.getInstance().saveString(CODE_TIME_KEY,System.currentTimeMillis()+"");
					this.dismiss();
				}
			}
		}	else {
			// Bytes longer than 10 are treated as a captcha image. SmsCaptchaDialog gets step 6
			// and this dialog as its callback, and the request type is set after show.
			if (result.getData() != null  && result.getData().length > 10) {
				SmsCaptchaDialog dialog = new SmsCaptchaDialog(context,6,UserPrefs.getInstance().getMember().getMobile(),result.getData());
				dialog.show();
				dialog.setCallback(this);
				dialog.setRequestType(type);
			}
		}

		if (result.getMsg().length() > 0)
			Toast.makeText(context,result.getMsg(),Toast.LENGTH_SHORT).show();

	}

	public void setMobileText(String mobile) {
		mobileText.setText(mobile);
		this.mobile = mobile;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().length() > 0) {
			commitButton.setEnabled(true);
		} else {
			commitButton.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onVerified(int step) {
		// Restarts the send-button countdown once SmsCaptchaDialog reports that its captcha
		// passed.
		countdown.startCountdown();
	}

	public class HotlineSpan  extends ClickableSpan{
		String text;
		Context context;
		public HotlineSpan(String text,Context context) {
			this.text = text;
			this.context = context;
		}

		@Override
		public void onClick(View widget) {
			// Only closes the keyboard; the span's main job is styling the hotline text.
			KeyboardUtils.toggleKeyboardDelayed(codeEdit, "close");
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Sets the colour only and skips super, so this link is not underlined either.
			ds.setColor(context.getResources().getColor(R.color.font_41a9f1));
		}
	}

	@Override
	public void onClick(View v) {
		
		KeyboardUtils.toggleKeyboardDelayed(codeEdit, "close");
		switch (v.getId()) {
		case R.id.btn_send:
			StatisticsUtils.trackPage(this, "点击发送验证码");
			sendCode("",type);
			break;
		case R.id.btn_commit:
			StatisticsUtils.trackPage(this, "点击提交验证码");
			code = codeEdit.getText().toString().trim();
			// An empty code after trimming shows a toast; otherwise the code goes out with the
			// same request type the send button uses.
			if (TextUtils.isEmpty(code)) {
				Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
			} else {
				sendCode(code, type);
			}
			break;
		case R.id.iv_close:
			dismiss();
			break;
		default:
			
			break;
		}
		
	}

	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}

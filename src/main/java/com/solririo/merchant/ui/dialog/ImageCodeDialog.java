/*
 * Shows a dialog that asks for an image captcha, decodes captcha bytes into its image view, and
 * sends the typed code with the phone number and step to the modify-merchant-mobile endpoint.
 * Tapping the captcha image sends the request again with the submitted flag cleared; an answer
 * that is not OK but carries bytes replaces the picture. Tapping commit sets the flag, so an OK
 * answer reports the step to the hosting context and closes the dialog. The hosting context also
 * acts as the StepCallback, and every answer clears the input and toasts any server message.
 */
package com.solririo.merchant.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solririo.merchant.R;
import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.api.result.CodeResult;
import com.solririo.merchant.callback.BaseRequestTask;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.util.KeyboardUtils;
import com.solririo.merchant.util.ListViewUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.Logger;

import org.apache.http.message.BasicNameValuePair;

public class ImageCodeDialog extends Dialog implements TextWatcher, View.OnClickListener, ResultCallback<CodeResult> {
	private Context context;
	/**
	 * Step number sent unchanged as the "step" parameter of every request.
	 */
	private int step;
	private String mobile;
	private String inputCode;
	private Button commitButton;
	private EditText codeEdit;
	private TextView tvPhone;
	private TextView tvServices;
	private TextView tvHead;

	/**
	 * Commit sets this and a captcha-image tap clears it. accept only calls the listener and
	 * dismisses while it is true, so an OK answer to a refresh never closes the dialog.
	 */
	private boolean submitted = false;

	private ImageView captchaImage;
	
	public ImageCodeDialog(Context context, int step, String mobile,byte[] data) {
		super(context, R.style.agreemdialog);
		this.context = context;
		this.mobile = mobile;
		this.step = step;
		initViews();

		// The cast throws ClassCastException unless the passed context implements
		// SmsCaptchaDialog.StepCallback. initViews has already run, so showCaptcha below finds
		// tvPhone and captchaImage set.
		listener = (SmsCaptchaDialog.StepCallback)context;
		if(null != data){
			showCaptcha(data);
		}
	}

	private void initViews() {
		setContentView(R.layout.doalog_imagecode);
		// The view with id btn_send is the captcha ImageView; onClick treats a tap on it as a
		// request for a fresh captcha.
		captchaImage = (ImageView)findViewById(R.id.btn_send);
		commitButton = (Button) findViewById(R.id.btn_commit);
		captchaImage.setOnClickListener(this);
		commitButton.setOnClickListener(this);

		((TextView)findViewById(R.id.title)).setText("请输入图片验证码");

		findViewById(R.id.tv_end).setVisibility(View.GONE);
		tvPhone = (TextView)findViewById(R.id.tv_phone);
		tvHead = (TextView)findViewById(R.id.mtvhead);
		tvServices = (TextView)findViewById(R.id.tv_services);
		codeEdit = (EditText)findViewById(R.id.et_code);
		findViewById(R.id.iv_close).setOnClickListener(this);
		
		// The back key cannot close the dialog; only the close icon or a verified answer dismisses
		// it.
		setCancelable(false);

		SpannableString ss = new SpannableString("免费热线");
		ss.setSpan(new CallSpan("免费热线",getContext()), 0, "免费热线".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tvServices.setText("未收到验证码?拨打");
		tvServices.append(ss);
		tvServices.append("快速获取");
		tvHead.setText("操作过于频繁，请先输入图片验证码");
		tvServices.setMovementMethod(LinkMovementMethod.getInstance());
		codeEdit.addTextChangedListener(this);
	}

	private void requestCode(int step) {
		LoadingHelper.showLoading(context);
		BaseRequestTask<CodeResult> task = new BaseRequestTask<CodeResult>(context,CodeResult.class);
		BasicNameValuePair urlNvp = new BasicNameValuePair("url", ApiUrls.modifyMerchantMobileUrl);
		BasicNameValuePair mobileNvp = new BasicNameValuePair("mobile", mobile);
		BasicNameValuePair stepNvp = new BasicNameValuePair("step", step+"");
		// Sends the current trimmed input even for a captcha refresh, where it may be empty.
		BasicNameValuePair codeNvp = new BasicNameValuePair("imgCode", codeEdit.getText().toString().trim()+"");
		Logger.logObject(urlNvp);
		Logger.logObject(mobileNvp);
		task.setCallback(this);
		// The request runs asynchronously and its answer comes back through accept.
		task.execute(urlNvp, mobileNvp, stepNvp,codeNvp);
	}

	@Override
	public void accept(CodeResult result, int v) {
		if (result != null) {
			if (result.isOK()) {
				if (submitted) {
					// Passes accept's second argument on to the listener as the verified step,
					// then closes the dialog.
					listener.onVerified(v);
					dismiss();
				}
			} else if (result.getData() != null){
				// A failed answer that carries bytes is taken as a new captcha picture to show.
				setCaptchaImage(result.getData());
			}
		}
		// The input is cleared after every answer, success or not, which also disables commit
		// through afterTextChanged.
		codeEdit.setText("");
		if (result != null && !TextUtils.isEmpty(result.getMsg()))
			Toast.makeText(context,result.getMsg(),Toast.LENGTH_SHORT).show();
		
	}

	public void showCaptcha(byte[] data) {
		// tvPhone receives the number but stays hidden in this dialog.
		tvPhone.setVisibility(View.GONE);
		tvPhone.setText(mobile);
		setCaptchaImage(data);
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Commit is enabled while the field holds at least one character, whitespace included;
		// onClick trims the text and toasts if nothing remains.
		if (s.toString().length() > 0) {
			commitButton.setEnabled(true);
		} else {
			commitButton.setEnabled(false);
		}
	}

	public void setCaptchaImage(byte[] data) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes through ListViewUtils with default options, and the returned bitmap replaces the
		// current image.
		Bitmap bitmap = ListViewUtils.decodeBitmap(data,opts);
		captchaImage.setImageBitmap(bitmap);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public class CallSpan  extends ClickableSpan{
		String text;
		Context context;
		public CallSpan(String text,Context context) {
			this.text = text;
			this.context = context;
		}

		@Override
		public void onClick(View widget) {
			KeyboardUtils.toggleKeyboardDelayed(codeEdit, "close");
			// Closes the keyboard and only shows a toast; no dialing happens here.
			Toast.makeText(context, "call...", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Sets only the colour and does not call super, so the link text gets no underline.
			ds.setColor(context.getResources().getColor(R.color.font_41a9f1));
		}
	}
	SmsCaptchaDialog.StepCallback listener;
	@Override
	public void onClick(View v) {
		KeyboardUtils.toggleKeyboardDelayed(codeEdit, "close");
		switch (v.getId()) {
		case R.id.btn_commit:
			// The flag is set before validation, so an empty submit still leaves it true when a
			// later answer arrives.
			submitted = true;
			inputCode = codeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(inputCode)) {
				Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
			} else {
				requestCode(step);
			}
			break;
		case R.id.iv_close:
			dismiss();
			break;
		case R.id.btn_send:
			submitted = false;
			requestCode(step);
			break;
		default:
			
			break;
		}
		
	}

	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}

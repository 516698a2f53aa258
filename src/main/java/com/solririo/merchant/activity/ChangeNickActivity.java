/*
 * Lets the merchant edit their name. The field is prefilled from the "name" extra, and the button
 * checks the network, validates the input and sends it as a "merchantName" pair with tag 11;
 * accept closes the screen on success or shows the server message.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;

public class ChangeNickActivity extends BaseActivity2 implements ResultCallback<BaseResult> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_changenick);
    }

    @ViewInject(R.id.longin_psd_username_edittext)
    private EditText nameEdit;
    private String inputNick = "";

    @Override
    protected void onInitViews() {
        super.onInitViews();
        ViewUtils.inject(this);
        setTitleText("修改名称");
        // getExtras() is used without a null check, so the screen expects to be started with
        // extras; a missing name leaves the field empty.
        String originalName = getIntent().getExtras().getString("name", "");
        if (!TextUtils.isEmpty(originalName)) {
            nameEdit.setText(originalName);
            // Places the cursor after the prefilled text.
            nameEdit.setSelection(originalName.length());
        }
    }

    @OnClick({R.id.changenick_btn})
    public void myclick(View view) {
        if (!isNetworkAvailable2())
            showToast(R.string.connection_error);
        else {
            // Trimmed before validation, so surrounding spaces are neither counted nor sent.
            inputNick = nameEdit.getText().toString().trim();
            if (!isValidNickname(inputNick)) {
                showToast("请输入4-20位字母、数字或汉字的用户名");
            } else
                submitNickname(inputNick);
        }
    }

    private void submitNickname(String inputNick) {
        requestChangeNick(inputNick);
    }

    @Override
    public void onRetry() {

    }

    private void requestChangeNick(String merchantName) {
        MerchantRequests.uploadPhotoWithPair(this, new BasicNameValuePair("merchantName", merchantName), 11);
    }

    @Override
    public void accept(BaseResult result, int tag) {
        if (result.isOK()) {
            finish();
        } else {
            showToast(result.getMsg());
        }

    }

    /**
     * The first character must be a letter or CJK ideograph and the rest letters, digits or
     * ideographs. Ideographs then count as two and everything else as one, and the total must be 4
     * to 20. Examples: "ab张三" scores 2*2+2 = 6 and passes; "abc" scores 3 and fails; ten
     * ideographs score 20 and pass, eleven score 22 and fail.
     */
    public boolean isValidNickname(String nick) {
        boolean isValid = false;
        String nickRegex = "^[a-zA-Z\\u4e00-\\u9fa5][a-zA-Z0-9\\u4e00-\\u9fa5]*$";
        Pattern nickPattern = Pattern.compile(nickRegex);
        Matcher nickMatcher = nickPattern.matcher(nick);

        if (TextUtils.isEmpty(nick) || !nickMatcher.matches()) {
            return false;
        } else {
            String matChinese = "[\\u4e00-\\u9fa5]";
            Pattern patternChinese = Pattern.compile(matChinese);
            Matcher chineseMatcher = patternChinese.matcher(nick);
            int count = 0;
            while (chineseMatcher.find()) {
                // The pattern has no groups, so groupCount() is 0 and the inner loop adds one per
                // match, making count the number of ideographs.
                for (int i = 0; i <= chineseMatcher.groupCount(); i++) {
                    count++;
                }
            }
            // Chinese characters count double
            int realNumber = 2 * count + (nick.length() - count);
            if (realNumber > 20 || realNumber < 4) {
                return false;
            }
        }

        return true;
    }
}

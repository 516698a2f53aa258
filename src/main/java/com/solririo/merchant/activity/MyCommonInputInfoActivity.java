/*
 * Edits one shop field chosen by the "mEditType" extra: 0 starting amount, 1 landline, 2
 * per-capita spend. initData configures and prefills the form, onClick validates the input into
 * resultContent, submitValue sends it through updateShopInfo, and accept returns resultContent to
 * the caller with RESULT_OK and finishes. The landline form uses separate area-code and number
 * fields, split on load and joined with a hyphen on submit.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.util.StatisticsUtils;

/**
 * @Description 一些编辑页面的模版管理界面 firstprice 起点金额 plane 商家座机 price 人均金额
 */

public class MyCommonInputInfoActivity extends BaseActivity2 implements ResultCallback<BaseResult> {
    /**
     * 0为起点金额，1为商家座机，2为人均消费金额
     */


    private int editType = -1;


    /**
     * On success the caller receives resultContent under "content"; on failure the screen stays
     * open and shows the server message.
     */
    @Override
    public void accept(BaseResult result, int id) {
        Intent intent = new Intent();
        if (result.isOK()) {
            intent.putExtra("content", resultContent);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            try {
                showToast(result.getMsg());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    protected TextView titleText;

    protected EditText contentEdit;
    //编辑座机号的input
    private EditText planeEdit;
    private EditText areaCodeEdit;    //编辑区号的edittext

    protected Button submitButton;
    private LinearLayout planeLayout;

    //用户原来的输入
    private String initialContent;

    //提交按钮 点击
    public void submitValue(String content) {
        // Each type fills a different argument of updateShopInfo and leaves the rest null; any
        // other editType sends nothing.
        switch (editType) {
            case 0:
                StatisticsUtils.trackPage(this,"修改起点金额点击确定");
                MerchantRequests.updateShopInfo(this, null, null, null,
                        content, null, null, null, null);
                break;
            case 1:
                StatisticsUtils.trackPage(this,"修改商家座机点击确定事件");
                MerchantRequests.updateShopInfo(this, null, null, null,
                        null, content, null, null, null);

                break;
            case 2:
                StatisticsUtils.trackPage(this,"修改人均消费金额点击确定");
                MerchantRequests.updateShopInfo(this, null, null, null,
                        null, null, content, null, null);
                break;


        }
    }

    @Override
    protected void initData() {
        //初始化控件
        titleText = (TextView) findViewById(R.id.activity_common_single_input_info_title_tv);
        planeLayout = (LinearLayout) findViewById(R.id.special_plane_ll);
        contentEdit = (EditText) findViewById(R.id.activity_common_single_input_info_content_edit);
        submitButton = (Button) findViewById(R.id.activity_common_single_input_info_submit_btn);
        planeEdit = (EditText) findViewById(R.id.special_plane_edit);
        areaCodeEdit = (EditText) findViewById(R.id.area_code_edit);
        // The button is routed to this activity's onClick, where validation runs before anything
        // is sent.
        submitButton.setOnClickListener(this);
        submitButton.setEnabled(true);
        //添加用户原来的输入
        if (getIntent().getExtras() != null) {
            // Defaults to 0 when extras exist but lack the key; with no extras at all, editType
            // stays -1 and the form is not configured.
            editType = getIntent().getExtras().getInt("mEditType", 0);
            initialContent = getIntent().getExtras().getString(
                    "content", "");
            //定义动作条的名称
            String barTitle = "";
            switch (editType) {
                case 0:
                    barTitle = "起点金额";
                    //数字键盘
                    contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case 1:
                    barTitle = "商家座机";
                    planeLayout.setVisibility(View.VISIBLE);
                    contentEdit.setVisibility(View.GONE);
                    //初始化座机
                    if (!TextUtils.isEmpty(initialContent)) {
                        if (initialContent.contains("-")) {
                            // Splits at the first hyphen, so "010-12345678" gives area code "010"
                            // and number "12345678", while "010-" leaves the number empty; text
                            // without a hyphen goes wholly into the number field.
                            String planeNumber = initialContent.substring(initialContent.indexOf("-") + 1, initialContent.length());
                            String areaCode = initialContent.substring(0, initialContent.indexOf("-"));
                            areaCodeEdit.setText(areaCode);
                            if (!TextUtils.isEmpty(planeNumber)) {
                                planeEdit.setText(planeNumber);
                            } else {
                                planeEdit.setText("");
                            }
                        } else {
                            planeEdit.setText(initialContent);
                        }
                    }
                    break;
                case 2:
                    barTitle = "人均消费金额";
                    //数字键盘
                    contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
            }
            setTitleText("编辑" + barTitle);
            titleText.setText(barTitle);
            contentEdit.setHint("请输入" + barTitle);
            // The raw initial text is also put into contentEdit, which is hidden for the landline
            // type.
            contentEdit.setText(initialContent);
        }

    }

    @Override
    public void onRetry() {

    }

    protected String resultContent;//获取输入后的结果

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Landline input is checked field by field, and the first failing rule shows a toast and
        // stops the submission.
        if (editType == 1) {
            //将区号和座机号拼装  横杆不能少
            String areaCode = areaCodeEdit.getText().toString().trim();
            String planeNumber = planeEdit.getText().toString().trim();
          /*判断*/
            if (TextUtils.isEmpty(areaCode)) {
                showToast("请输入区号");
                return;
            } else if (TextUtils.isEmpty(planeNumber)) {
                showToast("请输入座机号");
                return;
            } else if (areaCode.length() < 3 || areaCode.length() > 5) {
                showToast("输入区号位数有误");
                return;
            } else if (planeNumber.length() < 7 || planeNumber.length() > 11) {
                showToast("座机有误");
                return;
            } else {
                resultContent = areaCode + "-" + planeNumber;
            }
        } else {
            // Other types only require non-blank text; the numeric keyboard set in initData is
            // their only format limit.
            resultContent = contentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(resultContent)) {
                showToast("请输入内容");
                return;
            }
        }
          /*进行提交*/
        submitValue(resultContent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_single_input_info);
    }
}

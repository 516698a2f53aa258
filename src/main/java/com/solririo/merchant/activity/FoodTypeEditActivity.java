/*
 * Adds a food category, or renames the one passed in "extra_data", with a choice to sync it to
 * third-party platforms. On submit, the trimmed name and sync flag are sent with
 * FoodApi.saveFoodType. An empty id means create and an existing id means update. On success the
 * returned category goes into the FoodTypeManager cache and the screen finishes with RESULT_OK; on
 * failure the server message is shown and the screen stays open.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.FoodApi;
import com.solririo.merchant.api.result.FoodTypeResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.FoodTypeManager;
import com.solririo.merchant.pojo.FoodType;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.StatisticsUtils;

public class FoodTypeEditActivity extends BaseActivity2 {
    protected TextView titleTv;
    /**
     * 输入文本
     */
    protected EditText contentEdit;
    protected Button submitBtn;
    /**
     * 输入内容，提交用
     */
    protected String inputText;
    private FoodType foodType;
    protected CheckBox syncTakeoutCb; // 是否同步到到第三方平台
    /**
     * 1 means sync and 0 means no sync; it is recomputed from the checkbox on each save.
     */
    private int syncThird;

    public void saveFoodType(String type) {
        StatisticsUtils.trackPage((Object) this,"保存");
        if (TextUtils.isEmpty(type)) {
            showToast("请输入分类名称");
            return;
        }
        // Disabled so repeat taps cannot send a second request; the callback re-enables it.
        submitBtn.setEnabled(false);
        LoadingHelper.showLoading(this);
        String foodTypeId = "";
        if (foodType != null) {
            foodTypeId = "" + foodType.getId();
        }

        if(syncTakeoutCb.isChecked()){
            syncThird = 1; // 1 是，0 否
        }else {
            syncThird = 0;
        }

        FoodApi.saveFoodType(this, foodTypeId, type, syncThird, null, new ResultCallback<FoodTypeResult>() {
            @Override
            public void accept(FoodTypeResult result, int tag) {
                submitBtn.setEnabled(true);
                showToast(result.getMsg());
                if (result.isOK()) {
                    setResult(RESULT_OK);
                    // Updating the shared cache lets screens that read FoodTypeManager see the
                    // change without reloading.
                    FoodTypeManager.getInstance().updateFoodType(result.data);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        titleTv = (TextView) findViewById(R.id.activity_common_single_input_info_title_tv);
        contentEdit = (EditText) findViewById(R.id.activity_common_single_input_info_content_edit);
        submitBtn = (Button) findViewById(R.id.activity_common_single_input_info_submit_btn);
        syncTakeoutCb = (CheckBox) findViewById(R.id.activity_common_single_input_sync_takeout_cb);

        submitBtn.setOnClickListener(this);
        submitBtn.setEnabled(true);
        syncTakeoutCb.setOnClickListener(this);

        titleTv.setText("分类名称");
        contentEdit.setHint("请输入分类名称");
        // Category names are limited to 10 characters.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        foodType = (FoodType) getIntent().getSerializableExtra("extra_data");

        if (foodType != null) {
            setTitleText("编辑分类");
            contentEdit.setText(foodType.getTypeName());
            // Moves the cursor to the end of the prefilled name.
            contentEdit.setSelection(contentEdit.getText().length());
            if(foodType.getIsSynchroThird() == 1){
                syncTakeoutCb.setChecked(true);
            }else{
                syncTakeoutCb.setChecked(false);
            }
        } else {
            setTitleText("添加分类");
        }
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onClick(View v) {
        // super handles clicks not matched below, including the sync checkbox, which has no case
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_common_single_input_info_submit_btn:
                // Trimming makes a whitespace-only name count as empty in saveFoodType.
                inputText = contentEdit.getText().toString().trim();
                saveFoodType(inputText);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_single_input_info);
    }
}

/*
 * Lets the merchant pick one or both business modes from two checkable options and posts the
 * choice to the server. setupOptions builds the list and pre-checks it from the "BUSINESSMODEL"
 * extra. The confirm button reads the checked positions, turns them into a comma-joined string of
 * one-based numbers and sends it. accept closes the screen when the server reports success.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;
import android.view.View;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.ui.customview.CheckItem;
import com.solririo.merchant.ui.customview.CustomCheckBox;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BusinessModelActivity extends BaseActivity2 implements ResultCallback<BaseResult> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_model);
        setTitleText("营业模式");

        setupOptions();
    }

    private void setupOptions() {
        List<CheckItem> datas = new ArrayList<>();
        datas.add(new CheckItem("正餐", R.drawable.public_select, false));
        datas.add(new CheckItem("快餐", R.drawable.public_select, false));
        businessModelBox = (CustomCheckBox) findViewById(R.id.ccb);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        // get previous selection
        if (getIntent().getExtras() != null) {
            String businessModel = getIntent().getExtras().getString("BUSINESSMODEL");
            // The stored value is parsed by substring: any comma checks both options, otherwise
            // "1" checks the first and "2" the second; e.g. "1,2" checks both and "2" checks only
            // the second.
            if (businessModel.contains(",")){
                datas.get(0).setChecked(true);
                datas.get(1).setChecked(true);
            }else if(businessModel.contains("1")){
                datas.get(0).setChecked(true);
            }else if(businessModel.contains("2")){
                datas.get(1).setChecked(true);
            }
        }

        businessModelBox.setItems(datas);
    }

    /**
     * Assigned in setupOptions, which onCreate runs, and read by onClick when the confirm button
     * is pressed.
     */
    private CustomCheckBox businessModelBox;

    @Override
    public void onRetry() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_sure:
                StatisticsUtils.trackPage((Object) this,"设置营业模式");
                // Keys are the positions of checked items; an empty map means nothing is checked,
                // so only a toast is shown and no request is sent.
                Map<Integer, String> optionMap = businessModelBox.getReturnData();
                if (optionMap.size() == 0) {
                    showToast("请选择营业模式");
                }else {
                    StringBuffer modelBuf = new StringBuffer();
                    appendOptionNumbers(optionMap, modelBuf, ",");
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("businessModel", modelBuf.toString());
                    MerchantRequests.postFormData(this, params, this);
                }
                break;
        }
    }

    /**
     * Writes each key plus one followed by the splitter, then drops the last character to remove
     * the trailing splitter; e.g. keys 0 and 1 give "1,2". Order follows the map's iteration. It
     * is called only with a non-empty map, so there is always a character to drop, and the trim
     * removes exactly one character, which matches the one-character splitter.
     */
    private void appendOptionNumbers(Map<Integer, String> selectedOptions, StringBuffer modelBuf, String splitter) {
        Iterator thisObj = selectedOptions.entrySet().iterator();
        while(thisObj.hasNext()) {
            Map.Entry entry = (Map.Entry)thisObj.next();
            modelBuf.append(((Integer)entry.getKey()).intValue()+1 +splitter);
        }
        modelBuf.replace(modelBuf.length() - 1, modelBuf.length(), "");
    }

    @Override
    public void accept(BaseResult result, int tag) {
        if (result.isOK()){
            finish();
        }
        // The server message is shown on both outcomes, on success right after finish.
        showToast(result.getMsg());
    }
}

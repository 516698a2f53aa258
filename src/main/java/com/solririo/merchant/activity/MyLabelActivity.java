/*
 * Lets the merchant choose shop tags and save them. onInitViews finds the two tag containers and
 * the free-text field, then requests the tag lists with this activity as the callback. accept
 * turns each list into checkboxes. Pressing the right button 保存 gathers the checked names from
 * both containers into one comma-separated string and sends it together with the trimmed custom
 * text. The screen closes only when the save succeeds.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.MerchantLabelResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.ShopTag;

import java.util.List;

/**
 * 我的标签：勾选热门标签和其他标签，可填写自定义标签
 */
public class MyLabelActivity extends BaseActivity2 implements ResultCallback<MerchantLabelResult> {

    private ViewGroup hotTagsLayout;
    private ViewGroup otherTagsLayout;
    private EditText myTagEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_label);
    }

    @Override
    protected void onInitViews() {
        setTitleText("我的标签");
        setRightButton("保存", 0);
        hotTagsLayout = (ViewGroup) findViewById(R.id.ll_hot_tags);
        otherTagsLayout = (ViewGroup) findViewById(R.id.ll_other_tags);
        myTagEdit = (EditText) findViewById(R.id.et_my_tag);
        // onRetry runs the same request again, and accept refills both containers on each answer.
        MerchantRequests.loadMerchantLabels(this);
    }

    @Override
    public void onRetry() {
        MerchantRequests.loadMerchantLabels(this);
    }

    @Override
    public void accept(MerchantLabelResult result, int status) {
        if (result.isOK() && result.getData() != null) {
            showTags(hotTagsLayout, result.getData().getHotTags());
            showTags(otherTagsLayout, result.getData().getOtherTags());
        } else {
            // On failure the containers keep what they showed before; getMsg gives an empty string
            // rather than null.
            showShortToast(result.getMsg());
        }
    }

    private void showTags(ViewGroup layout, List<ShopTag> tags) {
        // The container is cleared first so a second load replaces the boxes instead of adding to
        // them; a null list leaves it empty.
        layout.removeAllViews();
        if (tags == null) {
            return;
        }
        for (ShopTag tag : tags) {
            CheckBox check = new CheckBox(this);
            check.setText(tag.getName());
            // Only an isShopTag value of exactly 1 marks a tag as already chosen.
            check.setChecked(tag.getIsShopTag() == 1);
            layout.addView(check);
        }
    }

    /**
     * Assumes every child is a CheckBox, as showTags builds them. The comma goes only between
     * names, and the builder is shared across both calls, so hot A and C checked plus other D
     * checked give "A,C,D".
     */
    private void collectChecked(ViewGroup layout, StringBuilder names) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            CheckBox check = (CheckBox) layout.getChildAt(i);
            if (check.isChecked()) {
                names.append(names.length() > 0 ? "," : "").append(check.getText());
            }
        }
    }

    @Override
    protected void onRightClick() {
        StringBuilder names = new StringBuilder();
        collectChecked(hotTagsLayout, names);
        collectChecked(otherTagsLayout, names);
        MerchantRequests.updateTags(new ResultCallback<BaseResult>() {
            @Override
            public void accept(BaseResult result, int status) {
                showShortToast(result.getMsg());
                if (result.isOK()) {
                    finish();
                }
            }
        }, this, names.toString(), myTagEdit.getText().toString().trim());
    }
}

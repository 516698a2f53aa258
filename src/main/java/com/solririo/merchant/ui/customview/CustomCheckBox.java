/*
 * Builds a vertical list of rows, one per CheckItem, each row holding an image at child 0 and a
 * CheckBox at child 1, and records which rows are checked. setItems must run first: it creates the
 * row list, the item list and the selection map that onCheckedChanged later updates. Each CheckBox
 * carries its row's ImageView as its tag, and that ImageView carries the row index, so a check
 * change can reach both its icon and its index.
 */
package com.solririo.merchant.ui.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solririo.merchant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多选自定义组件
 */
public class CustomCheckBox extends LinearLayout implements CompoundButton.OnCheckedChangeListener{

    /**
     * One inflated row per item, in the same order as items.
     */
    private List<ViewGroup> rows;
    private List<CheckItem> items;
    /**
     * Row index mapped to the trimmed CheckBox text of every checked row; null until setItems
     * runs.
     */
    private Map<Integer, String> selectedValues;

    public CustomCheckBox(Context context) {
        this(context, null);
    }

    public CustomCheckBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * 设置数据，生成界面
     * @param items
     */
    public void setItems(List<CheckItem> items){
        // A null list is rejected before any state is touched, so earlier rows and selections stay
        // as they were.
        if (items == null){
            throw new IllegalArgumentException("数据不能为空");
        }else{
            setOrientation(VERTICAL);
            this.items = items;
            rows = new ArrayList<>();
            selectedValues = new HashMap<>();
        }
        for (int i = 0; i < items.size(); i++) {
            ViewGroup view = (ViewGroup) View.inflate(getContext(), R.layout.item_customer_checkbox, null);
            rows.add(view);
            View viewSplit = view.findViewById(R.id.view_split);
            // Only the last row hides its divider; INVISIBLE still keeps the divider's space in
            // the layout.
            if (i == items.size() - 1){
                viewSplit.setVisibility(INVISIBLE);
            }else {
                viewSplit.setVisibility(VISIBLE);
            }
            this.addView(view);
        }
        for (int i = 0; i < rows.size(); i++) {
            CheckBox checkBox = (CheckBox) rows.get(i).getChildAt(1);
            ImageView ivCheckBox = (ImageView) rows.get(i).getChildAt(0);
            checkBox.setText(items.get(i).getText());
            // The listener is attached before setChecked so that an item that starts checked fires
            // onCheckedChanged and lands in selectedValues; an unchecked item causes no state
            // change and so no callback.
            checkBox.setOnCheckedChangeListener(this);
            checkBox.setTag(ivCheckBox);
            ivCheckBox.setImageResource(items.get(i).getImageRes());
            ivCheckBox.setTag(i);
            ivCheckBox.setVisibility(this.items.get(i).isChecked() ? VISIBLE : INVISIBLE);
            checkBox.setChecked(this.items.get(i).isChecked());
        }
    }

    /**
     * 获取数据
     * @return Integer是下标，String是选中的值
     */
    public Map<Integer, String> getReturnData(){
        // Returns the live map, not a copy, so later check changes show up in it; for example rows
        // 0 and 2 checked gives {0=text0, 2=text2}.
        return this.selectedValues;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ImageView ivCheckBox = (ImageView) buttonView.getTag();
        if (isChecked){
            ivCheckBox.setVisibility(VISIBLE);
            ivCheckBox.setImageResource(items.get((int)ivCheckBox.getTag()).getImageRes());
            // The key is the index stored on the ImageView tag; checking the same row again
            // overwrites its entry.
            selectedValues.put((int)ivCheckBox.getTag(), buttonView.getText().toString().trim());
        }else {
            // The tag is an Integer object, so this removes by key rather than by position.
            selectedValues.remove(ivCheckBox.getTag());
            ivCheckBox.setVisibility(INVISIBLE);
        }
    }
}

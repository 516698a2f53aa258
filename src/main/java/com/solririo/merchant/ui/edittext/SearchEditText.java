package com.solririo.merchant.ui.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 标题栏中的搜索输入框
 */
public class SearchEditText extends EditText {

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

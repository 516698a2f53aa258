package com.solririo.merchant.ui.edittextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 员工、会员列表的搜索输入框
 */
public class SearchView extends EditText {

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Compound view that wraps a multi-line EditText from R.layout.layout_edit_limit, with a counter
 * of characters left. setHintAndMaxLength must run before use: it sets the hint, caps input with a LengthFilter,
 * fills the counter and attaches the touch listener. After that, the TextWatcher rewrites the
 * counter as "剩余" plus maxLength minus the current length after every edit. The touch listener
 * stops a scrolling parent from taking drags while the text itself can scroll.
 */
package com.solririo.merchant.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solririo.merchant.R;

public class EditLimitLayout extends RelativeLayout implements View.OnTouchListener {

    private LayoutInflater inflater;

    private View rootView;

    private EditText editText;
    private TextView limitText;
    private int maxLength;
    public EditLimitLayout(Context context) {
        this(context,null);
    }

    public EditLimitLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EditLimitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, then added at match_parent width and wrap_content height.
        rootView = inflater.inflate(R.layout.layout_edit_limit,null);
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        addView(rootView,params);
        // In the layout editor the views are not bound, so editText stays null and setHintAndMaxLength, getText
        // and setText cannot be used there.
        if(!isInEditMode()){

            bindViews();
        }
    }

    private boolean canScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // scrollRange is the laid-out text height; subtracting the visible height inside the
        // compound padding gives how far the content can move.
        int scrollRange = editText.getLayout().getHeight();
        int editTextRectHeight = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollRangeRelative = scrollRange - editTextRectHeight;
        if (scrollRangeRelative != 0) {
            // For example, text 500 tall in a 300-high box gives 200, and this is true at every
            // scroll position. Text shorter than the box gives a negative range and returns false
            // unless the view is scrolled.
            if (scrollY > 0 || scrollY < scrollRangeRelative - 1) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private void bindViews(){
        editText = (EditText) rootView.findViewById(R.id.et_desc);
        limitText = (TextView) rootView.findViewById(R.id.tv_desc_limit);
        editText.addTextChangedListener(textWatcher);
    }

    public void setHintAndMaxLength(String hint,int maxLength){
        editText.setHint(hint);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        limitText.setText("剩余"+maxLength+"个字");
        this.maxLength = maxLength;
        editText.setOnTouchListener(this);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int len = s.length();
            // With maxLength 200 and 35 characters this shows "剩余165个字"; the LengthFilter keeps
            // typed input from taking it below zero.
            limitText.setText("剩余"+(maxLength - len)+"个字");
        }
    };

    public String getText(){
        return editText.getText().toString();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.et_desc) {
            if (canScroll(editText)) {
                // The parent is blocked from intercepting while the finger is down and released on
                // ACTION_UP, so it can scroll again afterwards.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returning false lets the EditText still handle the touch for the cursor and its own
        // scrolling.
        return false;
    }

    public void setText(String text) {
        editText.setText(text);
    }
}

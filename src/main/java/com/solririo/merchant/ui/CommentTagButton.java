/*
 * A selectable tag chip built in code from a Context. It inflates its own layout and switches text
 * color, background shape and a check icon between a selected and an unselected look.
 */
package com.solririo.merchant.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.merchant.R;

@SuppressLint("ResourceAsColor")
public class CommentTagButton extends LinearLayout {

    private LayoutInflater inflater;
    private View rootView;
    private LinearLayout layoutContainer;

    private TextView tagText;//标题文字
    private ImageView tagImage;//选中图标
    private Context context;

    public CommentTagButton(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        // Inflating with a null parent ignores the layout root's own layout params; addView then
        // gives it this LinearLayout's default params.
        rootView = inflater.inflate(R.layout.view_comment_tag_button, null);
        addView(rootView);
        layoutContainer = (LinearLayout) rootView.findViewById(R.id.layout);
        tagText = (TextView) rootView.findViewById(R.id.tag_textview);
        tagImage = (ImageView) rootView.findViewById(R.id.tag_imageview);
    }

    /**
     * Callers set the text and call this after construction, because the inflated layout's initial
     * look is whatever the XML declares.
     */
    public void setSelelct(boolean isSelect) {
        if (isSelect) {
            tagText.setTextColor(context.getResources().getColor(R.color.font_1c69d4));
            layoutContainer.setBackgroundResource(R.drawable.tag_select_shape);
            tagImage.setVisibility(View.VISIBLE);
        } else {
            tagText.setTextColor(context.getResources().getColor(R.color.font_7c7c7c));
            layoutContainer.setBackgroundResource(R.drawable.tag_default_shape);
            // INVISIBLE rather than GONE keeps the icon's space, so the chip's width does not jump
            // when it is toggled.
            tagImage.setVisibility(View.INVISIBLE);
        }
    }

    public void setTextStr(String s) {
        tagText.setText(s);
    }
}

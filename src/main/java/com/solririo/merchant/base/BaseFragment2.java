/*
 * Fragment version of the simple title bar. initData looks up the bar's views in the inherited
 * rootView, sends the back area's click to lazyLoad (which closes the activity unless overridden)
 * and the right area's click to onRightClick,
 * and starts with both areas hidden until subclasses call setBackIcon or setRightButton. rootView
 * must already hold the title layout's ids when initData runs.
 */
package com.solririo.merchant.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solririo.merchant.R;

public abstract class BaseFragment2 extends BaseFragment{
    protected View backLayout;
    protected View rightLayout;
    protected ImageView backImage;
    protected ImageView rightImage;
    protected TextView titleText;
    protected TextView rightText;

    /**
     * The back area's click calls it; it closes the activity unless overridden.
     */
    protected void lazyLoad(){
        getActivity().finish();
    }

    protected void setBackIcon(int iconRes){
        if(iconRes <= -1){
            backLayout.setVisibility(View.INVISIBLE);
        }else{
            backLayout.setVisibility(View.VISIBLE);
            backImage.setImageResource(iconRes);
        }
    }

    @Override
    public void setTitle(String title){
        this.titleText.setText(title);
    }

    protected void onRightClick(){

    }

    /**
     * Example: text "Edit" with iconRes 0 shows the area and the text and hides the image; text ""
     * with iconRes -1 hides the whole area.
     */
    protected void setRightButton(String text, int iconRes){
        //如果文本和按钮都隐藏
        if(TextUtils.isEmpty(text) && iconRes <= -1)
        {
            rightLayout.setVisibility(View.INVISIBLE);
        }
        else
        {
            rightLayout.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(text))
            {
                rightText.setVisibility(View.GONE);
            }
            else
            {
                rightText.setVisibility(View.VISIBLE);
                rightText.setText(text);
            }

            if(iconRes > 0)
            {
                rightImage.setVisibility(View.VISIBLE);
                rightImage.setImageResource(iconRes);
            }
            else
            {
                rightImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
        // These lookups require the fragment layout to include the title bar ids, or the later
        // calls throw NullPointerException.
        backLayout = rootView.findViewById(R.id.include_title_turn_rl);
        rightLayout = rootView.findViewById(R.id.include_title_right_rl);
        rightLayout.setVisibility(View.INVISIBLE);

        titleText = (TextView) rootView.findViewById(R.id.title_textview);
        rightText = (TextView) rootView.findViewById(R.id.title_right_textview);

        backImage = (ImageView)rootView.findViewById(R.id.title_turn_imageview);
        rightImage = (ImageView)rootView.findViewById(R.id.title_right_imageview);

        View headView = rootView.findViewById(R.id.head_v);
        headView.setVisibility(View.VISIBLE);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lazyLoad();
            }
        });

        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });

        // The back area starts hidden; a subclass that wants it shown calls setBackIcon with an
        // icon after super.initData.
        setBackIcon(-1);
    }
}

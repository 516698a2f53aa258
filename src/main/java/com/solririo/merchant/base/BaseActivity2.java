/*
 * Base activity with a simple title bar. setContentView places the title layout from
 * getTitleLayoutId and the subclass layout into the stubs of the shared frame. initTitleBar then
 * looks up the bar's views and routes back and right clicks to onBackClick and onRightClick. The
 * right area stays invisible until setRightButton sets it up, and the back area finishes the
 * activity unless onBackClick is overridden.
 */
package com.solririo.merchant.base;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.merchant.R;

public abstract class BaseActivity2 extends BaseActivity{
    protected View titleView3 = null;
    protected View backLayout;
    protected View rightLayout;

    protected ImageView backImage;
    protected ImageView rightImage;

    protected TextView titleText;
    protected TextView rightText2;

    /**
     * A layout returned by an override must contain every id that initTitleBar looks up, including
     * head_v, or initTitleBar throws NullPointerException.
     */
    protected int getTitleLayoutId(){
        return R.layout.include_simple_title_layout;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_frame);
        pageLayout = (LinearLayout) findViewById(R.id.frame_linearpage);

        ViewStub titleStub = (ViewStub)findViewById(R.id.title_stub_nav);
        titleStub.setLayoutResource(getTitleLayoutId());
        titleView3 = titleStub.inflate();

        progressLayout = (LinearLayout) findViewById(R.id.frame_progress);
        progressLabel = (TextView) findViewById(R.id.frame_progress_label);

        ViewStub bodyStub = (ViewStub)findViewById(R.id.body_stub);
        bodyStub.setLayoutResource(layoutResID);
        bodyView = bodyStub.inflate();

        // initTitleBar runs before initLayout, so titleText and the other bar views are ready when
        // subclasses set up their layout.
        this.initTitleBar();
        this.initLayout();
    }

    protected void initTitleBar(){
        backLayout = titleView3.findViewById(R.id.include_title_turn_rl);
        rightLayout = titleView3.findViewById(R.id.include_title_right_rl);
        // The right area starts INVISIBLE, which keeps its space in the bar, until setRightButton
        // shows it.
        rightLayout.setVisibility(View.INVISIBLE);

        titleText = (TextView) titleView3.findViewById(R.id.title_textview);
        rightText2 = (TextView) titleView3.findViewById(R.id.title_right_textview);

        backImage = (ImageView)titleView3.findViewById(R.id.title_turn_imageview);
        rightImage = (ImageView)titleView3.findViewById(R.id.title_right_imageview);

        View headView = titleView3.findViewById(R.id.head_v);
        headView.setVisibility(View.VISIBLE);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
    }

    @Override
    public void setTitleText(String text){
        titleText.setText(text);
    }

    /**
     * Example: text "" with iconRes -1 hides the area; text "" with iconRes 0 fails the first test
     * because 0 > -1, so the area shows with both text and image hidden; text "Save" with iconRes
     * 0 shows only the text.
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
                rightText2.setVisibility(View.GONE);
            }
            else
            {
                rightText2.setVisibility(View.VISIBLE);
                rightText2.setText(text);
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

    protected void setRightText(String text, int iconRes){
        setRightButton(text, iconRes);
    }

    protected void setRightTitle(String text, int iconRes){
        setRightButton(text, iconRes);
    }

    protected void onRightClick(){}

    /**
     * Default back action; subclasses override this to change what the back area does.
     */
    protected void onBackClick(){
        this.finish();
    }

    /**
     * -1 or less makes the back area INVISIBLE, keeping its space; any other value shows it with
     * that icon.
     */
    protected void setBackIcon(int icon){
        if(icon <= -1){
            backLayout.setVisibility(View.INVISIBLE);
        }else{
            backLayout.setVisibility(View.VISIBLE);
            backImage.setImageResource(icon);
        }
    }
}

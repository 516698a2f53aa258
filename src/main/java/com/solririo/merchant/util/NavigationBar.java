/*
 * Inflates the shared title-bar layout into an activity's ViewStub and exposes its buttons and
 * text views as public fields for the activity to set up. Only the left button area gets this
 * object as its click listener. Its clicks go to listener, which stays null, and clicks are
 * ignored, until a subclass or code in the same package sets it.
 */
package com.solririo.merchant.util;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseActivity;

public class NavigationBar implements View.OnClickListener {
    public Button titleButtonOne;
    public Button titleButtonTwo;
    public Button titleButtonThree;
    public Button rightButtonOne;
    public Button rightButtonTwo;
    public LinearLayout buttonLayout;
    public RelativeLayout titleViewLayout;
    public RelativeLayout titleLayout;
    public TextView leftTitleText;
    public TextView rightTitleText;
    public LinearLayout leftButtonLayout;
    public TextView titleText;
    protected ViewStub viewStub;
    private BaseActivity activity;
    protected View inflatedView;
    protected ClickCallback listener;
    private boolean hidden = false;

    public NavigationBar(BaseActivity activity, ViewStub navigationbar) {
        this.activity = activity;
        this.viewStub = navigationbar;
        // A ViewStub can be inflated only once, because it removes itself from the hierarchy, so a
        // second inflateLayout on the same stub throws.
        View view = inflateLayout(R.layout.activity_frame_navigationbar);
        titleLayout = (RelativeLayout) view.findViewById(R.id.activity_frame_title_layout);
        titleViewLayout = (RelativeLayout) view.findViewById(R.id.activity_frame_titleview_layout);
        buttonLayout = (LinearLayout) view.findViewById(R.id.activity_frame_button_layout);
        titleButtonOne = (Button) view.findViewById(R.id.title_but_one);
        titleButtonTwo = (Button) view.findViewById(R.id.title_but_tow);
        titleButtonThree = (Button) view.findViewById(R.id.title_but_three);
        rightButtonOne = (Button) view.findViewById(R.id.activity_frame_title_btn_right_one);
        rightButtonTwo = (Button) view.findViewById(R.id.activity_frame_title_btn_right_two);
        rightTitleText = (TextView) view.findViewById(R.id.activity_frame_title_btn_right_text);
        leftButtonLayout = (LinearLayout) view.findViewById(R.id.activity_frame_title_btn_left);
        leftTitleText = (TextView) view.findViewById(R.id.activity_frame_title_btn_left_text);
        titleText = (TextView) view.findViewById(R.id.activity_frame_title_text);
        // Only the left button area is wired here; the other buttons need listeners set by their
        // users.
        leftButtonLayout.setOnClickListener(this);
    }

    public View inflateLayout(int layoutId) {
        viewStub.setLayoutResource(layoutId);
        inflatedView = viewStub.inflate();
        return inflatedView;
    }

    public void hideNavigationBar() {
        hidden = true;
        // After inflation, ViewStub passes setVisibility on to the inflated view, so this hides
        // the bar itself.
        viewStub.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The id callback runs first, then the view callback, on the same click.
            listener.onIdClicked(v.getId());
            listener.onViewClicked(v);
        }
    }
}

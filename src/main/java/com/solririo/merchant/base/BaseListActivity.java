/*
 * Base for search screens. setContentView wraps the subclass layout in the shared frame, inflating
 * a search title bar into the title stub and the given layout into the body stub. initTitleBar
 * then sends the back area to exitSearch, and the right area and the keyboard's search action to
 * onSearchSubmit, which subclasses override. The keyboard is hidden on pause and on every click,
 * and opened again on resume while the search field is empty.
 */
package com.solririo.merchant.base;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.ui.edittext.SearchEditText;
import com.solririo.merchant.util.KeyboardUtils;

public abstract class BaseListActivity extends BaseActivity{
    protected View titleView = null;
    protected View backLayout;
    protected View rightLayout;

    protected ImageView backImage;
    protected ImageView rightImage;

    protected SearchEditText searchEditText = null;
    protected SearchEditText searchInput = null;
    protected TextView rightText;

    @Override
    public void setContentView(int layoutResID) {
        // activity_frame becomes the content view and layoutResID goes into body_stub; pageLayout,
        // progressLayout, progressLabel and bodyView are inherited fields filled in here.
        super.setContentView(R.layout.activity_frame);
        pageLayout = (LinearLayout) findViewById(R.id.frame_linearpage);

        ViewStub titleStub = (ViewStub)findViewById(R.id.title_stub_nav);
        titleStub.setLayoutResource(R.layout.include_search_title_layout);
        titleView = titleStub.inflate();

        progressLayout = (LinearLayout) findViewById(R.id.frame_progress);
        progressLabel = (TextView) findViewById(R.id.frame_progress_label);

        ViewStub bodyStub = (ViewStub)findViewById(R.id.body_stub);
        bodyStub.setLayoutResource(layoutResID);
        bodyView = bodyStub.inflate();

        // initTitleBar runs before initLayout, so subclasses can already use searchEditText and
        // the title views inside initLayout.
        this.initTitleBar();
        this.initLayout();
    }

    //初始化搜索图标
    private void initSearchIcon(){
        // The bounds are set by hand because setCompoundDrawables draws with the drawable's
        // current bounds and does not apply its intrinsic size.
        Drawable drawable = getResources().getDrawable(R.drawable.public_search_42);
        int iconWidth = getResources().getDimensionPixelOffset(R.dimen.x42);
        int iconHeight = getResources().getDimensionPixelOffset(R.dimen.y42);
        drawable.setBounds(0, 0, iconWidth, iconHeight);
        searchEditText.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Only valid after setContentView, because searchEditText is null until then.
     */
    protected void setSearchHint(String searchHint){
        searchEditText.setHint(searchHint);
    }

    //设置右侧按钮
    protected void setRightButton(String text, int icon){
        //如果文本和按钮都隐藏
        if(TextUtils.isEmpty(text) && icon <= -1)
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

            // Any icon of 0 or more is treated as a resource to show; this method never hides
            // rightImage.
            if(icon > -1)
            {
                rightImage.setVisibility(View.VISIBLE);
                rightImage.setImageResource(icon);
            }
        }
    }

    /**
     * Empty by default; it is called from both the right area and the keyboard's search action.
     */
    protected void onSearchSubmit(){

    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the base class handles the click.
        hideKeyboard();
        super.onClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard opens after a delay only when the field is empty, so a screen resumed with
        // existing text keeps the keyboard closed.
        if(searchEditText.getText().toString().length() <= 0){
            KeyboardUtils.toggleKeyboardDelayed(searchEditText, "open");
        }
    }

    protected void initTitleBar(){
        backLayout = titleView.findViewById(R.id.include_title_turn_rl);
        rightLayout = titleView.findViewById(R.id.include_title_right_rl);
        searchEditText = (SearchEditText) titleView.findViewById(R.id.include_title_search_edittext);
        searchInput = searchEditText;

        rightText = (TextView) titleView.findViewById(R.id.title_right_textview);

        backImage = (ImageView)titleView.findViewById(R.id.title_turn_imageview);
        rightImage = (ImageView)titleView.findViewById(R.id.title_right_imageview);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                exitSearch();
            }
        });

        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                onSearchSubmit();
            }
        });

        initSearchIcon();

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // Only the IME search action is handled; any other action returns false, so
                // default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索按钮
                    onSearchSubmit();
                    handled = true;
                }
                return handled;
            }
        });
    }

    protected void hideSoftInput(){
        hideKeyboard();
    }

    protected void hideKeyboard(){
        searchEditText.clearFocus();
        KeyboardUtils.hideKeyboardForView(searchEditText);
    }

    protected void exitSearch(){
        // The field is made unfocusable before the keyboard is hidden and the activity finishes,
        // so it cannot take focus again while closing.
        searchEditText.setFocusable(false);
        hideKeyboard();
        finish();
    }
}

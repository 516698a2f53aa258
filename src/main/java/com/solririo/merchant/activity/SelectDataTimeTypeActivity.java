/*
 * Screen where the user picks a repeat style and then its days, and hands both back to the caller.
 * The style comes from a selector dialog and is reported back through onStatusChanged. The days
 * come from SelectDataTimeDetailActivity, started with request code 0x30 and read in
 * onActivityResult. repeatStyle and repeatDate are the shared state: both start from the launching
 * intent, changing the style clears the days, and confirming returns both with RESULT_OK. While
 * repeatStyle is 0, days cannot be picked and the result cannot be confirmed.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback2.StatusListener;
import com.solririo.merchant.ui.dialog.ActivityTypeSelector;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.StatisticsUtils;

public class SelectDataTimeTypeActivity extends BaseActivity2 implements View.OnClickListener, StatusListener {

    @ViewInject(R.id.mLL_repeatstyle)
    private LinearLayout repeatStyleLayout;
    @ViewInject(R.id.mTv_repeatstyle)
    private TextView repeatStyleText;
    @ViewInject(R.id.mll_showrepeatDay)
    private LinearLayout repeatDayLayout;
    @ViewInject(R.id.mTv_checkerepeatDay)
    private TextView repeatDayText;

    private int repeatStyle;//0:未设置;1:按月;2:按周
    private String repeatDate;


    /**
     * Labels the style from the argument but formats the days from the field. onStatusChanged sets
     * the field first, so the two values match there. Empty days clear the text and show the "未设置"
     * hint.
     */
    private void updateRepeatText(int repeatStyle) {
        if (repeatStyle == 0) {
            repeatStyleText.setHint("未设置");
        } else if (repeatStyle == 1) {
            repeatStyleText.setText("按月");
        } else if (repeatStyle == 2) {
            repeatStyleText.setText("按周");
        }
        if (!TextUtils.isEmpty(repeatDate)) {
            String s = DateUtils.formatRepeatDate(this.repeatStyle, repeatDate);
            repeatDayText.setText(s);
        } else {
            repeatDayText.setText("");
            repeatDayText.setHint("未设置");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_data_time_type);
        ViewGroup parent = (ViewGroup) findViewById(android.R.id
                .content);
        View childView = parent.getChildAt(0);
        // Draws the first child of the content frame with a software layer.
        childView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void bindClicks() {
        repeatStyleLayout.setOnClickListener(this);
        repeatDayLayout.setOnClickListener(this);
    }

    /**
     * The style defaults to 0 when the intent lacks it, and a style outside 0 to 2 leaves the
     * style label untouched.
     */
    private void initRepeat() {
        repeatDate = getIntent().getStringExtra("repeatDate");
        repeatStyle = getIntent().getIntExtra("repeatStyle", 0);
        switch (repeatStyle) {
            case 0:
                repeatStyleText.setHint("未设置");
                repeatDayText.setHint("未设置");
                break;
            case 1:
                repeatStyleText.setText("按月");
                break;
            case 2:
                repeatStyleText.setText("按周");
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(repeatDate)) {
            String s = DateUtils.formatRepeatDate(repeatStyle, repeatDate);
            repeatDayText.setText(s);
        } else {
            repeatDayText.setHint("未设置");
        }

    }

    @Override
    protected void initData() {
        ViewUtils.inject(this);
        setTitleText("重复模式设置");
        setRightText("确定", 0);

        initRepeat();
        bindClicks();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mLL_repeatstyle:
                // The selector gets this activity as its listener; the chosen style comes back
                // through onStatusChanged.
                ActivityTypeSelector.show(this, 0);
                break;
            case R.id.mll_showrepeatDay:
                // The day numbers depend on the style (weekdays or month days), so a style must be
                // chosen first.
                if (repeatStyle == 0) {
                    showToast("请先选择重复模式");
                    return;
                }
                StatisticsUtils.trackPage((Object) this, "选择重复日期");
                Intent intent = new Intent(this, SelectDataTimeDetailActivity.class);
                intent.putExtra("repeatDate", repeatDate);
                intent.putExtra("repeatStyle", repeatStyle);
                startActivityForResult(intent, 0x30);
                break;


            default:
                break;
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onStatusChanged(int status) {
        // Switching style drops the old days because the numbers mean different things: 5 is 星期五
        // in week mode but the 5th in month mode. Choosing the same style again keeps them.
        if (this.repeatStyle != status) {
            this.repeatDate = "";
        }
        this.repeatStyle = status;
        updateRepeatText(status);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen's back path returns result 0, RESULT_CANCELED, so it is skipped here
        // and the previous days stay.
        if (data == null || resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 0x30:
                // Only the days are read from the result; the style stays as chosen on this
                // screen.
                repeatDate = data.getStringExtra("repeatDate");
                if (!TextUtils.isEmpty(repeatDate)) {
                    String s = DateUtils.formatRepeatDate(repeatStyle, repeatDate);
                    repeatDayText.setText(s);
                } else {
                    repeatDayText.setText("");
                    repeatDayText.setHint("未设置");
                }

                break;
            default:
                break;

        }
    }

    @Override
    protected void onBackClick() {
        // Finishes without setting a result, so the caller receives RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Only the style is required; the days may still be empty when confirming.
        if (repeatStyle == 0) {
            showToast("请先选择重复模式");
        } else {
            Intent intent = new Intent();
            intent.putExtra("repeatDate", repeatDate);
            intent.putExtra("repeatStyle", repeatStyle);
            setResult(RESULT_OK, intent);
            finish();
        }

    }
}

/*
 * Abstract base for screens that show one order: onCreate sets the shared detail layout, then
 * onInitViews reads the order id from the "extra_data" intent extra and closes the screen when the
 * id is empty or "0". Otherwise it registers with EventBus, hides the body and calls the
 * subclass's loadDetail. onRetry calls loadDetail again, and onDestroy unregisters from EventBus.
 * Subclasses fill the views with the text and date helpers, which all format through the shared
 * dateFormat.
 */
package com.solririo.merchant.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.util.ListViewUtils;
import com.solririo.merchant.util.StatisticsUtils;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public abstract class OrderDetailBaseActivity extends BaseActivity2 {

    /**
     * Set once in onInitViews before loadDetail runs, so subclasses can read it when they request
     * the order.
     */
    protected String extraOrderId;
    /**
     * Shared by both date setters; the pattern gives year, month, day and 24-hour time.
     */
    @SuppressLint("SimpleDateFormat")
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    /**
     * The id must name a TextView in the current layout; any other view type fails the cast.
     */
    protected void setTextById(@IdRes int cid, String content) {
        TextView tv = ((TextView) findViewById(cid));
        tv.setText(content);
    }

    /**
     * Only the first number of a comma-separated list is dialled, so "a,b" dials "a". A string of
     * only commas such as "," splits into zero elements and shows the toast instead.
     */
    protected void callPhone(String phones) {
        if (!TextUtils.isEmpty(phones)) {
            String[] arrPhone = phones.split(",");
            if (arrPhone.length > 0) {
                ListViewUtils.dial(self, arrPhone[0]);
            } else {
                Toast.makeText(self, "未找到联系电话", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(self, "未找到联系电话", Toast.LENGTH_SHORT).show();
        }
        // Runs on every path, whether or not a number was dialled.
        StatisticsUtils.trackPage(this, "");
    }

    protected void setRefundTime(Date time) {
        if (null == time) {
            // A null time hides the whole refund block rather than leaving an empty row.
            findViewById(R.id.ll_refund_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_refund_container).setVisibility(View.VISIBLE);
            setTextById(R.id.tv_refund_time, "" + dateFormat.format(time));
        }
    }

    protected void setOrderTime(Date time) {
        if (null == time) {
            // A null time writes an empty string, so no earlier value stays on screen.
            setTextById(R.id.tv_order_time, "");
        } else {
            setTextById(R.id.tv_order_time, "" + dateFormat.format(time));
        }
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        ViewUtils.inject(this);
        setTitleText("");
        extraOrderId = getIntent().getStringExtra("extra_data");
        if (TextUtils.isEmpty(extraOrderId) || extraOrderId.equals("0")) {
            showShortToast("");
            finish();
            return;
        }
        // Returns a result only when the screen was opened from a push notification; in that case
        // the screen closes if other activities lie below it in the task.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) {
            if (!isTaskRoot()) {
                finish();
            }
        }
        // Registration comes before the first load so events posted while loading reach this
        // screen.
        EventBus.getDefault().register(this);
        bodyView.setVisibility(View.INVISIBLE);
        loadDetail();
    }

    protected abstract void loadDetail();

    @Override
    public void onRetry() {
        loadDetail();
    }

    @OnClick({R.id.tv_order_logs})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_order_logs:
                OrderFollowPopupActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onInitViews.
        EventBus.getDefault().unregister(this);
    }
}

// Stand-in for the zbar QR code scanner (com.zbar.lib.CaptureActivity). There is no camera here: the host (a test or
// the start) gives the code that the next scan reads with setNextCode; the activity then hands it back to its caller
// as the result (RESULT_OK, extra "result") and closes. With no code given it stays open, waiting, until the user
// goes back (RESULT_CANCELED) or taps 手动输入 (to the app's code input screen). Started with no caller waiting for
// a result (the app's order tab and code screen start it so), it hands the code over as the scanner screen did: a
// 12-digit group-buy coupon (extra isGroup) to the coupon count dialog, any other code to the order lookup and the
// scan result screen.
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solririo.merchant.activity.CaptureResultActivity;
import com.solririo.merchant.activity.GroupCouponsConsumeDialogActivity;
import com.solririo.merchant.activity.InputCodeActivity;
import com.solririo.merchant.api.request.CouponApi;
import com.solririo.merchant.api.request.OrderApi;
import com.solririo.merchant.api.result.CouponPrepareResult;
import com.solririo.merchant.api.result.OrderDetailResult;
import com.solririo.merchant.callback.ResultCallback;

public class CaptureActivity extends Activity {
    private static String nextCode;

    /** the code the next scan reads (the host stands in for the camera) */
    public static synchronized void setNextCode(String code) {
        nextCode = code;
    }

    private static synchronized String takeNextCode() {
        String code = nextCode;
        nextCode = null;
        return code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setText("将二维码放入框内，即可自动扫描");
        hint.setGravity(Gravity.CENTER);
        TextView manual = new TextView(this);
        manual.setText("手动输入");
        manual.setGravity(Gravity.CENTER);
        manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CaptureActivity.this, InputCodeActivity.class)
                        .putExtra("isGroup", getIntent().getBooleanExtra("isGroup", false)));
                finish();
            }
        });
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(hint);
        page.addView(manual);
        setContentView(page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String code = takeNextCode();
        if (code != null) {
            handleDecode(code);
        }
    }

    protected void handleDecode(String result) {
        if (getCallingActivity() == null) {
            handOver(result);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("result", result));
        finish();
    }

    private void handOver(final String code) {
        if (getIntent().getBooleanExtra("isGroup", false) && code.trim().length() == 12) {
            CouponApi.prepareCoupon(this, code.trim(), new ResultCallback<CouponPrepareResult>() {
                @Override
                public void accept(CouponPrepareResult result, int requestCode) {
                    if (result.isOK()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("CouponPrepareInfos", result.getData());
                        GroupCouponsConsumeDialogActivity.start(CaptureActivity.this, bundle);
                    } else {
                        Toast.makeText(CaptureActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }
            });
            return;
        }
        OrderApi.getOrderByConsumeCode(this, new ResultCallback<OrderDetailResult>() {
            @Override
            public void accept(OrderDetailResult result, int requestCode) {
                Intent intent = new Intent(CaptureActivity.this, CaptureResultActivity.class);
                if (result.isOK() && result.data != null) {
                    intent.putExtra("data", result.data).putExtra("price", result.data.getActualPrice().doubleValue())
                            .putExtra("mType", 0).putExtra("id", result.data.getId());
                } else {
                    intent.putExtra("price", "请检查消费码是否正确").putExtra("mType", 1);
                }
                startActivity(intent);
                finish();
            }
        }, code.trim());
    }
}

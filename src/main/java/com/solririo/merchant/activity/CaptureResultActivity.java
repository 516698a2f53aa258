/*
 * Shows the outcome of a scan or a code check, chosen by the "mType" extra: 0 scan success, 1 scan
 * failure, 2 check success, 3 check failure. onCreate injects the annotated views before
 * showResult fills the title, icon, price text and colour, and button label. On either success it
 * also tries to auto-print the order passed in "data". The confirm button then routes by the same
 * type: success opens the order details for the "id" extra, while each failure reopens the screen
 * that produced it.
 */
package com.solririo.merchant.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.mgr.ShopPrefs;
import com.solririo.merchant.pojo.dto.OrdersDTO;
import com.solririo.merchant.util.MoneyFormatter;
import com.solririo.merchant.print.OrderPrinter;
import com.solririo.merchant.bluetooth.printer.BluetoothPrinterManager;
import com.zbar.lib.CaptureActivity;

import java.math.BigDecimal;

public class CaptureResultActivity extends BaseActivity2 {
    @ViewInject(R.id.icon_scan_success)
    private ImageView statusIcon;
    @ViewInject(R.id.mprice)
    private TextView priceText;
    @ViewInject(R.id.scanresult)
    private TextView scanResultText;
    @ViewInject(R.id.mconfirm)
    private Button confirmButton;

    /**
     * Values of the "mType" extra; resultType is compared against them both in showResult and in
     * the click handler.
     */
    private final int typeScanSuccess = 0;
    private final int typeScanFail = 1;
    private final int typeVerifySuccess = 2;
    private final int typeVerifyFail = 3;

    private void showResult() {
        // setup result based on type
        resultType = getIntent().getIntExtra("mType", -1);
        String resultTitle = "";
        String priceString = "";
        String bottomButtonText = "查看订单详情";//scan success and verify success shows this text.
        int statusIconId = R.drawable.icon_scan_success;
        Resources resource = getResources();
        int priceColor = resource.getColor(R.color.red_notice);
        switch (resultType) {
            case typeScanSuccess:
                resultTitle = "扫描成功";
                // On success "price" is a double, formatted as money after a yen sign; a missing
                // value shows as 0.
                priceString = "¥" + MoneyFormatter.format(new BigDecimal(getIntent().getDoubleExtra("price", 0.0D)));
                //check if blue tooth is connected
                printOrderIfConnected();
                break;
            case typeScanFail:
                resultTitle = "扫描失败";
                // On failure the same key holds a string, shown as-is in grey.
                priceString = getIntent().getStringExtra("price");
                statusIconId = R.drawable.icon_scan_fail;
                priceColor = resource.getColor(R.color.font_7c7c7c);
                bottomButtonText = "重新扫描";
                break;
            case typeVerifySuccess:
                resultTitle = "验证成功";
                priceString = "¥" + MoneyFormatter.format(new BigDecimal(getIntent().getDoubleExtra("price", 0.0D)));
                //check if blue tooth is connected
                printOrderIfConnected();
                break;
            case typeVerifyFail:
                resultTitle = "验证失败";
                priceString = getIntent().getStringExtra("price");
                statusIconId = R.drawable.icon_scan_fail;
                priceColor = resource.getColor(R.color.font_7c7c7c);
                bottomButtonText = "重新验证";
                break;
        }

        // update view
        setTitleText(resultTitle);//top title text.
        confirmButton.setText(bottomButtonText);
        statusIcon.setImageResource(statusIconId);
        priceText.setTextColor(priceColor);
        priceText.setText(priceString);
        scanResultText.setText(resultTitle);
    }

    private void printOrderIfConnected() {
        //print order if auto print option is on
        if (ShopPrefs.getInstance().isAutoPrint() == 1) {
            if (BluetoothPrinterManager.getInstance().isAnyConnected()) {
                OrdersDTO order = (OrdersDTO) getIntent().getSerializableExtra("data");
                if (order != null) {
                    OrderPrinter.getInstance(this).autoPrintDineInOrder(order);
                }
            } else {
                showToast("蓝牙打印机未链接，请检查设备");
            }
        }
    }

    private int resultType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_result);
        // Must run before showResult, which writes into the injected views.
        ViewUtils.inject(this);

        showResult();
    }

    @OnClick({R.id.mconfirm})
    public void myOnclick(View view) {
        switch (view.getId()) {
            case R.id.mconfirm:
                //depend on what result, choose action.
                switch (resultType) {
                    case typeScanSuccess://scan success
                    case typeVerifySuccess://verify success
                        // A missing "id" falls back to 0.
                        BookOrderDetailActivity.start(this, getIntent().getIntExtra("id", 0));
                        break;
                    case typeScanFail://scan fail
                        launchActivity(CaptureActivity.class, true);
                        break;
                    case typeVerifyFail:
                        launchActivity(InputCodeActivity.class, true);
                        break;
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onRetry() {

    }
}

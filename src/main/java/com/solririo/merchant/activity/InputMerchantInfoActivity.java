/*
 * Collects a merchant's name, shop name, address and shop type, and submits them to the
 * save-merchant-info endpoint together with the current longitude and latitude. onInitViews
 * injects the views, attaches the text watcher to the three inputs and loads any existing shop
 * info through loadCallback to prefill the form. The shop type comes from
 * SelectMerchantTypeActivity and the address can come from GaodeMapActivity, both returned through
 * onActivityResult. A successful save opens MyBussinessResourceActivity flagged as a first login,
 * while backing out from this screen goes to LoginActivity instead.
 */
package com.solririo.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.MerchantInfoResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.BaseRequestTask;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.LocationManager;
import com.solririo.merchant.pojo.MerchantShop;
import com.solririo.merchant.pojo.ShopType;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.Logger;
import com.solririo.merchant.util.StatisticsUtils;

import org.apache.http.message.BasicNameValuePair;

public class InputMerchantInfoActivity extends BaseActivity2 implements TextWatcher, ResultCallback<BaseResult> {
    @ViewInject(R.id.met_merchantname)
    private EditText merchantNameInput;
    @ViewInject(R.id.met_shopname)
    private EditText shopNameInput;
    @ViewInject(R.id.met_address)
    private EditText addressInput;
    @ViewInject(R.id.mconfirm)
    private Button confirmButton;
    @ViewInject(R.id.mtv_shoptye)
    private TextView shopTypeText;
    /**
     * Null until loaded from the server or picked; submitMerchantInfo refuses to send without an
     * id and a non-empty type name.
     */
    private ShopType shopType;
    /**
     * Request code for the address picker, kept apart from the shop type picker's request code 10
     * so onActivityResult can tell the two replies apart.
     */
    final int addressRequestCode = 0x1100;

    private ResultCallback<MerchantInfoResult> loadCallback = new ResultCallback<MerchantInfoResult>() {
        @Override
        public void accept(MerchantInfoResult result, int requestId) {
            if (result.isOK()) {
                MerchantShop shop = result.getData();
                setTextIfNotNull(merchantNameInput, shop.getMerchantName());
                setTextIfNotNull(shopNameInput, shop.getShopName());
                setTextIfNotNull(addressInput, shop.getAddress());
                setTextIfNotNull(shopTypeText, shop.getShopTypeName());

                // A fresh ShopType replaces any earlier one, and the id and name are copied only
                // when the server supplies a type name.
                shopType = new ShopType();
                if (shop.getShopTypeName() != null) {
                    shopType.setId(shop.getShopTypeId());
                    shopType.setTypeName(shop.getShopTypeName());
                }
            }
        }
    };


    /**
     * Builds the form parameters, then validates only the shop type: without one, a toast is shown
     * and neither the request nor the loading indicator starts. The name and address fields are
     * not checked here; their emptiness is only reflected in the confirm button's enabled state.
     * Longitude and latitude are concatenated with an empty string so they are sent as text.
     */
    private void submitMerchantInfo(Context ctx, ResultCallback<BaseResult> callback) {
        BaseRequestTask<BaseResult> request = new BaseRequestTask<BaseResult>(ctx, BaseResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.saveMerchantInfoUrl);
        BasicNameValuePair lng = new BasicNameValuePair("lng", "" + LocationManager.getInstance().getLongitude());
        BasicNameValuePair lat = new BasicNameValuePair("lat", "" + LocationManager.getInstance().getLatitude());

        BasicNameValuePair merchantName = new BasicNameValuePair("merchantName", merchantNameInput.getText().toString());
        BasicNameValuePair shopName = new BasicNameValuePair("shopName", shopNameInput.getText().toString());
        BasicNameValuePair address = new BasicNameValuePair("merchantAddress", addressInput.getText().toString());

        if (shopType == null || shopType.getId() == null || shopType.getTypeName() == null || shopType.getTypeName().length() <= 0) {
            showToast(R.string.selectmerchanttype);
        } else {
            LoadingHelper.showLoading(ctx);
            BasicNameValuePair shopTypeId = new BasicNameValuePair("shopTypeId", shopType.getId() + "");
            Logger.logDebug("url" + url);
            request.setCallback(callback);
            request.execute(url, lat, lng, merchantName, shopName, address, shopTypeId);
        }
    }

    /**
     * Null values leave the view as it was, so the "未设置" placeholder on the type label stays when
     * the server sends no type name.
     */
    private void setTextIfNotNull(TextView text, Object value) {
        if (value != null) {
            text.setText(value.toString());
        }
    }

    private void loadMerchantInfo(ResultCallback<MerchantInfoResult> callback) {
        BaseRequestTask<MerchantInfoResult> request = new BaseRequestTask<MerchantInfoResult>(self, MerchantInfoResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.merchantShopInfoUrl);

        request.setCallback(callback);
        request.execute(url);
    }

    /**
     * True only when all three inputs hold non-whitespace text; afterTextChanged uses it to toggle
     * the confirm button.
     */
    private boolean isFormFilled() {
        return merchantNameInput.getText().toString().trim().length() > 0
                && shopNameInput.getText().toString().trim().length() > 0
                && addressInput.getText().toString().trim().length() > 0;
    }


    @OnClick({R.id.mll_classify, R.id.mconfirm, R.id.tv_gotogaodemap})
    public void myonclick(View view) {
        switch (view.getId()) {
            case R.id.mconfirm:
                submitMerchantInfo(this, this);
                break;
            case R.id.mll_classify:
                Bundle bundle = new Bundle();
                bundle.putSerializable("shoptype", shopType);
                // Opens the type picker with the current selection and request code 10;
                // onActivityResult accepts the reply only with result code 20.
                this.openPageForResult(SelectMerchantTypeActivity.class, false, bundle, 10);
                break;
            case R.id.tv_gotogaodemap:
                StatisticsUtils.trackPage((Object) this,"点击商家地址设置");
                Intent intent = new Intent(this, GaodeMapActivity.class);
                String address = addressInput.getText().toString().trim();
                if (!TextUtils.isEmpty(address)) {
                    intent.putExtra("address", address);
                }
                // Type 1 and the current address, when non-empty, are handed to the map screen,
                // whose reply comes back under addressRequestCode.
                intent.putExtra("type", 1);
                startActivityForResult(intent, addressRequestCode);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On the type picker's reply, the returned ShopType replaces the current one, is marked
        // selected, and its name is shown.
        if (requestCode == 10 && resultCode == 20) {
            if (data != null) {
                shopType = (ShopType) data.getSerializableExtra("shoptype");
                shopType.setSelect(true);
                shopTypeText.setText(shopType.getTypeName());
            }
        }
        if (resultCode == RESULT_OK && requestCode == addressRequestCode) {
            String addressstr = data.getStringExtra("address");
            addressInput.setText(addressstr);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_inputmerchantinfo);
    }


    @Override
    public void afterTextChanged(Editable arg0) {
        confirmButton.setEnabled(isFormFilled());
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    /**
     * Result of the save request: on success the next screen opens with isFirstLogin true; the
     * server message is toasted in both cases.
     */
    @Override
    public void accept(BaseResult result, int requestId) {
        if (result.isOK()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFirstLogin", true);
            openPage(MyBussinessResourceActivity.class, false, bundle);
        }
        showShortToast(result.msg);
    }

    @Override
    protected void onInitViews() {
        ViewUtils.inject(this);
        setTitleText("填写商户信息");
        merchantNameInput.addTextChangedListener(this);
        shopNameInput.addTextChangedListener(this);
        addressInput.addTextChangedListener(this);
        shopTypeText.setText("未设置");
        // Loads existing shop info after the watchers are attached, so filling the inputs from the
        // reply also updates the confirm button.
        loadMerchantInfo(loadCallback);
    }

    @Override
    protected void onBackClick() {
        openPage(LoginActivity.class, true);
    }

    @Override
    public void onRetry() {
        submitMerchantInfo(this, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run and
        // LoginActivity is opened instead, as in onBackClick.
        if (keyCode == event.KEYCODE_BACK) {
            openPage(LoginActivity.class, true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows a merchant's shop profile and lets the merchant edit it. Each onResume shows a loading
 * dialog and calls loadShop, whose result comes back to accept. accept keeps the shop in
 * merchantShopInfo, renders it through showShop and saves it to ShopPrefs. showShop also stores
 * raw values in fields, and the click handlers pass these to editor screens; results from those
 * screens come back through onActivityResult or through the next reload. Logo changes go from
 * photoMenu to PhotoPicker to onPhotoReady to uploadLogo, followed by a fresh load. Leaving
 * through back runs checkExit, which requires a logo and a phone number on screen.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.api.WebPageUrls;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.MerchantInfoResult;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.callback2.LifecycleListener;
import com.solririo.merchant.callback2.PageActionListener;
import com.solririo.merchant.photo.PhotoPicker;
import com.solririo.merchant.pojo.InvoiceSettingInfoBean;
import com.solririo.merchant.pojo.MerchantShop;
import com.solririo.merchant.pojo.MerchantShopExtention;
import com.solririo.merchant.mgr.ShopPrefs;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.ui.CircleImageView;
import com.solririo.merchant.ui.LoadingDialog;
import com.solririo.merchant.ui.dialog.ActionSheetDialog;
import com.solririo.merchant.ui.dialog.ActionSheetDialog2;
import com.solririo.merchant.ui.dialog.UnbindTencentDialog;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.ImageCache;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.Logger;
import com.solririo.merchant.util.OssImageUrl;
import com.solririo.merchant.util.PermissionChecker;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的商铺 -- 商铺信息
 */
public class MyShopInfomationActivity extends BaseActivity2 implements ResultCallback<MerchantInfoResult>, PageActionListener, LifecycleListener, PhotoPicker.PhotoPickCallback {

    @ViewInject(R.id.activity_shop_infomation_merchant_name_tv)
    TextView merchantNameText;//商家名

    @ViewInject(R.id.activity_shop_infomation_auxiliary_tv)
    TextView auxiliaryText;//辅助名

    @ViewInject(R.id.activity_shop_infomation_merchant_id_tv)
    TextView merchantIdText;//商家id

    @ViewInject(R.id.activity_shop_infomation_merchant_classify_tv)
    TextView merchantClassifyText;//商家分类

    @ViewInject(R.id.activity_shop_infomation_brand_mark_cirimg)
    CircleImageView brandMarkImage;// 品牌

    @ViewInject(R.id.activity_shop_infomation_merchant_address_tv)
    TextView addressText;//商家地址

    @ViewInject(R.id.activity_shop_infomation_nearby_address_tv)
    TextView nearbyAddressText;//附近地址

    @ViewInject(R.id.activity_shop_infomation_merchant_mobile_tv)
    TextView mobileText;//商家手机

    @ViewInject(R.id.activity_shop_infomation_landline_tv)
    TextView landlineText;//商家座机

    @ViewInject(R.id.activity_shop_infomation_wifi_tv)
    TextView wifiText;//wifi

    @ViewInject(R.id.activity_shop_infomation_min_price_tv)
    TextView minPriceText;//起点金额

    @ViewInject(R.id.activity_shop_infomation_consumption_per_percon_tv)
    TextView consumptionText;//人均消费

    /**
     * The displayed text is formatted, but showShop puts the raw business model in this view's
     * tag, and the business-model click handler reads it back as a String.
     */
    @ViewInject(R.id.tv_the_business_model)
    TextView businessModelText;//营业模式
    /**
     * The tag is set to the Boolean choice before the request is sent; the success callback reads
     * the tag to pick the label.
     */
    @ViewInject(R.id.tv_placing_the_switch)
    TextView placingSwitchText;//允许下单
    @ViewInject(R.id.tv_payment_method)
    TextView paymentMethodText;//结账方式
    @ViewInject(R.id.tv_invoice_setting)
    TextView invoiceSettingText;//发票设置

    /**
     * Action sheet with camera, album and cancel entries; it is shown from the logo row and from
     * onPageStart.
     */
    ActionSheetDialog photoMenu;
    /**
     * Shown by checkExit when the shop has no logo.
     */
    UnbindTencentDialog tipDialog;

    /**
     * Raw values kept by showShop. The two addresses are stored untruncated here while their views
     * show truncated text, so editors receive the full string; the wifi pair goes to
     * MyWifiActivity.
     */
    String nearbyAddress, shopAddress, wifiName, wifiPassword;

    /**
     * Set by loadLogo from server data and by a successful upload; checkExit reads it before
     * letting the page close.
     */
    boolean hasLogo = false;

    /**
     * Null until the first successful load; onRightClick refuses to open the preview while it is
     * null or 0.
     */
    private Integer shopId;
    private PhotoPicker imagePicker;
    /**
     * Last shop returned by a successful load; the invoice row does nothing while this is null.
     */
    private MerchantShop merchantShopInfo;

    /**
     * These are final ints initialised with constants, so they count as constant expressions and
     * can be used as case labels in onActivityResult; each editor screen is started with its own
     * code.
     */
    final int requestAddress = 4352,
            requestNearby = 4353,
            requestMobile = 4354,
            requestLandline = 4355,
            requestMinPrice = 4356, requestConsumption = 4357;

    Uri imageUri = null;
    String imagePath = "";

    /**
     * Null and empty text both show the "未设置" placeholder, so an unset field never appears blank.
     */
    private void setTextOrUnset(TextView textView, CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText("未设置");
        }
    }

    /**
     * Only null gives the placeholder; other values go through toString, so an id of 1024 shows
     * "1024".
     */
    private void setObjectTextOrUnset(TextView textView, Object text) {
        if (text != null) {
            textView.setText(text.toString());
        } else {
            textView.setText("未设置");
        }
    }

    /**
     * Text of 17 or more characters keeps its first 17 characters plus "...": a 20-character
     * address shows 17 characters and the ellipsis, and an exactly 17-character one also gets the
     * ellipsis.
     */
    private void setTruncatedText(TextView textView, String content) {
        if (!TextUtils.isEmpty(content)) {
            if (content.length() >= 17) {
                textView.setText(content.substring(0, 17) + "...");
            } else {
                textView.setText(content.length() == 0 ? "未设置" : content);
            }
        } else {
            textView.setText("未设置");
        }
    }

    /**
     * Renders a loaded shop and refreshes the cached fields. Null data is ignored. An exception
     * part way through is printed, and every view set before that point keeps its new value.
     */
    private void showShop(MerchantShop data) {
        if (data != null) {
            try {
                Logger.logObject(data);
                // The id is stored first, so the preview works even if a later step throws.
                shopId = data.getId();
                setTextOrUnset(merchantNameText, data.getMerchantName());
                setTextOrUnset(auxiliaryText, data.getShopName());
                setObjectTextOrUnset(merchantIdText, data.getId());
                setTextOrUnset(merchantClassifyText, data.getShopTypeName());
                paymentMethodText.setText(data.getCheckoutMethodStr());
                // A missing extension passes null, which shows the placeholder.
                setTextOrUnset(invoiceSettingText, data.getMerchantShopExtention() != null ? data.getMerchantShopExtention().getIsSupportInvoiceFromatText() : null);
                placingSwitchText.setText(data.getOnOrderOpenTableStr());
                businessModelText.setText(data.getBusinessModelForamtedText());
                businessModelText.setTag(data.getBusinessModel());
                MerchantShopExtention extention = data.getMerchantShopExtention();
                // With no extension, the logo, nearby address and wifi are left untouched. On a
                // first load this means hasLogo stays false, and checkExit will ask for an upload.
                if (extention != null) {
                    loadLogo(extention.getLogo());
                    setTruncatedText(nearbyAddressText, extention.getNearby());
                    nearbyAddress = extention.getNearby();
                    wifiName = extention.getWifi();
                    wifiPassword = extention.getWifiPwd();
                    // The placeholder appears only when both name and password are empty; if only
                    // a password exists, the view shows the empty name.
                    if (TextUtils.isEmpty(wifiName) && TextUtils.isEmpty(wifiPassword)) {
                        setTextOrUnset(wifiText, "");
                    } else {
                        wifiText.setText(extention.getWifi());
                    }
                    // Both values must be present to be copied into UserPrefs; otherwise the
                    // stored values stay as they were.
                    if (!TextUtils.isEmpty(wifiPassword) && !TextUtils.isEmpty(wifiName)) {
                        UserPrefs.getInstance().setWifiName(wifiName);
                        UserPrefs.getInstance().setWifiPwd(wifiPassword);
                    }
                }
                setTruncatedText(addressText, data.getAddress());
                shopAddress = data.getAddress();
                setTextOrUnset(mobileText, data.getMobile());
                setTextOrUnset(landlineText, data.getTelephone());
                telephone = data.getTelephone();
                // The currency prefix makes the text non-empty, so the placeholder never shows
                // here; a low money of 0 shows "¥0".
                setTextOrUnset(minPriceText, "¥" + data.getLowMoney());
                // An average of 0 counts as not set; 35 would show "¥35".
                if (data.getAvgMoney() == 0) {
                    setTextOrUnset(consumptionText, "未设置");
                } else {
                    setTextOrUnset(consumptionText, "¥" + data.getAvgMoney());
                }
                // Kept as strings for the editors; "0" passes isValidText, so the min price editor
                // still receives "0".
                lowMoney = data.getLowMoney() + "";
                avgMoney = data.getAvgMoney() + "";

                // Only the first notice's title is used; an empty list or a blank first title
                // leaves announcement as "".
                if (DateUtils.isEmptyList(data.getNotices()) || TextUtils.isEmpty(data.getNotices().get(0).getTitle())) {
                    announcement = "";
                } else {
                    announcement = data.getNotices().get(0).getTitle();
                }
                if (!TextUtils.isEmpty(data.getParkingInfo())) {
                    parkingInfo = data.getParkingInfo();
                } else {
                    parkingInfo = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Rejects null, empty and the placeholder. The click handlers use it to decide whether to pass
     * existing content to an editor.
     */
    private boolean isValidText(String targetText) {
        return !TextUtils.isEmpty(targetText) && !"未设置".equals(targetText);
    }

    private void uploadLogo(String imagePath) {
        saveLogo(imagePath);
    }

    /**
     * An empty path sends nothing. On success the whole shop is reloaded, so the new logo URL
     * arrives through showShop and loadLogo; on failure the server message is shown.
     */
    private void saveLogo(final String path) {
        if (!TextUtils.isEmpty(path)) {
            MerchantRequests.uploadLogo(new ResultCallback<BaseResult>() {
                @Override
                public void accept(BaseResult result, int id) {
                    if (result.isOK()) {
                        hasLogo = true;
                        loadShop();
                    } else {
                        showToast(result.getMsg());
                    }
                }
            }, this, path);
        }
    }

    private void loadLogo(String logoUrl) {
        if (!TextUtils.isEmpty(logoUrl)) {
            // The size arguments are dimension resource ids, which OssImageUrl turns into a sized
            // image URL.
            String imageUrl = OssImageUrl.buildUrlWithSize(logoUrl, R.dimen.x98, R.dimen.y98);
            ImageCache.displayImageWithPlaceholder(this, brandMarkImage, imageUrl);
            hasLogo = true;
        } else {
            // An empty URL makes the view show its placeholder and marks the shop as having no
            // logo.
            ImageCache.displayImageWithPlaceholder(this, brandMarkImage, "");
            hasLogo = false;
        }
    }


    /**
     * The activity is both the context and the callback, so the result arrives in accept.
     */
    private void loadShop() {
        MerchantRequests.loadMerchantInfo(this, this);
    }

    /**
     * Returns true only when it has called finish. With no logo it shows tipDialog and stays; with
     * a logo but no phone on screen it shows a toast and stays.
     */
    private boolean checkExit() {
        if (!hasLogo) {
            tipDialog.setTip("品牌标志未上传，建议上传以提高店铺销量");
            tipDialog.showDialog("", "现在上传", "暂不上传");
        } else {
            if (hasContactInfo()) {
                finish();
                return true;
            }
            showToast("请设置手机或座机");
        }

        return false;

    }

    /**
     * Reads the displayed text rather than shop data, so a number just returned by an editor
     * counts before any reload happens.
     */
    private boolean hasContactInfo() {
        String phone = mobileText.getText().toString();
        String landline = landlineText.getText().toString();

        return (!TextUtils.isEmpty(phone) && !"未设置".equals(phone)) || (!TextUtils.isEmpty(landline) && !"未设置".equals(landline));
    }

    @Override
    public void accept(MerchantInfoResult result, int id) {
        // Dismisses the dialog from LoadingHelper, to pair with the show in onResume; this runs on
        // both success and failure.
        LoadingHelper.showLoading(this).dismiss();
        // A shop is rendered and saved only when the result is non-null, OK and carries data.
        if (result != null && result.isOK() && result.getData() != null) {
            merchantShopInfo = result.getData();
            showShop(result.getData());
            ShopPrefs.getInstance().saveShop(merchantShopInfo);
        } else {
            try {
                // When result itself is null, getMsg throws; the catch prints the trace and no
                // toast appears.
                showToast(result.getMsg());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPhotoReady(String imagePath) {
        // PhotoPicker delivers the cropped image path here, and it is uploaded straight away.
        uploadLogo(imagePath);
    }

    @Override
    protected void onInitViews() {
        // Injection fills the @ViewInject fields and binds the @OnClick handler; every later use
        // of the views depends on it.
        ViewUtils.inject(this);
        setTitleText("门店信息");
        String[] sheets = {"拍照", "从手机相册选择", "取消"};
        photoMenu = new ActionSheetDialog(this, sheets);
        photoMenu.setItems(sheets);
        tipDialog = new UnbindTencentDialog(this);

        setRightButton("店铺预览", -1);

        imagePicker = new PhotoPicker(this, this);
        // A 10:10 ratio gives a square crop, and the output is capped at the screen width.
        imagePicker.setAspectRatio(10, 10);
        imagePicker.setMaxSize(BasicApplication.getScreenWidth());
    }

    @Override
    protected void onRightClick() {
        if (shopId == null || shopId == 0) {
            showToast("店铺信息异常");
        } else {
            // For shopId 1024 this gives rootUrl + "services/shop/?shopId=1024&nocarte=1".
            String url = WebPageUrls.rootUrl + "services/shop/?shopId=" + shopId + "&nocarte=1";
            Bundle bundle = new Bundle();
            bundle.putString("title", "店铺预览");
            bundle.putString("url", url);
            openActivityWithExtras(WebViewActivity.class, false, bundle);
        }

    }

    @Override
    protected void onBackClick() {
        // The title-bar back button and the hardware back key both go through the same logo and
        // contact check.
        checkExit();
    }

    @Override
    public void onPageStart() {
        // PageActionListener callback; it offers the logo upload menu.
        photoMenu.show();
    }

    @Override
    public void onRetry() {
        // Repeats the same load that onResume runs.
        loadShop();
    }

    @Override
    public void onPageEnd() {
        // PageActionListener callback that closes the page without the checkExit checks.
        finish();
    }

    /**
     * Values passed to editors: announcement and parkingInfo come only from showShop, while
     * lowMoney is also updated when the min price editor returns.
     */
    String parkingInfo = "", announcement = "", telephone = "", lowMoney = "", avgMoney = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the picker first, so its camera and gallery results are handled.
        // The switch below reacts only to RESULT_OK, using the "content" extra each editor
        // returns.
        imagePicker.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only the view changes here; shopAddress keeps the old value until the load in
                // onResume, which runs after this method, replaces it.
                case requestAddress://修改地址
                    try {
                        String address = data.getStringExtra("content");
                        setTruncatedText(addressText, address);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case requestNearby://修改附近地址
                    try {
                        String nearby = data.getStringExtra("content");
                        setTruncatedText(nearbyAddressText, nearby);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case requestMobile://修改商家手机
                    try {
                        String mobile = data.getStringExtra("content");
                        // Set without the placeholder; empty content leaves a blank view, which
                        // hasContactInfo treats as no contact.
                        mobileText.setText(mobile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case requestLandline://修改座机
                    try {
                        String landline = data.getStringExtra("content");
                        landlineText.setText(landline);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case requestMinPrice://修改起点金额
                    try {
                        String minPrice = data.getStringExtra("content");
                        minPriceText.setText("¥" + minPrice);
                        // lowMoney is updated too, so reopening the editor before a reload shows
                        // the new amount.
                        lowMoney = data.getStringExtra("content");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @OnClick({R.id.tv_gotogaodemap,
            R.id.activity_shop_infomation_brand_mark_ll,
            R.id.activity_shop_infomation_nearby_address_ll,
            R.id.ll_the_business_model,
            R.id.ll_placing_the_switch,
            R.id.ll_payment_method,
            R.id.activity_shop_infomation_min_price_ll,
            R.id.activity_shop_infomation_consumption_per_percon_ll,
            R.id.ll_invoice_setting,
            R.id.activity_shop_infomation_merchant_mobile_ll,
            R.id.activity_shop_infomation_landline_ll,
            R.id.activity_shop_infomation_wifi_ll,
            R.id.activity_shop_infomation_shop_tag_ll,
            R.id.activity_shop_infomation_shop_announcement_ll,
            R.id.activity_shop_infomation_photo_album_ll,
            R.id.activity_shop_infomation_park_ll,
            R.id.activity_shop_infomation_bussiness_resources_ll,
            R.id.activity_shop_infomation_merchant_agreement_ll,})
    public void onCliked(View view) {
        // A fresh intent and bundle are built per click. Rows started for a result update their
        // view in onActivityResult; the other rows rely on the reload in onResume.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tv_gotogaodemap://点击商家地址
                StatisticsUtils.trackPage((Object) this, "点击商家地址");
                // showType 1 marks the map screen's address mode; existing content is passed only
                // when it is valid.
                bundle.putInt("showType", 1);
                String address = shopAddress;
                if (isValidText(address)) {
                    bundle.putString("content", address);
                }
                intent.putExtras(bundle);
                intent.setClass(this, GaodeMapActivity.class);
                this.startActivityForResult(intent, requestAddress);
                break;
            case R.id.activity_shop_infomation_brand_mark_ll://点击商家品牌标志
                StatisticsUtils.trackPage((Object) this, "商家logo点击");
                photoMenu.show();
                break;
            case R.id.activity_shop_infomation_nearby_address_ll://点击附近地址
                StatisticsUtils.trackPage((Object) this, "点击附近地址");
                bundle.putInt("showType", 2);
                String nearby = nearbyAddress;
                if (isValidText(nearby)) {
                    bundle.putString("content", nearby);
                }
                intent.putExtras(bundle);
                intent.setClass(this, MyEditContentActivity.class);
                this.startActivityForResult(intent, requestNearby);

                break;

            case R.id.ll_the_business_model://营业模式
                StatisticsUtils.trackPage((Object) this, "点击营业模式");
                // The tag holds the raw model set in showShop and is cast to String; before the
                // first load it is null.
                bundle.putSerializable("BUSINESSMODEL", (String) businessModelText.getTag());
                openActivityWithExtras(BusinessModelActivity.class, false, bundle);

                break;
            case R.id.ll_placing_the_switch://是否允许下单

                StatisticsUtils.trackPage((Object) this, "点击下单是否开启");
                new ActionSheetDialog2.Builder().setFirstText("是").setSecondText("否")
                        .setListener(new ActionSheetDialog2.OnSheetItemClickListener() {
                            @Override
                            public void onOptionSelected(String item, final int position) {
                                final LoadingDialog dialog = LoadingHelper.showLoading(MyShopInfomationActivity.this);
                                Map<String, Object> datas = new HashMap<>();
                                // Position 0 is "是" and sends onOrderOpenTable 1; position 1 sends
                                // 0. The tag stores the choice so the callback can label the view.
                                // A failed request leaves the text as it was, but the tag keeps
                                // the new choice.
                                datas.put("onOrderOpenTable", position == 0 ? 1 : 0);
                                placingSwitchText.setTag(position == 0);
                                MerchantRequests.postFormData(MyShopInfomationActivity.this, datas, new ResultCallback<BaseResult>() {
                                    @Override
                                    public void accept(BaseResult result, int id) {
                                        dialog.dismiss();
                                        if (result.isOK()) {
                                            placingSwitchText.setText((boolean) placingSwitchText.getTag() ? "是" : "否");
                                        }
                                        showToast(result.getMsg());
                                    }
                                });

                            }
                        })
                        .build().show(getFragmentManager(), "placing_the_switch");

                break;
            case R.id.ll_payment_method://结账方式
                StatisticsUtils.trackPage((Object) this, "点击结账方式");
                new ActionSheetDialog2.Builder().setFirstText("下单时支付").setSecondText("结账时支付")
                        .setListener(new ActionSheetDialog2.OnSheetItemClickListener() {
                            @Override
                            public void onOptionSelected(final String item, final int position) {
                                final LoadingDialog dialog = LoadingHelper.showLoading(MyShopInfomationActivity.this);
                                Map<String, Object> datas = new HashMap<>();
                                // Positions map to checkout methods 1 and 2; on success the view
                                // shows the chosen item's text.
                                datas.put("checkoutMethod", position + 1);
                                MerchantRequests.postFormData(MyShopInfomationActivity.this, datas, new ResultCallback<BaseResult>() {
                                    @Override
                                    public void accept(BaseResult result, int id) {
                                        dialog.dismiss();
                                        if (result.isOK()) {
                                            paymentMethodText.setText(item);
                                        }
                                        showToast(result.getMsg());
                                    }
                                });
                            }
                        })
                        .build().show(getFragmentManager(), "payment_method");

                break;
            case R.id.activity_shop_infomation_min_price_ll://点击起点金额
                StatisticsUtils.trackPage((Object) this, "点击起点金额");
                // mEditType selects the mode of MyCommonInputInfoActivity: 0 here, 2 for average
                // spend and 1 for the landline.
                bundle.putInt("mEditType", 0);
                if (isValidText(lowMoney)) {
                    bundle.putString("content", lowMoney);
                }
                intent.putExtras(bundle);
                intent.setClass(this, MyCommonInputInfoActivity.class);
                this.startActivityForResult(intent, requestMinPrice);


                break;
            case R.id.activity_shop_infomation_consumption_per_percon_ll://点击人均消费
                StatisticsUtils.trackPage((Object) this, "点击人均消费");
                bundle.putInt("mEditType", 2);
                if (isValidText(avgMoney)) {
                    bundle.putString("content", avgMoney);
                }
                intent.putExtras(bundle);
                intent.setClass(this, MyCommonInputInfoActivity.class);
                this.startActivityForResult(intent, requestConsumption);
                break;
            case R.id.ll_invoice_setting://发票设置
                StatisticsUtils.trackPage((Object) this, "点击发票设置");
                if (merchantShopInfo != null) {
                    // A shop without an extension gets a new empty one, so the invoice bean
                    // carries that object's default values.
                    MerchantShopExtention extention = merchantShopInfo.getMerchantShopExtention() != null ? merchantShopInfo.getMerchantShopExtention() : new MerchantShopExtention();
                    InvoiceSettingInfoBean infoBean = new InvoiceSettingInfoBean();
                    infoBean.setIsSupportInvoice(extention.getIsSupportInvoice());
                    infoBean.setMinAmount(extention.getMinAmount());
                    bundle.putParcelable("INVOICESETTINGINFO", infoBean);
                    openActivityWithExtras(InvoiceSettingActivity.class, false, bundle);
                }
                break;
            case R.id.activity_shop_infomation_merchant_mobile_ll://点击商家手机
                StatisticsUtils.trackPage((Object) this, "点击商家手机");
                bundle.putInt("mShowType", 1);
                String phone = mobileText.getText().toString().trim();
                if (isValidText(phone)) {
                    // isFirst is 1 when a number already exists and is passed along, and 2 when
                    // none is set.
                    bundle.putInt("isFirst", 1);
                    bundle.putString("mobile", phone);
                } else {
                    bundle.putInt("isFirst", 2);
                }
                intent.setClass(this, PhoneActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, requestMobile);
                break;
            case R.id.activity_shop_infomation_landline_ll://点击商家座机
                StatisticsUtils.trackPage((Object) this, "点击商家座机");
                bundle.putInt("mEditType", 1);
                String landline = landlineText.getText().toString().trim();
                if (isValidText(landline)) {
                    bundle.putString("content", landline);
                }
                intent.setClass(this, MyCommonInputInfoActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, requestLandline);
                break;
            case R.id.activity_shop_infomation_wifi_ll://点击无线wifi
                // Raw fields from the last showShop are passed, and may be null before any
                // extension has loaded.
                bundle.putString("password", wifiPassword);
                bundle.putString("name", wifiName);
                openActivityWithExtras(MyWifiActivity.class, false, bundle);
                break;
            case R.id.activity_shop_infomation_shop_announcement_ll://点击门店公告
                StatisticsUtils.trackPage((Object) this, "点击门店公告");
                // The same editor screen serves three fields through showType: 0 is the
                // announcement, 2 the nearby address and 3 the parking info.
                bundle.putInt("showType", 0);
                String msg = announcement;
                if (isValidText(msg)) {
                    bundle.putString("content", msg);
                }
                openActivityWithExtras(MyEditContentActivity.class, false, bundle);
                break;
            case R.id.activity_shop_infomation_photo_album_ll://点击门店相册
                StatisticsUtils.trackPage((Object) this, "点击门店相册");
                openActivity(MyFacadePhotoAlbumActivity.class, false);
                break;
            case R.id.activity_shop_infomation_shop_tag_ll://点击我的标签
                StatisticsUtils.trackPage((Object) this, "点击我的标签");
                openActivity(MyLabelActivity.class, false);
                break;
            case R.id.activity_shop_infomation_park_ll://点击停车信息
                StatisticsUtils.trackPage((Object) this, "点击停车信息");
                bundle.putInt("showType", 3);
                String park = parkingInfo;
                if (isValidText(park)) {
                    bundle.putString("content", park);
                }
                openActivityWithExtras(MyEditContentActivity.class, false, bundle);
                break;
            case R.id.activity_shop_infomation_bussiness_resources_ll://点击营业资质
                StatisticsUtils.trackPage((Object) this, "点击营业资质");
                openActivity(MyBussinessResourceActivity.class, false);
                break;
            case R.id.activity_shop_infomation_merchant_agreement_ll://点击商家协议
                StatisticsUtils.trackPage((Object) this, "点击商家协议");
                // Opens preset page 1 in the web view.
                WebViewActivity.openPresetPage(this, 1);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets only the layout; views are bound in onInitViews.
        setContentView(R.layout.activity_shop_infomation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return checkExit();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from each editor, so the screen always
        // reloads from the server after an edit.
        LoadingHelper.showLoading(this).show();
        loadShop();
    }


    @Override
    public void onCameraSelected() {
        // Action sheet callbacks: camera and album both route to PhotoPicker, and cancel does
        // nothing.
        openCamera();
    }

    @Override
    public void onAlbumSelected() {
        openAlbum();
    }

    @Override
    public void onCancelSelected() {

    }

    /**
     * 打开相机拍照
     */
    public void openCamera() {
        StatisticsUtils.trackPage((Object) this, "点击打开相机");
        // Without camera permission only a toast appears; no permission request is made here.
        if (new PermissionChecker().hasPermission(this, "android.permission.CAMERA")) {
            imagePicker.takePhoto();
        } else {
            showToast("请开启相机使用权限");
        }
    }

    /**
     * 使用系统的相册
     */
    public void openAlbum() {
        StatisticsUtils.trackPage((Object) this, "点击打开相册");
        // Gallery picking goes straight to PhotoPicker with no permission check.
        imagePicker.pickFromGallery();
    }
}

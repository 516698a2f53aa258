/*
 * Shows the shop's QR-code card. The QR image is loaded from the consume-code URL carrying the
 * user's encoded token, the head icon from the stored image address, and the merchant and shop
 * names from a server request. Save rescales the shown QR bitmap to 1242 pixels square, writes it
 * under merchantapp on external storage and asks the media scanner to index it. Saving needs a
 * logged-in user; otherwise the login flow starts.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.MerchantInfoResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.pojo.MerchantShop;
import com.solririo.merchant.ui.CircleImageView;
import com.solririo.merchant.util.DebugLogUtils;
import com.solririo.merchant.util.ImageCache;
import com.solririo.merchant.util.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QRCodeActivity extends BaseActivity2 implements View.OnClickListener {
    private TextView shopNameText;
    private CircleImageView headIconView;
    private ImageView qrCodeView;
    private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        initViews();
    }


    // Scales the bitmap to 1242 x 1242
    private Bitmap scaleBitmap(Bitmap bitmap){
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so a 414x414 image gets factor 3.0 on both, while a
        // non-square image is stretched to a square.
        float scaleWidht = ((float)1242 / w);
        float scaleHeight = ((float)1242 / h);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

        return newbmp;
    }


    private void loadHeadIcon(ImageView view, String str) {
        // A null address becomes an empty string before it reaches ImageCache.
        if(str == null){
            str = "";
        }
        ImageCache.displayImage(getSelf(), view, str);
    }

    private void initViews() {
        setTitleText("二维码名片");
        shopNameText = (TextView) findViewById(R.id.tv_shop_name);
        headIconView = (CircleImageView) findViewById(R.id.iv_head_icn);
        qrCodeView = (ImageView) findViewById(R.id.iv_qrcode);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        // The token is URL-encoded so its characters cannot break the query string.
        String param = Uri.encode(UserPrefs.getInstance().getToken());
        String paramstr = ApiUrls.jsonConsumeCodeUrl + "?token="+param;

        loadQrCodeImage(qrCodeView, paramstr);
        loadHeadIcon(headIconView, UserPrefs.getInstance().getHeadImg());
        loadShopInfo();
    }


    private void loadShopInfo() {
        MerchantRequests.loadMerchantInfo(QRCodeActivity.this, new ResultCallback<MerchantInfoResult>() {
            @Override
            public void accept(MerchantInfoResult result, int reqID) {
                if (result.isOK()) {
                    Logger.logObject(result);
                    MerchantShop shopInfo = result.getData();
                    // Shown as merchant name followed by shop name in parentheses; on a failed
                    // reply the text view keeps its layout text.
                    shopNameText.setText(shopInfo.getMerchantName() + "(" + shopInfo.getShopName() + ")");
                }
            }
        });
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // A logged-out user is sent to login, and nothing is saved.
                if(!UserPrefs.getInstance().isLoggedIn()){
                    logoutAndGoLogin();
                    break;
                }
                String filePath = Environment.getExternalStorageDirectory()
                    + "/merchantapp/code.png";
                Bitmap map = scaleBitmap(((BitmapDrawable)qrCodeView.getDrawable()).getBitmap());
                if(map != null){
                    if (!saveBitmap(filePath, map)) {
                        break;
                    }
                    // The file URI broadcast lets the gallery list the new file without a rescan
                    // of storage.
                    Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri=Uri.parse("file://" + filePath);
                    intent.setData(uri);
                    sendBroadcast(intent);
                    showShortToast("保存成功");
                }
                break;
        }


    }



    private void logoutAndGoLogin() {
        MainActivity.unRegisterService(null);

        // Closes this screen, then opens LoginActivity with iswelcome set to true and records the
        // call site in the debug log.
        this.getSelf().finish();
        Bundle bundle = new Bundle();
        bundle.putBoolean("iswelcome", true);
        openPage(LoginActivity.class, false, bundle);
        DebugLogUtils.log(this.getClass(), "goLogin");
    }

    public void loadQrCodeImage(ImageView imageView, String url) {
        ImageCache.displayImageWithPlaceholder(getSelf(), imageView, url);
    }

    /**
     * Overwrites any file at the path at full quality. An IOException is printed, and
     * the result tells the caller whether the file was written.
     */
    public boolean saveBitmap(String fileName, Bitmap bmp) {
        File f = new File(fileName);
        f.getParentFile().mkdirs();
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(f));
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos); // 将图片压缩到流中
            bos.flush();// 输出
            bos.close();// 关闭
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


}

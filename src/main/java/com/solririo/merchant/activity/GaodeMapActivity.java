/*
 * A map screen for picking a shop address. The map is centred from a forward geocode of the
 * passed-in address, or from the device location when none is given. Each time the camera stops
 * moving, the centre is reverse-geocoded into the address field, and the centre coordinates are
 * kept for submit. Submit either returns the typed address to the caller or sends it to
 * updateShopInfo and finishes in accept() once the server answers. A keyboard listener swaps the
 * field's text into its hint while the keyboard is open, using the address field from
 * BaseMapActivity as shared storage.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseMapActivity;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.LocationManager;
import com.solririo.merchant.util.KeyboardUtils;
import com.solririo.merchant.util.StatisticsUtils;
import com.solririo.merchant.util.StatusBarTint;

import java.lang.reflect.Field;

public class GaodeMapActivity extends BaseMapActivity implements AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener,
        ResultCallback<BaseResult>, KeyboardUtils.OnKeyboardVisibilityListener {
    @ViewInject(R.id.bmapView)
    private MapView mapView;
    @ViewInject(R.id.iv_back)
    private ImageView backButton;
    @ViewInject(R.id.et_address)
    private EditText addressEdit;

    private AMap aMap;
    private UiSettings uiSettings;
    private GeocodeSearch geocodeSearch;
    private String initAddress;
    /**
     * Chooses between an animated and an instant camera move in moveCameraTo.
     */
    private boolean mapLoaded;
    private String resultAddress;//提交时输入框中的地址
    private String regeocodeText;//地图中中心点的反查经纬度地址
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private RelativeLayout rootLayout;
    private int type;//1-将地址返回给调用页面，其他-提交修改商家地址

    /**
     * Centre of the map from the last finished camera move; submit with a type other than 1 stores
     * these in LocationManager.
     */
    private double latitude;
    private double longitude;

    //移动地图视角
    private void moveCameraTo(CameraUpdate cameraUpdate , AMap.CancelableCallback cancelableCallback){
        // When mapLoaded is false the camera animates over 20 ms and the callback is handed on;
        // otherwise it jumps and the callback is not used.
        if(!mapLoaded){
            aMap.animateCamera(cameraUpdate, 20, cancelableCallback);
        }else {
            aMap.moveCamera(cameraUpdate);
        }
    }

    //根据经纬度反查地址
    private void regeocode(LatLonPoint latLonPoint){
        if(latLonPoint != null) {
            // Reverse geocodes within a 500-meter radius; the answer arrives later in
            // onRegeocodeSearched.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, "autonavi");
            geocodeSearch.getFromLocationAsyn(query);
        }
    }

    @Override
    protected void onLocationResult(AMapLocation amapLoc) {

    }

    private void initMapHelper(){
        setupMap();
        // The returned listener is kept so onDestroy can remove it from rootLayout.
        layoutListener = KeyboardUtils.addKeyboardListener(rootLayout, this);
    }

    private void setupMap() {
        if (aMap == null) {
            //初始化地图控制器对象
            aMap = mapView.getMap();
        }
        aMap.setOnCameraChangeListener(this);
        uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);//正常地图

        geocodeSearch = new GeocodeSearch(this);
        //设置监听
        geocodeSearch.setOnGeocodeSearchListener(this);

        // A non-empty starting address is forward-geocoded to centre the map and also shown in the
        // field right away.
        if(!TextUtils.isEmpty(initAddress)) {
            GeocodeQuery query = new GeocodeQuery(initAddress, "");
            geocodeSearch.getFromLocationNameAsyn(query);
            addressEdit.setText(initAddress);
        }
        addAddressWatcher();
    }

    private void addAddressWatcher(){
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text is copied into address, so clearing the field keeps the last
                // value for onVisibilityChanged to restore.
                if (addressEdit.getText().length() > 0) {
                    address = addressEdit.getText().toString().trim();
                }
            }
        };
        addressEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void accept(BaseResult baseResult, int tag) {
        Intent intent = new Intent();
        if (baseResult.isOK()) {
            intent.putExtra("content", resultAddress);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            try {
                showShortToast(baseResult.getMsg());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // When the keyboard opens, the field is emptied and its text moves to the hint. When it
        // closes, address is written back. If the user typed "A" and then cleared the field,
        // address still holds "A" and is restored.
        if (visible) {
            if (!TextUtils.isEmpty(addressEdit.getText().toString().trim()))
                address = addressEdit.getText().toString().trim();
            addressEdit.setText("");
            addressEdit.setHint(address);
        } else {
            addressEdit.setText(address);
        }
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        ViewUtils.inject(this);
        ViewGroup view = (ViewGroup) this.findViewById(android.R.id.content);
        // The first child of the content view is the root layout that the keyboard listener
        // watches.
        rootLayout = (RelativeLayout) view.getChildAt(0);
        type = getIntent().getIntExtra("type",0);
        // type 1 reads the starting address from "address"; any other type reads "content" from
        // the extras, or uses "" when there are no extras.
        if (type == 1) {
            initAddress = getIntent().getStringExtra("address");
        } else {
            if (getIntent().getExtras() != null) {
                initAddress = getIntent().getExtras().getString("content", "");
            } else {
                initAddress = "";
            }
        }

        initMapHelper();
    }

    @Override
    public void onRetry() {
    }

    @Override
    protected void onLocationUpdated() {
        // Runs only when there is no starting address, so a located position never overrides the
        // geocoded one; it centres at zoom 15 and stores the fix.
        if(TextUtils.isEmpty(initAddress)) {
            addressEdit.setText(address);
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(currentLatitude, currentLongitude), 15, 0, 0)));
            LocationManager.getInstance().setLocation(currentLatitude, currentLongitude);
        }
    }

    @Override
    protected int getStatusBarHeight(){
        int statusBarHeight = 0;
        try {
            // Reads the status_bar_height resource id of the platform's internal dimen class
            // through reflection; any failure leaves the height at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = self.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {}
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng target = cameraPosition.target;
        regeocode(new LatLonPoint(target.latitude, target.longitude));
        latitude = target.latitude;
        longitude = target.longitude;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int paddingTop = 0 ;
        // From KitKat the status bar is made translucent, so the back button's top margin adds the
        // status bar height to the y20 dimension.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            StatusBarTint statusBarTint = new StatusBarTint(this);
            statusBarTint.setStatusBarTintEnabled(true);
            statusBarTint.setTintColor(R.color.transparent);
            paddingTop = getResources().getDimensionPixelOffset(R.dimen.y20) + getStatusBarHeight();
        } else {
            paddingTop = getResources().getDimensionPixelOffset(R.dimen.y20);
        }
        setContentView(R.layout.activity_gaode_map);
        // MapView needs its onCreate with the saved state before the map is used; setupMap runs
        // later from onInitViews.
        mapView.onCreate(savedInstanceState);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) backButton.getLayoutParams();
        params.topMargin = paddingTop;
        params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.x40);
        backButton.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the keyboard layout listener added in initMapHelper.
        rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // Only the first geocode match is used; the camera jumps there at zoom 15 without
            // animation.
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                LatLonPoint point = address.getLatLonPoint();
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(point.getLatitude(), point.getLongitude()), 15, 0, 0)));
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            RegeocodeAddress address = result.getRegeocodeAddress();
            if(address != null){
                // Joins city, district, township, neighborhood, street and number with no
                // separators. Setting the field also fires the text watcher, which copies the text
                // into address.
                regeocodeText = address.getCity() + address.getDistrict() + address.getTownship() +
                        address.getNeighborhood() + address.getStreetNumber().getStreet() + address.getStreetNumber().getNumber();
                addressEdit.setText(regeocodeText);
            }else if(!isNetworkAvailable2()){
                showToast(R.string.err_network_broken);
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_selectlocation, R.id.btn_commit})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_selectlocation:
                // Moves only when both current coordinates are above zero.
                if(currentLatitude > 0 && currentLongitude >0){
                    moveCameraTo(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(currentLatitude, currentLongitude), 15, 0, 0)), null);
                }
                break;
            case R.id.btn_commit:
                StatisticsUtils.trackPage((Object) this,"商家地址修改提交");
                resultAddress = addressEdit.getText().toString().trim();
                if (type == 1) {
                    Intent intent = new Intent();
                    if (!TextUtils.isEmpty(resultAddress)) {
                        intent.putExtra("address", addressEdit.getText().toString().trim());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        showShortToast("请填写地址信息");
                    }
                } else {
                    // Stores the map centre before the address is checked, so it is stored even
                    // when the field is empty.
                    LocationManager.getInstance().setLocation(latitude, longitude);
                    if (!TextUtils.isEmpty(resultAddress)) {
                        // Passes this as the callback, so the result comes back to accept().
                        MerchantRequests.updateShopInfo(this, null, null, resultAddress, null, null, null, null ,null);
                    } else {
                        showShortToast("请填写地址信息");
                    }
                }
                break;
        }
    }
}

/*
 * Gives activities a single AMap location fix and keeps the latest result in public fields that
 * subclasses read. onCreate builds the client with a high-accuracy, single-shot option that
 * returns addresses, then starts it. On success the listener copies the coordinates, city, city
 * code, address and POI name and calls onLocationUpdated; on an error code or a null result it
 * calls onLocationResult instead. Every callback ends by stopping the client, and onDestroy stops
 * and releases it. Subclasses may call startLocation again for a fresh fix, but it does nothing
 * before onCreate or after onDestroy.
 */
package com.solririo.merchant.base;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.solririo.merchant.util.Logger;

import java.lang.reflect.Field;

/**
 * 带定位功能的Activity基类
 */
public abstract class BaseMapActivity extends BaseActivity {
    /**
     * 纬度
     */
    public double currentLatitude = 0;
    /**
     * 经度
     */
    public double currentLongitude = 0;
    // 上次定位的的经纬度
    public double lastLatitude = 0;
    /**
     * Written together with latitude and longitude on every fix with a positive latitude and never
     * reset here, so after a failed fix both pairs keep the previous values.
     */
    public double lastLongitude = 0;

    /**
     * 城市名称
     */
    public String cityName = "重庆市";

    /**
     * Set on a fix that carries an address, to the city, district, street and street number joined
     * together; addressStatus gets the same string in place of its placeholder text.
     */
    public String address = "";



    /**
     * 地址描述
     */
    public String addressStatus = "正在获取地址信息...";

    /**
     * Default kept until a successful fix returns a non-null city code; cityName likewise keeps
     * its default until a fix returns a city.
     */
    public String cityCode = "132";
    /**
     * Built from latitude and longitude on each fix with a positive latitude, and null until the
     * first such fix.
     */
    protected LatLonPoint locationPoint;
    protected String poiName;

    /**
     * True only when the last callback was a successful fix with a non-null address; set back to
     * false on an error or a null result.
     */
    private boolean hasAddress = false;



    private boolean started = false;

    protected int locationState;

    /**
     * 定位客户端
     */
    protected AMapLocationClient locationClient = null;
    /**
     * 定位配置
     */
    private AMapLocationClientOption clientOption = null;

    @Override
    protected void onInitViews() {
        super.onInitViews();
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on a copy of the window attributes, and the change
     * takes effect only once the attributes are passed back through setAttributes.
     */
    protected void setTranslucentStatus(boolean on){
        Window winParams = getWindow();
        WindowManager.LayoutParams winLayoutParams = winParams.getAttributes();
        int mBit = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if(on){
            winLayoutParams.flags |= mBit;
        }else{
            winLayoutParams.flags &= ~mBit;
        }
        winParams.setAttributes(winLayoutParams);
    }

    @Override
    public void onRetry() {

    }

    /**
     * Called for a null result as well as a non-zero error code, so loc may be null and
     * implementations must check it before reading from it.
     */
    protected abstract void onLocationResult(AMapLocation loc);
    /**
     * Called after a successful fix has been copied into the fields, so implementations can read
     * currentLatitude, cityName, address and the rest directly.
     */
    protected abstract void onLocationUpdated();

    /**
     * 获取status bar height
     */
    protected int getStatusBarHeight() {
        // Gets the status bar dimension id by reflection on the internal R$dimen class and
        // converts it to pixels; any failure is printed and 0 is returned, so callers should treat
        // 0 as an unknown height.
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = self.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        locationState = 15;

        // The client must exist before startLocation runs, because startLocation does nothing
        // while locationClient is null.
        initLocationClient();

        startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stop comes before destroy; destroyLocation then nulls the client, so any later start or
        // stop call is ignored.
        stopLocation();
        destroyLocation();
    }

    /**
     * 初始化定位客户端
     */
    protected void initLocationClient() {
        // The client gets the application context rather than the activity itself.
        locationClient = new AMapLocationClient(getApplicationContext());
        clientOption = createLocationOption();
        /**
         * 设置定位参数
         */
        locationClient.setLocationOption(clientOption);
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 开始定位
     */
    protected void startLocation() {
        if (null != locationClient) {
            // Reapplies the same option before every start, so each repeated startLocation call
            // runs with the same single-shot settings.
            locationClient.setLocationOption(clientOption);
            // 启动定位
            locationClient.startLocation();
        }
    }

    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Only error code 0 counts as success; a null result and an error result both go to
            // onLocationResult.
            if (null != location) {
                if (location.getErrorCode() == 0) {
                    // A latitude of zero or below is rejected, so that fix leaves the earlier
                    // coordinates and locationPoint untouched while the city, code and address
                    // fields may still update.
                    if (location.getLatitude() > 0) {
                        currentLatitude = location.getLatitude();
                        currentLongitude = location.getLongitude();

                        lastLatitude = location.getLatitude();
                        lastLongitude = location.getLongitude();

                        locationPoint = new LatLonPoint(currentLatitude, currentLongitude);
                    }
                    if (location.getCity() != null) {
                        cityName = location.getCity();
                    }
                    if (location.getCityCode() != null) {
                        cityCode = location.getCityCode();
                    }

                    // getAddress only decides whether the address fields are set; the stored
                    // string is built from the separate city, district, street and number parts.
                    if (null != location.getAddress()) {
                        hasAddress = true;

                        addressStatus = address = location.getCity() + location.getDistrict() + location.getStreet() + location.getStreetNum();

                        poiName = location.getPoiName();

                    } else {
                        hasAddress = false;
                    }

                    //更新定位
                    onLocationUpdated();

                    logLocation(location, true, true);
                } else {
                    hasAddress = false;

                    //回调方法
                    onLocationResult(location);

                    logLocation(location, true, false);
                }
            } else {
                hasAddress = false;

                //回调方法
                onLocationResult(location);

                logLocation(location, true, false);
            }
            //停止定位
            stopLocation();
        }
    };

    /**
     * 创建位置配置
     */
    private AMapLocationClientOption createLocationOption() {
        // Configures high-accuracy, single-shot positioning that returns an address and allows
        // cached fixes, with no GPS priority, no sensors and no Wi-Fi scan; setLocationProtocol is
        // static, so it applies to every client in the process.
        AMapLocationClientOption option = new AMapLocationClientOption();

        /**
         * 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
         */
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        /**
         * 设置是否gps优先，只有在高精度模式下才有效
         */
        option.setGpsFirst(false);

        /**
         * 设置定位间隔
         */
        option.setInterval(2000);

        /**
         * 设置是否返回地址
         */
        option.setNeedAddress(true);

        /**
         * 设置是否只定位一次
         */
        option.setOnceLocation(true);

        /**
         * 设置是否获取最新的单次定位结果
         */
        option.setOnceLocationLatest(false);

        /**
         * 设置网络请求协议
         */
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);

        /**
         * 设置是否使用传感器
         */
        option.setSensorEnable(false);

        /**
         * 设置是否开启wifi扫描
         */
        option.setWifiScan(false);

        /**
         * 设置是否使用缓存定位
         */
        option.setLocationCacheEnable(true);

        return option;
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // The null check makes this a no-op before initialisation or after destroy, which matters
        // because the listener calls it after every result.
        if (null != locationClient) {
            locationClient.stopLocation();
        }
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        if (null != locationClient) {
            // onDestroy releases the client, and nulling both fields makes any later start or stop
            // call a no-op.
            locationClient.onDestroy();
            locationClient = null;
            clientOption = null;
        }
    }

    /**
     * 打印定位信息
     */
    private void logLocation(AMapLocation loc, Boolean onceLocation, Boolean locationSuccess) {
        // 打印日志
        if (!onceLocation) {
            // The report is built only when onceLocation is false; it lists coordinates, accuracy,
            // provider and address parts on success, or the error code, info and detail on
            // failure.
            StringBuffer sb = new StringBuffer();
            //errCode    0：定位成功，反之定位失败。
            if (locationSuccess) {
                sb.append("定位成功" + "\n");
                sb.append("定位类型: " + loc.getLocationType() + "\n");
                sb.append("经    度    : " + loc.getLongitude() + "\n");
                sb.append("纬    度    : " + loc.getLatitude() + "\n");
                sb.append("精    度    : " + loc.getAccuracy() + "米" + "\n");
                sb.append("提供者    : " + loc.getProvider() + "\n");

                sb.append("速    度    : " + loc.getSpeed() + "米/秒" + "\n");
                sb.append("角    度    : " + loc.getBearing() + "\n");
                // 获取当前提供定位服务的卫星个数
                sb.append("星    数    : " + loc.getSatellites() + "\n");
                sb.append("国    家    : " + loc.getCountry() + "\n");
                sb.append("省            : " + loc.getProvince() + "\n");
                sb.append("市            : " + loc.getCity() + "\n");
                sb.append("城市编码 : " + loc.getCityCode() + "\n");
                sb.append("区            : " + loc.getDistrict() + "\n");
                sb.append("区域 码   : " + loc.getAdCode() + "\n");
                sb.append("地    址    : " + loc.getAddress() + "\n");
                sb.append("兴趣点    : " + loc.getPoiName() + "\n");
            } else {
                //定位失败
                sb.append("定位失败" + "\n");
                sb.append("错误码:" + loc.getErrorCode() + "\n");
                sb.append("错误信息:" + loc.getErrorInfo() + "\n");
                sb.append("错误描述:" + loc.getLocationDetail() + "\n");
            }

            Logger.logError("定位信息" + sb.toString());
        }
    }
}

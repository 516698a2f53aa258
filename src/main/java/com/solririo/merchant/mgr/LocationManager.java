/*
 * Singleton around an AMap location client that takes a single position fix; the first getInstance
 * loads the last saved coordinates from the "locinfo" preferences. start builds a new
 * client and option and starts it. The listener copies city, city code and address into the public
 * fields, saves the coordinates when the latitude is positive, and then stops the client.
 * Coordinates are stored as floats, so every value read back has float precision. The public
 * fields keep their preset values until a fix with the matching data arrives.
 */
package com.solririo.merchant.mgr;

import android.app.Activity;
import android.content.SharedPreferences;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.util.Logger;

/**
 * 地理位置管理器
 */
public class LocationManager {
    protected static LocationManager instance;

    protected LocationManager() {}

    public static synchronized LocationManager getInstance(){
        if(instance == null){
            instance = new LocationManager();
            instance.loadLastLocation();
        }
        return instance;
    }

    /**
     * Public and mutable; each one is overwritten only when a fix supplies a non-null value for
     * it.
     */
    public String city = "重庆市";
    public String address = "";
    public String district = "重庆市南岸区";
    public String cityCode = "132";
    private double latitude;
    private double longitude;
    /**
     * True only after a successful fix that also returned an address.
     */
    private boolean locationValid = false;
    protected AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    // Coordinates are saved only when the latitude is positive, so a zero or
                    // negative latitude keeps the previous values.
                    if(amapLocation.getLatitude() > 0){
                        latitude = amapLocation.getLatitude();
                        longitude = amapLocation.getLongitude();

                        saveLastLocation();
                    }

                    if(amapLocation.getCity() != null){
                        city = amapLocation.getCity();
                    }

                    if(amapLocation.getCityCode() != null){
                        cityCode = amapLocation.getCityCode();
                    }

                    if(amapLocation.getAddress() != null){
                        locationValid = true;

                        // Both address and district receive the full address string.
                        address = district = amapLocation.getAddress();
                    }else {
                        locationValid = false;
                    }

                    logLocation(amapLocation, true, true);
                } else {
                    locationValid = false;
                    logLocation(amapLocation, true, false);
                }
            } else {
                locationValid = false;
                logLocation(amapLocation, true, false);
            }

            // Runs after every callback, successful or not, so each start call yields at
            // most one result.
            stopLocating();
        }
    };

    /**
     * Builds and logs a report only when silent is false; every call in this class passes true.
     */
    private void logLocation(AMapLocation location, Boolean silent, Boolean success){
        if(!silent) {
            StringBuffer sb = new StringBuffer();
            if (success) {
                //解析定位结果
                sb.append("定位成功\n");
                sb.append("定位类型: " + location.getLocationType() + "\n");
                sb.append("经    度    : " + location.getLongitude() + "\n");
                sb.append("纬    度    : " + location.getLatitude() + "\n");
                sb.append("精    度    : " + location.getAccuracy() + "米\n");
                sb.append("提供者    : " + location.getProvider() + "\n");

                sb.append("速    度    : " + location.getSpeed() + "米/秒\n");
                sb.append("角    度    : " + location.getBearing() + "\n");
                // 获取当前提供定位服务的卫星个数
                sb.append("星    数    : " + location.getSatellites() + "\n");
                sb.append("国    家    : " + location.getCountry() + "\n");
                sb.append("省            : " + location.getProvince() + "\n");
                sb.append("市            : " + location.getCity() + "\n");
                sb.append("城市编码 : " + location.getCityCode() + "\n");
                sb.append("区            : " + location.getDistrict() + "\n");
                sb.append("区域 码   : " + location.getAdCode() + "\n");
                sb.append("地    址    : " + location.getAddress() + "\n");
                sb.append("兴趣点    : " + location.getPoiName() + "\n");
            } else {
                //定位失败
                sb.append("定位失败\n");
                sb.append("错误码:" + location.getErrorCode() + "\n");
                sb.append("错误信息:" + location.getErrorInfo() + "\n");
                sb.append("错误描述:" + location.getLocationDetail() + "\n");
            }

            Logger.logError("定位信息" + sb.toString());
        }
    }

    /**
     * One-shot fix in high-accuracy mode, not GPS-first, with the address requested and the
     * location cache enabled. setLocationProtocol is a static call, so it is not tied to this
     * option object.
     */
    private AMapLocationClientOption buildLocationOption(){
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        // 设置定位间隔,单位毫秒,默认为2000ms
        option.setInterval(2000);
        // 设置是否返回地址信息（默认返回地址信息）
        option.setNeedAddress(true);
        // 设置是否只定位一次,默认为false
        option.setOnceLocation(true);
        option.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);
        option.setWifiScan(false);
        option.setLocationCacheEnable(true);
        return option;
    }

    private void loadLastLocation(){
        // getFloat defaults to 0, so both values are 0 until something has been saved.
        latitude = getPreferences().getFloat("lat", 0);
        longitude = getPreferences().getFloat("lng", 0);
    }

    /**
     * Writes and then reloads, so the fields hold the same float-rounded values that the next
     * launch will read; for example, 29.5647398 comes back as about 29.56474.
     */
    private void saveLastLocation(){
        getPreferences().edit().putFloat("lat", (float) latitude).commit();
        getPreferences().edit().putFloat("lng", (float) longitude).commit();
        loadLastLocation();
    }

    private void stopLocating(){
        if(locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Stores coordinates from outside the location client through the same float path; city and
     * address are left unchanged.
     */
    public void setLocation(double lat, double lng){
        getPreferences().edit().putFloat("lat", (float) lat).commit();
        getPreferences().edit().putFloat("lng", (float) lng).commit();
        loadLastLocation();
    }

    protected SharedPreferences getPreferences(){
        return BasicApplication.getInstance()
                .getSharedPreferences("locinfo", Activity.MODE_PRIVATE);
    }

    /**
     * Each call creates a new client and option through initLocationClient before starting.
     */
    public void start() {
        initLocationClient();
        if(null != locationClient) {
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();
        }
    }

    protected void initLocationClient(){
        if(locationClient != null){
            locationClient.onDestroy();
        }
        //初始化定位
        locationClient = new AMapLocationClient(BasicApplication.appContext);
        //初始化定位参数
        locationOption = buildLocationOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * Returns the last saved value, rounded to float precision, or 0 if nothing has been saved.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

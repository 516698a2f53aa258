// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation): a location result: the host's fix with
// the address parts its Geocoder gives, or an error code (0 means success).
package com.amap.api.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

/**
 * Wraps an android Location, with address parts copied from an android Address by setAddress.
 */
public class AMapLocation extends Location {
    public static final int ERROR_CODE_FAILURE_LOCATION = 4;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_WIFI = 5;

    private int errorCode;
    private String errorInfo = "success", locationDetail = "";
    private String country, province, city, cityCode, district, adCode, address, street, streetNum, poiName;
    private int locationType;

    public AMapLocation(Location location) {
        super(location);
        locationType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? LOCATION_TYPE_GPS : LOCATION_TYPE_WIFI;
    }

    public AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.locationDetail = errorInfo;
    }

    void setAddress(Address a) {
        country = a.getCountryName();
        province = a.getAdminArea();
        city = a.getLocality();
        district = a.getSubLocality();
        street = a.getThoroughfare();
        streetNum = a.getSubThoroughfare();
        poiName = a.getFeatureName();
        // This stub fills adCode with the postal code, unlike AMap, where it is the administrative
        // area code.
        adCode = a.getPostalCode();
        address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public int getLocationType() {
        return locationType;
    }

    public int getSatellites() {
        return getExtras() != null ? getExtras().getInt("satellites") : 0;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /**
     * cityCode is never assigned, so this stub always returns null, unlike AMap, which gives the
     * city code when an address is requested.
     */
    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getPoiName() {
        return poiName;
    }
}

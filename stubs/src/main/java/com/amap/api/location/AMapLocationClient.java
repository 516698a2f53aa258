// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient). There is no AMap location service
// here: the client reports what the host's android.location.LocationManager gives (the newest last known fix of the
// enabled providers, then, unless the option asks for one location only, each update), with the address parts from
// the host's Geocoder (GeocodeSearch.getGeocoder) when the option needs an address. Results come on the main
// thread; with no fix the client waits for one; without location permission or any enabled provider it reports an
// error.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.geocoder.GeocodeSearch;

import java.util.List;

/**
 * Positions through the platform LocationManager and Geocoder rather than AMap's own service.
 * Every result, errors included, is posted to the main thread, and a listener cleared by onDestroy
 * before a result is delivered drops that result.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (started) {
                if (option.isOnceLocation()) {
                    stopLocation();
                }
                report(fix(location));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        started = true;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            List<String> providers = lm.getProviders(true);
            providers.remove(LocationManager.PASSIVE_PROVIDER);
            if (providers.isEmpty()) {
                started = false;
                report(new AMapLocation("lbs", AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位服务未开启"));
                return;
            }
            Location best = null;
            if (option.isLocationCacheEnable()) {
                for (String p : providers) {
                    Location l = lm.getLastKnownLocation(p);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                }
            }
            if (best != null) {
                report(fix(best));
                if (option.isOnceLocation()) {
                    started = false;
                    return;
                }
            }
            for (String p : providers) {
                lm.requestLocationUpdates(p, option.getInterval(), 0, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            started = false;
            report(new AMapLocation("lbs", AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限"));
        }
    }

    public void stopLocation() {
        if (started) {
            started = false;
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation fix(Location location) {
        AMapLocation result = new AMapLocation(location);
        // With no Geocoder on the device, the fix is reported without address parts.
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> found = GeocodeSearch.getGeocoder(context).getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    result.setAddress(found.get(0));
                }
            } catch (Exception e) {
                // no address: the fix is still reported
            }
        }
        return result;
    }

    private void report(final AMapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}

// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeSearch). There is no AMap search service
// here: addresses and points come from the host's android.location.Geocoder (one per application, getGeocoder; a test
// or the start sets its answers there), looked up off the main thread; the listener is told on the main thread (code
// 1000 on success, 1902 when the Geocoder fails).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static final Map<Context, Geocoder> GEOCODERS = new WeakHashMap<>();
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    /** the Geocoder the AMap stand-ins ask, one per application */
    public static Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (GEOCODERS) {
            Geocoder geocoder = GEOCODERS.get(app);
            if (geocoder == null) {
                geocoder = new Geocoder(app);
                GEOCODERS.put(app, geocoder);
            }
            return geocoder;
        }
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Only the query's point is used here: its radius and latLonType are ignored, and one address
     * is asked of the host Geocoder, whereas the AMap SDK searches within the given radius.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    List<Address> found = getGeocoder(context).getFromLocation(query.point.getLatitude(),
                            query.point.getLongitude(), 1);
                    result = new RegeocodeResult(found == null || found.isEmpty() ? null : new RegeocodeAddress(found.get(0)));
                } catch (Exception e) {
                    code = AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION;
                }
                final RegeocodeResult r = result;
                final int c = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(r, c);
                        }
                    }
                });
            }
        }).start();
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GeocodeResult result = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    // The city is not a separate filter as in the AMap SDK but is put in front of
                    // the name, unless the name already starts with it; at most 10 matches are
                    // asked.
                    String name = query.city == null || query.city.length() == 0 || query.locationName.startsWith(query.city)
                            ? query.locationName : query.city + query.locationName;
                    List<GeocodeAddress> points = new ArrayList<>();
                    List<Address> found = getGeocoder(context).getFromLocationName(name, 10);
                    for (int i = 0; found != null && i < found.size(); i++) {
                        points.add(new GeocodeAddress(new LatLonPoint(found.get(i).getLatitude(), found.get(i).getLongitude())));
                    }
                    result = new GeocodeResult(points);
                } catch (Exception e) {
                    code = AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION;
                }
                final GeocodeResult r = result;
                final int c = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGeocodeSearched(r, c);
                        }
                    }
                });
            }
        }).start();
    }
}

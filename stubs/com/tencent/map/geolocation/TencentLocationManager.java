// Stand-in for the Tencent location SDK's TencentLocationManager: reports the newest last known position of
// Android's LocationManager (gps, network, passive) once, on the main thread; at REQUEST_LEVEL_POI with the
// places of its own list below, nearest first. Without a position it reports ERROR_UNKNOWN.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TencentLocationManager {
    /** Places around Hangzhou East station: name, address, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"杭州东站西广场", "天城路", 30.2906, 120.2095},
            {"杭州东站东广场", "东宁路", 30.2906, 120.2160},
            {"火车东站地铁站", "天城路", 30.2915, 120.2127},
            {"东站公交枢纽", "东宁路", 30.2921, 120.2170},
            {"闸弄口地铁站", "天城路", 30.2865, 120.1985},
            {"彭埠地铁站", "艮山东路", 30.2985, 120.2228},
            {"新塘地铁站", "新塘路", 30.2830, 120.2125},
    };
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
    private static TencentLocationManager instance;

    private final Set<TencentLocationListener> listeners = new HashSet<>();
    private Context context;

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Only the request level is read, so the allow-cache setting has no effect, unlike in the SDK.
     */
    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                Location last = lastKnown();
                if (last == null) {
                    listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "no position");
                    return;
                }
                List<TencentPoi> pois = request.getRequestLevel() == TencentLocationRequest.REQUEST_LEVEL_POI
                        ? near(last.getLatitude(), last.getLongitude()) : new ArrayList<TencentPoi>();
                listener.onLocationChanged(new TencentLocation(last.getLatitude(), last.getLongitude(), pois),
                        TencentLocation.ERROR_OK, "OK");
            }
        });
        // This gives 0 in every case, whereas the SDK returns nonzero codes here when setup fails,
        // for example on a bad key.
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }

    private Location lastKnown() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : PROVIDERS) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for, or no such, provider: try the next one
            }
        }
        return best;
    }

    private static List<TencentPoi> near(double lat, double lng) {
        List<TencentPoi> pois = new ArrayList<>();
        float[] metres = new float[1];
        for (Object[] p : PLACES) {
            Location.distanceBetween(lat, lng, (Double) p[2], (Double) p[3], metres);
            pois.add(new TencentPoi((String) p[0], (String) p[1], (Double) p[2], (Double) p[3], metres[0]));
        }
        Collections.sort(pois, new Comparator<TencentPoi>() {
            @Override
            public int compare(TencentPoi a, TencentPoi b) {
                return Double.compare(a.getDistance(), b.getDistance());
            }
        });
        return pois;
    }
}

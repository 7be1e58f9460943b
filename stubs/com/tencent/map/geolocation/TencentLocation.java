// Stand-in for the Tencent location SDK's TencentLocation: a position and the places near it, nearest first.
package com.tencent.map.geolocation;

import java.util.List;

public class TencentLocation {
    public static final int ERROR_OK = 0;
    /** No position could be had. */
    public static final int ERROR_UNKNOWN = 404;

    private final double latitude;
    private final double longitude;
    private final List<TencentPoi> poiList;

    TencentLocation(double latitude, double longitude, List<TencentPoi> poiList) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.poiList = poiList;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<TencentPoi> getPoiList() {
        return poiList;
    }
}

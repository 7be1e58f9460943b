// Stand-in for the Tencent location SDK's TencentLocationRequest: what a location request asks for.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    /** Position plus the places near it. */
    public static final int REQUEST_LEVEL_POI = 4;

    private int requestLevel;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public int getRequestLevel() {
        return requestLevel;
    }
}

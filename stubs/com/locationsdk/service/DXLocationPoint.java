// Stand-in for the indoor-map SDK's DXLocationPoint: a user position (degrees), its source type and floor id.
package com.locationsdk.service;

public class DXLocationPoint {
    private final double latitude;
    private final double longitude;
    private final int type;
    private final String floorId;

    public DXLocationPoint(double latitude, double longitude, int type, String floorId) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
        this.floorId = floorId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getType() {
        return type;
    }

    public String getFlootId() {
        return floorId;
    }
}

// Stand-in for the Tencent location SDK's TencentPoi: a named place and its distance (metres) from the position.
package com.tencent.map.geolocation;

public class TencentPoi {
    private final String name;
    private final String address;
    private final double latitude;
    private final double longitude;
    private final double distance;

    TencentPoi(String name, String address, double latitude, double longitude, double distance) {
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getDistance() {
        return distance;
    }
}

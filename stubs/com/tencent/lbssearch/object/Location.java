// Stand-in for the Tencent LBS search SDK's Location: a point (latitude, longitude in degrees) of a search.
package com.tencent.lbssearch.object;

public class Location {
    public float lat;
    public float lng;

    public Location(float lat, float lng) {
        this.lat = lat;
        this.lng = lng;
    }
}

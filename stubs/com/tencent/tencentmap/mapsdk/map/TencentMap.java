// Stand-in for the Tencent raster map SDK's TencentMap: keeps the centre, zoom and polylines that MapView draws.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TencentMap {
    private final MapView view;
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private LatLng center;
    private int zoom = 10;

    TencentMap(MapView view) {
        this.view = view;
    }

    public void setCenter(LatLng center) {
        this.center = center;
        view.invalidate();
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
        view.invalidate();
    }

    /**
     * Nothing is returned here, whereas the SDK's addPolyline returns a Polyline handle for later
     * changes or removal.
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        view.invalidate();
    }

    public LatLng getCenter() {
        return center;
    }

    public int getZoom() {
        return zoom;
    }

    public List<PolylineOptions> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }
}

// Stand-in for the Tencent raster map SDK's PolylineOptions: the points and look of a line on the map.
package com.tencent.mapsdk.raster.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int color = 0xFF000000;
    private float width = 10f;
    private BitmapDescriptor arrowTexture;
    private float arrowGap;
    private int edgeColor;
    private float edgeWidth;
    private boolean dottedLine;

    public PolylineOptions addAll(List<LatLng> latLngs) {
        points.addAll(latLngs);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions arrowTexture(BitmapDescriptor texture) {
        this.arrowTexture = texture;
        return this;
    }

    public PolylineOptions arrowGap(float gap) {
        this.arrowGap = gap;
        return this;
    }

    public PolylineOptions edgeColor(int edgeColor) {
        this.edgeColor = edgeColor;
        return this;
    }

    public PolylineOptions edgeWidth(float edgeWidth) {
        this.edgeWidth = edgeWidth;
        return this;
    }

    public PolylineOptions setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public BitmapDescriptor getArrowTexture() {
        return arrowTexture;
    }

    public float getArrowGap() {
        return arrowGap;
    }

    public int getEdgeColor() {
        return edgeColor;
    }

    public float getEdgeWidth() {
        return edgeWidth;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }
}

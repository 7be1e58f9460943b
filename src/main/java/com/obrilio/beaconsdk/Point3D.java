/*
 * An x, y, z coordinate set once in the constructor and only read through getters.
 */
package com.obrilio.beaconsdk;

/**
 * 三维坐标点（Beacon在地图上的位置）
 */
public class Point3D {
    private double x;
    private double y;
    private double z;

    public Point3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}

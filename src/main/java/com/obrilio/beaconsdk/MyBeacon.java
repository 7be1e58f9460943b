/*
 * Holds a known beacon's identity, floor and position with a sliding window of recent RSSI
 * readings. Callers set the window length and measured power, add one reading per scan, and read
 * the count of valid readings and a distance estimate, both of which skip the null entries.
 */
package com.obrilio.beaconsdk;

import java.util.LinkedList;

/**
 * 数据库中的一个Beacon：位置、楼层和最近QueueNO次扫描的RSSI队列
 */
public class MyBeacon {
    private String uuid;
    private int major;
    private int minor;
    private int floor;
    private Point3D position;

    /**
     * Zero until setQueueNO runs; with zero, add_RSSI removes every value at once and the window
     * stays empty.
     */
    private int queueNO;
    /**
     * Zero until set, in which case getDistance measures against 0 dBm.
     */
    private float measuredPower;
    // 每次扫描一个值，未扫描到记为null
    private LinkedList<Integer> rssiChain = new LinkedList<Integer>();

    public MyBeacon(String uuid, int major, int minor, int floor, Point3D point) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.floor = floor;
        this.position = point;
    }

    /**
     * 队列长度：只保留最近queueNO次扫描的值
     */
    public void setQueueNO(int queueNO) {
        this.queueNO = queueNO;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getFloor() {
        return floor;
    }

    public Point3D getPosition() {
        return position;
    }

    public void setMeasuredPower(float measuredPower) {
        this.measuredPower = measuredPower;
    }

    /**
     * 加入一次扫描结果，"null"表示本次未扫描到；超出队列长度时丢弃最早的值
     */
    public void add_RSSI(String rssi) {
        // Integer.valueOf throws NumberFormatException for anything other than "null" or an
        // integer string such as "-70".
        rssiChain.addLast("null".equals(rssi) ? null : Integer.valueOf(rssi));
        // A loop rather than one removal, so a smaller queueNO trims several old values on the
        // next add.
        while (rssiChain.size() > queueNO) {
            rssiChain.removeFirst();
        }
    }

    /**
     * 队列中有效（非null）值的个数
     */
    public int getEffectiveNo() {
        int count = 0;
        for (Integer rssi : rssiChain) {
            if (rssi != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * 由有效RSSI的平均值和1米处信号值估算距离（米）：d = 10^((measuredPower - avgRssi) / (10 * 2))。
     * 没有有效值时返回0，Algorithm会跳过该Beacon。
     */
    public double getDistance() {
        int count = 0;
        double sum = 0;
        for (Integer rssi : rssiChain) {
            if (rssi != null) {
                sum += rssi;
                count++;
            }
        }
        if (count == 0) {
            return 0;
        }
        // Example: measuredPower -59 and readings -70, null, -80 give average -75, exponent (-59 +
        // 75) / 20 = 0.8, distance 10^0.8 ≈ 6.3 m.
        return Math.pow(10, (measuredPower - sum / count) / (10 * 2.0));
    }

    public void clear_RSSI() {
        // The window length and measured power are kept.
        rssiChain.clear();
    }
}

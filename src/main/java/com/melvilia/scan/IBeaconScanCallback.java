/*
 * Receiver for parsed beacons, given to the scan manager's processing thread.
 */
package com.melvilia.scan;

/**
 * Beacon扫描回调：每解析出一个Beacon调用一次
 */
public interface IBeaconScanCallback {
    void beaconScanCallback(Beacon beacon);
}

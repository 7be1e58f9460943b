/*
 * Singleton around the default Bluetooth adapter's LE scan. The scan callback keeps only adverts
 * that hold beacon data and queues them to one shared processing runnable, whose thread is started
 * on the first startLeScan and kept for the manager's lifetime; the scan callback set here is
 * handed to that runnable.
 */
package com.melvilia.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙扫描管理（单例）
 * Scans with the default adapter's LE scan and hands each beacon advert to one
 * ProccessBeaconThread, which parses it and passes the Beacon to the scan callback.
 */
public class BLEScanManager {
    private static BLEScanManager instance = null;

    /**
     * Stopping the scan does not stop this runnable; it keeps waiting for the next queued advert.
     */
    private final ProccessBeaconThread proccessThread = new ProccessBeaconThread();
    /**
     * Read and set only inside the synchronized startLeScan, so two concurrent starts cannot
     * launch two threads.
     */
    private boolean isThreadStarted = false;

    private BLEScanManager() {
    }

    public static synchronized BLEScanManager getInstance() {
        if (instance == null) {
            instance = new BLEScanManager();
        }
        return instance;
    }

    /**
     * Held in a field so stopLeScan passes the very object that startLeScan registered; the
     * adapter stops the scan by matching that callback.
     */
    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // 只把含Beacon数据的广播交给处理线程
            if (AltBeaconParser.findBeaconData(scanRecord) >= 0) {
                proccessThread.putCacheBeacon(device, rssi, scanRecord);
            }
        }
    };

    public void setScanCallback(IBeaconScanCallback callback) {
        proccessThread.setBeaconScanCallback(callback);
    }

    /**
     * 开始扫描；处理线程在第一次扫描时启动，之后一直等待新的广播
     */
    public synchronized void startLeScan() {
        if (!isThreadStarted) {
            Thread thread = new Thread(proccessThread, "ProccessBeaconThread");
            // A daemon thread does not by itself keep the JVM from exiting.
            thread.setDaemon(true);
            thread.start();
            isThreadStarted = true;
        }
        // Requires a device with Bluetooth: getDefaultAdapter returns null otherwise and this call
        // throws.
        BluetoothAdapter.getDefaultAdapter().startLeScan(leScanCallback);
    }

    public synchronized void stopLeScan() {
        BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
    }
}

/*
 * Static helpers that answer the page's Bluetooth commands with status strings of the form
 * command:result. startSerachBeacons only checks platform support and adapter power.
 * stopSearchBeacons and initSearchBeacons drive the scan manager singleton and turn any exception
 * into a fail string.
 */
package com.galronor.navigation;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.melvilia.scan.BLEScanManager;
import com.melvilia.scan.CallbackBeaconThread;

/**
 * @desc 蓝牙搜索对象
 */
@SuppressWarnings("ALL")
public class JSBluetooth {
    /**
     * 检查蓝牙是否支持并已开启
     */
    public static String startSerachBeacons(Context mContext){
        // Support is checked before power. A device with BLE but Bluetooth switched off gets
        // "startSearchBeacons:bluetooth power off".
        if(!checkAvailability(mContext)){
            return "startSearchBeacons:system unsupported";
        }
        BluetoothAdapter adapter = ((BluetoothManager)mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if(!adapter.isEnabled()) {
            return "startSearchBeacons:bluetooth power off";
        }
        return "startSearchBeacons:ok";
    }
    /**
     * 检查蓝牙可用性
     * @param mContext
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static boolean checkAvailability(Context mContext) {
        // The version test comes first, so the feature query runs only on API 18 or later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * 停止Beacon搜索对象
     */
    public static String stopSearchBeacons(){
        String status = null;
        try{
            // Any exception from the manager, runtime ones included, yields the fail string
            // instead of reaching the caller.
            BLEScanManager.getInstance().stopLeScan();
            status = "stopSearchBeacons:ok";
        }
        catch (Exception e){
            Log.v("stopSearchBeacons",String.valueOf(e.getMessage()));
            e.printStackTrace();
            status = "stopSearchBeacons:fail";
        }
        return status;
    }

    /**
     * 初始化蓝牙Beacon搜索
     * @return
     */
    public static String initSearchBeacons(Handler handler){
        String status = null;
        try{
            // The callback thread starts only if the scan start did not throw. A failure in either
            // step gives "onSearchBeacons:fail".
            BLEScanManager.getInstance().startLeScan();
            //开启回调
            CallbackBeaconThread.startViewCallback(handler);
            status = "onSearchBeacons:ok";
        }
        catch (Exception e){
            Log.v("initSearchBeacons",String.valueOf(e.getMessage()));
            e.printStackTrace();
            status = "onSearchBeacons:fail";
        }
        return status;
    }
}

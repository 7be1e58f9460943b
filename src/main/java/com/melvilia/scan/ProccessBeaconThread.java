/*
 * Queues raw BLE scan results and, on its own loop, parses each one with AltBeaconParser into a
 * Beacon that it passes to a static callback. putCacheBeacon adds a reading under the arrayObject
 * lock and then notifies. run drains the whole queue under that lock, then blocks in
 * proccessScanResultWait until the queue is non-empty again.
 */
package com.melvilia.scan;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.util.ArrayList;

public class ProccessBeaconThread implements Runnable{
	private static final String TAG = "ProccessBeaconThread";
	
	protected boolean isProccessWait = false;
	protected boolean isProccess = true;
	
	/**
	 * Static, so setting it through any instance changes it for all of them.
	 */
	private static IBeaconScanCallback scanCallback = null;
	
	private ArrayList<Object[]> arrayObject = new ArrayList<Object[]>();

	public void setBeaconScanCallback(IBeaconScanCallback beaconCallback){
		scanCallback = beaconCallback;
	}

	public void putCacheBeacon(BluetoothDevice device,int rssi,byte[] scanRecord) {

		// Readings weaker than -95 are dropped; for example, -96 is never queued.
		if(rssi >= -95) {
			synchronized(arrayObject) {
				arrayObject.add(new Object[]{device, rssi, scanRecord});
			}
			// Every queued reading wakes run(); one queued while it is busy is seen by its empty-queue check.
			proccessScanResultNotify();
		}
	}
	
	public synchronized void proccessScanResultWait(){
		try {
			isProccessWait = true;
			while(arrayObject.isEmpty()){
				wait();
			}
		} catch (InterruptedException e){
			e.printStackTrace();
		}
	}
	
	public synchronized void proccessScanResultNotify(){
		isProccessWait = false;
		notify();
	}
		
	@Override
	public void run() {
		
		while(true){
			
			if (!isProccess){
				proccessScanResultWait();
	        }
			
			synchronized(arrayObject){
				Object[] obj;
				Beacon bc = null;
				for(int i=0;i<arrayObject.size();i++){
					obj = arrayObject.get(i);

					AltBeaconParser altBeaconParser = new AltBeaconParser();
					// The slots are read in the order putCacheBeacon stored them: device, rssi,
					// scanRecord.
					bc = altBeaconParser.fromScanData((byte[])obj[2], (Integer)obj[1], (BluetoothDevice)obj[0]);
					
					Log.v(TAG,"搜索到新的Beacon="+bc.getUuid());
					if(scanCallback != null){
						scanCallback.beaconScanCallback(bc);
					}
				}
				arrayObject.clear();
			}

			proccessScanResultWait();
		}
	}
}

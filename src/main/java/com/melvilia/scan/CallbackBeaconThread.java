/*
 * Collects beacons reported through BLEScanManager's scan callback into a list. A background loop
 * turns each batch into one JSON message every 600 ms and posts it to a Handler. startViewCallback
 * either starts a thread for a new static instance or, if a loop is already running, points that
 * loop at the new handler. stopViewCallback clears isCallbackView, so the loop exits on its next
 * pass. The callback and the loop share the beacons list under its own lock.
 */
package com.melvilia.scan;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回定时器线程
 */
public class CallbackBeaconThread implements Runnable {
	private static final String TAG = "CallbackBeaconThread";
	
	private JSONArray array = null;
    private static boolean isProccess = false;//是否是处理执行中
    private static boolean isCallbackView = false;//是否允许返回数据, 若关闭改值后线程执行完一次循环就进入停止状态,
	private static CallbackBeaconThread  viewCallback = null;//定时线程对象
	
	public static final int HANDLER_VIEWBEACON = 2;
	private Handler mHandler;
	private ArrayList<Beacon> beacons;//定时器生命周期内扫描到的Beacon列表
	
	public CallbackBeaconThread(Handler handler){
		mHandler = handler;
		beacons =new ArrayList<Beacon>();
		
		isCallbackView = true;
		
		// Building an instance replaces the BLEScanManager singleton's scan callback with this
		// instance's beaconScan.
		BLEScanManager.getInstance().setScanCallback(beaconScan);
	}
	
	public IBeaconScanCallback beaconScan = new IBeaconScanCallback() {
		@Override
		public void beaconScanCallback(final Beacon beacon) {
			// The lock makes each add exclusive with the loop's read-and-clear of the same list.
			synchronized (beacons) {
				beacons.add(beacon);
			}
			Log.v(TAG,"Beacon UUID="+beacon.getUuid()+",Major="+beacon.getMajor()+",Minor="+beacon.getMinor());
		}
	};

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
	public void run() {
		while(true){
			// Checked under the lock that startViewCallback takes, so a start that comes while the
			// loop is ending either keeps it running or finds it gone and starts a new one.
			synchronized (CallbackBeaconThread.class) {
				if (!isCallbackView) {
					isProccess = false;
					break;
				}
			}
			
			isProccess = true;
			//返回检测内容
		    synchronized (beacons) {
				if(beacons==null||beacons.size()<=0)  {

                }else {
				    array = new JSONArray();//JSONArray清空
					// lowestRssi starts at 0, so only negative readings can move lowestIndex. For
					// readings -60, -80, -70 and -90 the index ends at 3. If no reading is
					// negative, index 0 is the one removed.
					int lowestRssi = 0;//声明记录最低信号值的变量
					int lowestIndex = 0;
					for(int i=0;i<beacons.size();i++){
						Beacon nBeacon = beacons.get(i);
						array.put(nBeacon.toJSON());

                        if(nBeacon.getRssi() < lowestRssi){//如果信号值小于记录值，记录当前标签index
                            lowestRssi = nBeacon.getRssi();
                            lowestIndex = i;
                        }
					}
					// Only the single weakest entry is dropped, so 5 readings yield 4. Repeated
					// readings of one beacon each count as separate entries.
					if(array.length() > 3){//如果扫描到的标签数组列表的长度大于3，移除信号最差的标签字段
                        array = remove(array,lowestIndex);
                    }
					// Clearing the list makes each message carry only the readings added since the
					// previous pass.
					beacons.clear();
					
					JSONObject beaconsObj = new JSONObject();
					
					try {
                        JSONObject dataObj = new JSONObject();
                        dataObj.put("beacons",array);
						beaconsObj.put("onSearchBeacons", dataObj);
					}catch(JSONException e){
						e.printStackTrace();
					}
					
					String iBeaconString= beaconsObj.toString();
                    // The message has what HANDLER_VIEWBEACON and a String obj shaped like
                    // {"onSearchBeacons":{"beacons":[...]}}.
                    mHandler.sendMessage(mHandler.obtainMessage(HANDLER_VIEWBEACON, iBeaconString));
				}
			}
			
			//定时循环
			try {
				synchronized (this) {
					// Waits on this instance, so successive passes are spaced about 600 ms apart.
					this.wait(600);//设置线程执行间隔时间
				}
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Builds a copy with the element at index skipped. An index below 0 or above the length
     * returns an empty array, and an index equal to the length copies everything.
     */
    public JSONArray remove(JSONArray jsonArray, int index){
	    JSONArray mJsonArray = new JSONArray();
        if(index < 0 || index > jsonArray.length()) {
            return mJsonArray;
        }
        for(int i = 0; i < index; i++) {
            try {
                mJsonArray.put(jsonArray.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for(int i = index + 1; i < jsonArray.length(); i++) {
            try {
                mJsonArray.put(jsonArray.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mJsonArray;
    }

	/**
	 * 启动返回线程
	 * @param handler
	 */
	public static synchronized void startViewCallback(Handler handler){
		
		// If a loop is already running, it takes the new handler and the flag is set again; no
		// second thread is started.
		if(!isProccess){
			viewCallback =  new CallbackBeaconThread(handler);
			new Thread(viewCallback).start();
		}else{
            viewCallback.mHandler = handler;
            isCallbackView = true;
		}
	}
	
	/**
	 * 停止返回线程
	 */
	public static void stopViewCallback(){
		// Only clears the flag; the loop finishes its current wait and then exits at the top of
		// the next pass.
		isCallbackView = false;
	}
}

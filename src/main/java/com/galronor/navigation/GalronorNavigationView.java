/*
 * Hosts the map page in a GalronorWebView and feeds it Bluetooth beacon sightings. Each init
 * method creates the web view, loads a page URL and exposes JSInterface to page script under the
 * name galronor. The page sends Bluetooth commands through onBluetooth, which can start the
 * platform LE scan. The scan callback buffers parsed beacons in mBeacons. BeaconCallbackThread
 * drains that buffer every 600 ms and hands the JSON to mHandler, which calls the page's callback
 * function. onCreate must run before onDestroy, and onResume and onPause start and stop the scan.
 */
package com.galronor.navigation;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.melvilia.scan.AltBeaconParser;
import com.melvilia.scan.Beacon;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图加载器
 */
@SuppressWarnings("All")
public class GalronorNavigationView extends LinearLayout {
    /**
     * The web view currently shown. Each init method replaces it and adds the new one as another
     * child view.
     */
    GalronorWebView mWebView;
    /**
     * Loop flag for the beacon thread. onCreate sets it to true and onDestroy sets it to false.
     */
    private boolean isProcess = false;
    private BeaconCallbackThread mBeaconCallbackThread = null;
    /**
     * Set when the page logs its map-ready console message. onSearchBeacons handling and
     * setAlreadyStart read it, and stopSearchBeacons clears it.
     */
    public boolean isAlreadyStart = false;

    public GalronorNavigationView(Context mContext, AttributeSet attrs){
        super(mContext,attrs);
    }
    public GalronorNavigationView(Context mContext){
        this(mContext,null);
    }
    /**
     *@description 初始化
     */
    public void init(LoadStatus status,String openId){
        mWebView = new GalronorWebView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        // The status code becomes the action parameter, so LOAD_MAP gives action=20001. openId is
        // appended without URL encoding.
        String url = "https://map-host.example/fmap/m/android.html?model=" +
                "1&buildingId=111&number=1&debug=1&action="+status.value()+"&enterType=0&" +
                "appid=YOUR_WECHAT_APP_ID&openid="+openId;
        initParam(url);
    }

    /**
     * 调用initPath方法并传递参数，加载到导航界面，并且直接开始当前楼层导航
     * @param x
     * @param y
     * @param floorNumber
     */
    public void initPath(String openId,float x,float y,float floorNumber){
        mWebView = new GalronorWebView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        // Float values use Java's default string form, so x=12.5f and floorNumber=2f give x=12.5
        // and groupId=2.0.
        String url = "https://map-host.example/fmap/m/android.html?model=" +
                "1&buildingId=111&number=1&debug=1&action="+LoadStatus.LOAD_PATH.value()+"&enterType=0&" +
                "appid=YOUR_WECHAT_APP_ID&openid="+openId+"&x="+x+"&y="+y+"&groupId="+floorNumber;
        initParam(url);
    }

    /**
     * 初始化页面地图加载URL
     * @param url
     */
    public void initUrl(String url){
        mWebView = new GalronorWebView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        initParam(url);
    }

    /**
     * 以搜索关键词加载地图搜索页面
     */
    public void initSearch(String openId,String searchWord) throws UnsupportedEncodingException {
        mWebView = new GalronorWebView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        // Only the search word is percent-encoded as UTF-8, so "gate 3" becomes searchName=gate+3.
        String url = "https://map-host.example/fmap/m/android.html?model=" +
                "1&buildingId=111&number=1&debug=1&action="+LoadStatus.LOAD_SEARCH.value()+"&enterType=0&" +
                "appid=YOUR_WECHAT_APP_ID&openid="+openId+"&searchName=" +
                URLEncoder.encode(searchWord, "UTF-8");
        initParam(url);
    }

    /**
     * 初始化参数执行方法
     * @param url
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initParam(String url){
        // This is the shared tail of every init method. It starts the load, registers the script
        // bridge and the map-ready hook, and then attaches the view to this layout.
        mWebView.loadUrl(url);
        // Remote debugging is turned on only for builds whose application info carries the
        // debuggable flag, and only on API 19 or later, where the static setter exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (0 != (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.addJavascriptInterface(new JSInterface(),"galronor");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && ( 0 != (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // The web view fires this when a console message contains the map keyword. It sets
        // isAlreadyStart so that a pending setAlreadyStart poll can go ahead.
        mWebView.setMapInitCallback(new GalronorWebView.MapInitCallback() {
            @Override
            public void mapInitSuccess() {
                isAlreadyStart = true;
            }
        });
        addView(mWebView);
    }
    /**
     * Polls once per second until the map is ready or 15 seconds have passed since startTime. It
     * then starts the platform LE scan unless the view is in the activated state. Example: with
     * onSearchBeacons at t=0 and the map ready at 3.4 s, the poll at about 4 s starts the scan. If
     * the map never reports ready, the scan starts at about 15 s.
     */
    public void setAlreadyStart(){
        if(!isAlreadyStart && System.currentTimeMillis() - startTime < 15 * 1000){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAlreadyStart();
                }
            },1000);
        }
        else if(!isActivated()){
            BluetoothAdapter.getDefaultAdapter().startLeScan(mBeaconScanCallback);
        }
    }
    /**
     * Sends buffered sightings to the page in batches, one JSON string per 600 ms cycle, rather
     * than one script call per scan result.
     */
    public class BeaconCallbackThread extends Thread{
        /**
         * Waits on this thread object's monitor. A timer of zero or less waits until notifyThread
         * is called. Any exception, interruption included, is printed and ends the wait.
         */
        public synchronized void waitThread(int timer){
            try{
                if(timer <= 0) {
                    wait();
                }
                else {
                    wait(timer);
                }
            }
            catch (Exception e){ e.printStackTrace();}
        }
        /**
         * Wakes a waiting loop early. onDestroy calls it after clearing isProcess so the loop
         * exits without waiting out the 600 ms.
         */
        public synchronized void notifyThread(){
            notify();
        }
        @Override
        public void run() {
            while (isProcess) {
                String callbackJson = null;
                // The lock is shared with the scan callback, so copying and clearing happen as one
                // step and no sighting added in between is lost.
                synchronized (mBeacons) {
                    if (mBeacons != null && mBeacons.size() > 0) {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < mBeacons.size(); i++) {
                            Beacon tmpBeacon = mBeacons.get(i);
                            array.put(tmpBeacon.toJSON());
                        }
                        mBeacons.clear();
                        // The payload has the shape {"onSearchBeacons":{"beacons":[...]}}, with
                        // one entry per sighting, including repeat sightings of the same device.
                        JSONObject json = new JSONObject();
                        try {
                            JSONObject jsonBeacon = new JSONObject();
                            jsonBeacon.put("beacons", array);
                            json.put("onSearchBeacons", jsonBeacon);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callbackJson = json.toString();
                    }
                }
                if (!TextUtils.isEmpty(callbackJson)) {
                    // Code 2 is the only message the handler acts on. Sending it moves the script
                    // call onto the handler's thread.
                    mHandler.sendMessage(mHandler.obtainMessage(2, callbackJson));
                }
                waitThread(600);
            }
        }
    }
    /**
     * 在WebView中执行JS回调
     * @param msg
     */
    private void loadJsCallback(String msg){
        // Runs msg as script in the current page by loading a javascript: URL, so mWebView must
        // already exist.
        mWebView.loadUrl("javascript:"+msg);
    }

    /**
     * 生命周期代理
     */
    //region LifeCycleProxy
    public void onCreate(){
        // Must run before onDestroy, which wakes the thread created here.
        isProcess = true;
        mBeaconCallbackThread = new BeaconCallbackThread();
        mBeaconCallbackThread.start();
    }
    public void onResume(){
        // Starts the platform scan directly, whether or not the page has asked for beacons.
        BluetoothAdapter.getDefaultAdapter().startLeScan(mBeaconScanCallback);
    }
    public void onPause(){
        BluetoothAdapter.getDefaultAdapter().stopLeScan(mBeaconScanCallback);
    }
    /**
     * Destroys the web view, stops scanning, and ends the beacon thread by clearing the loop flag
     * and waking it.
     */
    public void onDestroy(){
        if(mWebView != null){
            mWebView.destroy();
        }
        BluetoothAdapter.getDefaultAdapter().stopLeScan(mBeaconScanCallback);
        isProcess = false;
        mBeaconCallbackThread.notifyThread();
    }
    //endregion

    //region JS通信接口
    private final class JSInterface{
        /**
         * A share hook exposed to the page. Calls to it are accepted and do nothing.
         */
        @JavascriptInterface
        public void onShare(String title,String message,String url){
        }

        /**
         * Receives the page's Bluetooth commands. Bridge calls arrive on a WebView background
         * thread, so the work is posted to mHandler. Commands are matched ignoring case, and
         * unknown ones are ignored.
         */
        @JavascriptInterface
        public void onBluetooth(final String param){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(param.equalsIgnoreCase("startSearchBeacons")){
                        // Only reports availability back through callback('startSearchBeacons',
                        // status). This path starts no scan.
                        loadJsCallback("callback('startSearchBeacons','"+
                                JSBluetooth.startSerachBeacons(getContext())+"')");
                    }
                    else if(param.equalsIgnoreCase("onSearchBeacons")){
                        // If the map is already ready, scanning starts at once. Otherwise this
                        // records the start of the 15 second wait and begins polling one second
                        // later.
                        if(isAlreadyStart){
                            setAlreadyStart();
                        }
                        else {
                            startTime = System.currentTimeMillis();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setAlreadyStart();
                                }
                            },1000);
                        }
                    }
                    else if(param.equalsIgnoreCase("stopSearchBeacons")){
                        // Clearing the flag makes a later onSearchBeacons wait for the map again.
                        // The page's reply comes from the scan manager's stop call, and the
                        // platform scan is stopped separately below.
                        isAlreadyStart = false;
                        loadJsCallback("callback('stopSearchBeacons','"+
                                JSBluetooth.stopSearchBeacons()+"')");
                        BluetoothAdapter.getDefaultAdapter().stopLeScan(mBeaconScanCallback);
                    }
                }
            });
        }
    }
    //endregion

    //region 全局变量
    private long startTime = 0;
    /**
     * Parses each advertisement into a Beacon carrying the sighting's RSSI and adds it to the
     * shared buffer. It runs on a Bluetooth thread, so it takes the same lock as the drain loop.
     */
    BluetoothAdapter.LeScanCallback mBeaconScanCallback = new BluetoothAdapter.LeScanCallback(){
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            final Beacon beacon = new AltBeaconParser().fromScanData(scanRecord, rssi, device);
            synchronized (mBeacons) {
                mBeacons.add(beacon);
            }
        }
    };
    /**
     * Bound to the looper of the thread that builds the view, so script calls run there. Only code
     * 2 is handled; its beacon JSON is wrapped in callback('onSearchBeacons', ...).
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 2:
                    String callbackMsg = msg.obj.toString();
                    if(callbackMsg != null && !callbackMsg.trim().equals("")){
                        loadJsCallback("callback('onSearchBeacons','"+msg.obj.toString()+"')");
                    }
                    break;
            }
        }
    };
    /**
     * This buffer is shared by the scan callback and the drain thread. Both lock on this object,
     * so the field must not be reassigned.
     */
    private ArrayList<Beacon> mBeacons = new ArrayList<Beacon>();
    //endregion
}

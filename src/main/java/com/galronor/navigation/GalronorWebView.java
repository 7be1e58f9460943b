/*
 * Configures a WebView for the map page and reports load outcome and map readiness through two
 * listener interfaces. Construction installs a client that answers one external SDK script request
 * with a bridge script and marks the load successful. It also installs a chrome client that
 * watches console output for the map keyword and starts a once-per-second watchdog. The watchdog
 * and callbackLoadEnd share lastLoadTime and isCallback, so only the first success or timeout
 * reaches the status listener.
 */
package com.galronor.navigation;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 自定义WebView
 */
@SuppressWarnings("All")
public class GalronorWebView extends WebView {
    private WebviewStatusListener mWebViewStatusListener;
    private SeekBar mProgressView;
    /**
     * Time of the latest resource load. The watchdog reports failure once this is more than 5
     * seconds old.
     */
    private long lastLoadTime = 0;
    private Handler mHandler = new Handler();

    /**
     * loadIndex counts intercepted requests and loaded resources. loadFailIndex counts intercepted
     * requests for any URL other than the replaced script.
     */
    int loadIndex = 0;
    int loadFailIndex = 0;
    /**
     * Latches after the first status is delivered, so success and timeout together reach the
     * listener at most once.
     */
    boolean isCallback = false;

    public GalronorWebView(Context mContext, AttributeSet attr){
        super(mContext,attr);
        init();
    }
    public GalronorWebView(Context mContext){
        this(mContext,null);
    }

    /**
     * Called from the constructor, so settings, clients and the watchdog are in place before any
     * URL is loaded.
     */
    public void init(){
        setWebViewClient(new HtmlWebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                // Any console message containing the map keyword counts as map ready, so the
                // callback can fire several times per page.
                if(message.indexOf("地图") != -1){
                    if(callback != null){
                        callback.mapInitSuccess();
                    }
                }
                super.onConsoleMessage(message, lineNumber, sourceID);
            }

            @TargetApi(Build.VERSION_CODES.FROYO)
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // The newer overload applies the same keyword test.
                if(consoleMessage.message().indexOf("地图") != -1){
                    if(callback != null){
                        callback.mapInitSuccess();
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });
        WebSettings s = getSettings();
        s.setBuiltInZoomControls(false);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 设置布局算法
        s.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        s.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        s.setSavePassword(true); // 启用密码保存
        s.setSaveFormData(true); // 启用表单数据保存
        s.setJavaScriptEnabled(true);
        s.setSupportZoom(false); // 屏幕缩放控制
        s.setGeolocationEnabled(true);
        // 定位数据库路径
        s.setGeolocationDatabasePath("/data/data/com.galronor.navigation.light/html/databases/");
        s.setDomStorageEnabled(true); // 启用DOM storage API
        // Starts the watchdog clock at construction, so the first 5 second window begins before
        // any page is loaded.
        lastLoadTime = System.currentTimeMillis();
        lastLoadTimeChange();
        // Allows mixed http and https content, on API 21 and later where the setting exists.
        if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP){
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

    }

    public class HtmlWebViewClient extends WebViewClient {
        /**
         * Every navigation is loaded inside this same view instead of being handed to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
        /**
         * Defers to the default handling, which cancels the request on certificate errors.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
        /**
         * On API 21 and later, requests for the SDK script path are answered with a bridge script
         * fetched from the map host. Every other request goes to super, whose default
         * implementation calls the String overload below with the request URL.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse response = null;
            if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    Uri uri = request.getUrl();
                    loadIndex++;
                    if (uri != null && uri.toString().indexOf("res.wx.qq.com/open/js/jweixin") != -1) {
                        try {
                            HttpURLConnection huc = null;
                            try {
                                // On success the connection stays open, because the returned
                                // response wraps its stream. It is disconnected only when no
                                // response was built, and a null return lets the WebView load the
                                // original URL itself.
                                huc = (HttpURLConnection) new URL("https://map-host.example/js/bridge.js").openConnection();
                                huc.connect();
                                InputStream bridgeScript = huc.getInputStream();
                                response = new WebResourceResponse("application/x-javascript", "UTF-8", bridgeScript);
                            } catch (IOException e) {
                                e.printStackTrace();
                                response = null;
                            } finally {
                                // the WebView reads the script from the open connection after this returns
                                if (huc != null && response == null) {
                                    huc.disconnect();
                                }
                            }
                            return response;
                        } catch (Exception e) {
                            e.printStackTrace();
                            response = null;
                        }
                    } else {
                        loadFailIndex++;
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    // Runs on every path, including the early return above, so the first
                    // intercepted request of any kind marks the load as successful.
                    callbackLoadEnd(true);
                }
            }
            response = super.shouldInterceptRequest(view,request);
            return response;
        }
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response = null;
            if(url != null && url.indexOf("res.wx.qq.com/open/js/jweixin") != -1){
                HttpURLConnection huc = null;
                try {
                    huc = (HttpURLConnection)new URL("https://map-host.example/js/bridge.js").openConnection();
                    huc.connect();
                    InputStream bridgeScript = huc.getInputStream();
                    response = new WebResourceResponse("application/x-javascript","UTF-8",bridgeScript);
                }
                catch (IOException e) {
                    e.printStackTrace();
                    response = null;
                }
                finally {
                    // the WebView reads the script from the open connection after this returns
                    if(huc != null && response == null){
                        huc.disconnect();
                    }
                }
                return response;
            }
            response = super.shouldInterceptRequest(view,url);
            return response;
        }
        @Override
        public void onLoadResource(WebView view, String url) {
            // Each resource load refreshes lastLoadTime, which keeps the watchdog from firing
            // while the page is still fetching.
            loadIndex++;
            lastLoadTime = System.currentTimeMillis();
            // The first .jpg, .png or .ico resource reports success. Later ones are absorbed by
            // the isCallback latch.
            if(url.indexOf(".jpg") != -1 || url.indexOf(".png") != -1 || url.indexOf(".ico") != -1){
                callbackLoadEnd(true);
            }
            super.onLoadResource(view,url);
        }
    }
    @Nullable
    private WebResourceResponse getWebResourceResponse(String url){
        try {
            URL newUrl = new URL(url);
            URLConnection connection = newUrl.openConnection();
            return new WebResourceResponse("text/html","UTF-8",connection.getInputStream());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Raises the bar by one per recursive call until it reaches 90. A bar at 85 ends at 90 after
     * five steps, and one already at 90 or above is left unchanged.
     */
    public void setLoadProgress(SeekBar seekBar){
        mProgressView = seekBar;
        int progress = seekBar.getProgress();
        if(mProgressView != null && progress < 90){
            int cProgress = progress + 1;
            mProgressView.setProgress(cProgress);
            setLoadProgress(mProgressView);
        }
    }
    /**
     * Uses a 10 second connect timeout and returns the stream only for HTTP 200. Any other code or
     * an exception gives null, and the caller owns the returned stream.
     */
    public InputStream getInputStream(String path){
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10 * 1000);
            if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
                return conn.getInputStream();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Delivers only the first result, and may be called from the request thread as well as the
     * main thread. If no listener is set yet, the latch stays open so a later call can still
     * report.
     */
    public void callbackLoadEnd(boolean isSuccess){
        if(!isCallback){
            if(mWebViewStatusListener != null){
                isCallback = true;
                mWebViewStatusListener.onStatusListner(isSuccess);
            }
        }
    }

    public void setWebViewStatusListener(WebviewStatusListener l){
        mWebViewStatusListener = l;
    }
    /**
     * Checks once per second. Example: with the last load at 10.0 s and checks on whole seconds,
     * the checks at 11 to 15 s reschedule, and the one at 16 s reports failure and stops. After a
     * success report, polling continues until the first timeout.
     */
    public void lastLoadTimeChange(){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(System.currentTimeMillis() - lastLoadTime > 5 * 1000){
                    //fail
                    callbackLoadEnd(false);
                }
                else {
                    lastLoadTimeChange();
                }
            }
        },1000);
    }

    /**
     * Opens the bundled galronor.js asset. It returns null if the asset cannot be opened;
     * otherwise the caller must close the stream.
     */
    public InputStream readGalronorAsset(){
        AssetManager assetManager = getContext().getAssets();
        InputStream is = null;
        try {
            is = assetManager.open("galronor.js");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * A single listener slot. setMapInitCallback replaces any earlier listener, and null turns the
     * notice off.
     */
    private MapInitCallback callback = null;
    public interface MapInitCallback{
        public void mapInitSuccess();
    }
    public void setMapInitCallback(MapInitCallback callback){
        this.callback = callback;
    }
    public interface WebviewStatusListener{
        /**
         * webview加载状态监听
         * isSuccess true:加载成功 false:加载失败
         */
        public void onStatusListner(boolean isSuccess);
    }
}

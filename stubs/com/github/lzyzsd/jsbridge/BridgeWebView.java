package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for jsbridge's {@code BridgeWebView}: a WebView that passes messages between Java
 * handlers and its page.
 * <p>
 * Page side: after each page load the view defines {@code window.WebViewJavascriptBridge}
 * ({@code init(defaultHandler)}, {@code registerHandler(name, fn(data, responseCallback))},
 * {@code callHandler(name, data, fn(responseData))}, {@code send(data, fn)}) and fires the
 * document event "WebViewJavascriptBridgeReady". It talks to Java through the JavaScript
 * interface "AndroidBridge": {@code send(handlerName, data, callbackId)} and
 * {@code response(callbackId, data)}, which run {@link #handleMessageFromPage} and
 * {@link #handleResponseFromPage} on the main thread.
 */
public class BridgeWebView extends WebView {

    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},hs={},id=0,def=null;"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){def=h;},"
            + "registerHandler:function(n,h){hs[n]=h;},"
            + "callHandler:function(n,d,cb){var i='';if(cb){i='js_cb_'+(++id);cbs[i]=cb;}"
            + "AndroidBridge.send(n==null?'':String(n),d==null?'':String(d),i);},"
            + "send:function(d,cb){this.callHandler('',d,cb);},"
            + "_handleResponse:function(i,d){var cb=cbs[i];if(cb){delete cbs[i];cb(d);}},"
            + "_handleMessageFromNative:function(n,d,i){var h=(n&&hs[n])||def;if(h)h(d,function(r){"
            + "if(i)AndroidBridge.response(i,r==null?'':String(r));});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageInterface(), "AndroidBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                evaluateJavascript(BRIDGE_JS, null);
            }
        });
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Sends data to the page's handler of that name; its answer reaches callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = "";
        if (callBack != null) {
            callbackId = "java_cb_" + (++uniqueId);
            callbacks.put(callbackId, callBack);
        }
        evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(handlerName) + "," + JSONObject.quote(data) + ","
                + JSONObject.quote(callbackId) + ");", null);
    }

    /**
     * A message from the page: runs the handler registered under handlerName (else the default
     * handler); its answer goes back to the page's callback callbackId, if there is one.
     */
    public void handleMessageFromPage(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String response) {
                if (callbackId != null && !callbackId.isEmpty()) {
                    evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleResponse("
                            + JSONObject.quote(callbackId) + "," + JSONObject.quote(response) + ");", null);
                }
            }
        });
    }

    /** The page's answer to a {@link #callHandler} call. */
    public void handleResponseFromPage(String callbackId, String data) {
        CallBackFunction function = callbacks.remove(callbackId);
        if (function != null) {
            function.onCallBack(data);
        }
    }

    /** Called by the page's script on a background thread; the work is done on the main thread. */
    public class PageInterface {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromPage(handlerName, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleResponseFromPage(callbackId, data);
                }
            });
        }
    }
}

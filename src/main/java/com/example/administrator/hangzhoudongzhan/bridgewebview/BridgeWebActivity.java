/*
 * Screen that shows a page in a BridgeWebView, taken from the "url" intent extra, and links the
 * page's script to native code by handler name. The page can ask for the login token, which is
 * given only while the current page is on Novate.BASE_URL. It can also show or hide a right-hand
 * toolbar button that calls back into the page, and it can open DaXiMapActivity with a search
 * value. The toolbar title follows the page title, and both the toolbar back arrow and the back
 * key step back through web history before closing the screen.
 */
package com.example.administrator.hangzhoudongzhan.bridgewebview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.activity.DaXiMapActivity;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;
import com.example.administrator.hangzhoudongzhan.helper.LoginHelper;
import com.example.administrator.hangzhoudongzhan.net.Novate;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeWebActivity extends BaseActivity {

    @BindView(R.id.bridge_webview)
    BridgeWebView bridgeWebview;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private String url;
    private CustomToolbarHelper customToolbarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridge_web);
        ButterKnife.bind(this);
        customToolbarHelper = new CustomToolbarHelper(this, toolbar);
        // Steps back in web history first and closes the screen only when there is no history
        // left.
        customToolbarHelper.showToolBarLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bridgeWebview.canGoBack()) {
                    bridgeWebview.goBack();
                } else {
                    finish();
                }
            }
        });
        // May be null when the extra is absent; it is passed to loadUrl unchecked.
        url = getIntent().getStringExtra("url");
        // The default handler answers messages from the page that name no registered handler.
        bridgeWebview.setDefaultHandler(new DefaultHandler());
        bridgeWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title != null) {
                    // Null titles are skipped so the toolbar keeps its last title.
                    customToolbarHelper.showToolBarTitle(title);
                }
            }
        });
        bridgeWebview.loadUrl(url); // 加载你的网页
        bridgeWebview.registerHandler("AndroidGetToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("webview", "handler = submitFromWeb, data from web = " + data);
                HashMap<String, String> map = new HashMap<String, String>();
                //java --js
                // the token goes only to the station server's own pages
                String page = bridgeWebview.getUrl();
                // The prefix check uses the page showing now, not the url first loaded, so after
                // navigating to another site the page gets an empty string.
                map.put("token", page != null && page.startsWith(Novate.BASE_URL) ? LoginHelper.getToken() : "");
                JSONObject jsonObject = new JSONObject(map);
                // The reply is a JSON object with one key, "token".
                function.onCallBack(jsonObject.toString());
            }
        });

        bridgeWebview.registerHandler("AndroidButton", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws JSONException when "name" is missing, and that exception is
                    // only printed, so the toolbar stays as it was.
                    String name = jsonObject.getString("name");
                    Log.e("bridge", name == null ? "null" : name);
                    // Only the exact label 提交 shows the right button; any other name hides it.
                    if (!TextUtils.isEmpty(name) && name.equals("提交")) {
                        customToolbarHelper.showToolBarRightText("提交", new CustomToolbarHelper.RightClick() {
                            @Override
                            public void rightClick() {
                                // Sends the fixed string "ss" to the page's AndoirdSubmitComment
                                // handler and ignores its reply.
                                bridgeWebview.callHandler("AndoirdSubmitComment", "ss", new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {
                                    }
                                });
                            }
                        });
                    } else {
                        customToolbarHelper.hideToolBarRightText();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        bridgeWebview.registerHandler("AndroidTurnMap", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The "searchName" value from the page is forwarded to the map screen under
                    // the extra key "id".
                    String id = jsonObject.getString("searchName");
                    Intent intent = new Intent(BridgeWebActivity.this, DaXiMapActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                    Log.e("tyx", id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result=true;
        // Consumes only the back key, and only while web history exists; other keys, and back on
        // the first page, go to the default handling, which closes the screen.
        if (bridgeWebview.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            //返回上个页面
           bridgeWebview.goBack();
         } else {
            //退出webview
           result= super.onKeyDown(keyCode, event);
         }
        return result;
    }

    /**
     * Left empty because onCreate does its own setup after super.onCreate, once the layout and
     * bound views exist.
     */
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }
}

package com.example.administrator.hangzhoudongzhan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.administrator.hangzhoudongzhan.App;
import com.example.administrator.hangzhoudongzhan.bean.WeChatMsgBean;
import com.example.administrator.hangzhoudongzhan.event.EventClass;
import com.example.administrator.hangzhoudongzhan.helper.LoginHelper;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调页: WeChat starts it with the result of the auth request that the login and settings
 * screens send. A granted request's code is exchanged with WeChat's sign-in server for the openid
 * and the user's profile; the one screen that asked gets its event; then the page closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String APP_SECRET = "YOUR_WX_APP_SECRET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        App.mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    /**
     * Only a granted auth response goes on; a denied or cancelled one just closes the page.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            final String code = ((SendAuth.Resp) resp).code;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    signIn(code);
                }
            }).start();
        } else {
            finish();
        }
    }

    /**
     * Runs off the main thread. The server's address is the "wechat.api.base" setting.
     */
    private void signIn(String code) {
        String base = System.getProperty("wechat.api.base", "https://api.weixin.qq.com");
        OkHttpClient client = new OkHttpClient();
        Gson gson = new Gson();
        String openid = null;
        WeChatMsgBean bean = null;
        try {
            HttpUrl tokenUrl = HttpUrl.parse(base + "/sns/oauth2/access_token").newBuilder()
                    .addQueryParameter("appid", APP_ID)
                    .addQueryParameter("secret", APP_SECRET)
                    .addQueryParameter("code", code)
                    .addQueryParameter("grant_type", "authorization_code")
                    .build();
            AccessToken token = gson.fromJson(client.newCall(new Request.Builder().url(tokenUrl).build()).execute().body().string(), AccessToken.class);
            if (token != null && token.openid != null) {
                openid = token.openid;
                HttpUrl infoUrl = HttpUrl.parse(base + "/sns/userinfo").newBuilder()
                        .addQueryParameter("access_token", token.access_token)
                        .addQueryParameter("openid", token.openid)
                        .build();
                bean = gson.fromJson(client.newCall(new Request.Builder().url(infoUrl).build()).execute().body().string(), WeChatMsgBean.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        final String openId = openid;
        final WeChatMsgBean msgBean = bean;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both screens send the same request: with nobody logged in it came from the login
                // screen, which takes the openid; else from settings, which binds the profile.
                boolean loggedIn = LoginHelper.isLogin();
                if (openId != null && !loggedIn) {
                    EventBus.getDefault().post(new EventClass.WeChatLoginEvent(openId));
                }
                if (msgBean != null && loggedIn) {
                    EventBus.getDefault().post(new EventClass.WechatBindPhone(msgBean));
                }
                finish();
            }
        });
    }

    /**
     * The fields of the access_token answer that are used.
     */
    private static class AccessToken {
        String access_token;
        String openid;
    }
}

/*
 * Robolectric tests of signing in, binding and unbinding with WeChat, driven through the
 * AccountTestCase helpers (start, launch, click, next, text, newUser, storeToken, waitFor). A
 * WeChatServer started once for the class issues auth codes, and its address goes into the system
 * property wechat.api.base. answerFromWeChat plays WeChat's side: it packs a SendAuth.Resp into a
 * bundle and sends it with MMessageActV2 from a context claiming WeChat's package. It then
 * launches the resulting WXEntryActivity and waits for it to finish. Each test then checks the
 * screen started next, the latest toast and the login state.
 */
package com.example.administrator.hangzhoudongzhan.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.example.administrator.hangzhoudongzhan.AccountTestCase;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.activity.LoginActivity;
import com.example.administrator.hangzhoudongzhan.activity.MainActivity;
import com.example.administrator.hangzhoudongzhan.activity.SettingActivity;
import com.example.administrator.hangzhoudongzhan.activity.WechatUnBindActivity;
import com.example.administrator.hangzhoudongzhan.helper.LoginHelper;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import wechatserver.WeChatServer;

/**
 * WeChat sign-in, bind and unbind (issue 6). Robolectric is a phone without WeChat; WeChat's answer
 * to the auth request is sent to WXEntryActivity the way WeChat sends it, through the SDK's
 * message channel, with a code from the stand-in of WeChat's sign-in server.
 */
public class WeChatTest extends AccountTestCase {
    private static WeChatServer weChat;

    @BeforeClass
    public static void startWeChatServer() {
        // The null check keeps a repeated call from starting a second server while the static one
        // is set.
        if (weChat == null) {
            weChat = WeChatServer.start(0);
            System.setProperty("wechat.api.base", weChat.getBase());
        }
    }

    /** WeChat, after its user agreed, starts the app's WXEntryActivity with the auth response. */
    private WXEntryActivity answerFromWeChat(String nickname) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The server issues this code for a user with the given nickname.
        resp.code = weChat.authorize(nickname, 2, "杭州");
        resp.state = "微信登录";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // This token key and value mark the bundle as a message in the form the SDK's channel
        // uses.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The content URI names the sendresp action with the app id, as a response from WeChat
        // carries it.
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        args.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        // Overriding only getPackageName makes the send look as if it came from com.tencent.mm,
        // WeChat's package, while every other call goes to the app.
        Context weChatApp = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // Robolectric records the started activity instead of running it, so the intent is read
        // back and launched by hand.
        assertTrue(MMessageActV2.send(weChatApp, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        WXEntryActivity entry = launch(WXEntryActivity.class, intent).get();
        // WXEntryActivity finishes after handling the response, and callers check its effects only
        // after this wait.
        waitFor(entry::isFinishing);
        return entry;
    }

    @Test
    public void withoutWeChatTheLoginIconAndSettingsRowSayWeChatIsMissing() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.lg_wechat);
        assertEquals(login.getString(R.string.no_wechat), ShadowToast.getTextOfLatestToast());

        storeToken(newUser("13922220001", "secret1"));
        SettingActivity settings = start(SettingActivity.class);
        waitFor(() -> text(settings, R.id.user_mobile).equals("13922220001"));
        // Both toasts carry the same text, so the reset keeps the first toast from passing the
        // second check.
        ShadowToast.reset();
        click(settings, R.id.wechat_rl);
        assertEquals(settings.getString(R.string.no_wechat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatSignInOnTheLoginScreenLandsOnMainLoggedIn() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        answerFromWeChat("小王");
        // The login screen, not WXEntryActivity, is expected to start MainActivity and finish
        // itself.
        next(login, MainActivity.class);
        assertTrue(LoginHelper.isLogin());
        assertTrue(login.isFinishing());
    }

    @Test
    public void weChatBindInSettingsThenUnbind() throws Exception {
        // As after registering: the login screen stays open under the new user's screens.
        LoginActivity login = start(LoginActivity.class);
        String token = newUser("13922220002", "secret1");
        storeToken(token);
        ActivityController<SettingActivity> controller = launch(SettingActivity.class, null);
        SettingActivity settings = controller.get();
        // The new user starts unbound; waiting for that ensures the profile is loaded before
        // WeChat answers.
        waitFor(() -> text(settings, R.id.user_wechat_num).equals(settings.getString(R.string.unbound)));

        answerFromWeChat("小李");
        waitFor(() -> text(settings, R.id.user_wechat_num).equals(settings.getString(R.string.bound)));
        assertEquals(settings.getString(R.string.binding_success), ShadowToast.getTextOfLatestToast());

        click(settings, R.id.wechat_rl);
        WechatUnBindActivity unbind = next(settings, WechatUnBindActivity.class);
        // Settings is paused and stopped as if covered by the unbind screen; restarting it later
        // has to load the profile again, as the unbound check then shows.
        controller.pause().stop();
        click(unbind, R.id.wechat_unbind_bt);
        waitFor(unbind::isFinishing);
        assertEquals(unbind.getString(R.string.ui_unbind_success), ShadowToast.getTextOfLatestToast());
        controller.restart().resume();
        waitFor(() -> text(settings, R.id.user_wechat_num).equals(settings.getString(R.string.unbound)));
        // Unbinding keeps the same token, and the login screen below started nothing, so the user
        // stays signed in.
        assertEquals(token, LoginHelper.getToken());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}

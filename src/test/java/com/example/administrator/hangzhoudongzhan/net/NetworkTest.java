package com.example.administrator.hangzhoudongzhan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.utils.SPUtils;
import com.example.administrator.hangzhoudongzhan.AppTestCase;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.activity.LoginActivity;
import com.example.administrator.hangzhoudongzhan.activity.SettingActivity;
import com.example.administrator.hangzhoudongzhan.helper.LoginHelper;
import com.example.administrator.hangzhoudongzhan.net.api.UserApi;
import com.example.administrator.hangzhoudongzhan.net.interceptor.DynamicParameterInterceptor;
import com.example.administrator.hangzhoudongzhan.net.interceptor.LogInterceptor;
import com.example.administrator.hangzhoudongzhan.net.interceptor.ParameterInterceptor;
import com.example.administrator.hangzhoudongzhan.view.LoadingWaitDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkTest extends AppTestCase {

    /** Code 0: the profile request shows the waiting dialog, reaches the stand-in and fills the screen. */
    @Test
    public void screenShowsWaitDialogWhileItsRequestRunsThenTheAnswer() throws Exception {
        LoginHelper.saveUser(new Novate.NetworkApiBuilder(RuntimeEnvironment.getApplication()).build().getRetrofit()
                .create(UserApi.class).login("YOUR_API_KEY", "13800000000", "123456").toBlocking().first().getData());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof LoadingWaitDialog);
        TextView nick = (TextView) setting.findViewById(R.id.user_nick_name);
        waitFor(() -> "dongzhan".equals(nick.getText().toString()));
        assertEquals("13800000000", ((TextView) setting.findViewById(R.id.user_mobile)).getText().toString());
        assertFalse(wait.isShowing());
        assertFalse(setting.isFinishing());
    }

    /** Code -110: an unknown token closes the screen and opens the login screen. */
    @Test
    public void expiredTokenSendsTheUserToLogin() throws Exception {
        LoginHelper.logout();
        storeToken("expired-token");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Dialog wait = ShadowDialog.getLatestDialog();
        waitFor(setting::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertFalse(wait.isShowing());
    }

    /** Any other code: the server's message is the screen's toast and the screen stays. */
    @Test
    public void serverErrorMessageIsShownAsToast() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.lg_mobile)).setText("13800000000");
        ((EditText) login.findViewById(R.id.lg_psd)).setText("wrong-password");
        login.findViewById(R.id.lg_login).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof LoadingWaitDialog);
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wait.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(LoginHelper.isLogin());
    }

    @Test
    public void interceptorsAddLangAndDynamicParametersAndLog() throws Exception {
        new SPUtils("dongzhan").putString("language", "en");
        List<HttpUrl> sent = new ArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ParameterInterceptor())
                .addInterceptor(new DynamicParameterInterceptor(Collections.singletonMap("ak", "YOUR_API_KEY")))
                .addInterceptor(new LogInterceptor())
                .addNetworkInterceptor(chain -> {
                    sent.add(chain.request().url());
                    return chain.proceed(chain.request());
                })
                .build();
        String base = "http://www.station-service.example/api/news";

        // No lang: the stored language is added, and the stand-in answers in it.
        Response en = client.newCall(new Request.Builder().url(base).build()).execute();
        assertTrue(en.body().string().contains("New self-service ticket machines"));
        assertEquals("en", sent.get(0).queryParameter("lang"));
        assertEquals("YOUR_API_KEY", sent.get(0).queryParameter("ak"));

        // A lang of its own is kept, once.
        Response zh = client.newCall(new Request.Builder().url(base + "?lang=zh").build()).execute();
        assertTrue(zh.body().string().contains("东站新增自助取票机"));
        assertEquals(Collections.singletonList("zh"), sent.get(1).queryParameterValues("lang"));

        List<String> log = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogInterceptor")) {
            log.add(item.msg);
        }
        assertEquals("GET " + sent.get(0), log.get(0));
        assertTrue(log.get(1), log.get(1).startsWith("200 " + sent.get(0)));
    }
}

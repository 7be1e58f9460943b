/*
 * Robolectric tests of the app's network layer. Some build the Retrofit UserApi from Novate's
 * builder and call it synchronously, with the inherited server field handing out SMS codes. Others
 * feed RxHttp a hand-made Observable to check threads and error routing, and one builds a bare
 * OkHttpClient with the three interceptors. Screens are built with Robolectric and polled with
 * waitFor until their asynchronous work lands. Results are read from views, ShadowDialog, started
 * intents and ShadowLog entries tagged LogInterceptor.
 */
package com.example.administrator.hangzhoudongzhan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.blankj.utilcode.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;

public class NetworkTest extends AppTestCase {

    /** Code 0: the profile request shows the waiting dialog, reaches the stand-in and fills the screen. */
    @Test
    public void screenShowsWaitDialogWhileItsRequestRunsThenTheAnswer() throws Exception {
        // Signing in first, synchronously through toBlocking().first(), stores a user with
        // LoginHelper before the settings screen is built, so the screen has a profile to request.
        LoginHelper.saveUser(new Novate.NetworkApiBuilder(RuntimeEnvironment.getApplication()).build().getRetrofit()
                .create(UserApi.class).login("YOUR_API_KEY", "13800000000", "123456").toBlocking().first().getData());
        // setup() runs create, start and resume, which is where the profile request and its dialog
        // begin; reading getLatestDialog right after catches that dialog before the answer closes
        // it.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof LoadingWaitDialog);
        TextView nick = (TextView) setting.findViewById(R.id.user_nick_name);
        // The answer arrives asynchronously, so the checks below only hold once waitFor has seen
        // the nick name filled in.
        waitFor(() -> "dongzhan".equals(nick.getText().toString()));
        assertEquals("13800000000", ((TextView) setting.findViewById(R.id.user_mobile)).getText().toString());
        // Handling the answer must also close the waiting dialog and leave the screen open, unlike
        // the -110 case below.
        assertFalse(wait.isShowing());
        assertFalse(setting.isFinishing());
    }

    /** Code -110: an unknown token closes the screen and opens the login screen. */
    @Test
    public void expiredTokenSendsTheUserToLogin() throws Exception {
        // Logging out first clears any saved user, so the only credential the screen can send is
        // the unknown token stored next.
        LoginHelper.logout();
        storeToken("expired-token");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The dialog is fetched right after setup, before the redirect, so the last check sees
        // that same dialog closed.
        Dialog wait = ShadowDialog.getLatestDialog();
        // Once the screen finishes, the intent it started is read back from its shadow.
        waitFor(setting::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertFalse(wait.isShowing());
    }

    /** RxHttp runs the request on an IO thread and hands the answer to the screen on the main thread. */
    @Test
    public void rxHttpRunsTheRequestOffTheMainThread() throws Exception {
        // Slot 0 records the thread that ran the callable and slot 1 the thread that got the data;
        // an array is used because lambdas can only capture effectively final locals.
        Thread[] ran = new Thread[2];
        // Gson with a TypeToken keeps the String type argument that erasure would drop, giving a
        // ResponseEntity whose error code 0 marks success.
        ResponseEntity<String> ok = new Gson().fromJson("{\"error\":{\"code\":0,\"msg\":\"\"},\"data\":\"x\"}",
                new TypeToken<ResponseEntity<String>>() { }.getType());
        RxHttp.with(RuntimeEnvironment.getApplication())
                .setObservable(Observable.fromCallable(() -> {
                    ran[0] = Thread.currentThread();
                    return ok;
                }))
                .subscriber(new ApiSubscriber<String>(data -> ran[1] = Thread.currentThread()));
        // Under Robolectric the test runs on the main thread, so the data callback must match it
        // and the callable must not.
        waitFor(() -> ran[1] != null);
        assertNotSame(Thread.currentThread(), ran[0]);
        assertSame(Thread.currentThread(), ran[1]);
    }

    /**
     * Application interceptors run in the order added, so LogInterceptor sees the request after
     * lang and ak are on it, and the network interceptor records each URL as finally sent.
     */
    @Test
    public void interceptorsAddLangAndDynamicParametersAndLog() throws Exception {
        // The key language in the dongzhan preferences holds the value that the first request,
        // which has no lang of its own, is expected to carry.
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
        // The English headline shows the answer followed the added lang; ak comes from the map
        // given to DynamicParameterInterceptor.
        assertTrue(en.body().string().contains("New self-service ticket machines"));
        assertEquals("en", sent.get(0).queryParameter("lang"));
        assertEquals("YOUR_API_KEY", sent.get(0).queryParameter("ak"));

        // A lang of its own is kept, once.
        Response zh = client.newCall(new Request.Builder().url(base + "?lang=zh").build()).execute();
        assertTrue(zh.body().string().contains("东站新增自助取票机"));
        // queryParameterValues returns every lang value, so a one-element list proves the
        // request's own zh was neither replaced nor doubled.
        assertEquals(Collections.singletonList("zh"), sent.get(1).queryParameterValues("lang"));

        List<String> log = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogInterceptor")) {
            log.add(item.msg);
        }
        // The first log line already shows lang and ak, as LogInterceptor runs after the two
        // parameter interceptors; the second starts with the status code and the same URL.
        assertEquals("GET " + sent.get(0), log.get(0));
        assertTrue(log.get(1), log.get(1).startsWith("200 " + sent.get(0)));
    }

    /** Register and password reset send the password in the body, never in the logged URL. */
    @Test
    public void registerAndResetKeepThePasswordOutOfTheUrl() throws Exception {
        UserApi api = new Novate.NetworkApiBuilder(RuntimeEnvironment.getApplication()).build().getRetrofit().create(UserApi.class);
        String mobile = "13912340021";
        // A fresh code is requested before each step that takes one, hence register_verify again
        // before the reset; server.sms reads back the code issued for the number.
        api.register_verify("k", mobile).toBlocking().first();
        assertEquals(0, api.mobile_register("k", mobile, "pw-first", "n", "1", "r", server.sms(mobile)).toBlocking().first().getError().getCode());
        api.register_verify("k", mobile).toBlocking().first();
        assertEquals(0, api.psdReset("k", mobile, server.sms(mobile), "pw-second", "pw-second").toBlocking().first().getError().getCode());
        // Signing in with the second password shows the reset took effect.
        assertEquals(0, api.login("k", mobile, "pw-second").toBlocking().first().getError().getCode());
        // Both passwords begin with pw-, so one substring check covers every logged message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogInterceptor")) {
            assertFalse(item.msg, item.msg.contains("pw-"));
        }
    }

    /** A refused answer without an error listener, and a failed request with one. */
    @Test
    public void refusedAndFailedRequestsReachTheErrorListenerIfAny() throws Exception {
        ResponseEntity<String> refused = new Gson().fromJson("{\"error\":{\"code\":1,\"msg\":\"no\"},\"data\":\"\"}",
                new TypeToken<ResponseEntity<String>>() { }.getType());
        // Code 1 reaches onNext of a subscriber built without an error listener; the test passes
        // as long as that call does not throw.
        new ApiSubscriber<String>(data -> { }).onNext(refused);
        String[] shown = new String[1];
        // The timeout is wrapped in a RuntimeException, and the error listener is expected to
        // receive the text of R.string.NETWORKSUCCESS for it.
        RxHttp.with(RuntimeEnvironment.getApplication())
                .setObservable(Observable.<ResponseEntity<String>>error(new RuntimeException(new SocketTimeoutException())))
                .subscriber(new ApiSubscriber<String>(data -> { }, msg -> shown[0] = String.valueOf(msg)));
        waitFor(() -> shown[0] != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.NETWORKSUCCESS), shown[0]);
    }
}

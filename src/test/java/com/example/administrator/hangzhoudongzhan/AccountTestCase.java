package com.example.administrator.hangzhoudongzhan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.helper.LoginHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Account and WeChat tests: screens are started as the app starts them and closed after each
 * test, so none stays subscribed to EventBus or on BaseActivity's stack for the next one.
 */
public abstract class AccountTestCase extends AppTestCase {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void loggedOut() {
        // AppUser is held in memory: a token of an earlier test in this JVM must not carry over.
        LoginHelper.logout();
        // Screens of earlier test classes are never destroyed: drop their EventBus subscriptions.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @After
    public void closeScreens() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
    }

    protected <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    protected <T extends Activity> T start(Class<T> type) {
        return launch(type, null).get();
    }

    /** Starts the screen that from has just asked for, after checking it is the expected one. */
    protected <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent).get();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Idles after the click: ButterKnife takes no further click until its posted re-enable has run. */
    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A user registered on the station server the way the register screen does it; returns the token. */
    protected static String newUser(String mobile, String password) throws Exception {
        call("/api/user/yzm?mobile=" + mobile, null);
        String code = server.sms(mobile);
        return call("/api/user/regist?mobile=" + mobile + "&password=" + password + "&name=u" + mobile
                + "&sex=1&realname=%E7%8E%8B%E4%BA%94&yzm=" + code, "").get("token").getAsString();
    }

    private static JsonObject call(String path, String post) throws Exception {
        Request.Builder request = new Request.Builder().url("http://www.station-service.example" + path + "&ak=k");
        if (post != null) {
            request.post(RequestBody.create(null, post));
        }
        String body = new OkHttpClient().newCall(request.build()).execute().body().string();
        return new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data");
    }
}

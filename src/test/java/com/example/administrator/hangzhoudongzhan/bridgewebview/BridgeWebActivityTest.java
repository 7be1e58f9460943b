/*
 * Robolectric tests of BridgeWebActivity, which loads the "url" extra into a BridgeWebView and
 * answers calls from the page's script. The tests take the page's place: they fetch the
 * "AndroidBridge" interface from the shadow web view, call send(handler, data, callbackId), idle
 * the main looper, and read the last script evaluated in the view. A token is stored before each
 * screen is built. The first test covers the token, toolbar-button and map handlers for a page on
 * the service's own host. The second shows that a page from another host gets an empty token, and
 * the third checks the screen counter kept by BaseActivity.
 */
package com.example.administrator.hangzhoudongzhan.bridgewebview;

import static com.example.administrator.hangzhoudongzhan.fragment.HomeFragmentTest.tapRightText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.AppTestCase;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.activity.DaXiMapActivity;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BridgeWebActivityTest extends AppTestCase {

    private static final String URL = "http://www.station-service.example/web/park";

    @Test
    public void pageGetsTokenShowsSubmitButtonAndTurnsToMap() {
        storeToken("token-7");
        BridgeWebActivity web = Robolectric.buildActivity(BridgeWebActivity.class,
                new Intent().putExtra("url", URL)).setup().get();
        BridgeWebView view = (BridgeWebView) web.findViewById(R.id.bridge_webview);
        assertEquals(URL, shadowOf(view).getLastLoadedUrl());
        // what the page's script calls, as WebViewJavascriptBridge.callHandler does
        BridgeWebView.PageInterface page = (BridgeWebView.PageInterface) shadowOf(view).getJavascriptInterface("AndroidBridge");

        // The callback id must come back in _handleResponse so that the page can match the answer
        // to its call. The token JSON is escaped once more inside the JavaScript string, which is
        // why the expected text has triple backslashes.
        page.send("AndroidGetToken", "", "js_cb_1");
        // The answer runs on the main looper, and without idling, the script read next would still
        // be an older one.
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("_handleResponse(\"js_cb_1\",\"{\\\"token\\\":\\\"token-7\\\"}\")"));

        // The "name" field sets both the text and the visibility of the toolbar's right item; an
        // empty name hides it again.
        page.send("AndroidButton", "{\"name\":\"提交\"}", "");
        shadowOf(Looper.getMainLooper()).idle();
        TextView submit = (TextView) web.findViewById(R.id.tv_toolbar_right);
        assertEquals(View.VISIBLE, submit.getVisibility());
        assertEquals("提交", submit.getText().toString());
        // Tapping the shown button starts no screen; it sends a message to the page, found by its
        // handler name in the last evaluated script.
        tapRightText(web);
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("_handleMessageFromNative(\"AndoirdSubmitComment\""));
        page.send("AndroidButton", "{\"name\":\"\"}", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, submit.getVisibility());

        // searchName carries the map id, which becomes the "id" extra of the DaXiMapActivity
        // intent.
        page.send("AndroidTurnMap", "{\"searchName\":\"DX0001000200100302\"}", "");
        shadowOf(Looper.getMainLooper()).idle();
        Intent map = shadowOf(web).getNextStartedActivity();
        assertEquals(DaXiMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("DX0001000200100302", map.getStringExtra("id"));
    }

    @Test
    public void pageOfAnotherSiteGetsNoToken() {
        storeToken("token-8");
        BridgeWebActivity web = Robolectric.buildActivity(BridgeWebActivity.class,
                new Intent().putExtra("url", "http://www.example.org/park")).setup().get();
        BridgeWebView view = (BridgeWebView) web.findViewById(R.id.bridge_webview);
        ((BridgeWebView.PageInterface) shadowOf(view).getJavascriptInterface("AndroidBridge")).send("AndroidGetToken", "", "js_cb_1");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(view).getLastEvaluatedJavascript();
        // The callback still gets a response, with the token field present but empty.
        assertTrue(answer, answer.contains("_handleResponse(\"js_cb_1\",\"{\\\"token\\\":\\\"\\\"}\")"));
    }

    /** A screen paused and resumed without being stopped counts once among the active ones. */
    @Test
    public void activeScreensCountEachStartedScreenOnce() {
        // The counter is static and shared by all tests, so the test compares it with the value
        // taken before rather than a fixed number.
        int before = BaseActivity.getActiveActivitySize();
        ActivityController<BridgeWebActivity> web = Robolectric.buildActivity(BridgeWebActivity.class,
                new Intent().putExtra("url", URL)).setup().pause().resume();
        assertEquals(before + 1, BaseActivity.getActiveActivitySize());
        // Stopping the screen takes it off the count, bringing the counter back to its starting
        // value.
        web.pause().stop();
        assertEquals(before, BaseActivity.getActiveActivitySize());
    }
}

/*
 * Opens SdkMapActivity or SdkMapNavigationActivity after storing a token, then reads the URL
 * loaded into the WebView that GalronorNavigationView holds as its first child. The page's side of
 * the JavaScript bridge is played by calling onBluetooth on the object registered as "galronor".
 * Replies come back as javascript:callback(name, payload) URLs loaded into the same WebView.
 * Bluetooth is faked by toggling the LE system feature and the default adapter's enabled state,
 * and beacon scans are checked through the LE scan callbacks the shadow adapter records.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.example.administrator.hangzhoudongzhan.AppTestCase;
import com.example.administrator.hangzhoudongzhan.BeaconTest;
import com.example.administrator.hangzhoudongzhan.R;
import com.galronor.navigation.GalronorNavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

public class SdkMapActivityTest extends AppTestCase {

    /**
     * %d takes the action code of each screen, and openid matches the token stored by open().
     */
    private static final String PAGE = "https://map-host.example/fmap/m/android.html?model=1&buildingId=111&number=1"
            + "&debug=1&action=%d&enterType=0&appid=YOUR_WECHAT_APP_ID&openid=map-token";

    private static Activity open(Class<? extends Activity> screen, String extra, String value) {
        // The token is stored before the activity is built, so the loaded page carries it as
        // openid.
        storeToken("map-token");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static WebView webView(Activity activity) {
        return (WebView) ((GalronorNavigationView) activity.findViewById(R.id.galronor_navigation)).getChildAt(0);
    }

    /** The page calls galronor.onBluetooth(param); gives the last URL loaded into the page. */
    private static String page(WebView webView, String param) throws Exception {
        Object js = shadowOf(webView).getJavascriptInterface("galronor");
        // The bridge method is looked up by reflection, and setAccessible lets invoke succeed even
        // when the declaring class is not public.
        Method onBluetooth = js.getClass().getMethod("onBluetooth", String.class);
        onBluetooth.setAccessible(true);
        onBluetooth.invoke(js, param);
        shadowOf(Looper.getMainLooper()).idle();
        // The reply to the call is the last URL loaded, once the looper has run any posted work.
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Sets whether the package manager reports BLE support and whether the default adapter is on,
     * then returns that adapter so its scan callbacks can be inspected.
     */
    private static BluetoothAdapter bluetooth(boolean le, boolean on) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, le);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(on);
        return adapter;
    }

    @Test
    public void eachTagOpensItsGalronorPage() {
        String[] tags = {"地图", "停车", "找车", "报警"};
        // tags and actions are read in parallel: tag i must load the page with action i, so the
        // second tag loads action 20002.
        int[] actions = {20001, 20002, 20003, 20005};
        for (int i = 0; i < tags.length; i++) {
            Activity map = open(SdkMapActivity.class, "tag", tags[i]);
            assertEquals(String.format(PAGE, actions[i]), shadowOf(webView(map)).getLastLoadedUrl());
        }
    }

    @Test
    public void aKeywordOpensTheSearchPage() {
        Activity search = open(SdkMapNavigationActivity.class, "str", "出租车 东");
        // A keyword opens action 20007 with the keyword appended as a form-encoded searchName
        // parameter, where the space becomes "+".
        assertEquals(String.format(PAGE, 20007) + "&searchName=%E5%87%BA%E7%A7%9F%E8%BD%A6+%E4%B8%9C",
                shadowOf(webView(search)).getLastLoadedUrl());
    }

    @Test
    public void denyingLocationClosesTheMapWithTheHint() {
        // Both activities are built before the loop. Each asks for a permission with request code
        // 61441, and a denied result shows the hint toast and finishes the screen.
        for (Activity map : new Activity[]{open(SdkMapActivity.class, "tag", "地图"), open(SdkMapNavigationActivity.class, "str", "出租车")}) {
            ShadowActivity.PermissionsRequest asked = shadowOf(map).getLastRequestedPermission();
            assertEquals(61441, asked.requestCode);
            map.onRequestPermissionsResult(61441, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals("请允许权限!", ShadowToast.getTextOfLatestToast());
            assertTrue(map.isFinishing());
        }
    }

    @Test
    public void startSearchBeaconsAnswersThePageWithTheAdapterState() throws Exception {
        WebView webView = webView(open(SdkMapActivity.class, "tag", "地图"));
        // Without BLE support the reply is "system unsupported" even with the adapter on. With BLE
        // but the adapter off it is "bluetooth power off", and with both it is "ok".
        bluetooth(false, true);
        assertEquals("javascript:callback('startSearchBeacons','startSearchBeacons:system unsupported')",
                page(webView, "startSearchBeacons"));
        bluetooth(true, false);
        assertEquals("javascript:callback('startSearchBeacons','startSearchBeacons:bluetooth power off')",
                page(webView, "startSearchBeacons"));
        bluetooth(true, true);
        assertEquals("javascript:callback('startSearchBeacons','startSearchBeacons:ok')",
                page(webView, "startSearchBeacons"));
    }

    @Test
    public void scannedBeaconsReachThePageUntilItStopsTheSearch() throws Exception {
        BluetoothAdapter adapter = bluetooth(true, true);
        final WebView webView = webView(open(SdkMapActivity.class, "tag", "地图"));
        // Asking for beacons alone registers no scan callback. The scan only starts once the
        // page's console reports the map has loaded and a second of looper time has passed, and
        // then exactly one callback is registered.
        page(webView, "onSearchBeacons");
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        // the page tells it has loaded the map, then the scan starts
        shadowOf(webView).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("地图加载完成", "android.html", 1, ConsoleMessage.MessageLevel.LOG));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());

        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getLeScanCallbacks().iterator().next();
        // One advert with minor 7 is delivered at rssi -62. The page should then receive that
        // beacon's uuid, major and minor together with the same rssi.
        scan.onLeScan(adapter.getRemoteDevice("AA:BB:CC:DD:EE:01"), -62, BeaconTest.advert(7));
        // The test waits until a reply URL appears instead of reading it right after onLeScan.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:callback('onSearchBeacons'"));
        String url = shadowOf(webView).getLastLoadedUrl();
        // The JSON payload is the text after ",'" without the closing "')". The beacon sits at
        // onSearchBeacons.beacons[0].
        JSONObject beacon = new JSONObject(url.substring(url.indexOf(",'") + 2, url.length() - 2))
                .getJSONObject("onSearchBeacons").getJSONArray("beacons").getJSONObject(0);
        assertEquals("FDA50693-A4E2-4FB1-AFCF-C6EB07647825", beacon.getString("uuid"));
        assertEquals(10, beacon.getInt("major"));
        assertEquals(7, beacon.getInt("minor"));
        assertEquals(-62, beacon.getInt("rssi"));

        // Stopping the search replies ok and removes the scan callback from the adapter.
        assertEquals("javascript:callback('stopSearchBeacons','stopSearchBeacons:ok')", page(webView, "stopSearchBeacons"));
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }
}

/*
 * Opens MapActivity with a start point, an end point and a travel mode in the intent, makes
 * navigation apps look installed through the shadow PackageManager, and taps the toolbar's right
 * view to ask for navigation. When apps are present, a ListView backed by DaoHangListAdapter
 * offers them; picking one starts an activity whose data URI is the trip handed to that app. The
 * tests install packages before they open the activity they check.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.administrator.hangzhoudongzhan.AppTestCase;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.adapter.DaoHangListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MapActivityTest extends AppTestCase {

    /** The route map as a place of the go-to-station tab opens it. */
    private static MapActivity open(String mode) {
        // Points are passed as "lat,lng" strings, with a display name for each. startType selects
        // the travel mode that ends up in the Baidu URI.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("firstPoint", "30.2906,120.2095").putExtra("firstName", "杭州东站西广场")
                .putExtra("endPoint", "30.2906,120.2125").putExtra("endName", "杭州东站")
                .putExtra("startType", mode);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // Idling runs work the activity posted during setup before the test touches it.
        shadowOf(Looper.getMainLooper()).idle();
        return map;
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Registering a PackageInfo whose package name is also set on its ApplicationInfo makes
        // the shadow PackageManager report that package as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void tapNavigate(MapActivity map) {
        View right = map.findViewById(R.id.tv_toolbar_right);
        // A raw down/up touch pair is sent to the view, then 150 ms of looper time lets delayed
        // work from the touch run.
        right.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        right.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    /**
     * Searches the view tree depth first and returns the first ListView backed by
     * DaoHangListAdapter, or null when no app list is on screen.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof DaoHangListAdapter) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps "navigate", then the named app in the offered list; gives the URI handed over. */
    private static String navigateWith(MapActivity map, int appName) {
        tapNavigate(map);
        ListView list = findList(map.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared with the app-name string resource. Each match is clicked, with a
            // freshly built row passed as the clicked view.
            if (map.getString(appName).equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so a later call on the same
        // activity sees only intents started after this one.
        return shadowOf(map).getNextStartedActivity().getData().toString();
    }

    @Test
    public void navigateOffersTheInstalledAppsAndHandsTheTripToTheChosenOne() {
        // With no map app installed, tapping navigate shows the tengxun string as a toast and no
        // app list appears.
        MapActivity none = open("驾车");
        tapNavigate(none);
        assertEquals(none.getString(R.string.tengxun), ShadowToast.getTextOfLatestToast());
        assertNull(findList(none.getWindow().getDecorView()));

        install("com.autonavi.minimap");
        install("com.baidu.BaiduMap");
        MapActivity map = open("驾车");
        tapNavigate(map);
        ListView list = findList(map.getWindow().getDecorView());
        // With both packages installed, the list holds two entries, gaode first and baidu second.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(map.getString(R.string.gaode), list.getAdapter().getItem(0));
        assertEquals(map.getString(R.string.baidu), list.getAdapter().getItem(1));
        // For driving, Baidu gets region and origin from the first point's name and coordinates,
        // the end name as destination, and mode=driving. Gaode gets the end name as poiname and
        // the end coordinates split into lat and lon.
        assertEquals("baidumap://map/direction?region=杭州东站西广场&origin=30.2906,120.2095&destination=杭州东站&mode=driving",
                navigateWith(map, R.string.baidu));
        assertEquals("androidamap://navi?sourceApplication=" + map.getString(R.string.app_name)
                + "&poiname=杭州东站&lat=30.2906&lon=120.2125&dev=0&style=2", navigateWith(map, R.string.gaode));
    }

    @Test
    public void baiduGetsTheModeOfTheRoute() {
        install("com.baidu.BaiduMap");
        // The cycling mode maps to mode=walking, and the destination is given as coordinates
        // rather than a name. Transit joins the start name and coordinates as
        // "name|latlng:lat,lng" and adds sy, index and target parameters.
        assertEquals("baidumap://map/direction?region=杭州东站西广场&origin=30.2906,120.2095&destination=30.2906,120.2125&mode=walking",
                navigateWith(open("骑行"), R.string.baidu));
        assertEquals("baidumap://map/direction?origin=杭州东站西广场|latlng:30.2906,120.2095&destination=杭州东站&mode=transit&sy=3&index=0&target=1",
                navigateWith(open("公交"), R.string.baidu));
    }
}

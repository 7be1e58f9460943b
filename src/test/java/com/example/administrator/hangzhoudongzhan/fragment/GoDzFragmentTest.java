/*
 * Robolectric tests of MainActivity's go-to-station tab, which asks for location permission, lists
 * nearby places on four travel-mode pages and opens MapActivity with a route. openTab stores a
 * token, switches to the tab and answers its permission request by calling
 * onRequestPermissionsResult directly. When granting, it first grants in the shadow application so
 * that later permission checks agree. setPosition must run before openTab, because the position is
 * given as the shadow LocationManager's last known GPS fix. pages returns the GoDzFragment's child
 * fragments, whose order matches MODES.
 */
package com.example.administrator.hangzhoudongzhan.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.AppTestCase;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.activity.MainActivity;
import com.example.administrator.hangzhoudongzhan.activity.MapActivity;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class GoDzFragmentTest extends AppTestCase {

    /**
     * The mode names are in page order, and each one is expected back as the "startType" extra of
     * its route intent.
     */
    private static final String[] MODES = {"步行", "骑行", "公交", "驾车"};

    /** Opens the go-to-station tab as a signed-in user and answers its location request. */
    private static MainActivity openTab(boolean grant) {
        storeToken("godz-token");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.gdz_lin).performClick();
        // Idling lets the tab switch finish and the permission request be made before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);
        int answer = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (grant) {
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        // Three identical answers are passed, so every result entry the handler reads gives the
        // same outcome.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{answer, answer, answer});
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void setPosition(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        // Without this fix, as in the no-position case below, the tab reports that positioning
        // failed and lists nothing.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The mode pages in tab order. */
    private static List<Fragment> pages(MainActivity main) {
        // The mode pages are children of the tab fragment in main_fram, so they come from its
        // child fragment manager, not the activity's.
        Fragment godz = main.getSupportFragmentManager().findFragmentById(R.id.main_fram);
        assertTrue(godz instanceof GoDzFragment);
        return godz.getChildFragmentManager().getFragments();
    }

    @Test
    public void eachModeListsPlacesNearTheUserAndOpensItsRouteMap() throws Exception {
        // From this point the nearest place is expected to be 82 m away, and it is the same place
        // on every mode page.
        setPosition(30.2900, 120.2100);
        MainActivity main = openTab(true);
        final List<Fragment> pages = pages(main);
        assertEquals(4, pages.size());
        // The wait is on the fourth page only; the loop then expects seven places on every page.
        waitFor(() -> ((ListView) pages.get(3).getView().findViewById(R.id.godz_item_list)).getAdapter().getCount() > 0);
        for (int i = 0; i < MODES.length; i++) {
            ListView list = pages.get(i).getView().findViewById(R.id.godz_item_list);
            assertEquals(7, list.getAdapter().getCount());
            // getView(0, null, list) builds row 0 from the adapter, so the check does not depend
            // on which rows are laid out.
            View nearest = list.getAdapter().getView(0, null, list);
            assertEquals("杭州东站西广场", ((TextView) nearest.findViewById(R.id.item_godz_name)).getText().toString());
            assertEquals("82m", ((TextView) nearest.findViewById(R.id.item_godz_distance)).getText().toString());

            // performItemClick runs the list's item listener for position 0 as a tap would.
            list.performItemClick(nearest, 0, 0);
            Intent route = shadowOf(main).getNextStartedActivity();
            assertEquals(MapActivity.class.getName(), route.getComponent().getClassName());
            assertEquals(MODES[i], route.getStringExtra("startType"));
            assertEquals("杭州东站西广场", route.getStringExtra("firstName"));
            assertEquals("杭州东站", route.getStringExtra("endName"));

            MapActivity map = Robolectric.buildActivity(MapActivity.class, route).setup().get();
            // Idling lets the route be planned and drawn before the map is inspected.
            shadowOf(Looper.getMainLooper()).idle();
            MapView mapView = map.findViewById(R.id.map_view);
            // The map is centred on 30.2906, 120.2095, the same point where the routes of the
            // three other modes begin.
            assertEquals(30.2906, mapView.getMap().getCenter().getLatitude(), 1e-9);
            assertEquals(120.2095, mapView.getMap().getCenter().getLongitude(), 1e-9);
            List<PolylineOptions> lines = mapView.getMap().getPolylines();
            assertEquals(1, lines.size());
            List<LatLng> points = lines.get(0).getPoints();
            LatLng first = points.get(0), last = points.get(points.size() - 1);
            if (MODES[i].equals("公交")) {
                // only the ride is drawn: it starts after the walk to the stop and ends before the station
                assertTrue(first.getLongitude() > 120.2096 && last.getLongitude() < 120.2124);
                assertEquals(null, lines.get(0).getArrowTexture());
            } else {
                // In the other modes the single line runs along one latitude from 120.2095 to
                // 120.2125. The 1e-4 tolerance allows for routed points near the ends.
                assertEquals(30.2906, first.getLatitude(), 1e-4);
                assertEquals(120.2095, first.getLongitude(), 1e-4);
                assertEquals(30.2906, last.getLatitude(), 1e-4);
                assertEquals(120.2125, last.getLongitude(), 1e-4);
                assertEquals("texture_arrow.png", lines.get(0).getArrowTexture().getAssetName());
                // Loading the bitmap proves that the arrow asset exists and decodes, not only that
                // its name is set.
                assertTrue(lines.get(0).getArrowTexture().getBitmap(map) != null);
            }
        }
    }

    @Test
    public void deniedPermissionOrNoPositionShowsTheHintAndListsNothing() throws Exception {
        MainActivity denied = openTab(false);
        assertEquals("请打开定位的权限", ShadowToast.getTextOfLatestToast());
        // A denied request leaves the first page with an empty adapter as well as showing the
        // hint.
        assertEquals(0, ((ListView) pages(denied).get(0).getView().findViewById(R.id.godz_item_list)).getAdapter().getCount());

        // Clearing the toasts means the wait below can only succeed on a toast from the second
        // screen.
        ShadowToast.reset();
        // Permission is granted but setPosition was never called, so no fix exists.
        MainActivity nowhere = openTab(true);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(nowhere.getString(R.string.no_positioning_success), ShadowToast.getTextOfLatestToast());
        ListView list = pages(nowhere).get(0).getView().findViewById(R.id.godz_item_list);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, pages(nowhere).get(0).getView().findViewById(R.id.godz_item_empty).getVisibility());
        // A failed fix shows the empty view and keeps the activity open instead of finishing it.
        assertFalse(nowhere.isFinishing());
    }

    @Test
    public void viewMadeAgainKeepsFourPages() throws Exception {
        MainActivity main = openTab(true);
        Fragment godz = main.getSupportFragmentManager().findFragmentById(R.id.main_fram);
        // Detaching and reattaching recreates the fragment's view, and the check ensures its pages
        // are not added again on top of the old four.
        main.getSupportFragmentManager().beginTransaction().detach(godz).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(godz).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, pages(main).size());
    }

    /** Leaving before the first position arrives: the late answer finds no listener. */
    @Test
    public void leavingBeforeTheFirstPositionStopsTheRequest() throws Exception {
        storeToken("godz-token");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.gdz_lin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int ok = PackageManager.PERMISSION_GRANTED;
        // No idle runs between this answer and the teardown, so the position request is still
        // pending when the activity is destroyed.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{ok, ok, ok});
        controller.pause().stop().destroy();
        // Idling after destroy gives any late callback its chance to run; no toast shows that none
        // reached the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}

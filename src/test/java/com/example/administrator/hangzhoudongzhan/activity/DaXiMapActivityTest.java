package com.example.administrator.hangzhoudongzhan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.AppTestCase;
import com.example.administrator.hangzhoudongzhan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class DaXiMapActivityTest extends AppTestCase {

    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    /** Opens the indoor map with both permissions granted; gives what its map view shows. */
    private static String shown(Intent intent) {
        // Granted before setup so that the screen opens the map at once instead of asking for
        // permission.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        DaXiMapActivity activity = Robolectric.buildActivity(DaXiMapActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getView())
                .getText().toString();
    }

    private static Intent withId(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), DaXiMapActivity.class).putExtra("id", id);
    }

    @Test
    public void showsThePoiOfItsId() {
        assertEquals("poi:A12", shown(withId("A12")));
    }

    @Test
    public void mainPageShowsTheMainPage() {
        assertEquals("main:", shown(withId("mainPage")));
    }

    @Test
    public void aLinkOpensTheIndoorMapAtItsTarget() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hzdz://daximap?targetLon=120.2125&targetLat=30.2906"
                + "&targetName=%E5%87%BA%E7%AB%99%E5%8F%A3&targetFloorId=F1&bdid=B000A11DCN"));
        assertEquals(DaXiMapActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        // The component is set after resolving, so the activity is built from this intent together
        // with its data.
        link.setClass(RuntimeEnvironment.getApplication(), DaXiMapActivity.class);
        // targetName is percent-encoded UTF-8; the shown text has it decoded, followed by lon,lat
        // and the floor id.
        assertEquals("poi:出站口@120.2125,30.2906/F1", shown(link));
    }

    @Test
    public void aLinkWithoutPointOrBuildingOpensTheStationMainPage() {
        // Only the name is given, so with no point or building id the map falls back to the main
        // page.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hzdz://daximap?targetName=%E5%87%BA%E7%AB%99%E5%8F%A3"));
        link.setClass(RuntimeEnvironment.getApplication(), DaXiMapActivity.class);
        assertEquals("main:", shown(link));
        // A later open by id still shows its poi, so nothing from the link carries over.
        assertEquals("poi:A12", shown(withId("A12")));
    }

    @Test
    public void denyingThePermissionsClosesItWithTheHint() {
        DaXiMapActivity activity = Robolectric.buildActivity(DaXiMapActivity.class, withId("A12")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Both permissions are asked for in one request with code 2, and the screen stays open
        // while it waits for the answer.
        assertEquals(2, asked.requestCode);
        assertFalse(activity.isFinishing());
        // One denied permission is enough to show the hint and close the screen.
        activity.onRequestPermissionsResult(2, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("请允许权限!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}

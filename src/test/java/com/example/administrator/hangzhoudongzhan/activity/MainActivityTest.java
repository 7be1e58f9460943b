/*
 * Drives MainActivity through Robolectric by tapping its bottom-tab views, then checks which
 * fragment in the support FragmentManager is left unhidden, what colors the tab labels carry, and
 * which dialogs, toasts, permission requests and started activities follow. Login state comes from
 * storeToken on AppTestCase, and each test that needs a token stores it before the activity is
 * built. Without a token, every tab but home keeps HomeFragment and shows a CustomDialog instead.
 * The scan tab also waits on the camera permission, whose result the test delivers by hand.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.AppTestCase;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.fragment.GoDzFragment;
import com.example.administrator.hangzhoudongzhan.fragment.HomeFragment;
import com.example.administrator.hangzhoudongzhan.fragment.MallFragment;
import com.example.administrator.hangzhoudongzhan.fragment.MyFragment;
import com.example.administrator.hangzhoudongzhan.fragment.ScanFragment;
import com.example.administrator.hangzhoudongzhan.view.CustomDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestCase {

    private static MainActivity start() {
        // setup() moves the activity through create, start and resume and makes it visible, so tab
        // views can be found and clicked at once.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a tab and answers the class of the one fragment then shown in main_fram. */
    private static Class<?> tap(MainActivity main, int id) {
        // performClick runs the tab listener synchronously, but any fragment transaction it
        // commits is only queued on the main looper, so shown() has to idle before it reads the
        // fragments.
        main.findViewById(id).performClick();
        return shown(main);
    }

    private static Class<?> shown(MainActivity main) {
        // Running the queued tasks lets pending commits land; without this getFragments could
        // still report the state from before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                // The check sits inside the loop, so it fails as soon as a second unhidden
                // fragment turns up. If every fragment is hidden the helper returns null.
                assertNull("one fragment shown", shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    private static int color(MainActivity main, int textId) {
        // Returns the color the label draws with now, so callers can compare it with the
        // main_color or main_color_off resources.
        return ((TextView) main.findViewById(textId)).getCurrentTextColor();
    }

    /**
     * The native graphics mode measures text for real, so the layout's line count and line width
     * reflect how the English label fits a 320dp-wide, 570dp-tall screen. The label must take one
     * line no wider than the view and must end inside its parent.
     */
    @Test
    @Config(qualifiers = "en-w320dp-h570dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void englishTabLabelShowsWholeOnANarrowPhone() {
        TextView label = (TextView) start().findViewById(R.id.gzd_text);
        assertEquals("To the Station", label.getText().toString());
        assertEquals(1, label.getLayout().getLineCount());
        assertTrue(label.getLayout().getLineWidth(0) <= label.getWidth());
        assertTrue(label.getBottom() <= ((View) label.getParent()).getHeight());
    }

    @Test
    public void withoutTokenEachTabButHomeAsksForLoginAndSeeOthersCloses() {
        MainActivity main = start();
        int mainColor = main.getResources().getColor(R.color.main_color);
        // Each of the four non-home tabs is tapped in turn. After every tap HomeFragment is still
        // the one shown, the home label keeps the main color, and the login dialog appears.
        for (int id : new int[]{R.id.mall_lin, R.id.scan_img, R.id.gdz_lin, R.id.my_lin}) {
            assertEquals(HomeFragment.class, tap(main, id));
            assertEquals(mainColor, color(main, R.id.home_text));
            CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(main.getString(R.string.you_not_login),
                    ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
            TextView seeOthers = (TextView) dialog.findViewById(R.id.dialog_cancle);
            assertEquals(main.getString(R.string.see_others), seeOthers.getText().toString());
            // The cancel view, labelled see_others, only dismisses the dialog and leaves
            // MainActivity running.
            seeOthers.performClick();
            assertFalse(dialog.isShowing());
            assertFalse(main.isFinishing());
        }
        // After all four taps nothing has been started and no permission has been asked, so
        // without a token the scan tab does not reach the camera request.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void goLoginOpensLoginAndClosesMain() {
        MainActivity main = start();
        tap(main, R.id.my_lin);
        // The confirm view of the same dialog carries the go_login label.
        TextView goLogin = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure);
        assertEquals(main.getString(R.string.go_login), goLogin.getText().toString());
        goLogin.performClick();
        // Confirming both starts LoginActivity and finishes MainActivity.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void withTokenEachTabShowsItsFragmentInMainColor() {
        // The token is stored before start(), so the activity is built in the logged-in state.
        storeToken("t");
        MainActivity main = start();
        int mainColor = main.getResources().getColor(R.color.main_color);
        // Each tap is checked twice: the chosen tab's label turns main_color, and the label of the
        // tab chosen just before turns main_color_off.
        int off = main.getResources().getColor(R.color.main_color_off);
        assertEquals(MallFragment.class, tap(main, R.id.mall_lin));
        assertEquals(mainColor, color(main, R.id.mall_text));
        assertEquals(off, color(main, R.id.home_text));
        assertEquals(GoDzFragment.class, tap(main, R.id.gdz_lin));
        assertEquals(mainColor, color(main, R.id.gzd_text));
        assertEquals(off, color(main, R.id.mall_text));
        assertEquals(MyFragment.class, tap(main, R.id.my_lin));
        assertEquals(mainColor, color(main, R.id.my_text));
        assertEquals(HomeFragment.class, tap(main, R.id.home_lin));
        assertEquals(mainColor, color(main, R.id.home_text));
        assertEquals(off, color(main, R.id.my_text));
    }

    @Test
    public void recreatedMainShowsOnlyTheHomeTab() {
        storeToken("t");
        // The controller is kept so the same activity can be recreated after the mall tab has been
        // chosen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tap(controller.get(), R.id.mall_lin);
        controller.recreate();
        // After recreation HomeFragment is the only unhidden fragment, so the mall selection is
        // not carried over.
        assertEquals(HomeFragment.class, shown(controller.get()));
    }

    @Test
    public void scanTabAsksForCameraAndShowsScanOnlyWhenGranted() {
        storeToken("t");
        MainActivity main = start();
        String[] camera = {Manifest.permission.CAMERA};

        // With a token, the first scan tap still leaves HomeFragment shown and only requests
        // CAMERA with request code 1. Robolectric does not answer the request, so the test calls
        // onRequestPermissionsResult itself.
        assertEquals(HomeFragment.class, tap(main, R.id.scan_img));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        main.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result shows this toast and changes nothing else.
        assertEquals("您已经拒绝了相机权限", ShadowToast.getTextOfLatestToast());

        tap(main, R.id.scan_img);
        // The permission is granted in the shadow application before the granted result is
        // delivered, so the permission state and the callback's result agree.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ScanFragment.class, shown(main));
        // Once ScanFragment shows, the tab bar background becomes scan_bg and all five tab labels
        // turn white.
        assertEquals(main.getResources().getColor(R.color.scan_bg),
                ((ColorDrawable) main.findViewById(R.id.main_tab_lin).getBackground()).getColor());
        int white = main.getResources().getColor(R.color.white);
        for (int id : new int[]{R.id.home_text, R.id.mall_text, R.id.scan_text, R.id.gzd_text, R.id.my_text}) {
            assertEquals(white, color(main, id));
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = start();
        // The same back event is dispatched twice without advancing the clock, so the second press
        // falls inside the exit window. The first press only shows the hint toast.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals(main.getString(R.string.press_again_exit_mainActivity), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }
}

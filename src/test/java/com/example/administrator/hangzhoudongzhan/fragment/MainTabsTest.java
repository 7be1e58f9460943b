/*
 * Robolectric tests of MainActivity's my, mall and scan tabs after a login through LoginActivity.
 * login fills in the phone and password, clicks login, waits for the login screen to finish, and
 * builds MainActivity from the intent it started, so every test begins signed in. The scan test
 * runs the barcode view end to end. It registers a camera and grants its permission before opening
 * the tab, then hands the preview a surface. It then feeds frames with a drawn QR code until the
 * decoded id opens ScanToFeedbackActivity.
 */
package com.example.administrator.hangzhoudongzhan.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.hangzhoudongzhan.AppTestCase;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.activity.AboutUsActivity;
import com.example.administrator.hangzhoudongzhan.activity.LoginActivity;
import com.example.administrator.hangzhoudongzhan.activity.MainActivity;
import com.example.administrator.hangzhoudongzhan.activity.NineFeedBackActivity;
import com.example.administrator.hangzhoudongzhan.activity.ScanToFeedbackActivity;
import com.example.administrator.hangzhoudongzhan.activity.SettingActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.CameraManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Method;
import java.util.Arrays;

public class MainTabsTest extends AppTestCase {

    /** Logs in on the login screen with the stand-in server's user and opens the main screen it starts. */
    public static MainActivity login() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.lg_mobile)).setText("13800000000");
        ((EditText) login.findViewById(R.id.lg_psd)).setText("123456");
        login.findViewById(R.id.lg_login).performClick();
        // A successful login finishes the screen. Building MainActivity from the intent it started
        // keeps any extras that login passes on.
        waitFor(login::isFinishing);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @Test
    public void myTabShowsNameAndOpensSettingsFeedbackAbout() throws Exception {
        MainActivity main = login();
        main.findViewById(R.id.my_lin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab shows the name of the user who has just logged in.
        assertEquals("dongzhan", ((TextView) main.findViewById(R.id.my_user_name)).getText().toString());
        int[] rows = {R.id.my_setting_tv, R.id.my_feedback_tv, R.id.my_about_tv};
        Class<?>[] screens = {SettingActivity.class, NineFeedBackActivity.class, AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click after this
            assertEquals(screens[i].getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void mallTabLoadsMallPage() throws Exception {
        MainActivity main = login();
        main.findViewById(R.id.mall_lin).performClick();
        // String.valueOf turns a missing url into the text "null", so startsWith returns false
        // instead of throwing while nothing is loaded.
        waitFor(() -> String.valueOf(shadowOf((WebView) main.findViewById(R.id.mall_webview)).getLastLoadedUrl())
                .startsWith("http://www.station-service.example/web/mall?"));
    }

    @Test
    public void scannedQrCodeOpensCommentsOfItsServicePoint() throws Exception {
        // Robolectric reports no cameras unless one is registered, and the permission must be
        // granted before the scan tab opens.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = login();
        main.findViewById(R.id.scan_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BarcodeView barcode = ((DecoratedBarcodeView) main.findViewById(R.id.scan_barcode_view)).getBarcodeView();
        // A framing rect exists only once the view has been measured, so this wait covers layout.
        waitFor(() -> barcode.getPreviewFramingRect() != null);
        // The preview surface becomes available, as the system reports it once the view is on screen.
        TextureView surface = (TextureView) barcode.getChildAt(0);
        SurfaceTexture texture = new SurfaceTexture(0);
        surface.setSurfaceTexture(texture);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, surface.getWidth(), surface.getHeight());
        // getCameraManager is not accessible from outside CameraInstance, so it is reached by
        // reflection; the manager supplies the preview size and the open Camera used below.
        Method m = CameraInstance.class.getDeclaredMethod("getCameraManager");
        m.setAccessible(true);
        CameraManager camera = (CameraManager) m.invoke(barcode.getCameraInstance());
        // Frames are only decoded once the preview is running.
        waitFor(() -> barcode.isPreviewActive());

        // A camera frame (NV21: grey plane, then neutral colour) with the point's QR code in its middle.
        Size size = camera.getNaturalPreviewSize();
        // NV21 takes width times height luma bytes plus half as many chroma bytes. For 640 by 480
        // that is 307200 + 153600 = 460800 bytes, with luma set to 255 and chroma set to 128.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        // The code's side is half the shorter edge, so 240 for a 640 by 480 preview.
        int side = Math.min(size.width, size.height) / 2;
        BitMatrix qr = new QRCodeWriter().encode("serve-17", BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (qr.get(x, y)) {
                    // Each dark module is written as 0 into the luma plane, shifted to centre the
                    // code; with 640 by 480 and side 240, the code's top-left corner is at column
                    // 200, row 120.
                    frame[(y + (size.height - side) / 2) * size.width + x + (size.width - side) / 2] = 0;
                }
            }
        }
        // A one-slot array lets the lambda hand back the intent, since a lambda can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            if (camera.getCamera() != null) { // closed once the code is read
                shadowOf(camera.getCamera()).invokePreviewCallback(frame);
            }
            // The 50 ms pause gives decoding time to run off the main thread, and idling then lets
            // the result start the next screen.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });
        assertEquals(ScanToFeedbackActivity.class.getName(), next[0].getComponent().getClassName());
        // The "serveId" extra is exactly the text encoded in the QR code.
        assertEquals("serve-17", next[0].getStringExtra("serveId"));
    }
}

package com.example.administrator.hangzhoudongzhan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.administrator.hangzhoudongzhan.helper.LoginHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stationserver.StationServer;

/**
 * Base of the app's tests: the station server stand-in runs on this machine, and the app reaches
 * it through the JVM's proxy setting while Novate keeps its own address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static StationServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StationServer.start(0);
        }
        // a test reads the server of its own sandbox, so the app is pointed at that one
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** ButterKnife takes no click until the re-enable it posts has run: run it before the next test. */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while requests run on their IO threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            Thread.sleep(20);
        }
    }

    protected static void storeToken(String token) {
        LoginHelper.saveToken(token);
    }
}

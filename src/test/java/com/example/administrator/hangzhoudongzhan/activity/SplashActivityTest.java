/*
 * Checks that the splash countdown reaches "0s" without leaving, starts MainActivity and finishes
 * one second later, and that the intent it sends opens MainActivity with the home tab selected;
 * tapping the countdown text skips the wait.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.example.administrator.hangzhoudongzhan.AppTestCase;
import com.example.administrator.hangzhoudongzhan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SplashActivityTest extends AppTestCase {

    @Test
    public void countdownReachesMainWithHomeTabSelected() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 3.5 s the label reads "0s" but nothing has been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("0s", ((android.widget.TextView) splash.findViewById(R.id.splash_text)).getText().toString());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // One more second lets the countdown hand over to MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the very intent the splash sent, so any extras it carries
        // reach the check of the selected tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(main.getResources().getColor(R.color.main_color),
                ((android.widget.TextView) main.findViewById(R.id.home_text)).getCurrentTextColor());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fram)
                instanceof com.example.administrator.hangzhoudongzhan.fragment.HomeFragment);
    }

    @Test
    public void tapOnCountdownGoesToMainAtOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.splash_text).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}

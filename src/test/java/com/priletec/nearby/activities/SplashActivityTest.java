/*
 * Checks the splash screen: left alone it fills its progress bar to 100 and starts the home
 * screen, while a back press finishes it and nothing is started.
 */
package com.priletec.nearby.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import com.priletec.nearby.R;
import com.priletec.nearby.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashFillsItsBarThenOpensTheHomeScreen() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowActivity shadow = shadowOf(splash);
        Intent[] next = new Intent[1];
        // The start comes after a delay, so the condition stores each polled result in a one-slot
        // array, because a lambda can't assign a local variable.
        TestHost.waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(HomeScreenActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(100, ((ProgressBar) splash.findViewById(R.id.progressBar)).getProgress());
    }

    @Test
    public void backDuringTheSplashKeepsTheHomeScreenClosed() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.onBackPressed();
        // Waits 3.5 seconds of real time, then idles the main looper so that any start queued late
        // would show before the null check.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}

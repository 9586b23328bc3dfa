/*
 * Sets up what the tests need from the device. The static block points the app's web-service base
 * address at the URL WebServiceStub.start returns, once per class load, before any test reads it.
 * Tests give a GPS fix through Robolectric's location manager shadow, build activities through
 * their lifecycle, and keep stepping the main looper alongside real time until a condition holds.
 */
package com.priletec.nearby;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.priletec.nearby.activities.HomeScreenActivity;

import host.WebServiceStub;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the phone gives the app in the tests: the web services, a GPS fix, time, started screens. */
public final class TestHost {

    /**
     * The default fix; tests compare markers, SMS text and saved rows against these values.
     */
    public static final double LATITUDE = 28.5358672, LONGITUDE = 77.2974557;

    static {
        try {
            // Utils.getWebServiceURL reads this property on each call, so it must be set before
            // any activity sends a request.
            System.setProperty("nearby.webservice.url", WebServiceStub.start(0));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static LocationManager giveFix() {
        return giveFix(LATITUDE, LONGITUDE);
    }

    /**
     * Returns the manager too, so callers can change providers through its shadow.
     */
    public static LocationManager giveFix(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        return manager;
    }

    public static HomeScreenActivity home() {
        giveFix();
        // The fix comes first, so the home screen starts with a location already known.
        return Robolectric.setupActivity(HomeScreenActivity.class);
    }

    /** Starts the screen that an intent asks for, as the phone would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // The intent must name its component explicitly, or getComponent gives null and this
        // throws.
        Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Runs the main looper, in step with real time, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 50 ms looper time and a 50 ms sleep, about 15 s of real time,
        // before the assert fails.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("waited 15 s in vain", i < 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}

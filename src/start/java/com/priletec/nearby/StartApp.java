/* Starts the app in its host here, Robolectric, as a phone would: it starts the stand-ins of the
 * web services and of the geocoder (stubs/host), gives the host a GPS fix, starts the activity
 * that the launcher intent names, runs the main looper until the splash opens the home screen, and
 * prints what the home screen holds. */
package com.priletec.nearby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import host.ShadowAddressGeocoder;
import host.WebServiceStub;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs under Robolectric with ShadowAddressGeocoder registered as a shadow for this run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAddressGeocoder.class)
public class StartApp {

    /**
     * Runs the single test through JUnit so the class can start from a plain main method.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit code 0 only when the test passed, 1 otherwise, with each failure's trace on stderr.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The URL becomes the system property that Utils.getWebServiceURL reads, set before any
        // activity starts, so every Places and Directions request goes there.
        String url = WebServiceStub.start(0);
        System.setProperty("nearby.webservice.url", url);
        System.out.println("Places and Directions stand-in: " + url + "; geocoder stand-in: " + ShadowAddressGeocoder.class.getName());

        Application application = RuntimeEnvironment.getApplication();
        // The fix is given before the launch, so the first screen already finds a location.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.5358672);
        fix.setLongitude(77.2974557);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        // The launcher intent names the first activity, and launch resolves its class by that
        // name.
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity activity = launch(intent);
        System.out.println("Started " + activity.getLocalClassName());
        // Polls up to 200 rounds of 50 ms looper time plus a 50 ms sleep, about 10 s in all, until
        // the first activity has started another; the sleep lets real-time delays pass too.
        for (int i = 0; i < 200 && (intent = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Still null after the loop means the time ran out.
        if (intent == null) {
            throw new IllegalStateException("The splash opened no screen.");
        }
        activity = launch(intent);
        System.out.println("Opened " + activity.getLocalClassName() + ", which holds:");
        print(activity.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name its component; an implicit intent has none, and this line then
        // throws.
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views exist when it is
        // returned.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    private static void print(View view) {
        // A hidden view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only text views with non-empty text are printed, indented under the heading line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

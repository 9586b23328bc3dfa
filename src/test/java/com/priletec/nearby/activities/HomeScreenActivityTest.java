/*
 * Drives the home screen through its views as a user would, and checks the intent it starts for
 * the map screen, its handling of location services being off, and its SMS popup. fillSearchForm
 * is also used by NearByMapActivityTest, so its row and position indexes feed those searches too.
 * Outcomes are read from the started-activity queue, the latest toast and the SMS manager's
 * shadow.
 */
package com.priletec.nearby.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.priletec.nearby.R;
import com.priletec.nearby.TestHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

    /** Picks the kinds in the multi-select spinner's dialog and the radius, as a user would. */
    public static void fillSearchForm(HomeScreenActivity home, int radiusPosition, int... kinds) {
        // Opens the multi-choice dialog; each kind is a row index in it, and each click toggles
        // that row, so an index passed twice ends unticked.
        home.findViewById(R.id.mySpinner1).performClick();
        for (int kind : kinds) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(kind);
        }
        ((Spinner) home.findViewById(R.id.radius_spinner)).setSelection(radiusPosition);
        // Idles the looper so the radius spinner's selection has been handled before the caller
        // reads any state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchFormHandsKindsRadiusAndSwitchToTheMap() {
        HomeScreenActivity home = TestHost.home();
        home.findViewById(R.id.redirect_map_button).performClick();
        // Nothing is ticked yet, so this checks the default search item, "atm|".
        assertEquals("atm|", shadowOf(home).getNextStartedActivity().getStringExtra("googleMapSearchItem"));

        // Radius position 3 with kind rows 2 and 4; the asserts below show these give "10000" and
        // "hospital|police".
        fillSearchForm(home, 3, 2, 4);
        Switch maxSwitch = home.findViewById(R.id.max_count_switch);
        maxSwitch.performClick();
        home.findViewById(R.id.redirect_map_button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NearByMapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("hospital|police", intent.getStringExtra("googleMapSearchItem"));
        assertEquals("10000", intent.getStringExtra("radiusValue"));
        assertTrue(intent.getBooleanExtra("maxResultValue", false));

        // Radius position 0 with no kinds; after this the switch must be off and not clickable.
        fillSearchForm(home, 0);
        assertFalse(maxSwitch.isChecked() || maxSwitch.isClickable());
        // A raw touch reaches the switch although it is not clickable, and the expected toast
        // shows the screen answers it.
        maxSwitch.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("Invalid Radius.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapButtonWithLocationOffShowsAToastAndLongPressOpensSettings() {
        HomeScreenActivity home = TestHost.home();
        // giveFix returns the same location manager, so GPS is turned off after the screen has
        // started with a fix.
        shadowOf(TestHost.giveFix()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        home.findViewById(R.id.redirect_map_button).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Location services not enabled."));
        // No intent was started, so the map screen does not open while location is off.
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.redirect_map_button).performLongClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void sendPopupTextsTheFixToATenDigitNumberOnly() throws Exception {
        // Built without TestHost.home, so no fix has been given yet and a valid number still gets
        // "Location not found.".
        HomeScreenActivity home = Robolectric.setupActivity(HomeScreenActivity.class);
        sendTo(home, "12345");
        assertEquals("Please insert valid number.", ShadowToast.getTextOfLatestToast());
        // The shadow is taken before any valid send, so the null check below proves nothing was
        // sent for the short number or without a fix.
        ShadowSmsManager sms = shadowOf(android.telephony.SmsManager.getDefault());
        sendTo(home, "9876543210");
        assertEquals("Location not found.", ShadowToast.getTextOfLatestToast());
        assertNull(sms.getLastSentTextMessageParams());

        TestHost.giveFix();
        // After the fix the same ten-digit number is texted.
        Dialog popup = sendTo(home, "9876543210");
        assertEquals("9876543210", sms.getLastSentTextMessageParams().getDestinationAddress());
        // The message body is JSON with Phone, Latitude and Longitude; the zero delta requires the
        // doubles to arrive unchanged.
        JSONObject body = new JSONObject(sms.getLastSentTextMessageParams().getText());
        assertEquals("9876543210", body.getString("Phone"));
        assertEquals(TestHost.LATITUDE, body.getDouble("Latitude"), 0);
        assertEquals(TestHost.LONGITUDE, body.getDouble("Longitude"), 0);
        // A successful send closes the popup.
        assertFalse(popup.isShowing());
    }

    private static Dialog sendTo(HomeScreenActivity home, String number) {
        // The popup opens from the icon in the action bar's custom view; each call opens a new
        // dialog, and the latest one is used.
        home.getActionBar().getCustomView().findViewById(R.id.action_bar_icon).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.popup_contact_number)).setText(number);
        popup.findViewById(R.id.popup_send_button).performClick();
        return popup;
    }
}

/*
 * Drives the incoming-SMS path end to end. It builds a raw 3GPP SMS-DELIVER PDU, sends it from the
 * home screen as an ordered SMS_RECEIVED broadcast, and checks the track popup, the map its accept
 * button opens and whether a priority-0 receiver still gets the message. While the home screen
 * lives, each position message is held back and plain text passes on; after the activity is
 * destroyed, a position passes on and makes no popup. The second test calls smsParser directly.
 */
package com.priletec.nearby.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.priletec.nearby.R;
import com.priletec.nearby.TestHost;
import com.priletec.nearby.activities.HomeScreenActivity;
import com.priletec.nearby.activities.NearByMapActivityTest;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SmsFilterTest {

    /**
     * The popup names the sender's number from the PDU, 9811122233, not this Phone field.
     */
    private static final String POSITION = "{\"Phone\":\"9876543210\",\"Latitude\":\"28.6315\",\"Longitude\":\"77.2167\"}";

    /**
     * Counts deliveries to the priority-0 receiver, so it stays unchanged whenever the broadcast
     * is stopped before reaching it.
     */
    private int othersGotIt;

    /** An SMS-DELIVER PDU from the number, with the body in UCS-2. */
    private static byte[] pdu(String from, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A zero service-centre address length comes first, then 0x04 as the first octet of an
        // SMS-DELIVER.
        out.write(0x00);
        out.write(0x04);
        // The sender length counts digits, not bytes, and 0x81 gives the address type.
        out.write(from.length());
        out.write(0x81);
        // Digits go in as swapped nibble pairs, padded with F when their count is odd:
        // "9811122233" starts with the byte 0x89.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        // Protocol identifier 0, then data coding 0x08 for UCS-2, which is why the body is encoded
        // as UTF-16BE.
        out.write(0x00);
        out.write(0x08);
        out.writeBytes(new byte[] {0x62, 0x21, 0x61, 0, 0, 0, 0});
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The user-data length is in octets, two per character: the 65-character POSITION body
        // gives 130. Bodies must stay under 128 characters for one byte to hold it.
        out.write(text.length);
        out.writeBytes(text);
        return out.toByteArray();
    }

    private Dialog receive(HomeScreenActivity home, String body) {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu("9811122233", body)}).putExtra("format", "3gpp");
        // Sent ordered so the app's receiver can stop it before lower-priority ones, and idling
        // the looper delivers it and lets a popup appear.
        home.sendOrderedBroadcast(sms, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The newest dialog is returned, so getting back the same object means no new popup
        // appeared.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void positionSmsShowsTheTrackPopupWhoseAcceptOpensTheMap() throws Exception {
        TestHost.giveFix();
        ActivityController<HomeScreenActivity> controller = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        HomeScreenActivity home = controller.get();
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(0);
        home.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                othersGotIt++;
            }
        }, filter);

        Dialog popup = receive(home, POSITION);
        assertEquals(0, othersGotIt);
        assertEquals("9811122233, \nLocation received.", ((TextView) popup.findViewById(R.id.track_popup_message)).getText().toString());
        popup.findViewById(R.id.popup_accept_button).performClick();
        // The accept button starts the map screen, which is opened here so its single marker can
        // be checked at the SMS coordinates.
        GoogleMap map = NearByMapActivityTest.map(TestHost.open(shadowOf(home).getNextStartedActivity()));
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(28.6315, 77.2167), map.getMarkers().get(0).getPosition());

        // A second position message is held back as well, since the counter stays 0 until the
        // plain text below, and the reject button dismisses its popup.
        popup = receive(home, POSITION);
        popup.findViewById(R.id.popup_reject_button).performClick();
        assertFalse(popup.isShowing());

        // Plain text makes no popup, so the newest dialog is still the rejected one, and it
        // reaches the other receiver.
        assertSame(popup, receive(home, "See you at 5"));
        assertEquals(1, othersGotIt);

        // Once destroyed, the activity no longer holds back a position message or makes a popup
        // for it.
        controller.pause().stop().destroy();
        assertSame(popup, receive(home, POSITION));
        assertEquals(2, othersGotIt);
    }

    @Test
    public void smsParserTakesOnlyJsonWithAPositionField() {
        // getSmsBean is static, so each accepted parse replaces the bean read next. A Phone field
        // alone is accepted, with the missing latitude read as "".
        SmsFilter filter = new SmsFilter();
        assertTrue(filter.smsParser(POSITION));
        assertEquals("77.2167", SmsFilter.getSmsBean().getSmsLongitude());
        assertTrue(filter.smsParser("{\"Phone\":\"123\"}"));
        assertEquals("", SmsFilter.getSmsBean().getSmsLatitude());
        // JSON without a Phone field, plain text and the empty string are all rejected.
        assertFalse(filter.smsParser("{\"Name\":\"Ann\"}"));
        assertFalse(filter.smsParser("Hello"));
        assertFalse(filter.smsParser(""));
    }
}

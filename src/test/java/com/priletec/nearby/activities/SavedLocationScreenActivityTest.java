/*
 * Exercises the saved-locations flow on Robolectric: choosing history from the home screen's
 * location chooser, listing the rows DataBaseHandler keeps, returning a picked row to the home
 * screen and deleting rows through a confirm dialog. The first test joins the two screens by hand.
 * It opens the request the home screen started for a result, then feeds the saved screen's result
 * code and intent back through the home screen's shadow.
 */
package com.priletec.nearby.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.priletec.nearby.R;
import com.priletec.nearby.TestHost;
import com.priletec.nearby.bean.SavedLocationBean;
import com.priletec.nearby.database.DataBaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SavedLocationScreenActivityTest {

    /**
     * Seeds two rows. The second has the text "null" as street, a null city and an empty postal
     * code, so its description keeps only "State : Noida" and shows that all three are left out.
     */
    private static DataBaseHandler saveTwo() {
        DataBaseHandler db = new DataBaseHandler(RuntimeEnvironment.getApplication());
        db.addLocationToHistory(new SavedLocationBean("Home", "Mathura Road", "Sarita Vihar", "New Delhi", "110076", "28.5", "77.2"));
        db.addLocationToHistory(new SavedLocationBean("Office", "null", null, "Noida", "", "28.6", "77.3"));
        return db;
    }

    /**
     * Taps the chooser and clicks the given item of the newest alert dialog. Item 0 sets "My
     * Location" and item 1 goes to the history.
     */
    private static TextView choose(HomeScreenActivity home, int item) {
        home.findViewById(R.id.select_location_textview).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return home.findViewById(R.id.select_location_textview);
    }

    @Test
    public void fromHistoryListsTheSavedLocationsAndReturnsThePickedOne() throws Exception {
        HomeScreenActivity home = TestHost.home();
        assertEquals("My Location", choose(home, 0).getText().toString());
        // With nothing saved yet, the history item only shows the "No Locations." toast and opens
        // no screen.
        choose(home, 1);
        assertEquals("No Locations.", ShadowToast.getTextOfLatestToast());

        saveTwo();
        choose(home, 1);
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        SavedLocationScreenActivity saved = TestHost.open(request);
        ListView list = saved.findViewById(R.id.saved_location_list_view);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Home", ((TextView) list.getChildAt(0).findViewById(R.id.saved_location_title_textview)).getText().toString());
        assertEquals("Street : Mathura Road\nCity : Sarita Vihar\nState : New Delhi\nPostal Code : 110076",
                ((TextView) list.getChildAt(0).findViewById(R.id.saved_location_description_textview)).getText().toString());
        assertEquals("State : Noida",
                ((TextView) list.getChildAt(1).findViewById(R.id.saved_location_description_textview)).getText().toString());

        // Clicking the second row, Office, finishes the saved screen, but the home screen's text
        // changes only once receiveResult below delivers the result.
        shadowOf(list).performItemClick(1);
        assertTrue(saved.isFinishing());
        shadowOf(home).receiveResult(request, shadowOf(saved).getResultCode(), shadowOf(saved).getResultIntent());
        assertEquals("Office", ((TextView) home.findViewById(R.id.select_location_textview)).getText().toString());
    }

    @Test
    public void deleteIconRemovesTheRowAndClosesTheScreenAfterTheLast() {
        DataBaseHandler db = saveTwo();
        SavedLocationScreenActivity saved = Robolectric.setupActivity(SavedLocationScreenActivity.class);
        ListView list = saved.findViewById(R.id.saved_location_list_view);
        // Each pass deletes the top row and confirms it. The variable left is the count still
        // expected, 1 and then 0, in both the database and the adapter.
        for (int left = 1; left >= 0; left--) {
            list.getChildAt(0).findViewById(R.id.saved_location_delete_button).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Are you sure ?", shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling lets any work queued by the confirm click run before the counts are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(left, db.getHistoryLocationCount());
            assertEquals(left, list.getAdapter().getCount());
        }
        // Removing the last row finishes the screen with the same empty-history toast that the
        // chooser gives.
        assertTrue(saved.isFinishing());
        assertEquals("No Locations.", ShadowToast.getTextOfLatestToast());
    }
}

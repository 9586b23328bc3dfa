/*
 * Stores three saved locations and checks that they come back in insertion order with each field
 * intact, and that deleting one removes only that row.
 */
package com.priletec.nearby.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.priletec.nearby.bean.SavedLocationBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHandlerTest {

    @Test
    public void savedLocationsComeBackFieldByFieldAndDeleteOneAtATime() {
        DataBaseHandler db = new DataBaseHandler(RuntimeEnvironment.getApplication());
        db.addLocationToHistory(new SavedLocationBean("Home", "Street", null, "Locality", "110076", "28.5", "77.2"));
        db.addLocationToHistory(new SavedLocationBean("Office", "a", "b", "c", "d", "1", "2"));
        // A second "Home" row with other fields shows that deleting one bean leaves another row
        // with the same title in place.
        db.addLocationToHistory(new SavedLocationBean("Home", "Other Street", null, "Locality", "110076", "28.6", "77.3"));
        List<SavedLocationBean> saved = db.getHistoryLocationList();
        assertEquals(3, db.getHistoryLocationCount());
        SavedLocationBean home = saved.get(0);
        // Joining six getters with "|" checks them in one assertion. The null sub-locality is
        // checked on its own because it stays null.
        assertEquals("Home|Street|Locality|110076|28.5|77.2", String.join("|", home.getHistoryLocationTitle(),
                home.getHistoryLocationAddressline(), home.getHistoryLocationLocality(),
                home.getHistoryLocationPostalCode(), home.getHistoryLocationLatitude(), home.getHistoryLocationLongitude()));
        assertNull(home.getHistoryLocationSubLocality());

        db.deleteHistoryLocationItem(home);
        saved = db.getHistoryLocationList();
        assertEquals(2, saved.size());
        assertEquals("Office", saved.get(0).getHistoryLocationTitle());
        assertEquals("Other Street", saved.get(1).getHistoryLocationAddressline());
    }
}

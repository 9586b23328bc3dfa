/*
 * Checks the map screen end to end: a search started from the home screen or from a hand-built
 * intent, the result count it shows, markers and their icons, info windows, the route drawn on an
 * info-window click, the map type, saving the current position, and the removal of location
 * listeners when screens are destroyed. Results come from the web-service URL that TestHost sets,
 * except in one test that serves its own JSON from a local HttpServer. Each check first waits for
 * the count text to become visible.
 */
package com.priletec.nearby.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.priletec.nearby.R;
import com.priletec.nearby.TestHost;
import com.priletec.nearby.bean.SavedLocationBean;
import com.priletec.nearby.database.DataBaseHandler;

import com.sun.net.httpserver.HttpServer;

import host.ShadowAddressGeocoder;

import java.net.InetSocketAddress;
import java.time.Duration;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAddressGeocoder.class)
public class NearByMapActivityTest {

    /**
     * The tests expect this address for the default fix, both as the My Location snippet and in
     * the saved row.
     */
    private static final String ADDRESS = "Mathura Road, Pocket C";

    /** ATMs and banks within 5 km, with the max-results switch on, from the home screen. */
    private static NearByMapActivity searchFromHome() throws Exception {
        HomeScreenActivity home = TestHost.home();
        HomeScreenActivityTest.fillSearchForm(home, 2, 0, 1);
        home.findViewById(R.id.max_count_switch).performClick();
        home.findViewById(R.id.redirect_map_button).performClick();
        // Kind rows 0 and 1, radius position 2 and the switch on give a count of 33 from the web
        // service at TestHost's URL.
        return searched(TestHost.open(shadowOf(home).getNextStartedActivity()), "No. of Results - 33");
    }

    private static NearByMapActivity searched(NearByMapActivity activity, String count) throws Exception {
        TextView countView = activity.findViewById(R.id.result_count);
        // The count view becoming visible marks the end of the search; reading it earlier could
        // see a count still in progress.
        TestHost.waitFor(() -> countView.getVisibility() == View.VISIBLE);
        assertEquals(count, countView.getText().toString());
        return activity;
    }

    public static GoogleMap map(NearByMapActivity activity) {
        // getMap gives the map directly, so the fragment must already hold it once the activity is
        // set up.
        return ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static Marker marker(GoogleMap map, String title) {
        // The first marker with that title; get throws when there is none, so a missing marker
        // fails the test.
        return map.getMarkers().stream().filter(m -> m.getTitle().equals(title)).findFirst().get();
    }

    @Test
    public void searchMarksEachPlaceWithItsKindsIconAndTheAddressOfTheFix() throws Exception {
        GoogleMap map = map(searchFromHome());
        // 33 places plus the My Location marker make 34.
        assertEquals(34, map.getMarkers().size());
        for (Marker marker : map.getMarkers()) {
            // Place markers are titled by kind in capitals and use that kind's icon; any other
            // title, here only My Location, uses my_marker.
            int icon = marker.getTitle().equals("ATM") ? R.drawable.marker_atm
                    : marker.getTitle().equals("BANK") ? R.drawable.marker_bank : R.drawable.my_marker;
            assertEquals(icon, marker.getIcon().getResourceId());
        }
        assertEquals(ADDRESS, marker(map, "My Location").getSnippet());
        assertEquals(new LatLng(TestHost.LATITUDE, TestHost.LONGITUDE), marker(map, "My Location").getPosition());

        // A new fix moves My Location and changes its snippet without adding markers, so the count
        // stays 34.
        TestHost.giveFix(28.5383, 77.283);
        // Idling delivers the location update to the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(34, map.getMarkers().size());
        assertEquals("Jasola District Centre", marker(map, "My Location").getSnippet());
    }

    @Test
    public void searchFaults() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearByMapActivity.class)
                .putExtra("googleMapSearchItem", "movie_theater|bank").putExtra("radiusValue", "5000");
        // No fix is given in this test, so no dialog shows, and after 15 s of looper time the
        // screen finishes with the toast.
        NearByMapActivity noFix = TestHost.open(intent);
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(noFix.isFinishing());
        assertEquals("Please try again! Location service not available.", ShadowToast.getTextOfLatestToast());

        TestHost.giveFix();
        // Markers number 7 against a count of 8, so the shown count is of results, not of markers.
        assertEquals(7, map(searched(TestHost.open(intent), "No. of Results - 8")).getMarkers().size());
        // putExtra changes this same intent, so each later search keeps the extras set before it
        // unless they are overwritten.
        searched(TestHost.open(intent.putExtra("googleMapSearchItem", "atm")), "No. of Results - 20");
        // Police within 1000 m yields no results, yet the count still shows, with 0.
        searched(TestHost.open(intent.putExtra("googleMapSearchItem", "police").putExtra("radiusValue", "1000")), "No. of Results - 0");
        // From here the max-results flag stays on for both searches below; with it, five kinds at
        // 5000 m give 44.
        intent.putExtra("maxResultValue", true);
        searched(TestHost.open(intent.putExtra("googleMapSearchItem", "atm").putExtra("radiusValue", "1850")), "No. of Results - 20");
        searched(TestHost.open(intent.putExtra("googleMapSearchItem", "atm|bank|hospital|gas_station|police")
                .putExtra("radiusValue", "5000")), "No. of Results - 44");
    }

    @Test
    public void placesWithoutCoordinatesGetNoMarker() throws Exception {
        TestHost.giveFix();
        // Port 0 lets the system pick a free port, read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Three results: one with no location, one with a full location, and one whose
            // location holds an empty lat and no lng.
            byte[] body = ("{\"results\":[{\"name\":\"Nowhere ATM\",\"types\":[\"atm\"],\"geometry\":{}},"
                    + "{\"name\":\"City ATM\",\"types\":[\"atm\"],\"geometry\":{\"location\":{\"lat\":28.54,\"lng\":77.3}}},"
                    + "{\"name\":\"Nowhere Bank\",\"types\":[\"bank\"],\"geometry\":{\"location\":{\"lat\":\"\"}}}]}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // setProperty returns the old value, which finally restores so later tests use TestHost's
        // URL again.
        String webService = System.setProperty("nearby.webservice.url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearByMapActivity.class)
                    .putExtra("googleMapSearchItem", "atm|bank").putExtra("radiusValue", "1000");
            // The count covers all three results, but only the place with full coordinates is
            // marked next to My Location, giving 2 markers.
            GoogleMap map = map(searched(TestHost.open(intent), "No. of Results - 3"));
            assertEquals(2, map.getMarkers().size());
            assertEquals(new LatLng(28.54, 77.3), marker(map, "ATM").getPosition());
        } finally {
            System.setProperty("nearby.webservice.url", webService);
            server.stop(0);
        }
    }

    @Test
    public void leavingTheScreensStopsTheirLocationUpdates() throws Exception {
        ShadowLocationManager locationManager = shadowOf(TestHost.giveFix());
        ActivityController<HomeScreenActivity> home = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        home.get().findViewById(R.id.redirect_map_button).performClick();
        ActivityController<NearByMapActivity> map = Robolectric.buildActivity(NearByMapActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();
        searched(map.get(), "No. of Results - 10");
        // The assert expects one listener from each running screen, home and map.
        assertEquals(2, locationManager.getLocationUpdateListeners().size());
        // Destroying both screens must leave no listener registered.
        map.pause().stop().destroy();
        home.pause().stop().destroy();
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void actionBarSpinnerSetsTheMapType() throws Exception {
        NearByMapActivity activity = searchFromHome();
        GoogleMap map = map(activity);
        ((Spinner) activity.getActionBar().getCustomView().findViewById(R.id.my_spinner)).setSelection(1);
        TestHost.waitFor(() -> map.getMapType() == GoogleMap.MAP_TYPE_SATELLITE);
    }

    @Test
    public void infoWindowShowsKindAndName() throws Exception {
        GoogleMap map = map(searchFromHome());
        Marker atm = marker(map, "ATM");
        // Calls the adapter directly, getting the view the map would show for this marker.
        View window = map.getInfoWindowAdapter().getInfoContents(atm);
        assertEquals("ATM", ((TextView) window.findViewById(R.id.location_type_textview)).getText().toString());
        assertEquals(atm.getSnippet(), ((TextView) window.findViewById(R.id.location_name_textview)).getText().toString());
        // For ATM results the snippet holds the place's name, which here contains "ATM".
        assertTrue(atm.getSnippet().contains("ATM"));
    }

    @Test
    public void placeInfoWindowClickDrawsOneRedRouteFromTheFix() throws Exception {
        GoogleMap map = map(searchFromHome());
        Marker bank = marker(map, "BANK");
        // The listener is called directly, as a tap on the bank's info window would.
        map.getOnInfoWindowClickListener().onInfoWindowClick(bank);
        TestHost.waitFor(() -> map.getPolylines().size() == 1);
        Polyline route = map.getPolylines().get(0);
        LatLng to = bank.getPosition();
        // Three points: the fix, a corner at the bank's latitude and the fix's longitude, then the
        // bank; GMapV2GetRouteDirection.getDirection makes three points from two steps, both
        // starts plus the last end.
        assertEquals(Arrays.asList(new LatLng(TestHost.LATITUDE, TestHost.LONGITUDE),
                new LatLng(to.latitude, TestHost.LONGITUDE), to), route.getPoints());
        assertEquals(Color.RED, route.getColor());

        map.getOnInfoWindowClickListener().onInfoWindowClick(marker(map, "ATM"));
        // A second click replaces the route instead of adding one: still one polyline, and not the
        // first object.
        TestHost.waitFor(() -> map.getPolylines().size() == 1 && map.getPolylines().get(0) != route);
    }

    @Test
    public void myLocationInfoWindowSavesThePositionUnderATitle() throws Exception {
        GoogleMap map = map(searchFromHome());
        // The My Location info window opens the save dialog; OK with an empty title shows a toast
        // and saves nothing.
        map.getOnInfoWindowClickListener().onInfoWindowClick(marker(map, "My Location"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter a title.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DataBaseHandler(RuntimeEnvironment.getApplication()).getHistoryLocationCount());

        map.getOnInfoWindowClickListener().onInfoWindowClick(marker(map, "My Location"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Home");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<SavedLocationBean> saved = new DataBaseHandler(RuntimeEnvironment.getApplication()).getHistoryLocationList();
        assertEquals(1, saved.size());
        assertEquals("Home", saved.get(0).getHistoryLocationTitle());
        // Address line and latitude come from the fix as getLocationName recorded it, with the
        // latitude stored as String.valueOf of the double.
        assertEquals(ADDRESS, saved.get(0).getHistoryLocationAddressline());
        assertEquals(String.valueOf(TestHost.LATITUDE), saved.get(0).getHistoryLocationLatitude());
    }
}

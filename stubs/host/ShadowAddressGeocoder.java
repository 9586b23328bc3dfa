/* Stand-in for the phone's geocoder backend (a server): Robolectric's own Geocoder answers every
 * instance with an empty list, so this shadow of android.location.Geocoder, which the start and the
 * tests register, answers from its own address file, addresses.csv beside it, nearest entry first. */
package host;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class ShadowAddressGeocoder {

    private static final List<String[]> ENTRIES = WebServiceStub.read("addresses.csv");

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> addresses = new ArrayList<>();
        for (String[] entry : ENTRIES) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, entry[0]);
            address.setSubLocality(entry[1]);
            address.setLocality(entry[2]);
            address.setPostalCode(entry[3]);
            address.setLatitude(Double.parseDouble(entry[4]));
            address.setLongitude(Double.parseDouble(entry[5]));
            addresses.add(address);
        }
        addresses.sort(Comparator.comparingDouble(address -> WebServiceStub.distance(latitude, longitude,
                address.getLatitude(), address.getLongitude())));
        return new ArrayList<>(addresses.subList(0, Math.min(maxResults, addresses.size())));
    }
}

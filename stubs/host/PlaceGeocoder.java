// Stands in for the phone's geocoding backend: a Robolectric shadow of android.location.Geocoder
// whose getFromLocation answers with the nearest place of a small table. Robolectric's own
// Geocoder shadow answers nothing unless a test sets its result.
package host;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class PlaceGeocoder {

    /** latitude, longitude, address line, country, country code, sub-admin area, admin area, locality, thoroughfare, postal code */
    static final String[][] PLACES = {
            {"41.0055", "28.9768", "Divan Yolu Cd., 34122 Fatih/İstanbul, Türkiye", "Türkiye", "TR", "Fatih", "İstanbul", "Sultanahmet", "Divan Yolu Caddesi", "34122"},
            {"41.0256", "28.9741", "Galata Kulesi, 34421 Beyoğlu/İstanbul, Türkiye", "Türkiye", "TR", "Beyoğlu", "İstanbul", "Galata", "Galata Kulesi Sokağı", "34421"},
            {"39.9208", "32.8541", "Atatürk Blv., 06420 Çankaya/Ankara, Türkiye", "Türkiye", "TR", "Çankaya", "Ankara", "Kızılay", "Atatürk Bulvarı", "06420"},
            {"38.4237", "27.1428", "Kordon, 35210 Konak/İzmir, Türkiye", "Türkiye", "TR", "Konak", "İzmir", "Alsancak", "Atatürk Caddesi", "35210"},
            {"48.8584", "2.2945", "5 Av. Anatole France, 75007 Paris, France", "France", "FR", "Paris", "Île-de-France", "Paris", "Avenue Anatole France", "75007"},
            {"51.5007", "-0.1246", "Westminster, London SW1A 0AA, UK", "United Kingdom", "GB", "Greater London", "England", "London", "Bridge Street", "SW1A 0AA"},
    };

    /**
     * Unlike Geocoder, which throws IllegalArgumentException for a latitude outside ±90 or a
     * longitude outside ±180, this takes any values, answers with the table's nearest place
     * however far away, and gives at most one address whatever maxResults is.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] place : PLACES) {
            double dLat = Double.parseDouble(place[0]) - latitude;
            double dLon = (Double.parseDouble(place[1]) - longitude) * Math.cos(Math.toRadians(latitude));
            double distance = dLat * dLat + dLon * dLon;
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        List<Address> addresses = new ArrayList<>();
        if (nearest != null && maxResults > 0) {
            // Default locale, not the Geocoder's own.
            Address address = new Address(Locale.getDefault());
            address.setLatitude(Double.parseDouble(nearest[0]));
            address.setLongitude(Double.parseDouble(nearest[1]));
            address.setAddressLine(0, nearest[2]);
            address.setCountryName(nearest[3]);
            address.setCountryCode(nearest[4]);
            address.setSubAdminArea(nearest[5]);
            address.setAdminArea(nearest[6]);
            address.setLocality(nearest[7]);
            address.setThoroughfare(nearest[8]);
            address.setPostalCode(nearest[9]);
            addresses.add(address);
        }
        return addresses;
    }
}

/*
 * Links photos to stored Address2 places and turns those places into labels, city groups and a
 * search index. collectNewLocations gives each unplaced photo a stored place under 25 away by
 * MapUtils.distanceMeters and returns the remaining points, merged by the same threshold.
 * reverseGeocode turns one point into a new Address2 with the platform Geocoder. The grouping and
 * indexing methods read PhotoRepository with a map of all stored places keyed by address id, and
 * skip photos without a location or with address id -1. In labels, groups and the index, the text
 * "null" counts as a missing value.
 */
package com.syvelor.memories.Utilities;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.syvelor.memories.Room.RDatabase;
import com.syvelor.memories.Room.entities.Address2;
import com.syvelor.memories.Room.entities.Photo;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class GeoUtils {

    /**
     * Asks for at most one result and copies its fields, the point's own coordinates and the
     * current time into a new Address2; returns null on no result or on any exception.
     */
    public static Address2 reverseGeocode(Geocoder geocoder, LatLng latLng) {
        try {
            List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses == null || addresses.size() < 1) {
                return null;
            }
            Address address = addresses.get(0);

            Address2 newAddress = new Address2(
                    latLng.latitude, latLng.longitude,
                    address.getAddressLine(0),
                    address.getCountryName(),
                    address.getCountryCode(),
                    address.getSubAdminArea(),
                    address.getAdminArea(),
                    address.getLocality(),
                    address.getThoroughfare(),
                    address.getPostalCode(),
                    Calendar.getInstance()
            );
            return newAddress;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the first place in list order under 25 away, not necessarily the nearest.
     */
    private static Address2 findNearbyPlace(List<Address2> addresses, LatLng latLng) {
        for (Address2 item : addresses) {
            LatLng placedLatLng = new LatLng(item.getLatitude(), item.getLongitude());
            if (MapUtils.distanceMeters(placedLatLng, latLng) < 25) {
                return item;
            }
        }
        return null;
    }

    /**
     * Compares each place with the first and keeps the most specific level shared by all:
     * thoroughfare, then district, then city. A shared street or district gets the city on its own
     * line first when the city is shared too, e.g. "City\nStreet". With nothing shared, distinct
     * cities are listed: one gives its name, two give "A & B", three or more give "A, B and more".
     * Null or empty input, or a shared level with no value, can yield an empty string.
     */
    public static String buildPlaceLabel(ArrayList<Address2> allPlaces) {
        String label = "";

        if (allPlaces == null || allPlaces.size() < 1) {
            return label;
        }

        String commonThoroughfare = allPlaces.get(0).getThoroughfare();
        String commonDistrict = allPlaces.get(0).getDistrict();
        String commonCity = allPlaces.get(0).getCity();

        if (commonThoroughfare != null && commonThoroughfare.equals("null")) {
            commonThoroughfare = null;
        }
        if (commonDistrict != null && commonDistrict.equals("null")) {
            commonDistrict = null;
        }
        if (commonCity != null && commonCity.equals("null")) {
            commonCity = null;
        }

        boolean sameThoroughfare = true;
        boolean sameDistrict = true;
        boolean sameCity = true;

        // Once all three levels differ nothing can match again, so the scan stops.
        for (int i=1; i< allPlaces.size(); i++) {
            if (sameThoroughfare && !sameText(commonThoroughfare, allPlaces.get(i).getThoroughfare())) {
                sameThoroughfare = false;
            }
            if (sameDistrict && !sameText(commonDistrict, allPlaces.get(i).getDistrict())) {
                sameDistrict = false;
            }
            if (sameCity && !sameText(commonCity, allPlaces.get(i).getCity())) {
                sameCity = false;
            }

            if (!sameThoroughfare && !sameDistrict && !sameCity) {
                break;
            }
        }


        if (sameThoroughfare) {
            if (sameCity && commonCity != null) {
                label += commonCity + "\n";
            }
            if (commonThoroughfare != null) {
                label += commonThoroughfare;
            }
            return label;
        } else if (sameDistrict) {
            if (sameCity && commonCity != null) {
                label += commonCity + "\n";
            }
            if (commonDistrict != null) {
                label += commonDistrict;
            }
            return label;
        } else if (sameCity) {
            if (commonCity != null) {
                return commonCity;
            }
        } else {
            ArrayList<String> cities = new ArrayList<>();

            for (Address2 address : allPlaces) {
                String city = address.getCity();
                if (city != null && !city.equals("null") && !cities.contains(city)) {
                    cities.add(city);
                }
            }

            if (cities.size() < 1) {
                return "";
            } else if (cities.size() == 1) {
                return cities.get(0);
            } else if (cities.size() == 2) {
                return cities.get(0) + " & " + cities.get(1);
            } else if (cities.size() > 2) {
                return cities.get(0) + ", " + cities.get(1) + " and more";
            }
        }

        return label;
    }


    /**
     * Synchronized on the class so one caller at a time assigns address ids. Any exception returns
     * null, though matches saved before it stay saved.
     */
    public static synchronized ArrayList<LatLng> collectNewLocations(Context context) {
        ArrayList<Integer> unplacedIds = new ArrayList<>();
        ArrayList<LatLng> collectables = new ArrayList<>();
        List<Address2> placedAddresses = RDatabase.getInstance(context).addressDao().getAll();

        try {
            for (Integer photoID : PhotoRepository.getPhotoIds()) {
                Photo photo = PhotoRepository.getPhoto(photoID);
                if (photo.hasLocation() && photo.getAddressId() == -1) {
                    unplacedIds.add(photoID);
                }
            }

            for (Integer photoID : unplacedIds) {
                Photo photo = PhotoRepository.getPhoto(photoID);
                LatLng latLng = new LatLng(photo.getLatitude(), photo.getLongitude());
                Address2 nearbyPlace = GeoUtils.findNearbyPlace(placedAddresses, latLng);
                if (nearbyPlace != null) {
                    PhotoRepository.getPhoto(photoID).setAddressId(nearbyPlace.getAddressID());
                    RDatabase.getInstance(context).photoDao().update(PhotoRepository.getPhoto(photoID));
                } else {
                    // Points under 25 from an already collected point are dropped, so three photos
                    // taken at one spot add only the first.
                    if (!isNearAny(collectables, latLng)) {
                        collectables.add(latLng);
                    }
                }
            }

        } catch (Exception e) {
            return null;
        }

        return collectables;
    }

    /**
     * Skips ids with no address or with one missing from the map, and keeps each place once by
     * Address2.equals, in first-seen order.
     */
    public static ArrayList<Address2> placesForImages(ArrayList<Integer> imageIDs, HashMap<Integer, Address2> addressHash) {
        int addressId;
        ArrayList<Address2> allPlaces = new ArrayList<>();

        for (Integer imageID : imageIDs) {
            addressId = PhotoRepository.getPhoto(imageID).getAddressId();
            if (addressId != -1 && addressHash.containsKey(addressId)) {
                Address2 eachPlace = addressHash.get(addressId);
                if (!allPlaces.contains(eachPlace)) {
                    allPlaces.add(eachPlace);
                }
            }
        }
        return allPlaces;
    }

    /**
     * Adds the photo id under the entry at most once; null, empty or "null" entries are ignored.
     */
    private static void addToIndex(HashMap<String, ArrayList<Integer>> indexHash, String entry, int photoID) {

        if (!isUsableText(entry)) {
            return;
        }

        ArrayList<Integer> existingPhotos;

        if (indexHash.containsKey(entry)) {
            existingPhotos = indexHash.get(entry);
            if (existingPhotos.contains(photoID)) {
                return;
            }
            existingPhotos.add(photoID);
            indexHash.remove(entry);
        } else {
            existingPhotos = new ArrayList<>();
            existingPhotos.add(photoID);
        }

        indexHash.put(entry, existingPhotos);
    }

    private static boolean isUsableText(String text) {
        if (text == null) {
            return false;
        } else if (text.equals("")) {
            return false;
        } else if (text.equals("null")) {
            return false;
        }
        return true;
    }

    /**
     * Two nulls match, a null never matches a non-null value, and the text "null" matches nothing,
     * not even itself, so such places count as differing.
     */
    public static boolean sameText (String text1, String text2)
    {
        boolean result;

        if (text1 == null)
            result = (text2 == null);
        else
        {
            result = text1.equals(text2) && !text1.equals("null") && !text2.equals("null");
        }

        return result;
    }

    private static boolean isNearAny(ArrayList<LatLng> locations, LatLng latLng) {
        for (LatLng item : locations) {

            if (MapUtils.distanceMeters(latLng, item) < 25) {
                return true;
            }
        }
        return false;
    }

    /**
     * A later place with the same id replaces an earlier one.
     */
    public static HashMap<Integer, Address2> getPlacesById (Context context) {
        List<Address2> places = RDatabase.getInstance(context).addressDao().getAll();
        HashMap<Integer, Address2> placeHash = new HashMap<>();

        for (Address2 address : places) {
            placeHash.put(address.getAddressID(), address);
        }

        return placeHash;
    }

    /**
     * Groups ids in PhotoRepository order; photos with no location, no known place, or a city that
     * is empty or "null" are left out.
     */
    public static HashMap<String, ArrayList<Integer>> groupImagesByPlace(Context context) {
        HashMap<String, ArrayList<Integer>> resultHashMap = new HashMap<>();
        HashMap<Integer, Address2> placeHash = getPlacesById(context);

        int addressId;
        for (int i=0; i<PhotoRepository.getPhotoCount(); i++) {
            Photo photo = PhotoRepository.getPhotoAt(i);
            addressId = photo.getAddressId();
            if (!photo.hasLocation() || addressId == -1 || !placeHash.containsKey(addressId)) {
                continue;
            }

            String key = placeHash.get(addressId).getCity();
            if (key == null || key.equals("") || key.equals("null")) {
                continue;
            }

            ArrayList<Integer> imageIDs;

            if (resultHashMap.containsKey(key)) {
                imageIDs = resultHashMap.get(key);
                imageIDs.add(photo.getId());
                resultHashMap.remove(key);
            } else {
                imageIDs = new ArrayList<>();
                imageIDs.add(photo.getId());
            }

            resultHashMap.put(key, imageIDs);
        }

        return resultHashMap;
    }

    /**
     * A photo is indexed under its place's country, district, city, locality and thoroughfare, so
     * up to five keys; when two of these are equal, e.g. city and district, the key lists the
     * photo once.
     */
    public static HashMap<String, ArrayList<Integer>> buildSearchIndex (Context context) {

        HashMap<String, ArrayList<Integer>> resultHash = new HashMap<>();

        HashMap<Integer, Address2> placeHash = getPlacesById(context);

        int addressId;
        for (int i=0; i<PhotoRepository.getPhotoCount(); i++) {

            Photo photo = PhotoRepository.getPhotoAt(i);

            addressId = photo.getAddressId();
            if (!photo.hasLocation() || addressId == -1 || !placeHash.containsKey(addressId)) {
                continue;
            }

            addToIndex(resultHash, placeHash.get(addressId).getCountryName(), photo.getId());
            addToIndex(resultHash, placeHash.get(addressId).getDistrict(), photo.getId());
            addToIndex(resultHash, placeHash.get(addressId).getCity(), photo.getId());
            addToIndex(resultHash, placeHash.get(addressId).getLocality(), photo.getId());
            addToIndex(resultHash, placeHash.get(addressId).getThoroughfare(), photo.getId());

        }
        return resultHash;
    }
}

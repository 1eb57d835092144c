/*
 * Checks MapUtils against five photos with fixed coordinates. It covers which ids count as
 * located, whether a point lies in a visible region, how clustering at a given zoom merges nearby
 * photos, and which bounds a camera update asks for. Every call to ids() rebuilds
 * PhotoRepository's static map, so the photos are registered before any MapUtils call reads them.
 * The camera test replaces the map engine's camera factory with a proxy that records the arguments
 * it is called with.
 */
package com.syvelor.memories.Utilities;

import app.memories.model.Cluster;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;
import com.syvelor.memories.Room.entities.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MapUtilsTest {

    // 1 and 2 in Istanbul 2.2 km apart, 3 Ankara 350 km away, 4 Paris 2250 km away, 5 no location
    private static final LatLng[] PLACES = {new LatLng(41.0060, 28.9772), new LatLng(41.0254, 28.9738),
            new LatLng(39.9211, 32.8540), new LatLng(48.8581, 2.2950), new LatLng(0, 0)};

    /**
     * Besides making the list, this resets the repository to the five PLACES photos, with id n
     * placed at PLACES[n - 1]. It does this on every call, including calls that only build
     * expected lists.
     */
    private static ArrayList<Integer> ids(Integer... ids) {
        HashMap<Integer, Photo> photos = new HashMap<>();
        for (int id = 1; id <= PLACES.length; id++) {
            photos.put(id, new Photo(id, id + ".jpg", Calendar.getInstance(), 64, 48, 700, PLACES[id - 1].latitude, PLACES[id - 1].longitude));
        }
        PhotoRepository.setPhotoMap(photos);
        return new ArrayList<>(Arrays.asList(ids));
    }

    private static VisibleRegion region(double south, double west, double north, double east) {
        LatLngBounds box = new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        // VisibleRegion takes nearLeft, nearRight, farLeft, farRight and the bounds. With south as
        // the near edge, nearRight is (south, east) and farLeft is (north, west).
        return new VisibleRegion(box.southwest, new LatLng(south, east), new LatLng(north, west), box.northeast, box);
    }

    @Test
    public void locatedPhotosClusterByZoomWithinTheVisibleRegion() {
        ArrayList<Integer> all = ids(1, 2, 3, 4, 5);
        // Photo 5 at (0, 0) is dropped as having no location, and a null list gives an empty
        // result rather than an error.
        assertEquals(ids(1, 2, 3, 4), MapUtils.filterExistingIds(all));
        assertTrue(MapUtils.filterExistingIds(null).isEmpty());
        VisibleRegion world = region(-80, -170, 80, 170);
        VisibleRegion turkey = region(35, 25, 43, 45);
        // Ankara (39.92, 32.85) lies inside latitudes 35 to 43 and longitudes 25 to 45; Paris
        // (48.86, 2.30) is outside on both.
        assertTrue(MapUtils.isWithinBounds(turkey, PLACES[2]));
        assertFalse(MapUtils.isWithinBounds(turkey, PLACES[3]));

        // Zoomed in (6.8 km radius), the two Istanbul photos share a pin at their middle.
        ArrayList<Cluster> near = MapUtils.clusterPhotos(all, 10, world);
        // At zoom 10 there are three clusters: the Istanbul pair, Ankara and Paris. Photo 5 takes
        // no part.
        assertEquals(3, near.size());
        assertEquals(ids(1, 2), near.get(0).getPhotoIds());
        // The pin lies at the mean latitude: (41.0060 + 41.0254) / 2 = 41.0157.
        assertEquals(41.0157, near.get(0).getCentroid().latitude, 1e-4);
        assertEquals(ids(4), near.get(2).getPhotoIds());
        // Zoomed out (1750 km radius), Ankara joins them but Paris stays apart; out of view counts nothing.
        assertEquals(ids(1, 2, 3), MapUtils.clusterPhotos(all, 2, world).get(0).getPhotoIds());
        // At zoom 2, Ankara at 350 km falls inside the radius and Paris at 2250 km does not, which
        // leaves two clusters.
        assertEquals(2, MapUtils.clusterPhotos(all, 2, world).size());
        // In the Turkey region, Paris is out of view, leaving the Istanbul pair and Ankara.
        assertEquals(2, MapUtils.clusterPhotos(all, 10, turkey).size());
    }

    @Test
    public void cameraFramesAllGivenPhotos() {
        // Holds the first two arguments of the most recent factory call.
        Object[] asked = new Object[2];
        // The map engine's camera factory, which hands back what it was asked for.
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ICameraUpdateFactoryDelegate.class}, (proxy, method, args) -> {
                    System.arraycopy(args, 0, asked, 0, 2);
                    // Returns the bounds wrapped as the delegate's result, so the CameraUpdate can
                    // be built without a real map engine.
                    return ObjectWrapper.wrap(args[0]);
                }));
        // An empty list gives null.
        assertNull(MapUtils.createBoundsUpdate(ids()));
        MapUtils.createBoundsUpdate(ids(4, 1, 3));
        // The bounds come from the extremes of the three points, whatever order the ids are in.
        // Ankara gives south 39.9211 and east 32.8540; Paris gives north 48.8581 and west 2.2950.
        assertEquals(new LatLngBounds(new LatLng(39.9211, 2.2950), new LatLng(48.8581, 32.8540)), asked[0]);
        // The second argument, the padding, is 0.
        assertEquals(0, asked[1]);
    }
}

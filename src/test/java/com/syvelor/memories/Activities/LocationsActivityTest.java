/*
 * Checks the map screen: a strip of photos under a Google map whose pins group nearby photos. Play
 * services has no real map under Robolectric, so engine builds dynamic proxies for the map's
 * internal delegate interfaces. answer records calls into got, pins and markers, letting the test
 * later fire the listeners the activity registered. The test opens the screen focused on the
 * Ankara photo, hands it a map and triggers a camera idle to get the pins. It then inspects the
 * pin bitmaps and taps the cluster marker to see the strip narrow. Native graphics mode lets the
 * pin pixels be read.
 */
package com.syvelor.memories.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.zzar;
import com.google.android.gms.maps.internal.zzn;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.syvelor.memories.R;
import com.syvelor.memories.TestPhone;
import com.syvelor.memories.Utilities.PhotoRepository;

import host.PlaceGeocoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocationsActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Play services' side: the last argument of each call, and the pins asked for with their markers.
    private final HashMap<String, Object> got = new HashMap<>();
    /**
     * pins and markers grow together in addMarker, so the same index in each refers to the same
     * pin.
     */
    private final List<MarkerOptions> pins = new ArrayList<>();
    private final List<zzt> markers = new ArrayList<>();
    // The map shows Turkey at zoom 10 (6.8 km clusters): Ankara has a pin, the two Istanbul photos share one
    // at their middle, Paris is out of view.
    private final LatLngBounds turkey = new LatLngBounds(new LatLng(35, 25), new LatLng(43, 45));

    /**
     * Every call on any proxy goes to answer, so all fake delegates share this test's recording
     * fields.
     */
    private <T> T engine(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, this::answer));
    }

    /**
     * Camera, projection and region calls describe one fixed view, the turkey bounds at zoom 10.
     * The four region corners are the corners of those bounds.
     */
    private Object answer(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "getCameraPosition": return CameraPosition.fromLatLngZoom(turkey.getCenter(), 10);
            case "getProjection": return engine(IProjectionDelegate.class);
            case "getVisibleRegion": return new VisibleRegion(turkey.southwest, new LatLng(35, 45), new LatLng(43, 25), turkey.northeast, turkey);
            case "addMarker":
                pins.add((MarkerOptions) args[0]);
                // The marker's call named zze stores its argument in this one-element array; any
                // other call on that marker returns what was stored.
                Object[] tag = new Object[1];
                markers.add((zzt) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{zzt.class},
                        (marker, m, a) -> "zze".equals(m.getName()) ? tag[0] = a[0] : tag[0]));
                return markers.get(markers.size() - 1);
        }
        // Every other call is recorded by method name with its first argument, or null when it has
        // none. A later call of the same name overwrites the entry.
        got.put(method.getName(), args == null ? null : args[0]);
        // The factories hand back what they were asked for.
        return method.getReturnType() == IObjectWrapper.class ? ObjectWrapper.wrap(args[0]) : null;
    }

    private static int id(String day) {
        // Picks the first repository photo whose path contains the date text; get throws if none
        // does.
        return PhotoRepository.getPhotoMap().values().stream().filter(p -> p.getPath().contains(day)).findFirst().get().getId();
    }

    /** The photos the strip holds, as the viewer opened from its first cell gets them. */
    @SuppressWarnings("unchecked")
    private static HashSet<Integer> strip(LocationsActivity screen) throws InterruptedException {
        RecyclerView strip = screen.findViewById(R.id.mapRecyclerView);
        // The strip fills after layout, so the test waits for its first holder before clicking.
        TestPhone.until(() -> strip.findViewHolderForAdapterPosition(0) != null);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowFullScreenActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the strip's whole list, so the returned set tells which photos the
        // strip holds.
        return new HashSet<>((List<Integer>) viewer.getSerializableExtra("IMAGES_TO_SHOW"));
    }

    /** The pin's pixel at the centre of its frame is the centre of the photo, as far as scaling keeps it. */
    private static void showsPhoto(Bitmap pin, int id) {
        Bitmap photo = BitmapFactory.decodeFile(PhotoRepository.getPhoto(id).getPath());
        // (31, 31) is taken as the centre of the pin's photo frame.
        int expected = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2), actual = pin.getPixel(31, 31);
        // Shifts 0, 8, 16 and 24 pick the blue, green, red and alpha bytes. Each must lie within 8
        // of the photo's, because shrinking and JPEG blur the colours a little.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(expected >>> shift & 0xff, actual >>> shift & 0xff, 8);
        }
    }

    private static HashSet<Integer> set(Integer... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    /** Makes the photo 520 px square, blue with a red band down its middle, keeping its date and place. */
    private void band(String name) throws Exception {
        File file = new File(folder.getRoot(), name);
        ExifInterface old = new ExifInterface(file.getPath());
        BufferedImage image = new BufferedImage(520, 520, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 520 * 520; i++) {
            // Columns 240 to 279 give i % 520 / 40 == 6, so a 40 px red band covers the middle
            // column, 260. Everything else is blue.
            image.setRGB(i % 520, i / 520, i % 520 / 40 == 6 ? 0xff0000 : 0x0000ff);
        }
        // Writing the JPEG drops the old EXIF, which is why it was read first and copied back
        // below.
        ImageIO.write(image, "jpg", file);
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, old.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL));
        exif.setLatLong(old.getLatLong()[0], old.getLatLong()[1]);
        exif.saveAttributes();
    }

    @Test
    public void mapPinsClustersInViewAndStripFollowsThem() throws Exception {
        TestPhone.install(folder.getRoot());
        // Only the Ankara photo gets the band, so the single pin's centre should be red.
        band("IMG_20190702_124000.jpg");
        TestPhone.start();
        int ankara = id("20190702"), istanbul1 = id("20190614"), istanbul2 = id("20190615");
        Intent intent = new Intent().putExtra("IMAGES_TO_SHOW", PhotoRepository.getPhotoIds())
                .putExtra("IMAGES_TO_FOCUS", new ArrayList<>(Arrays.asList(ankara)));
        LocationsActivity screen = Robolectric.buildActivity(LocationsActivity.class, intent).setup().get();
        assertEquals(set(ankara), strip(screen));

        // With proxies behind both factories, CameraUpdateFactory and BitmapDescriptorFactory
        // calls need no Play services; their wrapped argument comes back as the result.
        CameraUpdateFactory.zza(engine(ICameraUpdateFactoryDelegate.class));
        BitmapDescriptorFactory.zza(engine(zze.class));
        screen.onMapReady(new GoogleMap(engine(IGoogleMapDelegate.class)));
        shadowOf(Looper.getMainLooper()).idle();
        // moveCamera's argument unwraps to the bounds the activity asked for. With one focused
        // photo, both corners are Ankara's position, latitude 39.9211.
        LatLngBounds focus = (LatLngBounds) ObjectWrapper.unwrap((IObjectWrapper) got.get("moveCamera"));
        assertEquals(focus.southwest, focus.northeast);
        assertEquals(39.9211, focus.southwest.latitude, 1e-4);

        ((zzn) got.get("setOnCameraIdleListener")).onCameraIdle();
        // After the idle callback there are two pins: Ankara alone, and the two Istanbul photos at
        // their midpoint, latitude 41.0157. Paris lies outside the visible region, so it gets no
        // pin.
        assertEquals(2, pins.size());
        assertEquals(focus.southwest, pins.get(0).getPosition());
        assertEquals(41.0157, pins.get(1).getPosition().latitude, 1e-4);
        // The pins are drawn at mdpi (1 dp is 1 px): the photo in the frame (Ankara's red band
        // at its centre, though the photo is shrunk to a fifth), and on the cluster's
        // pin a red badge with the count in white at its top left, where the frame leaves it clear.
        Bitmap single = (Bitmap) ObjectWrapper.unwrap(pins.get(0).getIcon().zzb());
        Bitmap cluster = (Bitmap) ObjectWrapper.unwrap(pins.get(1).getIcon().zzb());
        // The pin bitmap is taller than it is wide, leaving room below its frame.
        assertTrue(single.getHeight() > single.getWidth());
        showsPhoto(single, ankara);
        // The cluster pin's frame shows the 15 June Istanbul photo.
        showsPhoto(cluster, istanbul2);
        int badge = 0, count = 0;
        // Scans the 22 px square at the top left. A badge pixel is red on the cluster pin where
        // the single pin is transparent. White pixels there are taken as the count's text.
        for (int x = 0; x < 22; x++) {
            for (int y = 0; y < 22; y++) {
                badge += single.getPixel(x, y) == Color.TRANSPARENT && cluster.getPixel(x, y) == Color.RED ? 1 : 0;
                count += cluster.getPixel(x, y) == Color.WHITE ? 1 : 0;
            }
        }
        assertTrue(badge > 0 && count > 0);
        // Once the pins exist, the strip holds every photo in view, both Istanbul photos and
        // Ankara, but not Paris.
        assertEquals(set(ankara, istanbul1, istanbul2), strip(screen));

        ((zzar) got.get("setOnMarkerClickListener")).zza(markers.get(1));
        // Firing the recorded marker click listener with the cluster marker narrows the strip to
        // that cluster's two photos.
        assertEquals(set(istanbul1, istanbul2), strip(screen));
    }
}

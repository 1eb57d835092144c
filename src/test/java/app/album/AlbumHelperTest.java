/*
 * Checks under Robolectric how AlbumHelper turns the photos in PhotoRepository into day groups and
 * folder albums. freshPhone clears the database singleton and the photo map before each test.
 * photo registers a dated Photo in that map, and place writes an Address2 row on a worker thread
 * for photos to point at through setAddressId. Each check calls sortItemsByDate before
 * groupItemsByDate or refreshAlbums, then reads the result back from PhotoRepository or
 * AlbumStore.
 */
package app.album;

import android.content.Context;

import app.memories.model.Album;
import app.memories.model.Memory;

import com.syvelor.memories.Room.RDatabase;
import com.syvelor.memories.Room.entities.Address2;
import com.syvelor.memories.Room.entities.Photo;
import com.syvelor.memories.Utilities.AlbumStore;
import com.syvelor.memories.Utilities.MediaCacheUtilities;
import com.syvelor.memories.Utilities.PhotoRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The rules of the pictures tab (days and their places) and of the albums tab (folders, Favorites, Hidden, new). */
@RunWith(RobolectricTestRunner.class)
public class AlbumHelperTest {

    /**
     * The Robolectric application, used as the Context passed to the database, AlbumHelper and
     * AlbumStore.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshPhone() {
        // RDatabase's static instance field is set to null, so no database object from an earlier
        // test stays in it.
        ReflectionHelpers.setStaticField(RDatabase.class, "instance", null);
        PhotoRepository.setPhotoMap(new HashMap<>());
    }

    /**
     * Starts from the current time and sets only year, day of year and hour, so minutes and
     * seconds vary between runs. Every photo gets the same size and the coordinates 41.0, 29.0.
     * The photo goes into the repository map under its id before it is returned, so callers can
     * still set its address or flags.
     */
    private static Photo photo(int id, String path, int year, int dayOfYear, int hour) {
        Calendar date = Calendar.getInstance();
        date.set(Calendar.YEAR, year);
        date.set(Calendar.DAY_OF_YEAR, dayOfYear);
        date.set(Calendar.HOUR_OF_DAY, hour);
        Photo photo = new Photo(id, path, date, 64, 48, 1000, 41.0, 29.0);
        PhotoRepository.getPhotoMap().put(id, photo);
        return photo;
    }

    /** Runs on a worker thread, as the app does: Room refuses the main thread. */
    private static void inBackground(Runnable work) throws InterruptedException {
        Thread worker = new Thread(work);
        worker.start();
        worker.join();
    }

    private void place(int id, String district, String city, String street) throws InterruptedException {
        // The coordinates match those of every test photo. The id is set before the insert so that
        // setAddressId on a photo can point at this row.
        Address2 address = new Address2(41.0, 29.0, "", "Türkiye", "TR", district, city, "", street, "", Calendar.getInstance());
        address.setAddressID(id);
        inBackground(() -> RDatabase.getInstance(app).addressDao().insert(address));
    }

    @Test
    public void groupsPhotosByDayNewestFirstUnderRelativeDatesAndTheirPlaces() throws Exception {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int today = now.get(Calendar.DAY_OF_YEAR);
        place(1, "Fatih", "İstanbul", "Divan Yolu Caddesi");
        place(2, "Beyoğlu", "İstanbul", "İstiklal Caddesi");
        place(3, "Çankaya", "Ankara", "Atatürk Bulvarı");
        // Same day of the year, other years: 14 June 2018 and 2019.
        photo(6, "/sd/a/6.jpg", 2018, 165, 12);
        photo(5, "/sd/a/5.jpg", 2019, 165, 12).setAddressId(3);
        photo(1, "/sd/a/1.jpg", year, today, 8).setAddressId(1);
        photo(2, "/sd/a/2.jpg", year, today, 1).setAddressId(1);
        // Cloning now and stepping back one day carries the year over: on 1 January, yesterday has
        // the previous year and day 365 or 366.
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        photo(3, "/sd/a/3.jpg", yesterday.get(Calendar.YEAR), yesterday.get(Calendar.DAY_OF_YEAR), 23).setAddressId(1);
        photo(4, "/sd/a/4.jpg", yesterday.get(Calendar.YEAR), yesterday.get(Calendar.DAY_OF_YEAR), 0).setAddressId(2);

        AlbumHelper.sortItemsByDate();
        inBackground(() -> AlbumHelper.groupItemsByDate(app));
        List<String> days = new ArrayList<>();
        for (Memory day : PhotoRepository.getAlbums()) {
            days.add(day.getTitle() + " | " + day.getDescription() + " | " + PhotoRepository.mapToPhotoIds(day.getPhotoIds()));
        }
        // Photos 1 and 2 both use address 1, so their day shows city and street. Photos 3 and 4
        // use addresses 1 and 2, which share only the city İstanbul, and the expected line has
        // just that. Photo 6 has no address set, and its description is empty. Within a day the
        // later hour comes first, so 1 at 08 precedes 2 at 01.
        assertEquals(Arrays.asList("Today | İstanbul\nDivan Yolu Caddesi | [1, 2]", "Yesterday | İstanbul | [3, 4]",
                "14 June, 2019 | Ankara\nAtatürk Bulvarı | [5]", "14 June, 2018 |  | [6]"), days);

        // When the last photos are gone, no day is left.
        PhotoRepository.getPhotoMap().clear();
        AlbumHelper.sortItemsByDate();
        inBackground(() -> AlbumHelper.groupItemsByDate(app));
        assertEquals(0, PhotoRepository.getAlbums().size());
    }

    private static List<String> albums() {
        List<String> albums = new ArrayList<>();
        for (Album album : AlbumStore.getAlbums()) {
            // Each row reads as the name, the (new) tag when hasNewImages is true, and the photo
            // ids, for example Camera (new) [1, 2, 3].
            albums.add(album.getName() + (album.hasNewImages() ? " (new) " : " ") + album.getPhotoIds());
        }
        return albums;
    }

    @Test
    public void buildsOneAlbumPerFolderBetweenFavoritesAndHiddenAndTagsTheNew() throws Exception {
        for (int id = 1; id <= 3; id++) {
            // Gives ids 1 to 3 the days 199, 198 and 197, so the Camera album lists them as [1, 2,
            // 3], newest first.
            photo(id, "/sd/DCIM/Camera/" + id + ".jpg", 2019, 200 - id, 12);
        }
        photo(4, "/sd/Pictures/Screenshots/4.jpg", 2019, 150, 12).setFavorite(true);
        photo(5, "/sd/WhatsApp/Media/WhatsApp Images/5.jpg", 2019, 120, 12);
        photo(6, "/sd/WhatsApp/Media/WhatsApp Images/6.jpg", 2019, 110, 12).setHidden(true);
        AlbumHelper.sortItemsByDate();
        AlbumHelper.refreshAlbums(app);
        // Photo 4 appears both under Favorites and in its folder Screenshots, and photo 6 both in
        // WhatsApp Images and under Hidden. Favorites comes first and Hidden last, and each folder
        // album is named after the last directory of the path.
        assertEquals(Arrays.asList("Favorites [4]", "Camera [1, 2, 3]", "WhatsApp Images [5, 6]", "Screenshots [4]", "Hidden [6]"), albums());

        // Photos found after the first scan are new; opening an album clears its tag only.
        inBackground(() -> {
            // An empty id list is saved before the list with ids 2 and 5. The expected rows then
            // tag Camera, which holds 2, and WhatsApp Images, which holds 5.
            MediaCacheUtilities.saveNewImageIds(app, new ArrayList<>());
            MediaCacheUtilities.saveNewImageIds(app, new ArrayList<>(Arrays.asList(2, 5)));
            AlbumStore.checkNewImages(app);
        });
        assertEquals(Arrays.asList("Favorites [4]", "Camera (new) [1, 2, 3]", "WhatsApp Images (new) [5, 6]", "Screenshots [4]",
                "Hidden [6]"), albums());
        inBackground(() -> {
            // Index 2 is WhatsApp Images in the order asserted above, so only that album loses its
            // tag while Camera keeps it.
            AlbumStore.clearNewImages(app, AlbumStore.getAlbums().get(2));
            AlbumHelper.refreshAlbums(app);
            AlbumStore.checkNewImages(app);
        });
        assertEquals(Arrays.asList("Favorites [4]", "Camera (new) [1, 2, 3]", "WhatsApp Images [5, 6]", "Screenshots [4]",
                "Hidden [6]"), albums());
    }
}

/*
 * Exercises MediaCacheUtilities on a phone installed into a temporary folder. refreshCache scans
 * the folder's images into the Room database and PhotoRepository, loadNewImageIds lists ids found
 * since an earlier scan, and loadImageMap reads photos back from the database. The first test
 * changes files between scans (a copy, an EXIF location edit, a delete together with an add) and
 * checks the repository and the database after each. The second test stores user data on a photo,
 * restarts the process, and checks that a new scan keeps it. Every database call goes through
 * background().
 */
package com.syvelor.memories.Utilities;

import android.app.Application;
import android.database.Cursor;

import androidx.exifinterface.media.ExifInterface;

import com.google.firebase.ml.vision.label.FirebaseVisionImageLabel;
import com.syvelor.memories.Room.RDatabase;
import com.syvelor.memories.Room.entities.Photo;
import com.syvelor.memories.TestPhone;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MediaCacheUtilitiesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    @Before
    public void freshPhone() throws Exception {
        // The rule gives each test a fresh folder, and install returns the application the calls
        // need.
        app = TestPhone.install(folder.getRoot());
    }

    @Test
    public void scanFollowsNewMovedAndMissingFiles() throws Exception {
        // The first scan reports a change and finds the four installed photos; an unchanged second
        // scan reports none.
        assertTrue(scan());
        assertEquals(4, PhotoRepository.getPhotoCount());
        assertFalse(scan());
        // the photos of the first scan are not "new"
        assertEquals(Collections.emptyList(), background(() -> MediaCacheUtilities.loadNewImageIds(app)));

        File added = new File(folder.getRoot(), "IMG_20190901_100000.jpg");
        // A copy of an installed photo under a new name; idOf later finds it by its path.
        Files.copy(new File(folder.getRoot(), "IMG_20190614_102000.jpg").toPath(), added.toPath());
        assertTrue(scan());
        int id = idOf(added);
        // Only the copy is listed as new.
        assertEquals(Arrays.asList(id), background(() -> MediaCacheUtilities.loadNewImageIds(app)));

        ExifInterface exif = new ExifInterface(added.getPath());
        exif.setLatLong(48.8584, 2.2945);
        exif.saveAttributes();
        // A location written into the EXIF counts as a change. The new latitude reaches both the
        // in-memory repository and the database.
        assertTrue(scan());
        assertEquals(48.8584, PhotoRepository.getPhoto(id).getLatitude(), 1e-4);
        assertEquals(48.8584, background(() -> MediaCacheUtilities.loadImageMap(app).get(id)).getLatitude(), 1e-4);

        // one photo deleted and another added before the same scan
        assertTrue(added.delete());
        File next = new File(folder.getRoot(), "IMG_20190902_100000.jpg");
        Files.copy(new File(folder.getRoot(), "IMG_20190614_102000.jpg").toPath(), next.toPath());
        assertTrue(scan());
        // Serves as an assertion: idOf throws when no photo has this path.
        idOf(next);
        assertNull(PhotoRepository.getPhoto(id));
        // The deleted file's id is gone from both the repository and the database, although a file
        // was added in the same scan.
        assertNull(background(() -> MediaCacheUtilities.loadImageMap(app).get(id)));
    }

    @Test
    public void photoDataAndNewIdsSurviveRestart() throws Exception {
        File file = new File(folder.getRoot(), "IMG_20190615_180500.jpg");
        scan();
        int id = idOf(file);
        Photo photo = PhotoRepository.getPhoto(id);
        photo.setFavorite(true);
        photo.setHidden(true);
        photo.setAddressId(7);
        // These values do not come from the image file, so they can only survive the scan through
        // the stored row.
        photo.setLabels(Arrays.asList(new FirebaseVisionImageLabel("Sky", 0.9f)));
        background(() -> {
            RDatabase.getInstance(app).photoDao().update(photo);
            // Arbitrary ids, expected back in the same order after the restart.
            MediaCacheUtilities.saveNewImageIds(app, new ArrayList<>(Arrays.asList(12, 40, 7)));
            return null;
        });

        // The database is closed before TestPhone.newProcess(), so the later scan and reads work
        // from what was stored.
        RDatabase.getInstance(app).close();
        TestPhone.newProcess();
        scan();
        Photo back = PhotoRepository.getPhoto(id);
        // One string compares all fields at once: the file's size and 64x48 dimensions, favourite,
        // hidden, address 7 and the Sky label.
        assertEquals(file.length() + " 64x48 true true 7 Sky", back.getFileSize() + " " + back.getWidth() + "x" + back.getHeight()
                + " " + back.isFavorite() + " " + back.isHidden() + " " + back.getAddressId() + " " + back.getLabels().get(0).getText());
        assertEquals(Arrays.asList(12, 40, 7), background(() -> MediaCacheUtilities.loadNewImageIds(app)));
        String row = background(() -> {
            // Reads the ImageItem row directly to check the column names and the stored forms.
            try (Cursor cursor = RDatabase.getInstance(app).query("SELECT imageSize, imageWidth, imageHeight, favorite, hidden, addressID, labels "
                    + "FROM ImageItem WHERE imageID = ?", new Object[]{id})) {
                cursor.moveToFirst();
                return cursor.getLong(0) + " " + cursor.getInt(1) + "x" + cursor.getInt(2) + " " + cursor.getInt(3) + cursor.getInt(4)
                        + " " + cursor.getInt(5) + " " + cursor.getString(6).contains("\"Sky\"");
            }
        });
        // The booleans are stored as integers and join into "11". The labels column holds text in
        // which "Sky" appears in double quotes.
        assertEquals(file.length() + " 64x48 11 7 true", row);
    }

    private boolean scan() throws Exception {
        // Returns whether the scan found a change, as the assertions above use it.
        return background(() -> MediaCacheUtilities.refreshCache(app, false, false));
    }

    private static int idOf(File file) {
        // Matches on the full path. get() throws NoSuchElementException when no photo has that
        // path.
        return PhotoRepository.getPhotoMap().values().stream().filter(p -> p.getPath().equals(file.getPath())).findFirst().get().getId();
    }

    /** Room refuses the main thread, so the scan and the reads run on another one. */
    static <T> T background(Callable<T> work) throws Exception {
        // get() blocks until the work ends and rethrows any failure wrapped in an
        // ExecutionException.
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task.get();
    }
}

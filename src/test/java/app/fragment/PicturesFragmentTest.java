/*
 * Checks the Pictures tab's day list: rows grouped by day, newest first, each header showing a
 * date and place and followed by that day's photos. The first test copies a 14 June photo so that
 * day holds two photos, and lets a background scan name the places. It then taps that day's map
 * button, makes a PIN and checks the map screen opens focused on those two photos. The second test
 * deletes a photo, restarts after adding a newly dated one, and finally leaves while the tabs
 * still load. Both tests compare the screen against the strings rows builds.
 */
package app.fragment;

import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.syvelor.memories.Activities.LocationsActivity;
import com.syvelor.memories.Activities.MainActivity;
import com.syvelor.memories.R;
import com.syvelor.memories.TestPhone;
import com.syvelor.memories.Utilities.PhotoRepository;

import host.PlaceGeocoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall 1200dp screen lets all nine rows of the first test be laid out at once, so the child
 * views cover the whole list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class, qualifiers = "w360dp-h1200dp")
public class PicturesFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Each row on screen: a day's date and place, or a photo. */
    private static List<String> rows(RecyclerView pictures) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < pictures.getChildCount(); i++) {
            TextView date = pictures.getChildAt(i).findViewById(R.id.topInfo);
            // A child with a topInfo view is a day header and is read with its city view. Any
            // other child counts as "photo". For example, "2 July, 2019 | Ankara\nAtatürk Bulvarı"
            // after the scan, or "2 July, 2019 | " before it.
            rows.add(date == null ? "photo" : date.getText() + " | " + ((TextView) pictures.getChildAt(i).findViewById(R.id.city)).getText());
        }
        return rows;
    }

    @Test
    public void showsDaysNewestFirstWithPlacesAndOpensTheMapOfADay() throws Exception {
        TestPhone.install(folder.getRoot());
        // A second photo of 14 June, taken at the same place.
        Files.copy(new File(folder.getRoot(), "IMG_20190614_102000.jpg").toPath(), new File(folder.getRoot(), "IMG_copy.jpg").toPath());
        ActivityController<MainActivity> main = TestPhone.start();
        // The user leaves the app, so the background scan names the places; then comes back.
        TestPhone.scanWhileAway(main);

        RecyclerView pictures = main.get().findViewById(R.id.picturesRecyclerView);
        // Nine rows are four headers, four single photos and the copy. Waiting for "Divan" in row
        // 6 makes sure the scan's place names have reached the list.
        TestPhone.until(() -> rows(pictures).size() == 9 && rows(pictures).get(6).contains("Divan"));
        assertEquals(Arrays.asList("20 August, 2019 | Île-de-France\nAvenue Anatole France", "photo",
                "2 July, 2019 | Ankara\nAtatürk Bulvarı", "photo", "15 June, 2019 | İstanbul\nGalata Kulesi Sokağı", "photo",
                "14 June, 2019 | İstanbul\nDivan Yolu Caddesi", "photo", "photo"), rows(pictures));

        // The map button of 14 June asks for the PIN, then opens the map on that day's photos.
        pictures.getChildAt(6).findViewById(R.id.mapAll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No PIN exists yet, so the dialog asks for a new one twice.
        View prompt = ((DialogFragment) main.get().getFragmentManager().findFragmentByTag("finger")).getView();
        ((EditText) prompt.findViewById(R.id.password)).setText("123456");
        ((EditText) prompt.findViewById(R.id.password2)).setText("123456");
        prompt.findViewById(R.id.second_dialog_button).performClick();
        // Two seconds let the dialog's delayed success finish and the map activity start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The assertion takes the ids at positions 3 and 4 of the repository list as that day's
        // two photos. It wraps them in an ArrayList to equal the serialized extra.
        ArrayList<Integer> day = new ArrayList<>(PhotoRepository.getPhotoIds().subList(3, 5));
        LocationsActivity map = TestPhone.follow(main.get(), LocationsActivity.class);
        assertEquals(day, map.getIntent().getSerializableExtra("IMAGES_TO_FOCUS"));
        RecyclerView strip = map.findViewById(R.id.mapRecyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        // The strip under the map shows one cell per focused photo.
        assertEquals(2, strip.getChildCount());
    }

    @Test
    public void keepsItsDaysAfterADeleteAndOnALaterStartAndLetsTheUserLeaveWhileLoading() throws Exception {
        TestPhone.install(folder.getRoot());
        ActivityController<MainActivity> main = TestPhone.start();
        RecyclerView pictures = main.get().findViewById(R.id.picturesRecyclerView);
        // Past the search tip, which shows 1.2 s after the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Delete the only photo of 20 August: its day goes, the others stay.
        pictures.getChildAt(1).findViewById(R.id.image).performLongClick();
        // Row 1 is the only photo under the 20 August header. The long press starts selection
        // mode, whose menu holds delete.
        TestPhone.action(main.get(), 0, R.id.delete);
        TestPhone.yes(main.get());
        TestPhone.settled(main.get());
        // No scan ran in this test, so every header's place part is empty.
        assertEquals(Arrays.asList("2 July, 2019 | ", "photo", "15 June, 2019 | ", "photo", "14 June, 2019 | ", "photo"), rows(pictures));

        // The user leaves with Back, takes a photo on 3 July, and starts the app again.
        main.pause().stop().destroy();
        // The new file copies the 2 July photo with its EXIF. Its original date is then rewritten
        // to 3 July, so a new day should head the list.
        File taken = new File(folder.getRoot(), "IMG_new.jpg");
        Files.copy(new File(folder.getRoot(), "IMG_20190702_124000.jpg").toPath(), taken.toPath());
        ExifInterface exif = new ExifInterface(taken.getPath());
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2019:07:03 10:00:00");
        exif.saveAttributes();
        // A fresh start must pick up the new file and still leave out the deleted 20 August photo.
        main = TestPhone.start();
        TestPhone.settled(main.get());
        assertEquals(Arrays.asList("3 July, 2019 | ", "photo", "2 July, 2019 | ", "photo", "15 June, 2019 | ", "photo", "14 June, 2019 | ", "photo"),
                rows((RecyclerView) main.get().findViewById(R.id.picturesRecyclerView)));

        // Back from another screen, the user leaves at once, while the tabs still load.
        main.pause().stop().restart().resume().pause().stop();
        // Waits until no task of the shared AsyncTask pool is running. The idle then delivers
        // their results to an activity that has already stopped.
        TestPhone.until(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Exercises the actions offered after a long press on the Pictures and Albums tabs. One test
 * shares two selected photos and hides one behind a newly made PIN. It then deletes the folder
 * album and checks that the files, the repository and the Room table all end up empty and both
 * lists clear. Each step selects with a long press, picks the action through TestPhone.action and
 * confirms with TestPhone.yes, idling the main looper between steps so dialogs and delayed work
 * run.
 */
package app.ui.action;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.syvelor.memories.Activities.MainActivity;
import com.syvelor.memories.R;
import com.syvelor.memories.Room.RDatabase;
import com.syvelor.memories.Room.entities.Photo;
import com.syvelor.memories.TestPhone;
import com.syvelor.memories.Utilities.PhotoRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SelectionActionCallbackTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void idle() {
        // Two seconds cover delayed main-thread work such as the PIN dialog's result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The photo of the given day on the pictures tab (each sample day has one photo, after its header). */
    private static View photo(MainActivity main, int day) {
        // Day 0's header is child 0 and its photo child 1, so day n's photo is child 2n+1. For
        // example, day 1 is child 3. This holds only while each day has one photo.
        return ((RecyclerView) main.findViewById(R.id.picturesRecyclerView)).getChildAt(2 * day + 1).findViewById(R.id.image);
    }

    @Test
    public void sharesHidesWithPinAndDeletesAWholeAlbum() throws Exception {
        Application phone = TestPhone.install(folder.getRoot());
        MainActivity main = TestPhone.start().get();
        idle();
        ArrayList<Integer> ids = new ArrayList<>(PhotoRepository.getPhotoIds());

        // Long press the newest photo, tap the next one, and share both.
        photo(main, 0).performLongClick();
        // In selection mode a plain click adds the photo to the selection instead of opening it.
        photo(main, 1).performClick();
        TestPhone.action(main, 0, R.id.share);
        // The started activity carries the send intent inside EXTRA_INTENT, so the share intent is
        // read from there.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Hiding asks for the PIN first (the user creates one), then whether to hide.
        photo(main, 0).performLongClick();
        TestPhone.action(main, 0, R.id.hide);
        View prompt = ((DialogFragment) main.getFragmentManager().findFragmentByTag("finger")).getView();
        ((EditText) prompt.findViewById(R.id.password)).setText("123456");
        ((EditText) prompt.findViewById(R.id.password2)).setText("123456");
        prompt.findViewById(R.id.second_dialog_button).performClick();
        idle();
        TestPhone.yes(main);
        // Hiding is saved in the background, so the test polls. Only the first photo was selected
        // this time, so the second stays visible.
        TestPhone.until(() -> PhotoRepository.getPhoto(ids.get(0)).isHidden());
        assertFalse(PhotoRepository.getPhoto(ids.get(1)).isHidden());

        // On the albums tab (the folder, then Hidden), delete the whole folder album.
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Tab 1 holds the albums; its first card is the folder album, listed before Hidden.
        idle();
        RecyclerView albums = main.findViewById(R.id.albumsRecyclerView);
        albums.getChildAt(0).findViewById(R.id.album_layout).performLongClick();
        TestPhone.action(main, 1, R.id.deleteAlbum);
        TestPhone.yes(main);
        TestPhone.until(() -> PhotoRepository.getPhotoCount() == 0);
        // Deleting the album removes the image files from the temporary folder itself.
        assertEquals(0, folder.getRoot().listFiles().length);
        assertTrue(PhotoRepository.getPhotoIds().isEmpty());
        List<Photo> rows = new ArrayList<>();
        // The DAO is queried on a separate thread and joined, because Room refuses queries on the
        // main thread unless allowed.
        Thread reader = new Thread(() -> rows.addAll(RDatabase.getInstance(phone).photoDao().getAll()));
        reader.start();
        reader.join();
        assertEquals(0, rows.size());
        // Both lists refresh asynchronously, so the test waits for them to empty.
        TestPhone.until(() -> albums.getChildCount() == 0
                && ((RecyclerView) main.findViewById(R.id.picturesRecyclerView)).getChildCount() == 0);
    }
}

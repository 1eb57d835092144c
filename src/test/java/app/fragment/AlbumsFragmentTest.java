/*
 * Drives the albums tab of MainActivity end to end under Robolectric on a tall screen. TestPhone
 * installs the app over a temporary folder, and one full start-to-destroy run is made before the
 * photos are read from PhotoRepository. One photo is then marked favourite and another hidden
 * through the DAO, and a copy of a file is added to the folder. A second start opens tab 1 and the
 * album rows are checked. The folder album is opened in AlbumActivity, and after returning from it
 * the new tag must disappear.
 */
package app.fragment;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.syvelor.memories.Activities.AlbumActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall qualifier gives the RecyclerView height for all its rows, which matters because
 * albumRows reads only the child views that have been laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class AlbumsFragmentTest {

    /**
     * JUnit creates the folder before the test and deletes it afterwards, so the copied
     * IMG_new.jpg does not outlive the run.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Name, count and "new" tag of each album row on screen. */
    private static List<String> albumRows(RecyclerView albums) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < albums.getChildCount(); i++) {
            View row = albums.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.album_folderName)).getText() + " / "
                    + ((TextView) row.findViewById(R.id.album_itemCount)).getText()
                    + (row.findViewById(R.id.newTag).getVisibility() == View.VISIBLE ? " / new" : ""));
        }
        return rows;
    }

    @Test
    public void showsFolderFavoritesHiddenWithNewTagClearedByOpening() throws Exception {
        Application app = TestPhone.install(folder.getRoot());
        TestPhone.start().pause().stop().destroy();
        // Earlier the user made one photo a favourite and hid another; then a new photo arrived.
        final ArrayList<Integer> ids = PhotoRepository.getPhotoIds();
        Photo favourite = PhotoRepository.getPhoto(ids.get(0));
        Photo hidden = PhotoRepository.getPhoto(ids.get(1));
        favourite.setFavorite(true);
        hidden.setHidden(true);
        // Both updates run on one worker thread that is joined before the test goes on, so the
        // flags are written before the second start.
        Thread writer = new Thread(() -> {
            RDatabase.getInstance(app).photoDao().update(favourite);
            RDatabase.getInstance(app).photoDao().update(hidden);
        });
        writer.start();
        writer.join();
        // The favourite's file is copied under a new name into the folder root, giving a photo
        // that did not exist on the first run.
        Files.copy(new File(favourite.getPath()).toPath(), new File(folder.getRoot(), "IMG_new.jpg").toPath());

        ActivityController<MainActivity> main = TestPhone.start();
        ((TabLayout) main.get().findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Idling the main looper for one second lets the work posted by the tab switch run before
        // the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView albums = main.get().findViewById(R.id.albumsRecyclerView);
        // The three rows are Favorites, the folder and Hidden; until waits for them instead of
        // assuming the adapter is already filled.
        TestPhone.until(() -> albums.getChildCount() == 3);
        String name = folder.getRoot().getName();
        assertEquals("[Favorites / 1 photos, " + name + " / 5 photos / new, Hidden / 1 photos]", albumRows(albums).toString());

        // Row 1 is the folder album, in the order asserted above.
        albums.getChildAt(1).findViewById(R.id.album_layout).performClick();
        AlbumActivity album = TestPhone.follow(main.get(), AlbumActivity.class);
        RecyclerView photos = album.findViewById(R.id.albumRecyclerView);
        TestPhone.until(() -> photos.getChildCount() == 5);
        assertEquals(name, ((Toolbar) album.findViewById(R.id.toolbar)).getTitle());

        // Back on the albums tab, the folder is no longer new.
        album.finish();
        // Calling pause and then resume takes MainActivity through onResume again after the album
        // closes, and the loop then waits for the tag to go.
        main.pause().resume();
        TestPhone.until(() -> !albumRows(albums).toString().contains("new"));
        assertEquals("[Favorites / 1 photos, " + name + " / 5 photos, Hidden / 1 photos]", albumRows(albums).toString());
    }
}

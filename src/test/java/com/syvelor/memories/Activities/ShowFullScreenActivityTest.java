/*
 * Robolectric tests drive the full-screen photo viewer the way a user reaches it:
 * TestPhone.install fills a temporary folder with the sample photos, TestPhone.start opens the
 * home screen, and a tapped Pictures cell starts a ShowFullScreenActivity that TestPhone.follow
 * builds from the recorded intent. The helpers are layered: cell settles the grid and waits for a
 * holder, open taps it and hands off to the viewer, and menu and tap act on the viewer once it is
 * open. The tests cover paging, toggling full screen, deleting from both disk and database, paging
 * past a photo removed from outside, and the details dialog reached from the home route and from
 * the PIN-guarded map.
 */
package com.syvelor.memories.Activities;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.syvelor.memories.R;
import com.syvelor.memories.Room.RDatabase;
import com.syvelor.memories.Room.entities.Photo;
import com.syvelor.memories.TestPhone;
import com.syvelor.memories.Utilities.MediaCacheUtilities;

import app.ui.holder.LocationViewHolder;
import app.ui.holder.PhotoViewHolder;
import host.PlaceGeocoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PlaceGeocoder stands in for the class it shadows in every test here, so the place shown in the
 * details dialog comes from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class ShowFullScreenActivityTest {

    /**
     * Each test gets its own empty folder, which TestPhone.install fills with the sample photos
     * and makes the phone's media store.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Taps the cell of the Pictures tab (a header and its day's photo per day, newest first). */
    private static RecyclerView.ViewHolder cell(ActivityController<MainActivity> main, int position) throws Exception {
        // With one header and one photo per day, newest first, position 3 is the second day's
        // photo (2 July) and position 1 is the newest one (20 August).
        RecyclerView grid = main.get().findViewById(R.id.picturesRecyclerView);
        // The grid may still be loading behind a dialog, so settled waits for it to go before any
        // holder is looked up.
        TestPhone.settled(main.get());
        // A RecyclerView only has holders for laid-out positions, so this polls (up to 30 s) until
        // the asked position has one.
        TestPhone.until(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position);
    }

    /**
     * Callers must pass a position that holds a PhotoViewHolder, not a day header, or the cast
     * fails.
     */
    private static ShowFullScreenActivity open(ActivityController<MainActivity> main, int position) throws Exception {
        ((PhotoViewHolder) cell(main, position)).photo.performClick();
        // Pausing and stopping the home screen mirrors a real hand-off before follow asserts that
        // the next started intent targets the viewer.
        main.pause().stop();
        return TestPhone.follow(main.get(), ShowFullScreenActivity.class);
    }

    private static Menu menu(ShowFullScreenActivity viewer) {
        // The options live on the toolbar's Menu, so performIdentifierAction runs the viewer's
        // handler for an item without drawing the menu.
        return ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu();
    }

    private static void tap(View view) {
        // Sends a real down/up pair 50 ms apart at (10, 10) instead of performClick, so touch
        // listeners on the image see a gesture.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Idling a second lets any delayed tap handling run before the caller checks the toolbar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void opensAtTheTappedPhotoSwipesTogglesFullScreenAndDeletesTheShownPhoto() throws Exception {
        Application phone = TestPhone.install(folder.getRoot());
        ActivityController<MainActivity> main = TestPhone.start();
        ShowFullScreenActivity viewer = open(main, 3); // 2 July
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        // The four sample photos give four pages.
        assertEquals(4, pager.getAdapter().getCount());
        View toolbar = viewer.findViewById(R.id.toolbar);
        View photo = null;
        // ViewPager also keeps neighbouring pages as children, so the shown page is the one whose
        // left edge equals the current scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                photo = pager.getChildAt(i).findViewById(R.id.imgDisplay);
            }
        }
        // The first tap hides the toolbar for full screen and the second brings it back.
        tap(photo);
        assertEquals(View.GONE, toolbar.getVisibility());
        tap(photo);
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        // Swipe on to the next, older photo (15 June) and delete it.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        menu(viewer).performIdentifierAction(R.id.delete, 0);
        // Delete asks first; Steps.inDialog waits for the dialog's Yes button to be shown.
        Steps.inDialog(viewer, viewer.getString(app.dialog.R.string.eb_yes_big)).performClick();
        File shown = new File(folder.getRoot(), "IMG_20190615_180500.jpg");
        // Deletion finishes in the background, so this waits for both the file to go and the pager
        // to drop from 4 pages to 3.
        TestPhone.until(() -> !shown.exists() && pager.getAdapter().getCount() == 3);
        // The photo the viewer opened on, 2 July, must stay untouched.
        assertTrue(new File(folder.getRoot(), "IMG_20190702_124000.jpg").exists());
        // Room refuses the main thread, so the rows are read on an executor; none may still point
        // at the deleted file.
        for (Photo row : Executors.newSingleThreadExecutor().submit(() -> RDatabase.getInstance(phone).photoDao().getAll()).get()) {
            assertFalse(row.getPath().equals(shown.getPath()));
        }

        // Back home, the Pictures tab lost the photo and its day.
        viewer.finish();
        main.restart().resume();
        RecyclerView grid = main.get().findViewById(R.id.picturesRecyclerView);
        // Three photos on three days leave 3 headers plus 3 photos, so 6 items instead of 8.
        TestPhone.until(() -> grid.getAdapter().getItemCount() == 6);
    }

    @Test
    public void swipesOnPastAPhotoThatAnotherAppDeleted() throws Exception {
        Application phone = TestPhone.install(folder.getRoot());
        ActivityController<MainActivity> main = TestPhone.start();
        // Position 1 is the newest photo, so the pager starts at page 0.
        ShowFullScreenActivity viewer = open(main, 1); // 20 August
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        // Another app deletes the photo of 15 June, and the scan drops it.
        assertTrue(new File(folder.getRoot(), "IMG_20190615_180500.jpg").delete());
        // The cache refresh runs on a background thread and get() waits for it, so the stored
        // photos no longer include 15 June before the swipe.
        Executors.newSingleThreadExecutor().submit(() -> MediaCacheUtilities.refreshCache(phone, false, false)).get();
        // Swiping to 2 July builds the page beside it, which has no photo; swiping back lets it go.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Going back to page 0 releases the neighbour; reaching page 0 shows the viewer lived
        // through both steps.
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void detailsPlaceSearchesItUnlessOpenedFromTheMapWhichCannotDelete() throws Exception {
        TestPhone.install(folder.getRoot());
        ActivityController<MainActivity> main = TestPhone.start();
        // The scan gives the photos their places, which the details dialog needs to show one.
        TestPhone.scanWhileAway(main);
        ShowFullScreenActivity viewer = open(main, 1); // 20 August, Paris
        // Opened from the home screen, the viewer offers Delete.
        assertTrue(menu(viewer).findItem(R.id.delete).isVisible());
        menu(viewer).performIdentifierAction(R.id.details, 0);
        // The dialog is found by its date line, and its text holds the whole message.
        String details = Steps.inDialog(viewer, "Date: 20 August, 2019 09:15:00").getText().toString();
        assertTrue(details, details.contains("Dimensions: 64x48"));
        // Tapping the place line must start SearchActivity with the place as its search keyword.
        Steps.inDialog(viewer, "Place: Île-de-France").performClick();
        Intent search = shadowOf(viewer).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Île-de-France", search.getStringExtra("SEARCH_KEYWORD"));

        // The same photo from the strip of its day's map, which asks for a PIN first.
        viewer.finish();
        main.restart().resume();
        ((LocationViewHolder) cell(main, 0)).mapButton.performClick();
        // This PIN dialog is a framework fragment, so it is looked up on getFragmentManager under
        // the tag "finger", not on the support manager.
        TestPhone.until(() -> main.get().getFragmentManager().findFragmentByTag("finger") != null);
        View pin = main.get().getFragmentManager().findFragmentByTag("finger").getView();
        ((EditText) pin.findViewById(R.id.password)).setText("135790");
        ((EditText) pin.findViewById(R.id.password2)).setText("135790");
        pin.findViewById(R.id.second_dialog_button).performClick();
        // Confirming the PIN starts the map screen asynchronously, so this waits until an activity
        // has been started.
        TestPhone.until(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        main.pause().stop();
        LocationsActivity map = TestPhone.follow(main.get(), LocationsActivity.class);
        RecyclerView strip = map.findViewById(R.id.mapRecyclerView);
        // The strip under the map fills in the background, so this waits for its first item before
        // tapping its image.
        TestPhone.until(() -> strip.findViewHolderForAdapterPosition(0) != null);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        viewer = TestPhone.follow(map, ShowFullScreenActivity.class);
        // Opened from the map, the viewer hides Delete.
        assertFalse(menu(viewer).findItem(R.id.delete).isVisible());
        menu(viewer).performIdentifierAction(R.id.details, 0);
        // From the map the place line is still shown but is not a Button, so it cannot start a
        // search.
        assertFalse(Steps.inDialog(viewer, "Place: Île-de-France") instanceof Button);
    }
}

package com.syvelor.memories.Activities;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.syvelor.memories.R;
import com.syvelor.memories.Room.RDatabase;
import com.syvelor.memories.Room.entities.Photo;
import com.syvelor.memories.TestPhone;
import com.syvelor.memories.Utilities.PhotoRepository;
import com.syvelor.memories.Utilities.PinLock;

import app.ui.holder.PhotoViewHolder;
import host.PlaceGeocoder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class ShowFullScreenActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void freshPhone() {
        ReflectionHelpers.setStaticField(RDatabase.class, "instance", null);
        PhotoRepository.setPhotoMap(null);
        PinLock.fingerprintEnabled = false;
    }

    /** Opens the tapped photo of the Pictures tab and returns the viewer; the home screen is covered. */
    private static ShowFullScreenActivity open(ActivityController<MainActivity> main, int position) throws Exception {
        RecyclerView grid = main.get().findViewById(R.id.picturesRecyclerView);
        TestPhone.until(() -> grid.findViewHolderForAdapterPosition(position) != null);
        ((PhotoViewHolder) grid.findViewHolderForAdapterPosition(position)).photo.performClick();
        main.pause().stop();
        return TestPhone.follow(main.get(), ShowFullScreenActivity.class);
    }

    private static Menu menu(ShowFullScreenActivity viewer) {
        return ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void opensAtTheTappedPhotoSwipesTogglesFullScreenAndDeletesTheShownPhoto() throws Exception {
        Application phone = TestPhone.install(folder.getRoot());
        ActivityController<MainActivity> main = TestPhone.start();
        // Newest day first, one photo a day: [20 Aug], 20 Aug, [2 Jul], 2 Jul, [15 Jun], 15 Jun, [14 Jun], 14 Jun.
        ShowFullScreenActivity viewer = open(main, 3);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());

        View toolbar = viewer.findViewById(R.id.toolbar);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i).findViewById(R.id.imgDisplay);
            }
        }
        tap(page);
        assertEquals(View.GONE, toolbar.getVisibility());
        tap(page);
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        // Swipe on to the next, older photo and delete it.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        menu(viewer).performIdentifierAction(R.id.delete, 0);
        Steps.inDialog(viewer, viewer.getString(app.dialog.R.string.eb_yes_big)).performClick();
        File shown = new File(folder.getRoot(), "IMG_20190615_180500.jpg");
        TestPhone.until(() -> !shown.exists() && pager.getAdapter().getCount() == 3);
        assertTrue(new File(folder.getRoot(), "IMG_20190702_124000.jpg").exists());

        List<Photo> rows = Executors.newSingleThreadExecutor()
                .submit(() -> RDatabase.getInstance(phone).addressDao().getAll()).get();
        assertEquals(3, rows.size());
        for (Photo row : rows) {
            assertFalse(row.getPath().equals(shown.getPath()));
        }

        // Back home, the Pictures tab lost the photo and its day.
        viewer.finish();
        main.restart().resume();
        RecyclerView grid = main.get().findViewById(R.id.picturesRecyclerView);
        TestPhone.until(() -> grid.getAdapter().getItemCount() == 6);
    }
}

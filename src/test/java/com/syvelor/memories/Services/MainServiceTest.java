/*
 * Robolectric tests of MainService, the background scan the home screen starts when the user
 * leaves it, watched through a notification shadow that records every notification posted. The
 * first test adds two painted images to the four samples, runs the scan, and checks the labels and
 * the place stored for each photo; it then uses the progress notification's "Analyze later" action
 * to postpone scanning and checks that a boot broadcast starts a scan that leaves a new image
 * unstored. The second test checks that once the service is stopped and destroyed, no
 * notifications arrive for longer than one scan interval. Helpers run the requested scan, poll the
 * database off the main thread, and pick photos and labels by file name.
 */
package com.syvelor.memories.Services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.syvelor.memories.Activities.MainActivity;
import com.syvelor.memories.Activities.SettingsActivity;
import com.syvelor.memories.Room.RDatabase;
import com.syvelor.memories.Room.entities.Address2;
import com.syvelor.memories.Room.entities.Photo;
import com.syvelor.memories.TestPhone;

import host.PlaceGeocoder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SeenNotifications replaces the shadow of NotificationManager so each test can read every
 * notification the scan posted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlaceGeocoder.class, MainServiceTest.SeenNotifications.class})
public class MainServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Set by each test; scan and photos use it to reach the requested service and the database.
    private Application phone;

    /** The notification shade, remembering what it showed (the scan's progress goes when it ends). */
    @Implements(NotificationManager.class)
    public static class SeenNotifications extends ShadowNotificationManager {
        /**
         * The service posts from its own thread while the test reads, hence a list that is safe to
         * read while it grows.
         */
        static final List<Notification> seen = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void notify(String tag, int id, Notification notification) {
            // Recording before calling super keeps the standard shadow bookkeeping, so
            // shadowOf(manager) still works as well.
            seen.add(notification);
            super.notify(tag, id, notification);
        }
    }

    @Before
    public void freshPhone() {
        // The list is static and outlives a test, so each test starts with an empty one.
        SeenNotifications.seen.clear();
    }

    @Test
    public void scanLabelsAndPlacesPhotosAndAnalyzeLaterPostponesIt() throws Exception {
        phone = TestPhone.install(folder.getRoot());
        // Two solid-colour images join the four samples, which is why six photos are expected.
        paint("sky.jpg", new Color(100, 150, 255));
        paint("park.jpg", new Color(60, 170, 60));
        // TestPhone.start returns the home screen and pause() takes the user away from it, which
        // makes it ask for the scan that scan() then runs.
        TestPhone.start().pause();  // the home screen starts the scan; the user leaves it
        scan();

        // Labelling ends a little after the rows appear, so this waits for all six rows to have
        // labels.
        List<Photo> photos = photos(6);
        assertEquals("[Sky, Blue]", labels(photos, "sky.jpg"));
        assertEquals("[Plant]", labels(photos, "park.jpg"));
        List<Address2> places = background(() -> RDatabase.getInstance(phone).addressDao().getAll());
        // The four samples each get a place row.
        assertEquals(4, places.size());
        int placeId = photo(photos, "IMG_20190614_102000.jpg").getAddressId();
        assertEquals("[Sultanahmet]", places.stream().filter(a -> a.getAddressID() == placeId).map(Address2::getLocality).collect(Collectors.toList()).toString());

        // "Analyze later" on the progress notification opens settings, which asks and postpones
        Notification.Action later = SeenNotifications.seen.stream().filter(n -> n.actions != null).findFirst().get().actions[0];
        assertEquals("Analyze later", later.title.toString());
        // The action's PendingIntent is opened by building SettingsActivity from the intent it
        // wraps, as the system would.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(later.actionIntent).getSavedIntent()).setup().get();
        ViewGroup buttons = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("dialog")).getView()
                .findViewById(app.dialog.R.id.buttonsLayout);
        // Yes is the last button of the question.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();  // Yes
        assertTrue(settings.isFinishing());

        // the phone restarts: the scan starts again but leaves a new photo alone
        paint("later.jpg", new Color(60, 170, 60));
        phone.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper lets the boot receiver run and request the scan that scan() picks
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        scan();
        // Still six rows means the scan started after the restart left the new image alone.
        assertEquals(6, photos(6).size());
    }

    @Test
    public void aQuickReturnHomeLeavesNoScanBehindOnceTheServiceStops() throws Exception {
        phone = TestPhone.install(folder.getRoot());
        ActivityController<MainActivity> main = TestPhone.start();
        // The service the home screen asked for is built and started once, with start id 1.
        ServiceController<MainService> service = Robolectric.buildService(MainService.class,
                shadowOf(phone).getNextStartedService()).create().startCommand(0, 1);
        // the user opens a photo and comes straight back: the home screen starts the scan again
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        service.startCommand(0, 2);
        main.pause().stop();
        // The service must stop itself after the user leaves again, and destroy() then ends it as
        // the system would.
        TestPhone.until(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();

        int shown = SeenNotifications.seen.size();
        // Waiting one scan interval plus a second would catch a leftover timer still posting
        // progress.
        Thread.sleep(MainService.scanIntervalMs + 1000);
        assertEquals(shown, SeenNotifications.seen.size());

        // back on the home screen, the system ends the scan it started
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServiceController<MainService> ended = Robolectric.buildService(MainService.class,
                shadowOf(phone).getNextStartedService()).create().startCommand(0, 3);
        // A new notification shows that the scan from start id 3 is running before it is
        // destroyed.
        TestPhone.until(() -> SeenNotifications.seen.size() > shown);
        ended.destroy();
        int before = SeenNotifications.seen.size();
        // After destroy no more notifications may come, even after another full interval.
        Thread.sleep(MainService.scanIntervalMs + 1000);
        assertEquals(before, SeenNotifications.seen.size());
    }

    private void paint(String name, Color color) throws Exception {
        // A 60×45 image is filled pixel by pixel: i % 60 is the column and i / 60 the row, so i =
        // 61 paints (1, 1).
        BufferedImage image = new BufferedImage(60, 45, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 60 * 45; i++) {
            image.setRGB(i % 60, i / 60, color.getRGB());
        }
        // Written as a JPEG into the folder that serves as the media store, so the next scan finds
        // it.
        ImageIO.write(image, "jpg", new File(folder.getRoot(), name));
    }

    /** Runs the scan the app asked for until it stops itself. */
    private void scan() throws Exception {
        // The app only records the service request, so this asserts it targets MainService and
        // builds and runs it here.
        Intent intent = shadowOf(phone).getNextStartedService();
        assertEquals(MainService.class.getName(), intent.getComponent().getClassName());
        MainService service = Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1).get();
        // A scan is finished once the service has stopped itself.
        TestPhone.until(() -> shadowOf(service).isStoppedBySelf());
    }

    /** The stored photo rows, once there are the given number of them and all are labelled (which ends a little later). */
    private List<Photo> photos(int count) throws Exception {
        List<Photo> rows = new ArrayList<>();
        TestPhone.until(() -> {
            // Each poll queries again from an empty list; a failed query becomes an
            // AssertionError, since the condition cannot throw a checked exception.
            rows.clear();
            try {
                rows.addAll(background(() -> RDatabase.getInstance(phone).photoDao().getAll()));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // Rows first appear without labels, so both the count and every row's labels must be
            // there.
            return rows.size() >= count && rows.stream().allMatch(p -> p.getLabels() != null);
        });
        return rows;
    }

    private static Photo photo(List<Photo> photos, String name) {
        // Matching on "/" plus the name keeps sky.jpg from matching a longer file name that ends
        // the same way.
        return photos.stream().filter(p -> p.getPath().endsWith("/" + name)).findFirst().get();
    }

    private static String labels(List<Photo> photos, String name) {
        // Labels are compared as their texts in stored order, such as "[Sky, Blue]".
        return photo(photos, name).getLabels().stream().map(l -> l.getText()).collect(Collectors.toList()).toString();
    }

    /** Room refuses the main thread. */
    private static <T> T background(java.util.concurrent.Callable<T> work) throws Exception {
        // The work runs on a new thread and get() blocks until it ends, rethrowing its failure
        // wrapped in an ExecutionException.
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task.get();
    }
}

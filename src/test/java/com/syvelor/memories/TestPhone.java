package com.syvelor.memories;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.dialog.fragment.LoadingDialogFragment;
import app.fragment.SelectableFragment;

import app.gallery.adapters.LocationGridAdapter;
import app.gallery.adapters.SelectableAdapter;

import com.syvelor.memories.Activities.MainActivity;
import com.syvelor.memories.Activities.SearchActivity;
import com.syvelor.memories.Activities.SplashActivity;
import com.syvelor.memories.Room.RDatabase;
import com.syvelor.memories.Services.MainService;
import com.syvelor.memories.Utilities.AlbumStore;
import com.syvelor.memories.Utilities.PhotoRepository;
import com.syvelor.memories.Utilities.PinLock;

import host.MediaStoreImages;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone's part for the tests: the sample photos in a media store, an Android id and storage access. */
public final class TestPhone {

    /** A new start of the app's process: what the app keeps in static fields is gone. */
    public static void newProcess() {
        ReflectionHelpers.setStaticField(RDatabase.class, "instance", null);
        PhotoRepository.setPhotoMap(null);
        PhotoRepository.setAlbums(new ArrayList<>());
        AlbumStore.setAlbums(new ArrayList<>());
        ReflectionHelpers.setStaticField(LocationGridAdapter.class, "flatItems", null);
        SelectableAdapter.setSelectionMode(false);
        SelectableAdapter.clearSelection();
        PinLock.fingerprintEnabled = false;
        MainService.appInForeground = false;
        MainService.postponed = false;
        SearchActivity.searchIndex = null;
    }

    /** A new app on a phone whose media store is the folder, with the sample photos copied into it. */
    public static Application install(File folder) throws IOException {
        newProcess();
        for (File photo : new File("stubs/host/photos").listFiles()) {
            Files.copy(photo.toPath(), new File(folder, photo.getName()).toPath());
        }
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaStoreImages.install(folder);
        return app;
    }

    /** Runs the main looper and waits for background work until the condition holds (at most 30 s). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out (background busy: " + pool.getActiveCount() + ")", condition.getAsBoolean());
    }

    /** Starts the app from its launcher as a user does, goes on past the start tips, and returns the home screen. */
    public static ActivityController<MainActivity> start() throws InterruptedException {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        until(() -> {
            View goOn = splash.findViewById(R.id.continueButton);
            if (goOn.getVisibility() == View.VISIBLE) {
                goOn.performClick();
            }
            return (next[0] = shadowOf(splash).getNextStartedActivity()) != null;
        });
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    /** The next activity the given one started, created and resumed. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + ", got " + intent, intent != null
                && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until no loading dialog is shown. */
    public static void settled(FragmentActivity activity) throws InterruptedException {
        until(() -> activity.getSupportFragmentManager().getFragments().stream()
                .noneMatch(fragment -> fragment instanceof LoadingDialogFragment));
    }

    /** The user leaves the home screen; the scan it started labels the photos and finds their places. */
    public static void scanWhileAway(ActivityController<MainActivity> main) throws InterruptedException {
        main.pause().stop();
        ServiceController<MainService> scan = Robolectric.buildService(MainService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        until(() -> shadowOf(scan.get()).isStoppedBySelf()
                && PhotoRepository.getPhotoMap().values().stream().noneMatch(photo -> photo.getAddressId() == -1));
        scan.destroy();
        main.restart().resume();
        settled(main.get());
    }

    /** Taps an item of the selection bar of the tab. */
    public static void action(MainActivity main, int tab, int item) {
        ((SelectableFragment) main.getSupportFragmentManager().getFragments().get(tab)).getActionMode().getMenu()
                .performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps Yes, the last button of the question shown. */
    public static void yes(FragmentActivity activity) {
        ViewGroup buttons = activity.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(app.dialog.R.id.buttonsLayout);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}

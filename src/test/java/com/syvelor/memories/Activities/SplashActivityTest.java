/*
 * Robolectric tests of the splash screen's first-run flow and its storage permission handling,
 * each on a fresh phone from TestPhone.install. The first test loads the four sample photos,
 * checks the progress bar and the progress broadcasts, and checks that the tips wait for Continue
 * on the first run while a second start skips them and opens the home screen by itself. The second
 * test refuses storage, lands on an empty home screen, then grants it and starts again to find the
 * photos loaded.
 */
package com.syvelor.memories.Activities;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.syvelor.memories.R;
import com.syvelor.memories.TestPhone;
import com.syvelor.memories.Utilities.PhotoRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadsPhotosWithProgressShowsTipsOnFirstRunOnlyThenOpensHome() throws Exception {
        TestPhone.install(folder.getRoot());
        // setup() runs the activity through create, start and resume, which begins the photo
        // loading in the background.
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = first.get();
        ViewPager tips = splash.findViewById(R.id.tipsPager);
        View goOn = splash.findViewById(R.id.continueButton);
        // A first run shows the tips pager with five pages.
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(5, tips.getAdapter().getCount());

        // Continue only appears once loading has finished, so this wait also covers the load.
        TestPhone.until(() -> goOn.getVisibility() == View.VISIBLE);
        assertEquals(4, PhotoRepository.getPhotoCount());
        assertEquals(100, ((ProgressBar) splash.findViewById(R.id.progressBar)).getProgress());
        List<Integer> progress = new ArrayList<>();
        // The shadow application keeps every broadcast sent, so the progress values can be
        // gathered after the fact.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("PROGRESS_UPDATE_INTENT".equals(sent.getAction())) {
                progress.add(sent.getIntExtra("progress", -1));
            }
        }
        // Seeing 25 and 50 as well as the final 100 shows progress was reported along the way, not
        // only at the end.
        assertTrue(progress.toString(), progress.contains(25) && progress.contains(50));
        // The tips wait for the user.
        assertNull(shadowOf(splash).getNextStartedActivity());
        goOn.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Destroying the first splash makes the next build a separate start, so only what the
        // first run kept makes the tips stay hidden.
        first.pause().stop().destroy();

        // The second start skips the tips and goes on by itself.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(again.findViewById(R.id.tipsPager).getVisibility() != View.VISIBLE);
        // Without tips the splash starts MainActivity on its own, so this waits for it instead of
        // tapping.
        TestPhone.until(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
        // With no tips there is nothing to go on from, so Continue stays gone.
        assertEquals(View.GONE, again.findViewById(R.id.continueButton).getVisibility());
    }

    @Test
    public void refusedStorageShowsAnEmptyHomeAndAllowedOnTheNextStartLoadsThePhotos() throws Exception {
        Application phone = TestPhone.install(folder.getRoot());
        // Denying both storage permissions makes the splash ask for them at start.
        shadowOf(phone).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Robolectric shows no system permission dialog, so the answer is fed in directly: two
        // denials for the two permissions the splash requested.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Continue still appears after the refusal, so the user can go on without photos.
        TestPhone.until(() -> splash.findViewById(R.id.continueButton).getVisibility() == View.VISIBLE);
        splash.findViewById(R.id.continueButton).performClick();
        MainActivity home = TestPhone.follow(splash, MainActivity.class);
        TestPhone.settled(home);
        // With no photos loaded, the home screen shows its no-images layout.
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_images_layout).getVisibility());

        shadowOf(phone).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // TestPhone.start runs the splash again, now with access, and waits for the home screen it
        // opens.
        TestPhone.start();
        assertEquals(4, PhotoRepository.getPhotoCount());
    }
}

/*
 * Checks that the search onboarding appears only on a home screen the user stays on, and only
 * once. The first MainActivity is stopped at once and shows nothing. The second shows the
 * onboarding, and its circle opens SearchActivity. A third start shows none. onboarding() moves
 * the main looper a second ahead before looking, since the dialog does not show during start.
 */
package com.syvelor.memories.Utilities;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.fragment.OnboardingDialog;

import com.syvelor.memories.Activities.MainActivity;
import com.syvelor.memories.Activities.SearchActivity;
import com.syvelor.memories.R;
import com.syvelor.memories.TestPhone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardingHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The home screen a second later, and the onboarding it shows then, if any. */
    private static OnboardingDialog onboarding(ActivityController<MainActivity> main) {
        // Runs the tasks posted for the next second, including those for a screen that is already
        // stopped, which must neither show the dialog nor crash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OnboardingDialog) {
                return (OnboardingDialog) fragment;
            }
        }
        // No onboarding dialog among the fragments.
        return null;
    }

    @Test
    public void searchOnboardingShowsOnceOnTheFirstHomeScreenTheUserStaysOn() throws Exception {
        TestPhone.install(folder.getRoot());
        // The user leaves the first home screen at once: no onboarding then, and no crash.
        ActivityController<MainActivity> first = TestPhone.start();
        first.pause().stop();
        assertNull(onboarding(first));
        first.destroy();

        ActivityController<MainActivity> second = TestPhone.start();
        OnboardingDialog shown = onboarding(second);
        assertNotNull(shown);
        // Tapping the circle is expected to start SearchActivity.
        shown.getView().findViewById(R.id.circle).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(second.get()).getNextStartedActivity().getComponent().getClassName());
        second.pause().stop().destroy();

        // Once shown, the onboarding does not come back on a later start.
        assertNull(onboarding(TestPhone.start()));
    }
}

package com.syvelor.memories.Activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog.fragment.LoadingDialogFragment;

import com.syvelor.memories.Services.MainService;
import com.syvelor.memories.TestPhone;
import com.syvelor.memories.Utilities.PhotoRepository;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

/** What a user does on several screens: wait out the loading dialog, answer a dialog, leave the app while it scans. */
final class Steps {

    static void settled(FragmentActivity activity) throws InterruptedException {
        TestPhone.until(() -> activity.getSupportFragmentManager().getFragments().stream()
                .noneMatch(fragment -> fragment instanceof LoadingDialogFragment));
    }

    /** The view of a shown dialog whose text holds the given text (a button, the message), once there. */
    static TextView inDialog(FragmentActivity activity, String text) throws InterruptedException {
        TextView[] found = new TextView[1];
        TestPhone.until(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (found[0] == null && fragment instanceof DialogFragment && fragment.getView() != null) {
                    found[0] = find(fragment.getView(), text);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        TextView found = null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount() && found == null; i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** The user leaves the home screen; the scan it started labels the photos and finds their places. */
    static void scanWhileAway(ActivityController<MainActivity> main) throws InterruptedException {
        main.pause().stop();
        ServiceController<MainService> scan = Robolectric.buildService(MainService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        TestPhone.until(() -> shadowOf(scan.get()).isStoppedBySelf()
                && PhotoRepository.getPhotoMap().values().stream().noneMatch(photo -> photo.getAnalysisState() == -1));
        scan.destroy();
        main.restart().resume();
        settled(main.get());
    }
}

package com.syvelor.memories.Activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syvelor.memories.Room.entities.Photo;
import com.syvelor.memories.Services.MainService;
import com.syvelor.memories.TestPhone;
import com.syvelor.memories.Utilities.PhotoRepository;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What a user does that several screens share: answer a dialog, and leave the app while it scans. */
final class Steps {

    /** The view of a shown dialog whose text holds the given text (a button, the message). */
    static TextView inDialog(FragmentActivity activity, String text) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isAdded() && fragment.getView() != null) {
                TextView found = find(fragment.getView(), text);
                if (found != null) {
                    return found;
                }
            }
        }
        fail("no dialog shows \"" + text + "\"");
        return null;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The user leaves the home screen; the scan it started labels the photos and finds their places. */
    static void scanWhileAway(ActivityController<MainActivity> main) throws InterruptedException {
        main.pause().stop();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<MainService> scan = Robolectric.buildService(MainService.class, started).create().startCommand(0, 1);
        TestPhone.until(() -> {
            for (Photo photo : PhotoRepository.getPhotoMap().values()) {
                if (photo.getAnalysisState() == -1) {
                    return false;
                }
            }
            return shadowOf(scan.get()).isStoppedBySelf();
        });
        scan.destroy();
        main.restart().resume();
    }
}

/*
 * Starts MainActivity on a prepared test phone, with version parameters and one user record placed
 * in the Firebase store beforehand. It then reads the store back to check the statistics written
 * for that user at start, checks that the update and vote dialogs are offered, and checks that a
 * YES vote records "redirected" and opens the store page. A later start with statistics sharing
 * turned off must leave the user record unchanged. Store reads go through a single-value listener
 * whose callback is posted to the main looper, so read() idles that looper before returning.
 */
package com.syvelor.memories.Utilities;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.syvelor.memories.Activities.MainActivity;
import com.syvelor.memories.TestPhone;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirebaseUtilitiesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void freshPhone() {
        // Writing null at the root empties the whole store, so no data carries over between tests.
        FirebaseDatabase.getInstance().getReference().setValue(null);
    }

    /** What the Firebase store holds at the path, read as the app reads it. */
    public static Object read(String path) {
        // The anonymous listener cannot assign to a local variable, so the result goes through a
        // one-element array.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Runs the posted onDataChange callback; without this, value[0] would still be null when
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    /** The button of the shown dialog with the given header. */
    private static View button(MainActivity main, String header, String text) {
        // Fragments without a view are skipped. A dialog whose header differs makes the inner loop
        // condition false before buttons is touched.
        for (Fragment dialog : main.getSupportFragmentManager().getFragments()) {
            TextView title = dialog.getView() == null ? null : dialog.getView().findViewById(app.dialog.R.id.alert_view_header);
            ViewGroup buttons = dialog.getView() == null ? null : dialog.getView().findViewById(app.dialog.R.id.buttonsLayout);
            for (int i = 0; title != null && title.getText().toString().equals(header) && i < buttons.getChildCount(); i++) {
                if (((TextView) buttons.getChildAt(i)).getText().toString().equals(text)) {
                    return buttons.getChildAt(i);
                }
            }
        }
        // Reaching this means no match, so calling button() without using its result, as for the
        // update dialog, acts as an assertion that the dialog is shown.
        throw new AssertionError("no dialog " + header + " with " + text);
    }

    @Test
    public void startReportsUserOffersUpdateAndAsksForVote() throws Exception {
        DatabaseReference store = FirebaseDatabase.getInstance().getReference();
        store.child("parameters/newest_version").setValue(317);
        store.child("parameters/supported_min").setValue(300);
        // Starts at 9 and is expected to be 10 afterwards, so one start adds one.
        store.child("users/0123456789abcdef/online_times").setValue(9);
        // A stored "later" answer; the vote dialog is still expected to be shown.
        store.child("users/0123456789abcdef/voted").setValue("later");
        TestPhone.install(folder.getRoot());
        // Lower bound for the last_online time written during start.
        long before = System.currentTimeMillis();

        MainActivity main = TestPhone.start().get();
        Map<String, Object> user = (Map<String, Object>) read("users/0123456789abcdef");
        assertEquals(10L, user.get("online_times"));
        // Four matches the number of photos a scan finds on the phone that TestPhone.install sets
        // up.
        assertEquals(4L, user.get("image_count"));
        // The client reports 316, which is below newest_version 317 and above supported_min 300,
        // and the update dialog is expected with it.
        assertEquals(316L, user.get("cl_version"));
        assertEquals("en", user.get("language"));
        assertTrue((Long) user.get("last_online") >= before);
        button(main, "Update available", "YES");
        button(main, "Do you like Memories?", "YES").performClick();
        assertEquals("redirected", read("users/0123456789abcdef/voted"));
        // The YES vote opens the app's market page as the next started activity.
        assertEquals("market://details?id=com.syvelor.memories", shadowOf(main).getNextStartedActivity().getDataString());

        // With "Share statistics" turned off, a later start sends none of them.
        PreferenceHelper.setBooleanPref("KEY_SETTINGS_SHARE_STATS", main, false);
        // A snapshot taken after the first start. If the second start wrote anything, such as a
        // new last_online time, the comparison would fail.
        Object sent = read("users/0123456789abcdef");
        TestPhone.start();
        assertEquals(sent, read("users/0123456789abcdef"));
    }
}

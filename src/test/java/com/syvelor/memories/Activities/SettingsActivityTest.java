package com.syvelor.memories.Activities;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.syvelor.memories.R;
import com.syvelor.memories.TestPhone;
import com.syvelor.memories.Utilities.PinLock;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SettingsActivity settings;

    @Before
    public void reset() {
        PinLock.fingerprintEnabled = false;
        FirebaseDatabase.getInstance().getReference().setValue(null);
    }

    @Test
    public void switchesStoragePinPagesAndFeedback() throws Exception {
        Application app = TestPhone.install(folder.getRoot());
        // a 10 GB phone with 5 GB free (4 KB blocks)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2621440, 1310720, 1310720);
        MainActivity main = TestPhone.start().get();
        shadowOf(main).clickMenuItem(R.id.settings);
        settings = TestPhone.follow(main, SettingsActivity.class);
        idle(0);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

        click(R.id.notification_layout, R.id.switch1);
        click(R.id.image_analysis_layout, R.id.switch1);
        click(R.id.share_statistic_layout, R.id.switch1);
        assertFalse(prefs.getBoolean("KEY_SETTINGS_NOTIFICATIONS", true));
        assertFalse(prefs.getBoolean("KEY_SETTINGS_IMAGE_ANALYSIS", true));
        assertFalse(prefs.getBoolean("KEY_SETTINGS_SHARE_STATS", true));
        assertEquals("5.00 GB", text(R.id.space_1));
        assertEquals("0.00 GB", text(R.id.space_2));
        assertEquals("5.00 GB", text(R.id.space_3));
        assertEquals(View.GONE, settings.findViewById(R.id.settings_change_pass).getVisibility());

        // PIN on delete asks for a PIN first; with none yet the user makes one
        click(R.id.delete_auth_layout, R.id.switch1);
        assertFalse(prefs.getBoolean("KEY_SETTINGS_REQUEST_AUTH_ON_DELETE", false));
        View pinDialog = settings.getFragmentManager().findFragmentByTag("finger").getView();
        type(pinDialog, R.id.password, "135790");
        type(pinDialog, R.id.password2, "135790");
        pinDialog.findViewById(R.id.second_dialog_button).performClick();
        idle(1100);
        assertTrue(prefs.getBoolean("KEY_SETTINGS_REQUEST_AUTH_ON_DELETE", false));

        click(R.id.settings_privacy);
        assertEquals("Privacy policy", settings.getSupportActionBar().getTitle());
        assertEquals("https://app.example/privacy-policy", shadowOf((WebView) settings.findViewById(R.id.webView)).getLastLoadedUrl());
        back();
        click(R.id.settings_whats_new);
        assertEquals("https://app.example/whats-new", shadowOf((WebView) settings.findViewById(R.id.webView)).getLastLoadedUrl());
        back();
        click(R.id.settings_about);
        assertEquals("3.1.6 Dark Edition (316)", text(R.id.versionName));
        back();

        // the PIN now exists, so it can be changed after typing the current one
        click(R.id.settings_change_pass);
        type(settings.getWindow().getDecorView(), R.id.change_pass_edit1, "135790");
        assertEquals(View.VISIBLE, settings.findViewById(R.id.authorized_text).getVisibility());
        type(settings.getWindow().getDecorView(), R.id.change_pass_edit2, "246802");
        type(settings.getWindow().getDecorView(), R.id.change_pass_edit3, "246802");
        click(R.id.change_button);
        assertTrue(PinLock.checkPin(settings, "246802"));
        assertEquals("PIN changed", dialogTitle());

        click(R.id.settings_feedback);
        type(settings.getWindow().getDecorView(), R.id.name, "Ayşe Test");
        type(settings.getWindow().getDecorView(), R.id.email, "ayse@example.com");
        type(settings.getWindow().getDecorView(), R.id.message, "The map view is great, thanks a lot!");
        long before = System.currentTimeMillis();
        click(R.id.send_button);
        assertEquals("Thank you!", dialogTitle());
        Map<String, Map<String, Object>> feedbacks = (Map<String, Map<String, Object>>) read("feedbacks");
        assertEquals(1, feedbacks.size());
        Map<String, Object> feedback = feedbacks.values().iterator().next();
        assertEquals("Ayşe Test", feedback.get("name"));
        assertEquals("ayse@example.com", feedback.get("email"));
        assertEquals("The map view is great, thanks a lot!", feedback.get("message"));
        assertEquals("0123456789abcdef", feedback.get("device_id"));
        assertTrue((Long) feedback.get("submit_time") >= before);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int... path) {
        View view = settings.getWindow().getDecorView();
        for (int id : path) {
            view = view.findViewById(id);
        }
        view.performClick();
        idle(0);
    }

    private void back() {
        settings.onBackPressed();
        idle(0);
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private String dialogTitle() {
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("dialog");
        return ((TextView) dialog.getView().findViewById(app.dialog.R.id.alert_view_header)).getText().toString();
    }

    private static Object read(String path) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }
}

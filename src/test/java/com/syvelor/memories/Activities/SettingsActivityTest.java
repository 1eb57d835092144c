/*
 * Runs the settings screen opened from the main menu. The test covers three switches stored in
 * default shared preferences, the storage figures and bars, and the PIN-on-delete switch that
 * needs a PIN made first. It also covers the web pages, the about page, changing the PIN, and
 * sending feedback to the Firebase database. The helpers click, row, width and text all read the
 * settings field, set once in the test, and look views up from the activity's window. click idles
 * the main looper after each tap so the screen's result is ready before the next step.
 */
package com.syvelor.memories.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.database.FirebaseDatabase;
import com.syvelor.memories.R;
import com.syvelor.memories.TestPhone;
import com.syvelor.memories.Utilities.FirebaseUtilitiesTest;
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
    public void freshPhone() {
        // Clearing the database root before each test means the feedbacks read later hold only
        // this test's entry.
        FirebaseDatabase.getInstance().getReference().setValue(null);
    }

    @Test
    public void switchesStoragePinPagesAndFeedback() throws Exception {
        TestPhone.install(folder.getRoot());
        // a 10 GB phone with 4 GB free (4 KB blocks)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2621440, 1048576, 1048576);
        MainActivity main = TestPhone.start().get();
        shadowOf(main).clickMenuItem(R.id.settings);
        settings = TestPhone.follow(main, SettingsActivity.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);

        click(R.id.notification_layout, R.id.switch1);
        click(R.id.image_analysis_layout, R.id.switch1);
        click(R.id.share_statistic_layout, R.id.switch1);
        assertFalse(prefs.getBoolean("KEY_SETTINGS_NOTIFICATIONS", true));
        assertFalse(prefs.getBoolean("KEY_SETTINGS_IMAGE_ANALYSIS", true));
        assertFalse(prefs.getBoolean("KEY_SETTINGS_SHARE_STATS", true));
        // each figure beside its label, each bar as wide as its part
        assertEquals("Free 4.00 GB, Photos 0.00 GB, System 6.00 GB", row(R.id.space_1) + ", " + row(R.id.space_2) + ", " + row(R.id.space_3));
        // The free bar over the system bar should be 4/6 wide, within 0.01.
        assertEquals(4f / 6, width(R.id.bar_1) / width(R.id.bar_3), 0.01);
        // The change-PIN row stays hidden while no PIN exists.
        assertEquals(View.GONE, settings.findViewById(R.id.settings_change_pass).getVisibility());

        // PIN on delete is stored only once the user has made a PIN
        click(R.id.delete_auth_layout, R.id.switch1);
        // Flipping the switch only opens the PIN dialog; nothing is stored yet.
        assertFalse(prefs.getBoolean("KEY_SETTINGS_REQUEST_AUTH_ON_DELETE", false));
        View pin = settings.getFragmentManager().findFragmentByTag("finger").getView();
        type(pin, R.id.password, "135790");
        type(pin, R.id.password2, "135790");
        pin.findViewById(R.id.second_dialog_button).performClick();
        // 1100 ms lets the dialog's delayed success run and store the preference.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(prefs.getBoolean("KEY_SETTINGS_REQUEST_AUTH_ON_DELETE", false));

        click(R.id.settings_privacy);
        // The action bar title and the loaded URL are joined to check the page in one comparison.
        assertEquals("Privacy policy https://app.example/privacy-policy", settings.getSupportActionBar().getTitle() + " "
                + shadowOf((WebView) settings.findViewById(R.id.webView)).getLastLoadedUrl());
        // Back returns to the settings list, so the next click finds its row.
        settings.onBackPressed();
        click(R.id.settings_whats_new);
        assertEquals("https://app.example/whats-new", shadowOf((WebView) settings.findViewById(R.id.webView)).getLastLoadedUrl());
        settings.onBackPressed();
        click(R.id.settings_about);
        assertEquals("3.1.6 Dark Edition (316)", text(R.id.versionName));
        settings.onBackPressed();

        // with a PIN the change row shows; the current PIN authorizes the new one
        click(R.id.settings_change_pass);
        View page = settings.getWindow().getDecorView();
        // The current PIN goes first, then the new one twice.
        type(page, R.id.change_pass_edit1, "135790");
        type(page, R.id.change_pass_edit2, "246802");
        type(page, R.id.change_pass_edit3, "246802");
        click(R.id.change_button);
        Steps.inDialog(settings, "PIN changed");
        // checkPin confirms that the stored PIN is now the new one.
        assertTrue(PinLock.checkPin(settings, "246802"));

        click(R.id.settings_feedback);
        type(page, R.id.name, "Ayşe");
        type(page, R.id.email, "ayse@example.com");
        type(page, R.id.message, "The map view is great, thanks!");
        // The time taken before sending is a lower bound for submit_time.
        long before = System.currentTimeMillis();
        click(R.id.send_button);
        Steps.inDialog(settings, "Thank you!");
        // Reads the feedbacks node; the test takes its single entry.
        Map<String, Map<String, Object>> feedbacks = (Map<String, Map<String, Object>>) FirebaseUtilitiesTest.read("feedbacks");
        Map<String, Object> sent = feedbacks.values().iterator().next();
        // submit_time varies from run to run, so it is checked against the bound and removed
        // before the string comparison.
        assertTrue((Long) sent.remove("submit_time") >= before);
        assertEquals("{device_id=0123456789abcdef, name=Ayşe, email=ayse@example.com, message=The map view is great, thanks!}", sent.toString());

        // What's new again: the user leaves before it has loaded
        click(R.id.settings_whats_new);
        WebView web = settings.findViewById(R.id.webView);
        // Saving instance state first, then finishing the page load, delivers onPageFinished after
        // the activity has saved its state.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(settings, new Bundle());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    private void click(int... path) {
        View view = settings.getWindow().getDecorView();
        // Ids are followed from outer to inner view, for example a row's layout and then its
        // switch1, so the same inner id in different rows is told apart.
        for (int id : path) {
            view = view.findViewById(id);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String row(int id) {
        // The label is the first child of the figure's parent, giving for example "Free 4.00 GB".
        return ((TextView) ((ViewGroup) settings.findViewById(id).getParent()).getChildAt(0)).getText() + " " + text(id);
    }

    private float width(int id) {
        return settings.findViewById(id).getWidth();
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}

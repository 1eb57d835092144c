/*
 * Robolectric test of the push messaging service: a message with a title and body becomes a
 * notification, a message without them shows nothing, and nothing is shown once the notifications
 * setting is turned off. A new token is then stored under the user's entry in the Firebase
 * database, keyed by the Android id TestPhone.install sets.
 */
package com.syvelor.memories.Services;

import android.app.Notification;
import android.app.NotificationManager;
import android.preference.PreferenceManager;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.syvelor.memories.TestPhone;
import com.syvelor.memories.Utilities.FirebaseUtilitiesTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemoriesFirebaseMessagingServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pushShownWhenAllowedAndTokenStored() throws Exception {
        TestPhone.install(folder.getRoot());
        // Clearing the database root means the token read at the end can only come from
        // onNewToken.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        MemoriesFirebaseMessagingService service = Robolectric.buildService(MemoriesFirebaseMessagingService.class).create().get();
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        ShadowNotificationManager shade = shadowOf(manager);

        service.onMessageReceived(new RemoteMessage("A year ago today", "Look back at Galata"));
        // One push with a title and body gives exactly one notification.
        assertEquals(1, shade.size());
        Notification shown = shade.getAllNotifications().get(0);
        assertEquals("A year ago today", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Look back at Galata", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // a data-only push has nothing to show
        service.onMessageReceived(new RemoteMessage());
        // The data-only message leaves the count at one.
        assertEquals(1, shade.size());

        // the user turned notifications off in Settings
        PreferenceManager.getDefaultSharedPreferences(service).edit().putBoolean("KEY_SETTINGS_NOTIFICATIONS", false).commit();
        // Emptying the shade first makes 0 show that the new push was dropped.
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage("Another push", "not shown"));
        assertEquals(0, shade.size());

        service.onNewToken("push-token-2");
        // The token path uses 0123456789abcdef, the Android id TestPhone.install put into
        // Settings.Secure.
        assertEquals("push-token-2", FirebaseUtilitiesTest.read("users/0123456789abcdef/push_id"));
    }
}

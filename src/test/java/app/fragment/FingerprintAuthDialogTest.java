/*
 * Drives the main screen under Robolectric to check that hidden photos open only after the PIN
 * dialog or a fingerprint succeeds. The single test installs sample photos into a temporary folder
 * and hides all of them. It then runs three rounds of lock(), a tap on the first grid photo and
 * one way of unlocking: making a new PIN, entering that PIN, and a simulated fingerprint. Each
 * unlock is confirmed by waiting for the hidden mark on the first photo to reappear, because the
 * grid reloads in the background. Every helper reads the main field, so install and start must run
 * first.
 */
package app.fragment;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.holder.PhotoViewHolder;

import com.syvelor.memories.Activities.MainActivity;
import com.syvelor.memories.Activities.ShowFullScreenActivity;
import com.syvelor.memories.R;
import com.syvelor.memories.TestPhone;
import com.syvelor.memories.Utilities.PhotoRepository;
import com.syvelor.memories.Utilities.PinLock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FingerprintAuthDialogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set once in the test, after the phone is installed, and read by every helper below.
     */
    private MainActivity main;

    @Test
    public void pinOrFingerprintShowsHiddenPhotos() throws Exception {
        TestPhone.install(folder.getRoot());
        main = TestPhone.start().get();
        // Hiding every photo makes sure the first photo cell, the one firstPhoto picks, is a
        // hidden one.
        for (Integer id : PhotoRepository.getPhotoIds()) {
            PhotoRepository.getPhoto(id).setHidden(true);
        }
        lock();

        // no PIN yet: tapping a hidden photo asks the user to make one, typed twice alike
        View dialog = tapPhoto();
        // The second entry differs by one digit, so the dialog refuses it and stays open for the
        // retry on the next line.
        assertEquals("The two PINs do not match.", submit(dialog, "135790", "135791"));
        assertEquals("Success", submit(dialog, "135790", "135790"));
        hiddenMark(View.VISIBLE);

        lock();
        dialog = tapPhoto();
        // Once a PIN exists only the first field is filled; "000000" is a wrong PIN and gets the
        // refusal message.
        assertEquals("Incorrect PIN", submit(dialog, "000000", ""));
        assertEquals("Success", submit(dialog, "135790", ""));
        hiddenMark(View.VISIBLE);

        lock();
        // The shadow fakes the sensor. Hardware and one enrolled finger must be set before the tap
        // so the dialog shows its fingerprint part.
        ShadowFingerprintManager finger = Shadow.extract(main.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        dialog = tapPhoto();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.fingerprint_container).getVisibility());
        // A refused finger shows why, then the hint the dialog opened with.
        TextView hint = dialog.findViewById(R.id.fingerprint_status);
        finger.authenticationFails();
        assertEquals("Fingerprint is not recognized.", hint.getText().toString());
        // Idling 1300 ms lets the failure message give way to the opening hint. The 1100 ms after
        // the success lets the delayed unlock run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals("Touch the fingerprint sensor", hint.getText().toString());
        finger.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        hiddenMark(View.VISIBLE);
        // With the lock open, the same tap starts the full screen viewer instead of the dialog.
        firstPhoto().photo.performClick();
        assertEquals(ShowFullScreenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** As on a new start of the app: hidden photos are locked again. */
    private void lock() throws InterruptedException {
        // Clearing the static flag and sending the refresh broadcast locks hidden photos again.
        // Waiting for GONE makes sure the reload has finished before the next tap.
        PinLock.fingerprintEnabled = false;
        main.sendBroadcast(new Intent("REFRESH_INTENT"));
        hiddenMark(View.GONE);
    }

    /** Waits for the grid, reloaded in the background, to mark the first (hidden) photo so or not. */
    private void hiddenMark(int visibility) throws InterruptedException {
        // TestPhone.until polls the condition, because the reload runs off the main thread.
        TestPhone.until(() -> firstPhoto().hiddenIcon.getVisibility() == visibility);
    }

    private View tapPhoto() {
        firstPhoto().photo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A locked photo starts no activity; the dialog is instead found by its "finger" tag.
        assertNull(shadowOf(main).getNextStartedActivity());
        return main.getFragmentManager().findFragmentByTag("finger").getView();
    }

    private static String submit(View dialog, String pin, String again) {
        ((TextView) dialog.findViewById(R.id.password)).setText(pin);
        ((TextView) dialog.findViewById(R.id.password2)).setText(again);
        dialog.findViewById(R.id.second_dialog_button).performClick();
        // 1100 ms of main looper time lets the dialog's delayed status update run before the
        // message is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return ((TextView) dialog.findViewById(R.id.status_message)).getText().toString();
    }

    private PhotoViewHolder firstPhoto() {
        RecyclerView grid = main.findViewById(R.id.picturesRecyclerView);
        // Takes the first PhotoViewHolder among the on-screen children, skipping day header rows.
        // If there is none, the AssertionError fails the test.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildViewHolder(grid.getChildAt(i)) instanceof PhotoViewHolder) {
                return (PhotoViewHolder) grid.getChildViewHolder(grid.getChildAt(i));
            }
        }
        throw new AssertionError("no photo on the Pictures tab");
    }
}

/*
 * Drives one fingerprint scan and mirrors each callback on an icon and a hint text, then reports
 * the outcome to a FingerprintListener. authenticate starts a scan, and cancel stops it so that
 * the error callback it causes stays silent. Errors, help and failed matches show an orange
 * message, and a shared reset task brings the touch prompt back 1200 ms later. Success turns the
 * text green and calls onSucceeded after 1000 ms, while a real error calls onFailed after 1200 ms.
 */
package app.ui.action;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvelor.memories.R;
import com.syvelor.memories.Utilities.PinLock;

public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private final FingerprintListener listener;
    /**
     * Set by cancel and cleared by authenticate, so onAuthenticationError can tell a stop the user
     * asked for from a real error.
     */
    private boolean cancelled;
    private CancellationSignal cancellationSignal;
    private final ImageView icon;
    private final TextView hintText;
    private final FingerprintManager fingerprintManager;
    /**
     * Posted on hintText, so showError and onAuthenticationSucceeded can drop a pending run before
     * they change the display.
     */
    private Runnable resetHintTask = new Runnable() {
        @Override
        public void run() {
            hintText.setTextColor(hintText.getResources().getColor(R.color.md_red_700, null));
            hintText.setText(R.string.fingerprint_touch);
            icon.setImageResource(R.mipmap.ic_fp_40px);
        }
    };

    public FingerprintHandler(FingerprintManager manager, ImageView icon, TextView textView, FingerprintListener listener) {
        fingerprintManager = manager;
        this.icon = icon;
        hintText = textView;
        this.listener = listener;
    }

    private void showError(CharSequence error) {
        icon.setImageResource(R.drawable.ic_fingerprint_error);
        this.hintText.setText(error);
        this.hintText.setTextColor(this.hintText.getResources().getColor(R.color.md_deep_orange_700, null));
        // Removing first keeps only one reset pending, so each new message gets the full 1200 ms
        // before the prompt returns.
        this.hintText.removeCallbacks(this.resetHintTask);
        this.hintText.postDelayed(this.resetHintTask, 1200);
    }

    public void authenticate(FingerprintManager.CryptoObject wrapper) {
        if (!isAvailable()) {
            return;
        }

        // A new signal is made for each scan, and clearing the flag keeps an earlier cancel from
        // muting this scan's errors.
        this.cancellationSignal = new CancellationSignal();
        cancelled = false;
        fingerprintManager.authenticate(wrapper, this.cancellationSignal, 0, this, null);
        icon.setImageResource(R.mipmap.ic_fp_40px);
    }


    public boolean isAvailable() {
        return PinLock.isFingerprintReady(fingerprintManager);
    }

    public void cancel() {
        // Null means no scan has started since the last cancel, so a repeated call does nothing.
        if (this.cancellationSignal != null) {
            cancelled = true;
            this.cancellationSignal.cancel();
            this.cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // when auth error occurs manually, do not tell it to the user!
        if (!cancelled) {
            showError(errString);
            icon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed();
                }
            }, 1200);
        }
    }


    @Override
    public void onAuthenticationFailed() {
        showError("Fingerprint is not recognized.");
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showError(helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Drops a pending reset so it cannot overwrite the success text.
        hintText.removeCallbacks(resetHintTask);
        icon.setImageResource(R.drawable.ic_fingerprint_success);
        hintText.setTextColor(hintText.getResources().getColor(R.color.md_green_700, null));
        hintText.setText(R.string.success);
        icon.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onSucceeded();
            }
        }, 1000);
    }

    public interface FingerprintListener {
        void onSucceeded();

        void onFailed();
    }
}

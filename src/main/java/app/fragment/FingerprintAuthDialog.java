/*
 * Guards an action with fingerprint or PIN authentication through PinLock, in a dialog that cannot
 * be cancelled and survives configuration changes. The field mode decides which container
 * updateView shows and what the action button does. A fingerprint failure, an unavailable sensor
 * or the action button moves to password mode, which creates a PIN if none is stored and asks for
 * it otherwise. Every success path goes through finishAuth, which sets PinLock.fingerprintEnabled
 * and then calls listener.onYes or broadcasts REFRESH_INTENT. The fingerprint scan starts in
 * onResume and is cancelled in onPause and when switching to password mode.
 */
package app.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.dialog.callback.YesNoCallback;
import app.ui.action.FingerprintHandler;

import com.syvelor.memories.R;
import com.syvelor.memories.Utilities.PinLock;

public class FingerprintAuthDialog extends DialogFragment implements TextView.OnEditorActionListener, FingerprintHandler.FingerprintListener {

    private Button cancelButton;
    private Button actionButton;
    private View fingerprintContainer;
    private View passwordContainer;
    private EditText passwordInput;
    private EditText confirmInput;
    private TextView descriptionText;
    private TextView statusText;
    /**
     * Set in onAttach and used for PinLock calls and the broadcast, so it is null before the
     * dialog is attached.
     */
    private Context context;
    /**
     * Stays null when the dialog comes from the no-argument newInstance, and finishAuth then
     * broadcasts instead.
     */
    private YesNoCallback listener = null;
    /**
     * Current screen, read by updateView, the action button and submitPassword.
     */
    private AuthMode mode = AuthMode.LOGIN_FINGERPRINT;

    private FingerprintManager.CryptoObject cryptoObject;
    private FingerprintHandler fingerprintHelper;
    private InputMethodManager inputMethodManager;

    public enum AuthMode {
        LOGIN_FINGERPRINT,
        CREATE_PASSWORD,
        LOGIN_PASSWORD
    }

    public FingerprintAuthDialog() {
    }

    /**
     * The listener is held only in a field and not in arguments; the retained instance is what
     * keeps it across configuration changes.
     */
    public static FingerprintAuthDialog newInstance(YesNoCallback listener) {
        FingerprintAuthDialog fragment = newInstance();
        fragment.listener = listener;
        return fragment;
    }

    public static FingerprintAuthDialog newInstance() {
        return new FingerprintAuthDialog();
    }

    /**
     * Sets the global flag before reporting, so the listener or the broadcast receiver already
     * sees it set.
     */
    private void finishAuth() {
        PinLock.fingerprintEnabled = true;
        if (listener != null) {
            listener.onYes();
        } else {
            context.sendBroadcast(new Intent("REFRESH_INTENT"));
        }
    }

    /**
     * In fingerprint mode it returns early and leaves the status text as it is; the two password
     * modes fall through and hide the status text.
     */
    private void updateView() {
        cancelButton.setText(R.string.cancel);

        switch (mode) {
            case LOGIN_FINGERPRINT:
                actionButton.setText(R.string.use_password);
                fingerprintContainer.setVisibility(View.VISIBLE);
                passwordContainer.setVisibility(View.GONE);
                return;
            case CREATE_PASSWORD:
                fingerprintContainer.setVisibility(View.GONE);
                passwordContainer.setVisibility(View.VISIBLE);

                actionButton.setText(R.string.register);
                descriptionText.setText(R.string.create_new_pass);
                confirmInput.setVisibility(View.VISIBLE);
                break;
            case LOGIN_PASSWORD:
                fingerprintContainer.setVisibility(View.GONE);
                passwordContainer.setVisibility(View.VISIBLE);

                actionButton.setText(R.string.login);
                descriptionText.setText(R.string.enter_pass);
                confirmInput.setVisibility(View.GONE);
                break;
            default:
                return;
        }

        statusText.setVisibility(View.GONE);
    }

    private void switchToPassword() {
        // Picks create or login by whether PinLock already holds a PIN.
        mode = PinLock.hasPin(context) ? AuthMode.LOGIN_PASSWORD : AuthMode.CREATE_PASSWORD;
        updateView();
        passwordInput.requestFocus();
        // Focuses the input first, then shows the keyboard 500 ms later through showKeyboardTask.
        passwordInput.postDelayed(showKeyboardTask, 500);

        // Stops the fingerprint scan once the password form is up.
        fingerprintHelper.cancel();
    }

    private void submitPassword() {
        // In create mode the match is checked before the PIN rules, so "123456" and "123457" show
        // enter_the_same_pass whatever their format.
        String pass = passwordInput.getText().toString();
        switch (mode) {
            case CREATE_PASSWORD:
                String passRepeat = confirmInput.getText().toString();

                statusText.setVisibility(View.VISIBLE);
                if (!pass.equals(passRepeat)) {
                    statusText.setTextColor(statusText.getResources().getColor(R.color.md_red_700, null));
                    statusText.setText(R.string.enter_the_same_pass);
                } else if (!PinLock.isValidPin(pass)) {
                    statusText.setTextColor(statusText.getResources().getColor(R.color.md_red_700, null));
                    statusText.setText(R.string.pass_rules_6_digits);
                } else {
                    statusText.setTextColor(statusText.getResources().getColor(R.color.md_green_700, null));
                    statusText.setText(R.string.success);

                    // The PIN is saved at once, and the dialog closes and finishAuth runs one
                    // second later, leaving the success text on screen for that time.
                    PinLock.savePin(context, pass);

                    statusText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            finishAuth();
                        }
                    }, 1000);
                }
                break;
            case LOGIN_PASSWORD:
                statusText.setVisibility(View.VISIBLE);
                // The format is checked before the stored PIN, so a malformed entry never reaches
                // checkPin.
                if (!PinLock.isValidPin(pass)) {
                    statusText.setTextColor(statusText.getResources().getColor(R.color.md_red_700, null));
                    statusText.setText(R.string.pass_rules_6_digits);
                } else {
                    if (PinLock.checkPin(context, pass)) {
                        statusText.setTextColor(statusText.getResources().getColor(R.color.md_green_700, null));
                        statusText.setText(R.string.success);

                        statusText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                                finishAuth();
                            }
                        }, 1000);
                    } else {
                        statusText.setTextColor(statusText.getResources().getColor(R.color.md_red_700, null));
                        statusText.setText(R.string.incorrect_pass);
                    }
                }
                break;
            default:
                // In fingerprint mode submitting does nothing.
                return;
        }
    }

    @Override
    public void onFailed() {
        // Any fingerprint failure falls back to the password form instead of closing the dialog.
        switchToPassword();
    }

    @Override
    public void onSucceeded() {
        // Dismisses first, calls resetPin when no PIN is stored, then reports success.
        dismiss();
        if (!PinLock.hasPin(context)) {
            PinLock.resetPin(context);
        }
        finishAuth();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Kept for showKeyboardTask.
        inputMethodManager = context.getSystemService(InputMethodManager.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mode and listener across rotation, and turning off
        // cancelling leaves the cancel button as the only way out apart from a success.
        setRetainInstance(true);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.auth_required);
        // A transparent window background lets the layout draw its own shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.dialog_fingerprint, container, false);
        cancelButton = view.findViewById(R.id.cancel_button);
        actionButton = view.findViewById(R.id.second_dialog_button);
        fingerprintContainer = view.findViewById(R.id.fingerprint_container);
        passwordContainer = view.findViewById(R.id.pass_layout);
        passwordInput = view.findViewById(R.id.password);
        confirmInput = view.findViewById(R.id.password2);
        descriptionText = view.findViewById(R.id.password_description);
        statusText = view.findViewById(R.id.status_message);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses, then reports onNo when there is a listener; without one, cancelling
                // reports nothing.
                dismiss();
                if (listener != null) {
                    listener.onNo();
                }
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In fingerprint mode the button switches to the password form; in either password
                // mode it submits.
                if (mode == AuthMode.LOGIN_FINGERPRINT) {
                    switchToPassword();
                } else {
                    submitPassword();
                }
            }
        });

        // The keyboard's Go key submits through onEditorAction.
        passwordInput.setOnEditorActionListener(this);

        // The handler gets the fingerprint service, the icon and status views, and this dialog as
        // the listener for onFailed and onSucceeded.
        fingerprintHelper = new FingerprintHandler(
                context.getSystemService(FingerprintManager.class),
                view.findViewById(R.id.fingerprint_icon),
                view.findViewById(R.id.fingerprint_status),
                this);

        // Applies the current mode before availability is known. The unavailable branch then
        // redraws through switchToPassword. A rebuilt view keeps the retained mode.
        updateView();

        if (!fingerprintHelper.isAvailable()) {
            switchToPassword();
        } else if (savedInstanceState == null) {
            // A new dialog with a working sensor starts in fingerprint mode.
            mode = AuthMode.LOGIN_FINGERPRINT;
        }

        return view;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Handles only the Go action and returns false for others, so their default handling still
        // runs.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            submitPassword();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the scan whenever the dialog leaves the foreground.
        fingerprintHelper.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a scan on every resume, whatever the current mode.
        fingerprintHelper.authenticate(cryptoObject);
    }

    /**
     * Posted with a delay by switchToPassword; it uses the service cached in onAttach.
     */
    private final Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            inputMethodManager.showSoftInput(passwordInput, 0);
        }
    };
}

/*
 * Lets the user replace the app PIN, but only after proving they know the current one. Proof comes
 * either from typing the current PIN, checked once six characters are entered, or from a
 * fingerprint prompt when PinLock reports the sensor ready. Both paths call showAuthorized, which
 * sets the authorized flag and hides the current-PIN field. The change button then checks the new
 * PIN with PinLock.isValidPin and against the confirmation field before saving it and returning to
 * SettingsFragment. The flag lives only in this instance and is reset whenever the view is
 * created.
 */
package app.fragment;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.callback.YesNoCallback;
import app.dialog.util.DialogHelper;

import com.syvelor.memories.Activities.SettingsActivity;
import com.syvelor.memories.R;
import com.syvelor.memories.Utilities.PinLock;
import com.google.android.material.textfield.TextInputLayout;

public class ChangePasswordFragment extends BaseFragment {

    private EditText currentPassEdit, newPassEdit, confirmPassEdit;
    private Button cancelButton, changeButton;
    private ImageView fingerprintIcon;
    /**
     * Gate for the change button; only showAuthorized sets it to true.
     */
    private boolean authorized = false;
    private TextInputLayout passwordLayout;
    private TextView authorizedText;

    public ChangePasswordFragment() {
    }

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    /**
     * Removing the fingerprint click listener stops a second prompt after success. Hiding the
     * input layout stops the current PIN from being typed again.
     */
    private void showAuthorized() {
        authorized = true;
        passwordLayout.setVisibility(View.GONE);
        authorizedText.setVisibility(View.VISIBLE);
        fingerprintIcon.setOnClickListener(null);
        fingerprintIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_fingerprint_success));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_pass, container, false);

        ((SettingsActivity) getActivity()).getSupportActionBar().setTitle(getChangePasswordTitle(getContext()));

        passwordLayout = rootView.findViewById(R.id.text_input_layout1);
        authorizedText = rootView.findViewById(R.id.authorized_text);

        currentPassEdit = rootView.findViewById(R.id.change_pass_edit1);
        newPassEdit = rootView.findViewById(R.id.change_pass_edit2);
        confirmPassEdit = rootView.findViewById(R.id.change_pass_edit3);

        fingerprintIcon = rootView.findViewById(R.id.auth_with_finger);
        cancelButton = rootView.findViewById(R.id.cancel_button);
        changeButton = rootView.findViewById(R.id.change_button);

        FingerprintManager fingerprintManager = getContext().getSystemService(FingerprintManager.class);

        // Reset on each view creation, so a rebuilt view starts unauthorized even if this instance
        // was authorized before.
        authorizedText.setVisibility(View.GONE);
        authorized = false;

        if (PinLock.isFingerprintReady(fingerprintManager))
        {
            fingerprintIcon.setVisibility(View.VISIBLE);
            fingerprintIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PinLock.promptFingerprint(getContext(), new YesNoCallback() {
                        @Override
                        public void onNo() {
                            // A failed fingerprint only swaps the icon; the click listener stays,
                            // so the user can try again.
                            fingerprintIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_fingerprint_error));
                        }

                        @Override
                        public void onYes() {
                            showAuthorized();
                        }
                    });
                }
            });
        } else {
            fingerprintIcon.setVisibility(View.GONE);
        }

        // Typing the current PIN is the other way to authorize, checked by passwordWatcher below.
        currentPassEdit.addTextChangedListener(passwordWatcher);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SettingsActivity) getActivity()).showFragment(SettingsFragment.newInstance(), false, SettingsFragment.getTitle(getContext()));
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                String newPass = newPassEdit.getText().toString();
                String confirmPass = confirmPassEdit.getText().toString();
                // The checks run in order: authorization, then the PIN rules, then the match. For
                // example, an unauthorized tap always shows the authentication message, whatever
                // the fields hold.
                if(authorized == false){
                    DialogHelper.showMessage(getContext(), getContext().getString(R.string.auth_required)
                    , getString(R.string.auth_msg_before_change_pass));
                } else {
                    // Validity is checked before the match, so an invalid new PIN gets the rules
                    // message even when both fields are equal.
                    if (!PinLock.isValidPin(newPass)) {
                        DialogHelper.showMessage(getContext(), getString(R.string.pass_rules_header), getString(R.string.pass_rules_6_digits));
                    } else if (!newPass.equals(confirmPass)) {
                        DialogHelper.showMessage(getContext(), getString(R.string.pass_rules_header), getString(R.string.pass_rules_enter_twice));
                    } else {
                        // The PIN is saved before leaving for SettingsFragment, and the
                        // confirmation dialog is shown after that navigation.
                        PinLock.savePin(getContext(), newPass);
                        ((SettingsActivity)getContext()).showFragment(SettingsFragment.newInstance(), false, SettingsFragment.getTitle(getContext()));
                        DialogHelper.showCenteredMessage(getContext(), getString(R.string.pass_changed_header)
                        , getString(R.string.pass_changed));
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * Created when the field is initialized, but getContext() is only called when text changes,
     * after the fragment is attached.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String pass = s.toString();
            // Only exactly six characters trigger a check; shorter or longer text is ignored. So a
            // wrong PIN is caught once, at the sixth character.
            if (pass.length() == 6) {
                if (PinLock.checkPin(getContext(), pass)) {
                    showAuthorized();
                } else {
                    // Clearing the text fires afterTextChanged again with empty text, whose length
                    // 0 skips the check, so it does not loop.
                    s.clear();
                    DialogHelper.showMessage(getContext(), getContext().getString(R.string.incorrect_pass),
                            getString(R.string.incorrect_pass));
                }
            }
        }
    };

    public static String getChangePasswordTitle(Context context){
        return context.getString(R.string.change_password);
    }
}

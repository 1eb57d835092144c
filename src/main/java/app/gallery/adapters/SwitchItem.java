/*
 * Binds a settings row to a stored boolean preference. It sets the header and description text,
 * sets the switch from the stored value, and writes each change back. When confirmation is
 * required and PinLock.fingerprintEnabled is false, a change first goes through
 * PinLock.promptFingerprint. Confirming stores the new value; declining flips the switch back
 * without storing anything.
 */
package app.gallery.adapters;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import app.dialog.callback.YesNoCallback;

import com.syvelor.memories.R;
import com.syvelor.memories.Utilities.PinLock;
import com.syvelor.memories.Utilities.PreferenceHelper;

public class SwitchItem {
    private TextView headerText, descText;
    private Switch toggle;
    private CompoundButton.OnCheckedChangeListener changeListener;
    private int headerRes, descRes;
    private String prefKey;
    private boolean defaultValue, confirmRequired;
    private View view;
    private Context context;

    public SwitchItem(Context context, View view, int headerRes, int desc, String prefKey, boolean defaultValue, boolean showPrompt) {
        this.context = context;
        this.view = view;
        this.headerRes = headerRes;
        descRes = desc;
        this.prefKey = prefKey;
        this.defaultValue = defaultValue;
        confirmRequired = showPrompt;
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        headerText = view.findViewById(R.id.textHeader);
        descText = view.findViewById(R.id.textDesc);
        toggle = view.findViewById(R.id.switch1);
        headerText.setText(headerRes);
        descText.setText(descRes);
        // Reads the stored value for prefKey, passing defaultValue to PreferenceHelper as the
        // fallback.
        boolean checked = PreferenceHelper.getBooleanPref(prefKey, context, defaultValue);
        // The switch is set before bindListeners attaches the listener, so the initial state
        // neither writes back nor prompts.
        toggle.setChecked(checked);
    }

    private void bindListeners() {
        changeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // Once fingerprintEnabled is set, every change is saved directly without a prompt.
                if (confirmRequired && !PinLock.fingerprintEnabled) {
                    PinLock.promptFingerprint(context, new YesNoCallback() {
                        @Override
                        public void onNo() {
                            // Detaching the listener stops the revert from firing onCheckedChanged
                            // again, which would prompt a second time. The listener is re-attached
                            // right after.
                            toggle.setOnCheckedChangeListener(null);
                            toggle.setChecked(!isChecked);
                            toggle.setOnCheckedChangeListener(changeListener);
                        }

                        @Override
                        public void onYes() {
                            PreferenceHelper.setBooleanPref(prefKey, context, isChecked);
                        }
                    });
                } else {
                    PreferenceHelper.setBooleanPref(prefKey, context, isChecked);
                }
            }
        };
        toggle.setOnCheckedChangeListener(changeListener);
    }
}

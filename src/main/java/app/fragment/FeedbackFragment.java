/*
 * Shows a feedback form inside the settings activity with a live character counter for the
 * message. On send it checks name, email and message in that order, and the first check that fails
 * writes its warning into the shared error text. When all three pass, it submits through
 * FirebaseUtilities, shows a dialog that includes the key the submit returns, and replaces itself
 * with a new settings fragment.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.dialog.util.DialogHelper;

import com.syvelor.memories.Activities.SettingsActivity;
import com.syvelor.memories.R;
import com.syvelor.memories.Utilities.FirebaseUtilities;

public class FeedbackFragment extends BaseFragment {

    private EditText nameInput;
    private EditText emailInput;
    private EditText messageInput;
    private TextView charCountText;
    /**
     * Shared by the three validators: a validator that fails makes it visible and writes its own
     * warning into it, and the send handler hides it again before each attempt.
     */
    private TextView errorText;

    private Button cancelButton;
    private Button sendButton;

    public FeedbackFragment() {
    }

    public static String getTitle(Context context) {
        return context.getString(R.string.send_feedback);
    }

    private boolean validateEmail(final String email) {
        if (email == null || email.length() < 3 || email.length() > 50 || !email.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.mail_warn);
            return false;
        }

        return true;
    }

    /**
     * Accepts 20 to 300 characters, counted on the raw text with spaces included, so 300 matches
     * the counter's limit.
     */
    private boolean validateMessage(final String message) {
        if (message == null || message.length() < 20 || message.length() > 300) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.comment_warn);
            return false;
        }

        return true;
    }

    /**
     * Accepts 3 to 50 characters; "Al" fails and shows name_warn.
     */
    private boolean validateName(final String name) {
        if (name == null || name.length() < 3 || name.length() > 50) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.name_warn);
            return false;
        }

        return true;
    }

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view;

        view = layoutInflater.inflate(R.layout.fragment_send_feedback, viewGroup, false);

        ((SettingsActivity) getActivity()).getSupportActionBar().setTitle(getTitle(getContext()));

        nameInput = view.findViewById(R.id.name);
        emailInput = view.findViewById(R.id.email);
        messageInput = view.findViewById(R.id.message);
        charCountText = view.findViewById(R.id.charCount);
        errorText = view.findViewById(R.id.errorText);
        cancelButton = view.findViewById(R.id.cancel_button);
        sendButton = view.findViewById(R.id.send_button);

        // Both stay hidden until the user types a message or presses send.
        charCountText.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so "  hello  " shows 5/300.
                String message = s.toString().trim();
                int length = 0;

                if(message != null) {
                    length = message.length();
                }

                // Whitespace-only or empty text trims to zero, which hides the counter instead of
                // showing 0/300.
                if (length == 0) {
                    charCountText.setVisibility(View.GONE);
                } else {
                    charCountText.setVisibility(View.VISIBLE);
                    charCountText.setText(length + "/300");
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SettingsActivity) getActivity()).showFragment(SettingsFragment.newInstance(), false, SettingsFragment.getTitle(getContext()));
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any earlier warning so that only this attempt's result is shown.
                errorText.setVisibility(View.GONE);

                final String name = nameInput.getText().toString();
                final String email = emailInput.getText().toString();
                final String message = messageInput.getText().toString();

                // The checks short-circuit, so if the name fails, email and message are never
                // checked and only name_warn appears.
                if (validateName(name) && validateEmail(email) && validateMessage(message)) {
                    // The key returned by the submit fills the placeholder in
                    // feedback_received_exp.
                    String feedbackKey = FirebaseUtilities.submitFeedback(getContext(), name, email, message);
                    String finalMessage = String.format(getString(R.string.feedback_received_exp), feedbackKey);

                    // The dialog is shown before this fragment is replaced by a new settings
                    // fragment.
                    DialogHelper.showCenteredMessage(getContext(), getString(R.string.feedback_received), finalMessage);
                    ((SettingsActivity) getActivity()).showFragment(SettingsFragment.newInstance(), false, SettingsFragment.getTitle(getContext()));
                }
            }
        });

        return view;
    }
}

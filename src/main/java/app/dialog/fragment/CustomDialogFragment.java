/*
 * Builds a non-cancelable dialog view from a DialogModel. It picks a light or dark layout and a
 * matching button style from the saved theme, then fills or hides the header and message. It adds
 * one styled Button per DialogButton to a LinearLayout whose orientation follows the model. The
 * model is set only through newInstance and kept as a plain field, and setRetainInstance(true)
 * keeps that instance, and with it the field, across configuration changes.
 */
package app.dialog.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

import app.dialog.R;
import app.dialog.model.DialogButton;
import app.dialog.model.DialogModel;
import app.dialog.style.ButtonAlignment;
import app.dialog.style.ButtonOrientation;
import app.dialog.style.DialogTheme;
import app.dialog.util.DialogThemePrefs;

/**
 * Renders a DialogModel as an optional header, an optional message and one button per
 * DialogButton. Any button click runs that button's callback, then dismiss().
 */
public class CustomDialogFragment extends DialogFragment {

    private TextView headerView;
    private TextView messageView;
    private LinearLayout buttonsLayout;

    /**
     * Held only in memory, not in fragment arguments; an instance built any way other than
     * newInstance has null here, and onCreateView then returns no view.
     */
    private DialogModel model;

    private View rootView;

    /**
     * Stores the model directly on the new instance, so no Bundle is involved and the model needs
     * no Parcelable or Serializable support.
     */
    public static CustomDialogFragment newInstance(DialogModel model) {
        CustomDialogFragment fragment = new CustomDialogFragment();
        fragment.model = model;

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps the model field across configuration changes, since it is
        // not saved in any Bundle.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        // Window animation and the transparent background are set before the null model check, so
        // they apply even when no view is returned; the window itself then draws nothing behind
        // the inflated layout.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnims;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Back press and outside taps do not close the dialog; the buttons' dismiss() calls do.
        setCancelable(false);

        if (model == null) return null;

        int buttonStyle;

        // Every theme other than LIGHT_1 falls through to the dark layout, and the button style is
        // paired with the layout: dark buttons on the light layout, white buttons on the dark one.
        if (DialogThemePrefs.loadTheme(getContext()) == DialogTheme.LIGHT_1) {
            rootView = inflater.inflate(R.layout.dialog_light_custom, container, false);
            buttonStyle = R.style.DefaultDarkButton;
        } else {

            // default DARK_1

            rootView = inflater.inflate(R.layout.dialog_dark_custom, container, false);
            buttonStyle = R.style.DefaultWhiteButton;
        }

        headerView = rootView.findViewById(R.id.alert_view_header);
        messageView = rootView.findViewById(R.id.alert_view_message);
        buttonsLayout = rootView.findViewById(R.id.buttonsLayout);

        // A null or empty title hides the header as GONE, so it takes no space; the header color
        // is a color resource id resolved through the context and applied only when a title is
        // shown.
        if (model.getTitle() == null || model.getTitle().equals("")) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setText(model.getTitle());
            if (model.getHeaderColor() != null) {
                headerView.setTextColor(getContext().getColor(model.getHeaderColor()));
            }
        }

        // A null or empty message is likewise hidden as GONE.
        if (model.getMessage() == null || model.getMessage().equals("")) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(model.getMessage());
        }

        // Any orientation other than VERTICAL, including null, lays the buttons out horizontally.
        if (model.getOrientation() == ButtonOrientation.VERTICAL) {
            buttonsLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        }

        // A null or empty button list leaves the button row empty.
        if(model.getButtons() != null && model.getButtons().size() > 0) {

            for(final DialogButton dialogButton : model.getButtons()) {

                // The ContextThemeWrapper applies buttonStyle to the context the new Button is
                // created with.
                Button button = new Button(new ContextThemeWrapper(getContext(), buttonStyle), null, buttonStyle);
                button.setText(dialogButton.getText());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The callback runs before dismiss(). A null callback still reaches dismiss().
                        if(dialogButton.getCallback() != null) {
                            dialogButton.getCallback().onAction();
                        }

                        dismiss();
                    }
                });

                if (dialogButton.getColor() != null) {
                    // Button color is a color resource id resolved through the fragment's context;
                    // null keeps the style's text color.
                    button.setTextColor(getContext().getColor(dialogButton.getColor()));
                }

                // Horizontal buttons get width 0 and weight 1, so they share the row equally:
                // three buttons each take a third. A null orientation matches neither branch and
                // leaves the button's default layout params.
                if (model.getOrientation() == ButtonOrientation.HORIZONTAL) {
                    button.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

                    button.setLayoutParams(params);
                } else if (model.getOrientation() == ButtonOrientation.VERTICAL) {
                    // A null alignment, as from the four-argument DialogModel constructor, leaves
                    // the style's default text alignment.
                    if (model.getAlignment() == ButtonAlignment.CENTER) {
                        button.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    } else if (model.getAlignment() == ButtonAlignment.RIGHT) {
                        button.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                    } else if (model.getAlignment() == ButtonAlignment.LEFT) {
                        button.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    }

                    // Vertical buttons fill the row width and stack one above another.
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    button.setLayoutParams(params);
                }

                buttonsLayout.addView(button);
            }
        }

        return rootView;
    }
}

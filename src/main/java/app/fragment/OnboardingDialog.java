/*
 * Shows a full-screen, transparent onboarding overlay for one step, and FOCUS_SEARCH_TOOLBAR is
 * the only step the enum has. The step is read back from arguments each time the view is built.
 * The OK button just closes the overlay, while tapping the circle closes it and opens
 * SearchActivity.
 */
package app.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.syvelor.memories.Activities.SearchActivity;
import com.syvelor.memories.R;

public class OnboardingDialog extends DialogFragment {
    /**
     * Set by newInstance and overwritten from arguments in onCreateView.
     */
    private OnboardingStep step;

    public enum OnboardingStep {
        FOCUS_SEARCH_TOOLBAR
    }

    /**
     * The step is kept in a field, and in arguments for a dialog that the system rebuilds.
     */
    public static OnboardingDialog newInstance(OnboardingStep step) {
        OnboardingDialog onboardingDialog = new OnboardingDialog();
        onboardingDialog.step = step;
        Bundle arguments = new Bundle();
        arguments.putSerializable("STEP", step);
        onboardingDialog.setArguments(arguments);
        return onboardingDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window size is set in onStart, when the dialog window exists; the null check
            // skips this when the fragment has no dialog.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view;
        super.onCreateView(layoutInflater, viewGroup, bundle);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        // Reading from arguments gives a rebuilt instance, whose field starts null, the same step.
        step = (OnboardingStep) getArguments().getSerializable("STEP");
        if (step != OnboardingStep.FOCUS_SEARCH_TOOLBAR) {
            // Any other step, including null, produces no view.
            return null;
        }
        view = layoutInflater.inflate(R.layout.onboarding_view, viewGroup, false);
        view.findViewById(R.id.okayButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Dismisses first and then opens the search screen using the fragment's context.
                OnboardingDialog.this.getContext().startActivity(new Intent(OnboardingDialog.this.getContext(), SearchActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Keeps the same instance across configuration changes.
        setRetainInstance(true);
    }
}

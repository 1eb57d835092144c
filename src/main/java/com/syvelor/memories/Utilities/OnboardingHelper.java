package com.syvelor.memories.Utilities;

import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import app.dialog.util.DialogHelper;
import app.fragment.OnboardingDialog;

public class OnboardingHelper {
    /**
     * Runs at most once: the flag is read now but set only when the delayed task runs. If the task
     * never runs, or the home screen was left by then, the dialog is offered again next time.
     * The context must be a FragmentActivity.
     */
    public static void showSearchOnboarding(final Context context) {
        if (!PreferenceHelper.getBooleanPref("KEY_ONBOARDING_SEARCH", context, false)) {
            // The Handler binds to the calling thread's Looper, so call this from the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A dialog can't be shown once the left screen has saved its state, and one
                    // that an earlier call showed is not shown again.
                    if (((FragmentActivity) context).getSupportFragmentManager().isStateSaved()
                            || PreferenceHelper.getBooleanPref("KEY_ONBOARDING_SEARCH", context, false)) {
                        return;
                    }
                    PreferenceHelper.setBooleanPref("KEY_ONBOARDING_SEARCH", context, true);

                    DialogHelper.showFragment(OnboardingDialog.newInstance(OnboardingDialog.OnboardingStep.FOCUS_SEARCH_TOOLBAR), context);
                }
            }, 1200);
        }
    }
}

package com.syvelor.memories.Activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import com.syvelor.memories.TestPhone;



/** What a user does on several screens: answer a dialog. */
final class Steps {

    /** The view of a shown dialog whose text holds the given text (a button, the message), once there. */
    static TextView inDialog(FragmentActivity activity, String text) throws InterruptedException {
        TextView[] found = new TextView[1];
        TestPhone.until(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (found[0] == null && fragment instanceof DialogFragment && fragment.getView() != null) {
                    found[0] = find(fragment.getView(), text);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        TextView found = null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount() && found == null; i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }
}

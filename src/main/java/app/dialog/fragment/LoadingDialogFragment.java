/*
 * Shows a non-cancelable spinner dialog from a fixed layout, optionally tinting the spinner with a
 * color resource id passed to newInstance. The color lives in a plain field that
 * setRetainInstance(true) keeps across configuration changes. Closing the dialog is left to
 * whoever holds the instance.
 */
package app.dialog.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.dialog.R;

import com.github.ybq.android.spinkit.SpinKitView;

 /**
 * Common loading dialog
 */
public class LoadingDialogFragment extends DialogFragment  {

    /**
     * Color resource id, not an ARGB value; null keeps the spinner color set in the layout.
     */
    private Integer color;
    private SpinKitView spinner;

    public static LoadingDialogFragment newInstance(Integer color) {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.color = color;

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnims;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCancelable(false);

        View rootView = inflater.inflate(R.layout.dialog_loading_view, container, false);
        if (color != null) {
            // The spinner view is looked up only when a tint has to be applied.
            spinner = rootView.findViewById(R.id.spinkitView);
            spinner.setColor(getContext().getColor(color));
        }

        return rootView;
    }
}

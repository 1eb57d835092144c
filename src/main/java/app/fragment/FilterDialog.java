/*
 * Edits a FilterState for SearchActivity in a dialog. A spinner picks the time range and a switch
 * sets the favorites-only flag, and both write straight into the FilterState passed to
 * newInstance. Apply publishes that object as CategoryFactory.currentFilter and asks the activity
 * to show results. Clear swaps in CategoryFactory.createDefaultFilter and shows results too.
 * Cancel and the close icon only dismiss, so edits made before them remain in the passed object.
 */
package app.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;

import app.memories.model.Album;
import app.memories.model.FilterState;

import com.syvelor.memories.Activities.SearchActivity;
import com.syvelor.memories.R;
import com.syvelor.memories.Utilities.CategoryFactory;

import java.util.ArrayList;

public class FilterDialog extends DialogFragment {

    /**
     * Set only by newInstance, not stored in arguments. setRetainInstance(true) in
     * onActivityCreated keeps this instance, and so this field, across configuration changes.
     */
    private FilterState filterOptions;

    public static FilterDialog newInstance(FilterState filterOptions) {
        FilterDialog filterDialog = new FilterDialog();
        filterDialog.filterOptions = filterOptions;
        return filterDialog;
    }

    private Button.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_filter:
                case R.id.close_filter:
                    dismiss();
                    break;
                case R.id.apply_filter:
                    // Publishes the edited object itself as the current filter, then shows results
                    // and closes.
                    CategoryFactory.currentFilter = filterOptions;
                    ((SearchActivity) getContext()).showResults((Album) null);
                    dismiss();
                    break;
                case R.id.clear_filter:
                    // Resets to a fresh default filter, so the edited object is dropped.
                    CategoryFactory.currentFilter = CategoryFactory.createDefaultFilter();
                    ((SearchActivity) getContext()).showResults((Album) null);
                    dismiss();
                    break;
            }
        }
    };

    private void setupTimeSpinner(final AppCompatSpinner timeSpinner) {
        // Label order fixes the position mapping used in both switches below: 0 all, 1 week, 2
        // month, 3 year.
        ArrayList<String> timeValues = new ArrayList<>();
        timeValues.add(getString(R.string.all));
        timeValues.add(getString(R.string.last_week));
        timeValues.add(getString(R.string.last_month));
        timeValues.add(getString(R.string.last_year));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, timeValues);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeSpinner.setAdapter(dataAdapter);

        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        filterOptions.setRange(FilterState.Range.ALL);
                        break;
                    case 1:
                        filterOptions.setRange(FilterState.Range.LAST_WEEK);
                        break;
                    case 2:
                        filterOptions.setRange(FilterState.Range.LAST_MONTH);
                        break;
                    case 3:
                        filterOptions.setRange(FilterState.Range.LAST_YEAR);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Reverse of the listener's mapping, for example LAST_MONTH gives 2. An unmatched range
        // leaves the default 0.
        int selection = 0;
        switch (filterOptions.getRange()) {
            case ALL:
                selection = 0;
                break;
            case LAST_YEAR:
                selection = 3;
                break;
            case LAST_WEEK:
                selection = 1;
                break;
            case LAST_MONTH:
                selection = 2;
                break;
        }
        // The listener is already attached, so when the spinner reports this initial selection, it
        // writes back the range the filter already holds.
        timeSpinner.setSelection(selection);
    }

    /**
     * Copies the switch state straight into the filter's favorites flag.
     */
    CompoundButton.OnCheckedChangeListener favoritesCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            filterOptions.setEnabled(isChecked);
        }
    };

    private void setupFavoritesSwitch(View view) {
        Switch favoritesSwitch = view.findViewById(R.id.switch1);

        TextView title = view.findViewById(R.id.textHeader);
        TextView desc = view.findViewById(R.id.textDesc);

        title.setText(R.string.show_favorites_only);
        // The plain float overload of setTextSize uses scaled pixels, so this is 16sp.
        title.setTextSize(16);
        desc.setText(R.string.favorites_exp);

        // The checked state is set before the listener is attached, so restoring it does not write
        // back to the filter.
        favoritesSwitch.setChecked(filterOptions.isEnabled());

        favoritesSwitch.setOnCheckedChangeListener(favoritesCheckListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Sets the dialog's window animations and a transparent window background, so only the
        // inflated layout's own background is drawn.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnims;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCancelable(true);
        View rootView = inflater.inflate(R.layout.dialog_filter, container, false);

        ImageView close = rootView.findViewById(R.id.close_filter);
        Button cancel = rootView.findViewById(R.id.cancel_filter);
        Button apply = rootView.findViewById(R.id.apply_filter);
        Button clear = rootView.findViewById(R.id.clear_filter);
        AppCompatSpinner timeSpinner = rootView.findViewById(R.id.time_spinner);
        View favoritesOnly = rootView.findViewById(R.id.favoritesOnly);

        close.setOnClickListener(filterClickListener);
        cancel.setOnClickListener(filterClickListener);
        apply.setOnClickListener(filterClickListener);
        clear.setOnClickListener(filterClickListener);

        setupTimeSpinner(timeSpinner);
        setupFavoritesSwitch(favoritesOnly);

        // Clear is offered only when CategoryFactory reports that the current filter is not the
        // default.
        if (CategoryFactory.isFilterDefault()) clear.setVisibility(View.GONE);
        else clear.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}

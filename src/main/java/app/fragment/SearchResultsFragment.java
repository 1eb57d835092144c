/*
 * Shows the photos of the static searchResults album in a grid, with a found-count line or a
 * no-result message. The view is built from whatever searchResults holds at that moment, and
 * refresh rebinds the adapter to the current value later on. While selecting, the pictures menu
 * group follows whether anything is selected.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.adapters.PhotoGridAdapter;
import app.memories.model.Album;

import com.syvelor.memories.R;
import com.syvelor.memories.Utilities.RecyclerViewHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SearchResultsFragment extends SelectableFragment {
    /**
     * Shared by every instance and read in onCreateView and refresh; null means no adapter is
     * built.
     */
    public static Album searchResults;

    private RecyclerView resultsRecycler;
    private TextView noResultText;
    private TextView topInfoText;
    private FloatingActionButton floatingButton;

    public SearchResultsFragment() {
    }

    public static String getTitle() {
        return "Search Results";
    }

    public static SearchResultsFragment newInstance() {
        return new SearchResultsFragment();
    }

    /**
     * Loads nothing; new results arrive through refresh.
     */
    @Override
    public void reloadData(){

    }

    /**
     * Needs searchResults to be non-null; with 12 photo ids, the count 12 fills d_images_found.
     */
    private void updateResultsInfo() {
        if (searchResults.getPhotoIds().size() > 0) {
            topInfoText.setVisibility(View.VISIBLE);
            topInfoText.setText(String.format(getString(R.string.d_images_found), searchResults.getPhotoIds().size()));
            noResultText.setVisibility(View.GONE);
        } else {
            topInfoText.setVisibility(View.GONE);
            noResultText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view;
        view = layoutInflater.inflate(R.layout.fragment_search_results, viewGroup, false);

        topInfoText = view.findViewById(R.id.top_info);
        noResultText = view.findViewById(R.id.noResult);
        resultsRecycler = view.findViewById(R.id.recyclerView);
        floatingButton = view.findViewById(R.id.floatingButton);


        GridLayoutManager gridLayoutManager = RecyclerViewHelper.createGridLayoutManager(getContext());
        resultsRecycler.setLayoutManager(gridLayoutManager);

        // With no results the grid has no adapter and only the top line is hidden; the no-result
        // text keeps its layout state.
        if (searchResults != null) {
            updateResultsInfo();
            setAdapter(new PhotoGridAdapter(this, getContext(), searchResults));
            resultsRecycler.setAdapter(getAdapter());

            // Set up only when an adapter exists.
            RecyclerViewHelper.setupAutoSpan(getContext(), resultsRecycler);
            RecyclerViewHelper.attachScrollToTop(resultsRecycler, floatingButton);
        } else {
            topInfoText.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onSelectionChanged(boolean isSelecting, int count, boolean notifyDataSetChanged){
        super.onSelectionChanged(isSelecting, count, notifyDataSetChanged);

        if(isSelecting) {
            // The pictures menu group shows only while count is nonzero, and is updated only
            // while selecting.
            getActionMode().getMenu().setGroupVisible(R.id.pictures, count != 0);
        }
    }

    public void refresh() {
        // Does nothing before the view exists, or when the view was built without results, since
        // no adapter was set then.
        if (resultsRecycler != null && resultsRecycler.getAdapter() != null) {
            ((PhotoGridAdapter) getAdapter()).setGridModel(searchResults);
            getAdapter().notifyDataSetChanged();
            updateResultsInfo();
        }
    }
}

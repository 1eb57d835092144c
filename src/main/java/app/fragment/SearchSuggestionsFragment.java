/*
 * Lists search suggestions by matching SearchActivity.keyword against SearchActivity.keywords,
 * building one Album per matching label on a pool thread. Each load gives the suggestions field a
 * new list, so a load that finishes after a newer one has started is dropped. The adapter gets the
 * list only in onPostExecute of the load that is still current.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.adapters.SuggestionAdapter;
import app.memories.model.Album;

import com.syvelor.memories.Activities.SearchActivity;
import com.syvelor.memories.R;
import com.syvelor.memories.Utilities.RecyclerViewHelper;

import java.util.ArrayList;

public class SearchSuggestionsFragment extends BaseFragment {

    private RecyclerView suggestionsRecycler;
    private SuggestionAdapter suggestionsAdapter;
    /**
     * List of the latest load; each onPreExecute replaces it.
     */
    private ArrayList<Album> suggestions;

    public SearchSuggestionsFragment() {
    }

    public static String getTitle() {
        return "Search Suggestions";
    }

    public static SearchSuggestionsFragment newInstance() {
        return new SearchSuggestionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view;
        view = layoutInflater.inflate(R.layout.fragment_search_suggestions, viewGroup, false);

        suggestionsRecycler = view.findViewById(R.id.recyclerView);


        LinearLayoutManager layoutManager = RecyclerViewHelper.createLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
        suggestionsRecycler.setLayoutManager(layoutManager);

        // The adapter starts with an empty list.
        suggestions = new ArrayList<>();

        suggestionsAdapter = new SuggestionAdapter(getContext(), suggestions);
        suggestionsRecycler.setAdapter(suggestionsAdapter);

        // Each time the view is built, suggestions load at once.
        loadSuggestions();

        return view;
    }

    @SuppressLint("StaticFieldLeak")
    public void loadSuggestions() {
        new AsyncTask<Void, Void, Integer>() {

            // Both are set on the main thread in onPreExecute, before the background work reads
            // them.
            private String query;
            private ArrayList<Album> found;

            @Override
            protected Integer doInBackground(Void... voids) {
                try {
                    // An empty or one-character query, or a search index that is not ready,
                    // returns with an empty list; "a" gives no suggestions.
                    if(query.length() <= 1 || SearchActivity.searchIndex == null || SearchActivity.keywords == null) {
                        return 0;
                    }

                    for (String label : SearchActivity.keywords) {
                        // Case-insensitive substring match, since the query is already lowercased;
                        // "Beach" matches "ea".
                        if (label.toLowerCase().contains(query)) {
                            // Each match becomes an album built from the index entry for that
                            // label and named after the label.
                            Album labelAlbum = new Album(SearchActivity.searchIndex.get(label), label);
                            found.add(labelAlbum);
                        }
                    }

                    return 1;
                } catch (Exception e) {
                    e.printStackTrace();

                    return 0;
                }
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);

                // A load that a newer one has replaced shows nothing.
                if (found != suggestions) {
                    return;
                }
                // Here suggestions is the same list as found, so a load that failed or returned 0
                // still shows an empty list.
                suggestionsAdapter.setItems(suggestions);
                suggestionsAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Both names point at one new list; a later load rebinds suggestions, which is how
                // an earlier task can tell it has been replaced.
                suggestions = found = new ArrayList<>();
                query = SearchActivity.keyword != null ? SearchActivity.keyword.toLowerCase() : "";
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}

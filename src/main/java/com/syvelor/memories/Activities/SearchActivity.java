/*
 * Handles photo search by swapping three fragments through showFragment, with a SearchMode value
 * recording which one is shown. onCreate reads an optional SEARCH_KEYWORD extra, resets the filter
 * to its default, shows the main fragment and loads the keyword index on a background thread. When
 * the index arrives, a known keyword jumps straight to results, and any other keyword of two or
 * more characters is put into the input. From then on the text watcher drives the screen, and the
 * state in static fields outlives any one instance of this activity.
 */
package com.syvelor.memories.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.fragment.SearchMainFragment;
import app.fragment.SearchResultsFragment;
import app.fragment.SearchSuggestionsFragment;
import app.memories.model.Album;

import com.syvelor.memories.R;
import com.syvelor.memories.Services.MainService;
import com.syvelor.memories.Utilities.CategoryFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class is responsible for handling search. This class has three fragments:
 * # SearchMainFragment: The default view of the SearchActivity.
 * # SearchResultsFragment: Displays the filtered photos of the chosen keyword.
 * # SearchSuggestionsFragment: When user is typing in search input, this fragment will be shown.
 */
public class SearchActivity extends BaseFragmentActivity {

    /**
     * Maps each keyword to a list of integers. It is null until loadSearchIndex finishes, and
     * afterTextChanged checks for that null before using it.
     */
    public static HashMap<String, ArrayList<Integer>> searchIndex;
    /**
     * Holds the unique keys of searchIndex. The contains() checks in onPostExecute and showResults
     * use it to tell known keywords from free text.
     */
    public static ArrayList<String> keywords;
    /**
     * Holds the trimmed current query. onCreate overwrites it from the intent, afterTextChanged
     * overwrites it on every edit, and showResults can replace it with the search_all string.
     */
    public static String keyword = "";
    // Fragment that is currently displayed.
    private static SearchMode mode;
    /**
     * Cleared while showResults writes the album name into the input, so the text change that this
     * triggers does not switch to suggestions.
     */
    private static boolean textWatcherEnabled = true;
    private ImageView filterButton;
    private ImageView searchButton;
    private EditText searchInput;
    private Toolbar toolbar;
    private SearchMainFragment mainFragment;
    private SearchResultsFragment resultsFragment;
    private SearchSuggestionsFragment suggestionsFragment;

    /**
     * The anonymous AsyncTask keeps a reference to this activity, which is what the lint
     * suppression covers.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadSearchIndex() {
        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                // Any exception while building the index is logged and turned into result 0.
                // onPostExecute then closes the screen.
                try {
                    searchIndex = CategoryFactory.getAllCategories(SearchActivity.this);
                    keywords = CategoryFactory.getUniqueKeys(searchIndex);
                    return 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Runs on the main thread. Example: with the keyword "beach" in keywords, the
                // results open directly. With "be" not in keywords, the text goes into the input,
                // and the watcher then shows suggestions, because the index is loaded and the text
                // has two characters.
                if (result == 1) {
                    // An empty or one-character keyword leaves the main fragment as onCreate
                    // showed it.
                    if (keyword != null && keyword.length() > 1) {
                        if (keywords.contains(keyword)) {
                            Album album = new Album(searchIndex.get(keyword), keyword);
                            showResults(album);
                        } else {
                            searchInput.setText(keyword, EditText.BufferType.EDITABLE);
                            // Puts the cursor after the inserted text so that typing continues
                            // from the end.
                            searchInput.setSelection(searchInput.getText().length());
                        }
                    }
                } else {
                    // The index could not be loaded, close the search.
                    finish();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.search);
        setSupportActionBar(toolbar);
        searchButton = findViewById(R.id.search_button);
        filterButton = findViewById(R.id.search_filter);
        searchInput = findViewById(R.id.search_input);
    }

    private void setListeners() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Real-time filtering
                keyword = s.toString().trim();
                // Text typed before the index loads only shows a toast and leaves the fragment
                // unchanged, but the button icon below still updates.
                if (searchIndex == null) {
                    Toast.makeText(SearchActivity.this,
                            R.string.search_buffer_isnt_ready, Toast.LENGTH_SHORT).show();
                } else {
                    // Example: "a" shows the main fragment. "ab" switches to suggestions, and
                    // "abc" then reloads them in place through loadSuggestions instead of
                    // replacing the fragment.
                    if (keyword.length() < 2) {
                        showMainFragment();
                    } else if (textWatcherEnabled) {
                        if (mode != SearchMode.SEARCH_SUGGESTIONS) {
                            mode = SearchMode.SEARCH_SUGGESTIONS;
                            if (suggestionsFragment == null) {
                                suggestionsFragment = SearchSuggestionsFragment
                                        .newInstance();
                            }
                            showFragment(suggestionsFragment, false,
                                    SearchSuggestionsFragment.getTitle());
                        } else {
                            // suggestionsFragment is non-null here. In this instance the mode
                            // becomes SEARCH_SUGGESTIONS only in the branch above, right after
                            // that fragment is created.
                            suggestionsFragment.loadSuggestions();
                        }
                    }
                }
                // Empty input shows the search icon, and any other text shows the close icon. The
                // button's click then clears the input.
                if (keyword.length() == 0) {
                    searchButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_black_24dp));
                } else {
                    searchButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_black_24dp));
                }
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearchInput();
            }
        });
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryFactory.showFilterDialog(SearchActivity.this);
            }
        });

    }

    /**
     * Hide the soft keyboard.
     */
    public void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        // getCurrentFocus returns null when no view has focus; in that case there is no window
        // token, and the keyboard is left alone.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Display the main search fragment.
     */
    public void showMainFragment() {
        // The mode is set on every call, even when the main fragment is already shown, so that
        // Back from this state leaves the activity.
        mode = SearchMode.SEARCH_MAIN;
        if (mainFragment == null) {
            mainFragment = SearchMainFragment.newInstance();
        }
        showFragment(mainFragment, false, SearchMainFragment.getTitle());
    }

    /**
     * Display search results.
     */
    public void showResults(Album album) {
        // Without an album, use the keyword's category or fall back to all photos
        if (album == null) {
            // Requires the index to be loaded, since keywords and searchIndex are read here.
            // Example: "x" or an unknown "cats" changes keyword to the search_all string and uses
            // that string's entry in the index.
            if (keyword != null && keyword.length() > 1) {
                if (keywords.contains(keyword)) {
                    album = new Album(searchIndex.get(keyword), keyword);
                } else {
                    keyword = getString(R.string.search_all);
                    album = new Album(searchIndex.get(keyword), keyword);
                }
            } else {
                keyword = getString(R.string.search_all);
                album = new Album(searchIndex.get(keyword), keyword);
            }
        }
        // The red filter icon marks a non-default filter, so the user can tell the results are
        // narrowed.
        if (CategoryFactory.isFilterDefault()) {
            filterButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_list_black_24dp));
        } else {
            filterButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_list_red_24dp));
        }
        // Get filtered photos
        SearchResultsFragment.searchResults =
                CategoryFactory.applyFilter(album);
        // setText calls the watcher synchronously. While this flag is false, the album name
        // updates keyword and the icon but cannot open suggestions over the results.
        textWatcherEnabled = false;
        searchInput.setText(album.getName(), EditText.BufferType.EDITABLE);
        searchInput.setSelection(searchInput.getText().length());
        if (resultsFragment == null) {
            resultsFragment = SearchResultsFragment.newInstance();
        }
        // When results are already showing, for example after a filter change, refresh() updates
        // them instead of adding the fragment again.
        if (mode != SearchMode.SEARCH_RESULTS) {
            mode = SearchMode.SEARCH_RESULTS;
            showFragment(resultsFragment, false, SearchResultsFragment.getTitle());
        } else {
            resultsFragment.refresh();
        }
        // Turned back on only after setText and the fragment switch, so typing afterwards works
        // normally again.
        textWatcherEnabled = true;
        hideKeyboard();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only from the main fragment. Example: on results for "beach",
        // Back clears the text, and the watcher, seeing an empty keyword with the index loaded,
        // shows the main fragment.
        if (mode == SearchMode.SEARCH_MAIN) {
            super.onBackPressed();
        } else {
            clearSearchInput();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
        // Get initial keyword, if passed.
        keyword = getIntent().getStringExtra("SEARCH_KEYWORD");
        // A missing extra becomes "", so the length checks in onPostExecute and showResults never
        // see null from here.
        if (keyword == null) {
            keyword = "";
        }
        Log.d("SearchActivity", "search_keyword: " + keyword);
        // The filter is reset before the index loads, so results for an initial keyword use the
        // default filter.
        CategoryFactory.currentFilter = CategoryFactory.createDefaultFilter();
        setListeners();
        // The main fragment is shown before the load starts, so the mode is SEARCH_MAIN until
        // onPostExecute decides otherwise.
        showMainFragment();
        loadSearchIndex();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainService.appInForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainService.appInForeground = true;
    }

    public void clearSearchInput() {
        // Clearing the text runs afterTextChanged with an empty keyword. With the index loaded,
        // that restores the main fragment and the search icon.
        if (!searchInput.getText().toString().equals("")) {
            searchInput.getText().clear();
        }
    }

    /**
     * One value for each of the three fragments; the watcher, showResults and onBackPressed
     * compare against these values.
     */
    enum SearchMode {
        SEARCH_MAIN,
        SEARCH_SUGGESTIONS,
        SEARCH_RESULTS
    }
}

/*
 * Walks the search screen, opened from the main menu, through its home cards, typed suggestions, a
 * chosen result and the favourites filter. Places are first named by the background scan. The test
 * then follows the started SearchActivity and polls with TestPhone.until wherever content loads
 * off the main thread. The middle part holds AsyncTask work in a list, to check that an older
 * query finishing late does not replace the newest suggestions. texts reads one view id from each
 * visible row into a set, so row order does not matter.
 */
package com.syvelor.memories.Activities;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvelor.memories.R;
import com.syvelor.memories.TestPhone;

import host.PlaceGeocoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class SearchActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Set<String> texts(RecyclerView list, int id) {
        Set<String> texts = new HashSet<>();
        // Each visible row is expected to hold a TextView with the given id.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void homeCardsSuggestionsWhileTypingResultsAndFavouritesFilter() throws Exception {
        TestPhone.install(folder.getRoot());
        ActivityController<MainActivity> main = TestPhone.start();
        TestPhone.scanWhileAway(main);
        shadowOf(main.get()).clickMenuItem(R.id.search);
        // Pausing and stopping the main activity matches the user moving on to the search screen.
        main.pause().stop();
        SearchActivity search = TestPhone.follow(main.get(), SearchActivity.class);

        // The places card; no label has the more than 10 photos its card needs, and no ad is served.
        TestPhone.until(() -> search.findViewById(R.id.line1).getVisibility() == View.VISIBLE);
        View places = search.findViewById(R.id.locations_layout);
        assertEquals("Locations", ((TextView) places.findViewById(R.id.card_header)).getText().toString());
        RecyclerView cards = places.findViewById(R.id.card_recycler);
        // One card per place, labelled by city or region.
        assertEquals(Set.of("İstanbul", "Ankara", "Île-de-France"), texts(cards, R.id.bottom_header));
        assertEquals(View.GONE, search.findViewById(R.id.label_layout).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ad_layout).getVisibility());

        // Typing suggests each place and label that holds the text (a city and a district here).
        ((EditText) search.findViewById(R.id.search_input)).setText("ank");
        TestPhone.until(() -> search.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) search.findViewById(R.id.recyclerView)).getChildCount() == 2);
        RecyclerView suggestions = search.findViewById(R.id.recyclerView);
        // "ank" matches Ankara at its start and Çankaya inside the word.
        assertEquals(Set.of("Ankara", "Çankaya"), texts(suggestions, R.id.keyword));
        // Each suggestion row spans the list's full width.
        assertEquals(suggestions.getWidth(), suggestions.getChildAt(0).getWidth());
        // Typing on before the last load has ended: only the newest text's suggestions show.
        List<Runnable> loads = new ArrayList<>();
        // While overridden, each new AsyncTask's work is queued in loads instead of running. This
        // holds the loads for both "ul" and "ank".
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ((EditText) search.findViewById(R.id.search_input)).setText("ul");
        ((EditText) search.findViewById(R.id.search_input)).setText("ank");
        // The executor is restored before the held loads run, so any later task runs normally.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The loads run in typing order, so the stale "ul" load finishes first. The check below
        // still expects only the "ank" suggestions.
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Set.of("Ankara", "Çankaya"), texts(suggestions, R.id.keyword));
        // Row order isn't fixed, so the Ankara row is picked by its keyword text.
        View ankara = suggestions.getChildAt("Ankara".equals(((TextView) suggestions.getChildAt(0)
                .findViewById(R.id.keyword)).getText().toString()) ? 0 : 1);
        ankara.findViewById(R.id.relativeLayout).performClick();

        TestPhone.until(() -> search.findViewById(R.id.top_info) != null && search.findViewById(R.id.top_info).isShown());
        assertEquals("Ankara", ((EditText) search.findViewById(R.id.search_input)).getText().toString());
        // Only one sample photo was taken in Ankara.
        assertEquals("1 photos found", ((TextView) search.findViewById(R.id.top_info)).getText().toString());
        RecyclerView results = search.findViewById(R.id.recyclerView);
        assertEquals(1, results.getAdapter().getItemCount());

        // Favourites only: none of these photos is a favourite.
        search.findViewById(R.id.search_filter).performClick();
        // Steps.inDialog finds the filter dialog by the favorites_exp text. The switch is reached
        // from that dialog's root view.
        Switch favourites = (Switch) Steps.inDialog(search, search.getString(R.string.favorites_exp))
                .getRootView().findViewById(R.id.favoritesOnly).findViewById(R.id.switch1);
        favourites.performClick();
        favourites.getRootView().findViewById(R.id.apply_filter).performClick();
        // No photo is a favourite, so the filter leaves nothing: the no-result view shows and the
        // count line hides.
        assertEquals(View.VISIBLE, search.findViewById(R.id.noResult).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.top_info).getVisibility());
    }
}

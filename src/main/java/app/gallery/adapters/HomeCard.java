/*
 * Fills one card of the search home screen according to its CardType, with all the work started
 * from the constructor. An ad card stays invisible until its AdView loads, then shows; if loading
 * fails it is removed from layout. Any other card attaches a horizontal ImageGridAdapter and loads
 * a PhotoSection from CategoryFactory on a background thread. Back on the main thread, it either
 * hides the card or binds the section and tells the host fragment there is content to show.
 */
package app.gallery.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fragment.SearchMainFragment;
import app.memories.model.PhotoSection;

import com.crashlytics.android.Crashlytics;
import com.syvelor.memories.R;
import com.syvelor.memories.Utilities.CategoryFactory;
import com.syvelor.memories.Utilities.RecyclerViewHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HomeCard {
    private PhotoSection section;
    private Context context;
    private RecyclerView recyclerView;
    private TextView headerView;
    private CardType cardType;
    private ImageGridAdapter adapter;
    private SearchMainFragment host;
    private View view;

    public HomeCard(SearchMainFragment searchFragment, Context context, View cardView, CardType type) {
        host = searchFragment;
        this.context = context;
        this.view = cardView;
        this.cardType = type;
        setupCard();
    }

    @SuppressLint("StaticFieldLeak")
    private void setupCard() {
        if (cardType == CardType.AD_CARD) {
            // INVISIBLE keeps the card's space while the ad loads. GONE on failure frees that
            // space.
            view.setVisibility(View.INVISIBLE);
            AdView mAdView = view.findViewById(R.id.adView);
            AdRequest.Builder builder = new AdRequest.Builder();
            // The device id read from this string resource is registered as a test device, so that
            // device is served test ads.
            builder.addTestDevice(context.getString(R.string.admob_test_device_id_s9));
            AdRequest adRequest = builder.build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    view.setVisibility(View.GONE);
                    Crashlytics.log("AdMob error code: " + errorCode);
                    Log.d("Ad", "AdMob error code: " + errorCode);
                }

                @Override
                public void onAdLoaded() {
                    view.setVisibility(View.VISIBLE);
                }
            });
        } else {
            headerView = view.findViewById(R.id.card_header);
            recyclerView = view.findViewById(R.id.card_recycler);
            LinearLayoutManager lm = RecyclerViewHelper.createLinearLayoutManager(context, RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(lm);
            adapter = new ImageGridAdapter(context);
            recyclerView.setAdapter(adapter);
            // doInBackground runs on a pool thread and onPostExecute on the main thread.
            // THREAD_POOL_EXECUTOR lets several cards load at once instead of queuing on
            // AsyncTask's serial default executor.
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... voids) {
                    try {
                        // AD_CARD never reaches this branch. For a type not matched here, section
                        // stays null and the card is hidden.
                        if (cardType == CardType.LOCATION_CARD)
                            section = CategoryFactory.getLocationsCategory(context);
                        else if (cardType == CardType.LABEL_CARD)
                            section = CategoryFactory.getLabelsCategory(context);
                        else if (cardType == CardType.FACE_CARD)
                            section = CategoryFactory.getFacesCategory(context);
                        // onPostExecute ignores this result code. A failed load shows up there as
                        // a null section, because the exception stops the assignment.
                        return 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 0;
                    }
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    super.onPostExecute(integer);
                    // A section with no groups hides the card in the same way as a failed load.
                    if (section == null || section.getGroups().size() <= 0) {
                        view.setVisibility(View.GONE);
                    } else {
                        headerView.setText(section.getName());
                        adapter.setSection(section);
                        adapter.notifyDataSetChanged();
                        // The host is told only by cards that actually have groups to show.
                        host.setContentVisible(true);
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public enum CardType {
        LOCATION_CARD, LABEL_CARD, FACE_CARD, AD_CARD
    }
}

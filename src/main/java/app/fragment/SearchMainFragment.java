/*
 * Search landing screen that builds three HomeCards, for locations, labels and an ad, over its
 * layouts. The first row stays hidden until setContentVisible(true) is called. A not-ready message
 * comes up after 800 ms unless that call has hidden it first.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.gallery.adapters.HomeCard;

import com.syvelor.memories.R;

public class SearchMainFragment extends BaseFragment {

    private TextView notReadyText;
    private LinearLayout line1Layout;

    private View locationsLayout;
    private View labelLayout;
    private View adLayout;

    public SearchMainFragment() {
    }

    public static String getTitle() {
        return "Search Main";
    }

    public static SearchMainFragment newInstance() {
        return new SearchMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view;

        view = layoutInflater.inflate(R.layout.fragment_search_main, viewGroup, false);

        notReadyText = view.findViewById(R.id.notReady);
        line1Layout = view.findViewById(R.id.line1);

        // After 800 ms the message is shown unless setContentVisible(true) has set it to GONE in
        // the meantime.
        notReadyText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (notReadyText.getVisibility() != View.GONE) {
                    notReadyText.setVisibility(View.VISIBLE);
                }
            }
        }, 800);

        // This must come after line1Layout is found, because it hides that row.
        setContentVisible(false);

        locationsLayout = view.findViewById(R.id.locations_layout);
        labelLayout = view.findViewById(R.id.label_layout);
        adLayout = view.findViewById(R.id.ad_layout);

        // The cards bind to their layouts themselves; the instances are not kept.
        new HomeCard(this, getContext(), locationsLayout, HomeCard.CardType.LOCATION_CARD);
        new HomeCard(this, getContext(), labelLayout, HomeCard.CardType.LABEL_CARD);
        new HomeCard(this, getContext(), adLayout, HomeCard.CardType.AD_CARD);

        return view;
    }

    /**
     * Passing true hides the not-ready text and shows the row; passing false hides only the row
     * and leaves the text as it is.
     */
    public void setContentVisible(boolean visible) {
        if (visible) {
            notReadyText.setVisibility(View.GONE);
            line1Layout.setVisibility(View.VISIBLE);
        } else {
            line1Layout.setVisibility(View.GONE);
        }
    }
}

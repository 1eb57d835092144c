/*
 * Builds the settings screen and routes its rows to sub-screens. onCreateView inflates the layout,
 * sets the action bar title of the hosting SettingsActivity, stores every row, ad and storage view
 * in fields, then fills the storage bars. onResume runs after it and uses those same fields to
 * attach the shared row listener, bind the four switch rows and request an ad. A tap on a row
 * builds the matching fragment and its title and hands both to SettingsActivity.showFragment. The
 * fields are set only once onCreateView has run, so the order of these two callbacks matters.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.gallery.adapters.SwitchItem;
import com.syvelor.memories.Activities.SettingsActivity;
import com.syvelor.memories.R;
import com.syvelor.memories.Utilities.DeviceUtilities;
import com.syvelor.memories.Utilities.PhotoRepository;
import com.syvelor.memories.Utilities.PinLock;
import com.google.android.gms.ads.AdView;

public class SettingsFragment extends BaseFragment {

    /**
     * Container views of the four switch rows; each is handed to a SwitchItem in onResume.
     */
    private View notificationLayout;
    private View imageAnalysisLayout;
    private View deleteAuthLayout;
    private View shareStatsLayout;

    /**
     * Tappable rows; their view ids are the cases of the switch in rowClickListener.
     */
    private TextView changePassView;
    private TextView privacyView;
    private TextView whatsNewView;
    private TextView feedbackView;
    private TextView aboutView;

    /**
     * Label and bar for free, app and system storage, filled once per view creation by
     * bindStorageInfo.
     */
    private TextView freeSpaceText, appSpaceText, systemSpaceText;
    private View freeBar, appBar, systemBar;

    /**
     * The banner and its wrapper; the wrapper is hidden when a load fails.
     */
    private AdView adView;
    private RelativeLayout adContainer;

    /**
     * No arguments are set, so the fragment carries no state that must survive being rebuilt.
     */
    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();

        return fragment;
    }

    /**
     * Used by onCreateView for the action bar title.
     */
    public static String getTitle(Context context) {
        return context.getString(R.string.settings);
    }

    /**
     * Builds a request that marks the device named by a string resource as a test device, then
     * loads it into adView. Because onResume calls this, a new request is sent every time the
     * screen resumes. The listener is attached right after loadAd, and a failed load hides the
     * whole container so no empty ad space stays on screen.
     */
    private void loadAd() {
        com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
        builder.addTestDevice(getString(R.string.admob_test_device_id_s9));

        com.google.android.gms.ads.AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);

        adView.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdFailedToLoad(int error) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a PIN the change-password row is hidden and gets no listener, so it can never be
        // tapped.
        if (PinLock.hasPin(getContext())) {
            changePassView.setOnClickListener(rowClickListener);
        } else {
            changePassView.setVisibility(View.GONE);
        }
        privacyView.setOnClickListener(rowClickListener);
        whatsNewView.setOnClickListener(rowClickListener);
        feedbackView.setOnClickListener(rowClickListener);
        aboutView.setOnClickListener(rowClickListener);

        // Each row gets its container, title and description strings, a key string and two flags;
        // all four rows are rebuilt on every resume.
        new SwitchItem(getContext(), notificationLayout, R.string.notifications, R.string.notifications_desc, "KEY_SETTINGS_NOTIFICATIONS", true, false);
        new SwitchItem(getContext(), imageAnalysisLayout, R.string.image_analysis, R.string.image_analysis_desc, "KEY_SETTINGS_IMAGE_ANALYSIS", true, false);
        new SwitchItem(getContext(), deleteAuthLayout, R.string.delete_auth, R.string.delete_auth_desc, "KEY_SETTINGS_REQUEST_AUTH_ON_DELETE", false, true);
        new SwitchItem(getContext(), shareStatsLayout, R.string.stats, R.string.stats_desc, "KEY_SETTINGS_SHARE_STATS", true, false);

        loadAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        // Inflated without attaching, since the fragment manager adds the returned view to
        // viewGroup. The title line after this cast requires the host activity to be a
        // SettingsActivity; any other host throws ClassCastException.
        View view = inflater.inflate(R.layout.fragment_settings, viewGroup, false);

        ((SettingsActivity) getActivity()).getSupportActionBar().setTitle(getTitle(getContext()));

        notificationLayout = view.findViewById(R.id.notification_layout);
        imageAnalysisLayout = view.findViewById(R.id.image_analysis_layout);
        deleteAuthLayout = view.findViewById(R.id.delete_auth_layout);
        shareStatsLayout = view.findViewById(R.id.share_statistic_layout);

        changePassView = view.findViewById(R.id.settings_change_pass);
        privacyView = view.findViewById(R.id.settings_privacy);
        whatsNewView = view.findViewById(R.id.settings_whats_new);
        feedbackView = view.findViewById(R.id.settings_feedback);
        aboutView = view.findViewById(R.id.settings_about);

        adView = view.findViewById(R.id.adView);
        adContainer = view.findViewById(R.id.adRelative);

        freeSpaceText = view.findViewById(R.id.space_1);
        appSpaceText = view.findViewById(R.id.space_2);
        systemSpaceText = view.findViewById(R.id.space_3);

        freeBar = view.findViewById(R.id.bar_1);
        appBar = view.findViewById(R.id.bar_2);
        systemBar = view.findViewById(R.id.bar_3);

        // Called only after every bar and label above has been found, because it writes to those
        // fields; storage is read once per view creation, not on resume.
        bindStorageInfo();

        return view;
    }

    /**
     * Splits used device storage into an app part and a system part, then shows each part and the
     * free space with a bar and a label. The app size comes from PhotoRepository and the system
     * part is the rest of used space. For example, 40 GB used, 10 GB of app data and 20 GB free
     * give app 10, system 30, free 20 and total 60.
     */
    private void bindStorageInfo() {
        final float appStorage = PhotoRepository.getTotalSize();
        final float systemStorage = DeviceUtilities.getUsedStorageGb() - appStorage;
        final float freeStorage = DeviceUtilities.getFreeStorageGb();
        final float totalStorage = appStorage + systemStorage + freeStorage;

        {
            // free bar
            // When system storage is not positive, all three bars are hidden together.
            if (systemStorage > 0) {
                // Each bar's weight is the total minus its own part; with the example above this
                // gives 40 here, 50 for the app bar and 30 for the system bar, which the
                // WRAP_CONTENT measure turns into 20, 10 and 30 sixtieths of the row.
                freeBar.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        totalStorage - freeStorage));
            } else {
                freeBar.setVisibility(View.GONE);
            }
        }

        {
            // app storage bar
            if (systemStorage > 0) {
                appBar.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        totalStorage - appStorage));
            } else {
                appBar.setVisibility(View.GONE);
            }
        }

        {
            // system storage bar
            if (systemStorage > 0) {
                systemBar.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        totalStorage - systemStorage));
            } else {
                systemBar.setVisibility(View.GONE);
            }
        }

        // Formats with two decimals in the default locale, so 12.3456 gives "12.35 GB". The width
        // 2 is only a minimum, so larger values are not cut.
        freeSpaceText.setText(String.format("%2.2f GB", freeStorage));
        appSpaceText.setText(String.format("%2.2f GB", appStorage));
        systemSpaceText.setText(String.format("%2.2f GB", systemStorage));
    }

    /**
     * Listener shared by the five rows; onResume() attaches it only to those views, so no other id is
     * expected here.
     */
    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // An id outside the five cases leaves both values null, and they are still passed to
            // showFragment.
            BaseFragment fragment = null;
            String title = null;

            switch (view.getId()) {
                case R.id.settings_change_pass:
                    // Reached only when a PIN exists, because onResume attaches the listener to
                    // this row only then.
                    fragment = ChangePasswordFragment.newInstance();
                    title = ChangePasswordFragment.getChangePasswordTitle(getContext());
                    break;

                case R.id.settings_privacy:
                    // Both web rows use one fragment class. getTitle reads the page type that
                    // newInstance has just stored, so it must be called after newInstance, as it
                    // is here.
                    fragment = WebPageFragment.newInstance(WebPageFragment.PageType.PRIVACY_POLICY_PAGE);
                    title = WebPageFragment.getTitle(getContext());
                    break;

                case R.id.settings_whats_new:
                    fragment = WebPageFragment.newInstance(WebPageFragment.PageType.WHATS_NEW_PAGE);
                    title = WebPageFragment.getTitle(getContext());
                    break;

                case R.id.settings_feedback:
                    fragment = FeedbackFragment.newInstance();
                    title = FeedbackFragment.getTitle(getContext());
                    break;

                case R.id.settings_about:
                    fragment = AboutFragment.newInstance();
                    title = AboutFragment.getAboutTitle(getContext());
                    break;
            }

            ((SettingsActivity) getActivity()).showFragment(fragment, true, title);
        }
    };
}

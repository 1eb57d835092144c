/*
 * Shows the home screen: a MainViewPager filled by MainPagerAdapter, with its tabs mirrored in a
 * TabLayout, and an options menu that opens search or settings. onCreate builds the views first,
 * then initializes Firebase and the ads SDK before calling the FirebaseUtilities and onboarding
 * helpers. onResume and onPause toggle the static MainService.appInForeground flag and the
 * portrait lock together. On resume, a missing photo map sends the user back through
 * SplashActivity; otherwise MainService is started 800 ms later. onDestroy resets the static
 * PinLock.fingerprintEnabled flag.
 */
package com.syvelor.memories.Activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.gallery.adapters.MainPagerAdapter;

import com.syvelor.memories.CustomViews.MainViewPager;
import com.syvelor.memories.R;
import com.syvelor.memories.Services.MainService;
import com.syvelor.memories.Utilities.FirebaseUtilities;
import com.syvelor.memories.Utilities.OnboardingHelper;
import com.syvelor.memories.Utilities.PhotoRepository;
import com.syvelor.memories.Utilities.PinLock;
import com.syvelor.memories.Utilities.ServiceUtils;
import com.syvelor.memories.Utilities.ViewUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;

/**
 * Tabbed home screen. While it is in the foreground, MainService.appInForeground is true and
 * the screen is locked to portrait.
 */
public class MainActivity extends AppCompatActivity {

    private MainViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Enables or disables pager swiping and tab taps together, so the two stay in step. Before
     * onCreate has assigned both views, the call does nothing.
     */
    public void setSwipingEnabled(boolean swipingEnabled) {
        if (viewPager != null && tabLayout != null) {
            viewPager.setPagingEnabled(swipingEnabled);
            ViewUtils.setTabsEnabled(tabLayout, swipingEnabled);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentManager fm = getSupportFragmentManager();
        setSupportActionBar(findViewById(R.id.toolbar));
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // The adapter must be set before setupWithViewPager at the end of this block, because the
        // tabs are built from the adapter's pages when they are linked.
        viewPager.setAdapter(new MainPagerAdapter(this, fm));
        // Page 0 is the first tab the user sees.
        viewPager.setCurrentItem(0);
        tabLayout.setupWithViewPager(viewPager);

        // Initialize Firebase
        FirebaseApp.initializeApp(this);

        // Initialize AdMob service.
        com.google.android.gms.ads.MobileAds.initialize(this, getString(R.string.admob_app_id));

        /* Update User Status */
        FirebaseUtilities.updateUserStatus(this);
        OnboardingHelper.showSearchOnboarding(this);
        FirebaseUtilities.checkForUpdates(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // fingerprintEnabled is static, so it outlives this instance; it is cleared each time this
        // activity is destroyed.
        PinLock.fingerprintEnabled = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent intent;
        // Search and settings each open their own activity and return true to consume the event.
        // Any other id, including the up button, goes to the superclass.
        switch (item.getItemId()) {
            case R.id.search:
                intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                return true;
            case R.id.settings:
                intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This shared flag is false while no screen sets it. SearchActivity sets and clears it the
        // same way in its own pause and resume.
        MainService.appInForeground = false;
        // The portrait lock is released while paused and put back in onResume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before the photo check below, so it is true even when this screen
        // immediately redirects to the splash screen.
        MainService.appInForeground = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // If the photo data is not available, restart from SplashActivity.
        if (PhotoRepository.getPhotoMap() == null) {
            // finish() removes this screen from the back stack, so pressing Back in SplashActivity
            // does not return to a home screen that has no photo data.
            finish();
            startActivity(new Intent(this, SplashActivity.class));
        } else {
            // Start the main service after a short delay.
            // Every resume posts a new start, 800 ms later.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The Handler belongs to the main thread, so the service starts on that
                    // thread. Each resume posts its own start; nothing here cancels an earlier
                    // one.
                    ServiceUtils.startService(MainActivity.this, MainService.class);
                }
            }, 800);
        }
    }
}

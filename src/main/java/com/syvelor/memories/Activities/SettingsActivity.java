/*
 * Shows SettingsFragment under a toolbar with a back chevron, locking portrait while resumed and
 * releasing the lock when paused. When started with CUSTOM_ACTION "POSTPONE_ML_SCAN", it asks
 * right away whether to postpone scanning. Yes calls MainService.postponeScan and closes the
 * screen, and No just closes it. The menu reuses menu_main but hides its main group, and every
 * item falls through to the superclass.
 */
package com.syvelor.memories.Activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.dialog.callback.YesNoCallback;
import app.dialog.util.DialogHelper;
import app.fragment.SettingsFragment;

import com.syvelor.memories.R;
import com.syvelor.memories.Services.MainService;

public class SettingsActivity extends BaseFragmentActivity {

    /**
     * Read once in onCreate from the intent.
     */
    private String customAction;

    private void showPostponeDialog() {
        DialogHelper.showYesNo(this, getString(R.string.postpone_scanning),
                getString(R.string.postpone_scan_message), new YesNoCallback() {
                    @Override
                    public void onYes() {
                        // postponeScan runs before finish(), so the postponement is requested
                        // before this screen closes.
                        MainService.postponeScan();
                        finish();
                    }

                    @Override
                    public void onNo() {
                        // Declining also closes settings, so this path only ever shows the dialog,
                        // not the settings list.
                        finish();
                    }

                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The fragment is shown before the dialog, so it is already in place underneath when the
        // prompt appears.
        showFragment(SettingsFragment.newInstance(), false, SettingsFragment.getTitle(this));
        customAction = getIntent().getStringExtra("CUSTOM_ACTION");
        // The null check comes first because the extra is absent when settings is opened normally.
        if( customAction != null && customAction.equals("POSTPONE_ML_SCAN")) {
            showPostponeDialog();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // No item is handled here, so up and every other item go to the superclass.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the main group of the shared menu_main, so the home screen's items do not appear
        // on this screen.
        menu.setGroupVisible(R.id.main, false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

}

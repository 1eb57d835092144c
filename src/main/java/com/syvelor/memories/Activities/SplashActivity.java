package com.syvelor.memories.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.gallery.adapters.SplashPagerAdapter;

import com.syvelor.memories.R;
import com.syvelor.memories.Utilities.MediaCacheUtilities;
import com.syvelor.memories.Utilities.StartTips;

/**
 * Launcher. Loads the photo cache with progress and then opens MainActivity. On the first run the
 * start tips are shown while loading, and MainActivity opens only when the user goes on.
 */
public class SplashActivity extends AppCompatActivity {

    private static final int STORAGE_PERMISSION_REQUEST = 1;

    private ProgressBar progressBar;
    private Button continueButton;
    private BroadcastReceiver progressReceiver;
    private boolean firstRun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar = findViewById(R.id.progressBar);
        continueButton = findViewById(R.id.continueButton);

        firstRun = StartTips.isFirstRun(this);
        if (firstRun) {
            ViewPager tipsPager = findViewById(R.id.tipsPager);
            tipsPager.setAdapter(new SplashPagerAdapter(this, StartTips.getStartTips(this)));
            tipsPager.setVisibility(View.VISIBLE);
        }
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartTips.markFirstRunDone(SplashActivity.this);
                openMain();
            }
        });

        progressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progressBar.setProgress(intent.getIntExtra("progress", 0));
            }
        };
        registerReceiver(progressReceiver, new IntentFilter("PROGRESS_UPDATE_INTENT"));

        // The media store can only be read with the storage permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadCache();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loads either way. Without the permission only the photos already in the database remain.
        if (requestCode == STORAGE_PERMISSION_REQUEST) {
            loadCache();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(progressReceiver);
        super.onDestroy();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadCache() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // Reads the database into the photo map, then adds what the media store has new.
                return MediaCacheUtilities.refreshCache(getApplicationContext(), true, false);
            }

            @Override
            protected void onPostExecute(Boolean changed) {
                super.onPostExecute(changed);
                progressBar.setProgress(100);
                // On the first run the tips stay until the user goes on.
                if (firstRun) {
                    continueButton.setVisibility(View.VISIBLE);
                } else {
                    openMain();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Finishes, so Back from MainActivity does not return here.
     */
    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}

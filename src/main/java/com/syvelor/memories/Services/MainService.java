/*
 * Runs a started service whose work happens on a java.util.Timer thread: onStartCommand builds the
 * shared notification, then schedules a tick one second later and every scanIntervalMs after that.
 * While the app is in the background, a tick that passes canScan starts geocoding on a second
 * thread, labels photos on the timer thread, and joins the second thread before deciding whether
 * to stop. The state lives in static fields shared with the static helpers, so buildNotification
 * must run before any tick or updateProgress touches the builder and manager. postponeScan sets
 * the postponed flag and clears it again after 30 minutes.
 */
package com.syvelor.memories.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.syvelor.memories.Activities.MainActivity;
import com.syvelor.memories.Activities.SettingsActivity;
import com.syvelor.memories.R;
import com.syvelor.memories.Room.RDatabase;
import com.syvelor.memories.Room.entities.Address2;
import com.syvelor.memories.Room.entities.Photo;
import com.syvelor.memories.Utilities.GeoUtils;
import com.syvelor.memories.Utilities.MLUtilities;
import com.syvelor.memories.Utilities.MediaCacheUtilities;
import com.syvelor.memories.Utilities.PhotoRepository;
import com.syvelor.memories.Utilities.PreferenceHelper;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Background scanner. A timer task refreshes the media cache, labels photos and geocodes new
 * locations. It stops the service when done, unless appInForeground is set.
 */
public class MainService extends Service {
    private Context appContext;
    /**
     * Volatile so that a write made on another thread is seen by the timer thread. While it is
     * true, ticks only refresh the cache, canScan returns false and the service is not stopped.
     */
    public static volatile boolean appInForeground;
    /**
     * Makes canScan return false, which also ends a running analyzePhotos loop before its next
     * photo.
     */
    public static volatile boolean postponed;
    private static int NOTIFICATION_ID = 1338;
    /**
     * Read only when onStartCommand schedules the timer, so a new value takes effect on the next
     * start.
     */
    public static int scanIntervalMs = 5000;
    private static PowerManager powerManager;
    /**
     * Static, so a later onStartCommand or onDestroy can cancel the timer an earlier start
     * created.
     */
    private static Timer scanTimer;
    private static NotificationChannel notificationChannel;
    private static NotificationCompat.Builder notificationBuilder;
    private static NotificationManager notificationManager;
    private static String channelId;
    private static PendingIntent postponeIntent;
    private static final String TAG = MainService.class.getSimpleName();
    /**
     * The no-argument Handler binds to the calling thread's Looper, so postponeScan must be called
     * on a thread that has one, such as the main thread.
     */
    private static Handler postponeHandler;

    private static Runnable geocodingTask;
    /**
     * A new thread is created on each scanning tick, and the tick joins it before the next stop
     * check.
     */
    private static Thread geocodingThread;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Servis başlatıldı.");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Must come before the timer is scheduled, because each tick uses notificationBuilder,
        // notificationManager and postponeIntent.
        buildNotification();
        appContext = getApplicationContext();
        FirebaseApp.initializeApp(this);
        // Stored statically for canScan and onDestroy.
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);

        // A repeated start (the home screen starts the service on every resume) replaces the
        // running timer, so the one left behind does not scan and notify on after the service stops.
        if (scanTimer != null)
            scanTimer.cancel();
        scanTimer = new Timer();
        scanTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // addAction appends, so without the clear below every scanning tick would add one
                // more postpone button.
                try{
                    // Clear all actions
                    notificationBuilder.mActions.clear();

                    // In the foreground, each tick only shows the started state and refreshes the
                    // cache. The timer keeps running, and the list is told to reload only when
                    // refreshCache returns true.
                    if(appInForeground){
                        notificationBuilder.setContentTitle(getString(R.string.app_name));
                        updateProgress(getString(R.string.started), 0, 0);

                        if (MediaCacheUtilities.refreshCache(appContext,false, false))
                            sendBroadcast(new Intent("REFRESH_INTENT"));

                    }else{
                        // If scanning is not allowed, the tick goes straight to the stop check
                        // below.
                        if (canScan(appContext)) {
                            // Unlike the foreground branch, the result is ignored and no reload
                            // broadcast is sent.
                            MediaCacheUtilities.refreshCache(appContext, false, false);

                            geocodingTask = new Runnable() {
                                @Override
                                public void run() {
                                    geocodePendingLocations(appContext);
                                }
                            };
                            geocodingThread = new Thread(geocodingTask);

                            // The button and title appear only with the next updateProgress, which
                            // analyzePhotos sends on its first photo (index 0).
                            notificationBuilder.addAction(R.drawable.ic_watch_later_black_24dp, getString(R.string.analyze_later), postponeIntent);
                            notificationBuilder.setContentTitle(getString(R.string.offline_content_processing));
                            // Both geocodePendingLocations and analyzePhotos are static
                            // synchronized on the same class lock, so the two runs take turns
                            // rather than overlap.
                            geocodingThread.start();

                            analyzePhotos(appContext);

                            // Keeps the stop below from running while geocoding still writes
                            // addresses. An InterruptedException ends up in the catch below.
                            geocodingThread.join(); // Wait for geocoding thread
                        }

                        // Stop service unless the app is in the foreground
                        if(!appInForeground){
                            // Cancelling from inside the task lets this run finish and schedules
                            // no more runs.
                            scanTimer.cancel();
                            stopForeground(true);
                            stopSelf();
                        }
                    }
                }catch (Exception e){
                    // The exception ends only this tick. If it comes from the background work, the
                    // stop is skipped, so the service stays alive and the next tick tries again.
                    Log.d(getTag(), e.toString());
                }
            }
        }, 1000, scanIntervalMs); // delay and intervals in ms
        return START_STICKY;
    }

    /**
     * Walks the ids in repository order and checks canScan before each one, so entering the
     * foreground, postponing or power saving halts it within one photo. Photos that are missing or
     * already labelled are skipped but still counted.
     */
    private static synchronized void analyzePhotos(Context appContext) {
        int index = 0;
        Photo photo;
        for(Integer photoId : PhotoRepository.getPhotoIds()) {
            if(!canScan(appContext)){
                break;
            }
            photo = PhotoRepository.getPhoto(photoId);
            if(photo != null && photo.getLabels() == null){
                MLUtilities.labelImage(appContext, photo);
                Log.d(TAG, photo.getPath());
            }
            // Updates the notification every fifth id. With 12 ids it reports at index 0, 5 and
            // 10, showing 12, 7 and 2 remaining.
            if(index % 5 == 0)
                updateProgress(String.format(appContext.getString(R.string.remining_d), PhotoRepository.getPhotoCount() - index), PhotoRepository.getPhotoCount(), index);
            index++;
        }
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Max 0 and progress 0, as passed by the foreground tick, clear the progress bar.
     */
    private static void updateProgress(String text,int max, int progress) {
        notificationBuilder.setContentText(text);
        notificationBuilder.setProgress(max, progress, false);
        // Reuses NOTIFICATION_ID, so this replaces the service notification rather than adding
        // another one.
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * A null or empty list of new locations does nothing. A lookup that returns null is skipped,
     * and only non-null results are inserted as address rows.
     */
    private static synchronized void geocodePendingLocations(Context context) {
        ArrayList<LatLng> locations = GeoUtils.collectNewLocations(context);

        if(locations != null && locations.size() > 0){
            Address2 address;
            // The default locale makes the returned address parts use the device language.
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());

            for(LatLng loc : locations){
                address = GeoUtils.reverseGeocode(geocoder, loc);
                if(address != null){
                    RDatabase.getInstance(context).addressDao().insert(address);
                }
            }
            GeoUtils.collectNewLocations(context); // called again, result unused
        }
    }

    /**
     * Returns false on the flags first, then in power-save mode, and otherwise follows the
     * image-analysis setting, which counts as enabled when it has never been stored. It needs
     * powerManager, so onStartCommand must have run first.
     */
    private static boolean canScan(Context appContext) {
        if(appInForeground || postponed)
            return false;

        if (powerManager.isPowerSaveMode())
            return false;

        return PreferenceHelper.getBooleanPref("KEY_SETTINGS_IMAGE_ANALYSIS", appContext, true);
    }

    private void buildNotification() {
        Intent settingsIntent;
        Intent notificationIntent;
        PendingIntent pendingIntent;

        notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and no flags let this intent open the app on every tap.
        pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        settingsIntent = new Intent(this, SettingsActivity.class);
        settingsIntent.putExtra("CUSTOM_ACTION", "POSTPONE_ML_SCAN");
        // Request codes 0 and 1 keep this PendingIntent separate from the content intent, so
        // neither replaces the other. FLAG_ONE_SHOT lets the postpone action be sent only once; the
        // content intent opens the app on every tap.
        postponeIntent = PendingIntent.getActivity(this, 1, settingsIntent, PendingIntent.FLAG_ONE_SHOT);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Only from Android O on does this create the channel and make the service foreground.
        // Below O the builder has no channel and startForeground is not called here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = getString(R.string.scanner_notification_channel_id);

            notificationBuilder = new NotificationCompat.Builder(this, channelId);
            notificationChannel = new NotificationChannel(channelId, getString(R.string.service_notifications), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            startForeground(NOTIFICATION_ID, notificationBuilder.build());
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }
        notificationBuilder.setSmallIcon(R.mipmap.m3_logo);
        notificationBuilder.setContentTitle(getString(R.string.app_name));
        notificationBuilder.setContentText(getString(R.string.started));
        // Tapping the notification dismisses it.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setColor(getResources().getColor(R.color.md_blue_grey_200));
        notificationBuilder.setContentIntent(pendingIntent);
    }

    /**
     * Calling this again while postponed schedules another reset, but the earlier one still fires.
     * Calls at 0 and 20 minutes clear the flag at 30 minutes.
     */
    public static void postponeScan(){
        postponed = true;
        postponeHandler = new Handler();
        postponeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                postponed = false;
            }
        }, 1800000); // Execute after 30 minutes
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, only starting.
        return null;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "Servis sonlandı.");
        // A toast tells the user when the service ends while power-save mode is on.
        if(powerManager != null && powerManager.isPowerSaveMode())
            Toast.makeText(appContext, R.string.service_killed_msg, Toast.LENGTH_LONG).show();
        if(notificationManager != null)
            notificationManager.cancel(NOTIFICATION_ID);
        // The timer goes with the service, even one still ticking with the app in the foreground.
        if (scanTimer != null)
            scanTimer.cancel();
        super.onDestroy();
    }
}

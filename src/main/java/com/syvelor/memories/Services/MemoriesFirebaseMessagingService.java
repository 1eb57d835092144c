/*
 * Handles Firebase Cloud Messaging callbacks. An incoming push that carries a notification payload
 * becomes a local notification that opens MainActivity, provided the user setting allows it. A new
 * registration token is passed to FirebaseUtilities.savePushId. onMessageReceived checks for the
 * payload before calling showNotification, which reads getNotification() without a null check.
 */
package com.syvelor.memories.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.syvelor.memories.Activities.MainActivity;
import com.syvelor.memories.R;
import com.syvelor.memories.Utilities.FirebaseUtilities;
import com.syvelor.memories.Utilities.PreferenceHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MemoriesFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Uses the push title, or the app name when the title is null, and the body as given.
     */
    private void showNotification(RemoteMessage message) {
        Intent notificationIntent;
        PendingIntent pendingIntent;

        notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this intent open the app only once. Request code 0 with the same
        // target means a new push's intent matches the old one.
        pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String messageTitle = message.getNotification().getTitle();
        NotificationManager notificationManager;
        if(messageTitle == null)
            messageTitle = getString(R.string.app_name);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setSmallIcon(R.mipmap.m3_logo);
        notificationBuilder.setContentTitle(messageTitle);
        notificationBuilder.setContentText(message.getNotification().getBody());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(notificationSound);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on. Creating one with an existing id leaves the
        // user's settings for that channel as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Push Notifications", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // The fixed id 0 makes each new push replace the previous notification rather than stack
        // beside it.
        notificationManager.notify(0, notificationBuilder.build());
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MessagingService", "onMessageReceived");
        // Pushes are shown when the setting has never been stored. A data-only push has nothing
        // to show.
        boolean notificationsEnabled = PreferenceHelper.getBooleanPref("KEY_SETTINGS_NOTIFICATIONS",  this, true);
        if(notificationsEnabled && remoteMessage.getNotification() != null)
            showNotification(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        Log.d("MessagingService", "Refreshed token");
        // Any exception from savePushId is discarded, so a failed save is not logged or retried
        // here.
        try{
            FirebaseUtilities.savePushId(this, token);
        }catch (Exception e){}
    }
}

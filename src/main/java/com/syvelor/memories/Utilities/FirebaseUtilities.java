/*
 * Writes app and user data to the Firebase Realtime Database and reacts to values read back from
 * it, all through one lazily created FirebaseDatabase instance. Feedback goes under "feedbacks",
 * per-device data under "users" keyed by the Android ID, and the version policy is read from
 * "parameters". checkForUpdates and updateUserStatus each do one single-value read and may then
 * show a dialog through DialogHelper. The dialog callbacks open the store listing, finish the
 * activity or record the answer through saveVote.
 */
package com.syvelor.memories.Utilities;

import android.app.Activity;
import android.content.Context;

import com.syvelor.memories.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import app.dialog.callback.VoteCallback;
import app.dialog.callback.YesNoCallback;
import app.dialog.util.DialogHelper;

public class FirebaseUtilities {
    /**
     * Created on first use by getDatabase and shared by every reference builder below.
     */
    private static FirebaseDatabase database;

    private static FirebaseDatabase getDatabase(){
        if(database == null)
            database = FirebaseDatabase.getInstance();

        return database;
    }

    public static String submitFeedback(Context ctx, String name, String email, String message){
        DatabaseReference myRef = getFeedbacksRef();
        String deviceId = DeviceUtilities.getAndroidId(ctx);
        // The key joins "RF", the first two characters of the Android ID and the current epoch
        // milliseconds, then upper-cases the result, so the ID must have at least two characters.
        String key = ("RF" + deviceId.substring(0, 2) + System.currentTimeMillis()).toUpperCase();

        // Each field is a separate setValue call, so the five children are written as independent
        // operations rather than one atomic update.
        myRef.child(key).child("device_id").setValue(deviceId);
        myRef.child(key).child("name").setValue(name);
        myRef.child(key).child("email").setValue(email);
        myRef.child(key).child("message").setValue(message);
        // ServerValue.TIMESTAMP is filled in from the server's clock, not the device's.
        myRef.child(key).child("submit_time").setValue(ServerValue.TIMESTAMP);

        return key;
    }

    public static void checkForUpdates(Context ctx){
        getParametersRef().addListenerForSingleValueEvent(new ValueEventListener(){
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    Long newestVer = (Long) dataSnapshot.child("newest_version").getValue();
                    Long supportedMin = (Long) dataSnapshot.child("supported_min").getValue();
                    String title, msg;
                    YesNoCallback yesNoCallback;

                    // If either parameter is absent, no dialog is shown.
                    if(supportedMin == null || newestVer == null)
                        return;

                    // There are three cases: at or above supported_min with a newer release offers
                    // an optional update, at or above with nothing newer shows nothing, and below
                    // supported_min forces a choice; e.g. with supported_min 300 and
                    // newest_version 320, the code 316 gets the optional dialog.
                    if(DeviceUtilities.getVersionCode() >= supportedMin){
                        if(newestVer > DeviceUtilities.getVersionCode()){
                            title = ctx.getString(R.string.update_available);
                            msg = ctx.getString(R.string.update_available_message);
                            yesNoCallback = new YesNoCallback(){
                                @Override
                                public void onYes () {
                                    ActionUtilities.openPlayStore(ctx);
                                }
                                @Override
                                public void onNo() {}
                            };
                        }
                        else {
                            return;
                        }
                    }
                    else {
                        title = ctx.getString(R.string.unsupported_version);
                        msg = ctx.getString(R.string.unsupported_version_msg);
                        // Both answers finish the activity, so ctx must be an Activity on this
                        // path; only the yes answer opens the store first.
                        yesNoCallback = new YesNoCallback(){
                            @Override
                            public void onYes () {
                                ActionUtilities.openPlayStore(ctx);
                                ((Activity)ctx).finish();
                            }
                            @Override
                            public void onNo() {
                                ((Activity)ctx).finish();
                            }
                        };
                    }

                    DialogHelper.showYesNo(ctx, title, msg, yesNoCallback);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });
    }

    public static void saveVote(Context ctx, String status){
        getUserRef(ctx).child("voted").setValue(status);
    }

    private static DatabaseReference getFeedbacksRef(){
        return getDatabase().getReference().child("feedbacks");
    }

    private static DatabaseReference getUserRef(Context ctx){
        // The user node is keyed by the Android ID, so every write for one device lands under the
        // same child.
        return getDatabase().getReference().child("users").child(DeviceUtilities.getAndroidId(ctx));
    }

    public static void savePushId(Context ctx, String pushId){
        getUserRef(ctx).child("push_id").setValue(pushId);
    }

    private static DatabaseReference getParametersRef(){
        return getDatabase().getReference().child("parameters");
    }

    public static void updateUserStatus(Context ctx){
        // Nothing is sent while the user has turned "Share statistics" off in the settings.
        if (!PreferenceHelper.getBooleanPref("KEY_SETTINGS_SHARE_STATS", ctx, true))
            return;
        try {
            DatabaseReference userRef = getUserRef(ctx);

            // These writes are issued before the read below; image_count is written only once the
            // photo map has been loaded.
            userRef.child("last_online").setValue(ServerValue.TIMESTAMP);
            userRef.child("language").setValue(DeviceUtilities.getLanguage(ctx));
            if(PhotoRepository.getPhotoMap() != null)
                userRef.child("image_count").setValue(PhotoRepository.getPhotoCount());
            userRef.child("device_model").setValue(DeviceUtilities.getDeviceName());
            userRef.child("os_version").setValue(DeviceUtilities.getAndroidVersion());
            userRef.child("cl_version").setValue(DeviceUtilities.getVersionCode());

            userRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Object onlineTimesVal = dataSnapshot.child("online_times").getValue();
                    Object votedVal = dataSnapshot.child("voted").getValue();
                    Object lastOnlineVal = dataSnapshot.child("last_online").getValue();

                    // The counter starts at 1 when no value is stored and otherwise increments the
                    // stored one.
                    Long onlineTimes = onlineTimesVal != null ? ((Long) onlineTimesVal) + 1 : 1;
                    // Only the "redirected" answer stops future prompts; "canceled" and "later"
                    // leave the user eligible.
                    boolean canVote = votedVal == null || !((String) votedVal).equals("redirected");

                    // The prompt appears on the tenth run and then at each multiple of 250, e.g. a
                    // stored 249 becomes 250 and triggers it.
                    if(canVote && (onlineTimes == 10 || onlineTimes % 250 == 0)){
                        DialogHelper.showVote(ctx, ctx.getString(R.string.app_name), new VoteCallback() {
                            @Override
                            public void onYes() {
                                saveVote(ctx, "redirected");
                                ActionUtilities.openPlayStore(ctx);
                            }
                            @Override
                            public void onNo() {
                                saveVote(ctx, "canceled");
                            }
                            @Override
                            public void onLater() {
                                saveVote(ctx, "later");
                            }
                        });
                    }

                    // The incremented count is written right after the dialog is requested,
                    // whatever the user answers.
                    userRef.child("online_times").setValue(onlineTimes);
                    // last_hm stores the last_online value found in the snapshot, formatted by
                    // DateUtilities.formatTimestamp.
                    if(lastOnlineVal != null)
                        userRef.child("last_hm").setValue(DateUtilities.formatTimestamp((Long) lastOnlineVal));
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {}
            });
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }
}

// Stand-in for Crashlytics (crashlytics): log lines go to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private Crashlytics() {
    }

    public static void log(String msg) {
        Log.d("Crashlytics", msg);
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}

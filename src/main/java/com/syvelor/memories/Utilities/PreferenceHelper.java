/*
 * Reads and writes string and boolean values in the app's default SharedPreferences, keyed by
 * plain strings.
 */
package com.syvelor.memories.Utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {
    public static String getStringPref(String key, Context context, String defaultVal) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String result = prefs.getString(key, defaultVal);
        // The value read is written back. After the first read with a non-null default, the key
        // holds that default, and later reads ignore any different default.
        setStringPref(key, context, result);
        return result;
    }

    public static boolean getBooleanPref(String key, Context context, boolean defaultVal) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean result = prefs.getBoolean(key, defaultVal);
        setBooleanPref(key, context, result);
        return result;
    }

    public static void setStringPref(String key, Context context, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        // apply saves to disk asynchronously, while later reads see the new value at once.
        edit.apply();
    }

    public static void setBooleanPref(String key, Context context, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

}

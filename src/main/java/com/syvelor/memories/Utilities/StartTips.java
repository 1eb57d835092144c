/*
 * Tracks first launch with the SPLASH_FIRST_RUN preference and supplies the start tips shown then.
 */
package com.syvelor.memories.Utilities;

import android.content.Context;

import com.syvelor.memories.R;

import app.memories.model.Link;

import java.util.ArrayList;

public class StartTips {
    public static void markFirstRunDone(Context context) {
        // Stores false, after which isFirstRun returns false.
        PreferenceHelper.setBooleanPref("SPLASH_FIRST_RUN", context, false);
    }

    public static ArrayList<Link> getStartTips(Context context) {
        // Five tips in fixed order; each pairs two string resources with a matching mipmap image.
        ArrayList<Link> tips = new ArrayList<>();
        tips.add(new Link(context.getString(R.string.starttip_1a), context.getString(R.string.starttip_1b), R.mipmap.starttip_1));
        tips.add(new Link(context.getString(R.string.starttip_2a), context.getString(R.string.starttip_2b), R.mipmap.starttip_2));
        tips.add(new Link(context.getString(R.string.starttip_3a), context.getString(R.string.starttip_3b), R.mipmap.starttip_3));
        tips.add(new Link(context.getString(R.string.starttip_4a), context.getString(R.string.starttip_4b), R.mipmap.starttip_4));
        tips.add(new Link(context.getString(R.string.starttip_5a), context.getString(R.string.starttip_5b), R.mipmap.starttip_5));
        return tips;
    }

    public static boolean isFirstRun(Context context) {
        // getBooleanPref also writes the default true back, so the flag stays true until
        // markFirstRunDone.
        return PreferenceHelper.getBooleanPref("SPLASH_FIRST_RUN", context, true);
    }
}

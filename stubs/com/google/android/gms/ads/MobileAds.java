// Stand-in for AdMob's MobileAds (play-services-ads): no ads are served, so there is nothing to
// set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}

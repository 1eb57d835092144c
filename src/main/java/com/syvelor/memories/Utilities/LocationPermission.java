package com.syvelor.memories.Utilities;

import android.content.Context;

/**
 * Utility for location permission handling.
 */
public final class LocationPermission {

    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {

        }

        public final boolean hasLocationPermission(Context context) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
            // 0 is PackageManager.PERMISSION_GRANTED. Context.checkSelfPermission requires API
            // level 23 or higher.
            return context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0;
        }
    }

}

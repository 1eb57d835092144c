/*
 * Answers whether the app holds fine-location permission, through one static companion instance.
 */
package com.syvelor.memories.Utilities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Utility for location permission handling.
 */
public final class LocationPermission {

    public static final Companion companion = new Companion();

    /**
     * The private constructor leaves the static companion field as the only instance.
     */
    public static final class Companion {
        private Companion() {

        }

        public final boolean hasLocationPermission(Context context) {
            // Throws if context is null, before any permission lookup.
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
            // Context.checkSelfPermission requires API level 23 or higher.
            return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
    }

}

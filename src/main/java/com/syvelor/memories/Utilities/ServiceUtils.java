package com.syvelor.memories.Utilities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ServiceUtils {
    /**
     * From Android O a background app may only start a foreground service, so the service is
     * started as one there and must call startForeground itself (MainService does so while
     * building its notification).
     */
    public static void startService(Context context, Class<?> serviceClass) {
        Intent intent = new Intent(context, serviceClass);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}

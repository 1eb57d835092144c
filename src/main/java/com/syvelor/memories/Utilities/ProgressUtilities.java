/*
 * Broadcasts a progress value as the int extra "progress" with action "PROGRESS_UPDATE_INTENT" to
 * registered receivers.
 */
package com.syvelor.memories.Utilities;

import android.content.Context;
import android.content.Intent;

public class ProgressUtilities {
    public static void sendProgress(Context ctx, int progress){
        Intent intent = new Intent("PROGRESS_UPDATE_INTENT");
        intent.putExtra("progress", progress);
        ctx.sendBroadcast(intent);
    }
}

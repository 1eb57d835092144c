/*
 * Starts MainService through ServiceUtils whenever this receiver is called; the intent's action is
 * never checked, so any broadcast routed here starts the service.
 */
package com.syvelor.memories.BroadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvelor.memories.Services.MainService;
import com.syvelor.memories.Utilities.ServiceUtils;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ServiceUtils.startService(context, MainService.class);
    }

}

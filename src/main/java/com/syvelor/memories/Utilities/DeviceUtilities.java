/*
 * Reads device facts from the Android platform: OS build, hardware name, the secure Android ID, UI
 * language and the storage sizes of the data partition. Storage figures come from StatFs block
 * counts converted to gigabytes, and used space is derived from two separate StatFs reads.
 */
package com.syvelor.memories.Utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import java.io.File;

public class DeviceUtilities {
    public static String getAndroidVersion(){
        String release = Build.VERSION.RELEASE;
        return "Android SDK: " + Build.VERSION.SDK_INT + " (" + release + ")";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context ctx){
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Only the first character is upper-cased; null or empty input gives an empty string rather
     * than null.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0)
            return "";

        char first = s.charAt(0);
        if (Character.isUpperCase(first))
            return s;
        else
            return Character.toUpperCase(first) + s.substring(1);
    }

    public static int getVersionCode(){
        return 316;
    }

    public static String getLanguage(Context ctx){
        // Returns only the language code of the current configuration locale, for example "en",
        // not the full locale.
        return ctx.getResources().getConfiguration().locale.getLanguage();
    }

    public static float getFreeStorageGb(){
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Block size and block count are multiplied as long bytes before the float division by
        // 2^30, e.g. 262144 blocks of 4096 bytes give 1.0.
        return blockSize * availableBlocks / (1024.0f * 1024.0f * 1024.0f);
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // The prefix check ignores case so the manufacturer is not repeated: maker "abc" with
        // model "ABC 1" yields "ABC 1", while model "Z1" yields "Abc Z1".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase()))
            return capitalize(model);
        else
            return capitalize(manufacturer) + " " + model;
    }

    public static float getUsedStorageGb(){
        // Total and free come from separate StatFs snapshots, so the result can drift if storage
        // changes between the two calls.
        return getTotalStorageGb() - getFreeStorageGb();
    }

    public static float getTotalStorageGb(){
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return blockSize * totalBlocks / (1024.0f * 1024.0f * 1024.0f);
    }
}

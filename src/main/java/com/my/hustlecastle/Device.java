package com.my.hustlecastle;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.StatFs;
import android.os.Vibrator;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;

/**
 * Static helpers exposing device features to the Unity side
 */
public final class Device {

    private static final String TAG = Device.class.getName();

    private Device() {
        //Utility class
    }

    /**
     * Return true if application is running in emulator (also true if the check fails)
     *
     * @return boolean
     */
    public static boolean isEmulator() {
        // Any exception, such as a null Build field, counts as an emulator rather than a real
        // device.
        try {
            // Any single match is enough. The BRAND and DEVICE pair must both start with "generic"
            // to count.
            return Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.startsWith("unknown")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Return push notification token or null if error happened
     *
     * @return String push token
     */
    public static String getPushNotificationToken() {
        // Stays null if the call throws, so callers must handle a null token.
        String token = null;
        try {
            token = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            // Exceptions may carry a null message, which would otherwise log as "null".
            String message = (e.getMessage() != null ? e.getMessage() : "no message");
            Log.d(TAG, "Failed to Firebase.getToken with error: " + message);
        }
        return token;
    }

    /**
     * Country code of the default locale
     *
     * @return string
     */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Language code of the default locale
     *
     * @return string
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Get free space for file system containing  folder
     * @param folder path to check
     * @return free space in megabytes
     */
    public static double getFreeSpace (String folder) {
        // Stays 0.0 when the path cannot be read or StatFs throws, so callers cannot tell "no
        // space" from "unknown".
        double freeSpace = 0.0;

        try {
            // StatFs reports the file system that contains the folder, not the folder's own size.
            StatFs stat = new StatFs(folder);
            final double BYTES_IN_MEGABYTE = 1024 * 1024;
            // The long variants are only available from API 18
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                freeSpace = (stat.getAvailableBlocksLong() / BYTES_IN_MEGABYTE) * stat.getBlockSizeLong();
            else
                freeSpace = (stat.getAvailableBlocks() / BYTES_IN_MEGABYTE) * stat.getBlockSize();
        } catch (Exception e) {
            // Do nothing
        }

        return freeSpace;
    }

    /**
     * Get application memory usage statistics
     * @return memory usage in megabytes
     */
    public static double getApplicationMemory () {
        // Returns 0.0 if there is no current activity or the memory query fails.
        double applicationMemory = 0.0;

        try {
            ActivityManager activityManager = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
            int processIds[] = new int[1];
            processIds[0] = android.os.Process.myPid();

            final double KILOBYTES_IN_MEGABYTE = 1024;
            // The query is for this process only, so the array holds at most one entry.
            Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(processIds);
            if (memoryInfoArray.length > 0) {
                // Total PSS is in kilobytes. For example, 153600 KB / 1024 = 150.0 MB.
                applicationMemory = (memoryInfoArray[0].getTotalPss() / KILOBYTES_IN_MEGABYTE);
            }
        } catch (Exception e) {
            // Do nothing
        }

        return applicationMemory;
    }

    /**
     * Returns false when the service is missing (null dereference) or the call throws.
     */
    public static boolean supportsVibro() {
        boolean supportsVibro = false;
        try {
            Vibrator v = (Vibrator) UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
            supportsVibro = v.hasVibrator();
        } catch (Exception e) {
            // Do nothing
        }
        return  supportsVibro;
    }

    /**
     * Patterns alternate off and on durations in ms, starting with a 0 ms delay. Unknown types
     * fall back to a single 50 ms buzz.
     */
    public static void vibrate(int vibroType) {
        long[] pattern = null;
        switch (vibroType) {
            case 1:
                pattern = new long[]{0, 25};
                break;
            case 2:
                pattern = new long[]{0, 50};
                break;
            case 3:
                pattern = new long[]{0, 75};
                break;
            case 4:
                pattern = new long[]{0, 25, 25, 50};
                break;
            case 5:
                pattern = new long[]{0, 50, 25, 25};
                break;
            case 6:
                pattern = new long[]{0, 25, 25, 50, 25, 25, 25, 25};
                break;
            case 0:
            default:
                pattern = new long[]{0, 50};
                break;
        }

        try {
            Vibrator vibrator = (Vibrator) UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // A repeat index of -1 plays the pattern once without looping.
                vibrator.vibrate(pattern, -1);
            }
        } catch (Exception e) {
            // Doing nothing
        }
    }
}

// Stand-in for the support library's ActivityCompat (Maven Central serves only support-v4 r7,
// which lacks these members): both hand on to the Activity's own permission methods (API 23+).
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    /**
     * Lacks the library's pre-23 fallback.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}

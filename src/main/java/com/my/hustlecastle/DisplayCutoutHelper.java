/*
 * Reports the display cutout's safe insets to Unity as a "horizontal;top;bottom" string sent to
 * MainObject.DisplayCutoutChanged. init lets the activity window draw into short-edge cutouts and
 * installs an insets listener. The listener feeds each WindowInsets through processInsets and then
 * setNewValue, which caches the last three values and sends them only when one of them changes.
 * requestInsets lets Unity pull the cached values at any time, and it gets zeros until the
 * listener has run with a cutout. All state lives in one lazily created instance.
 */
package com.my.hustlecastle;

import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

class DisplayCutoutHelper {
    private static final String TAG = "DisplayCutoutHelper";
    /**
     * Last reported insets in pixels. Because they start at zero, a first report with no cutout
     * (0,0,0) counts as unchanged and is not sent.
     */
    private int _lastHorizontalValue = 0;
    private int _lastTopValue = 0;
    private int _lastBottomValue = 0;

    private static DisplayCutoutHelper _instance;
    static DisplayCutoutHelper getInstance() {
        if (_instance == null)
            _instance = new DisplayCutoutHelper();
        return _instance;
    }

    public static void requestInsets() {
        DisplayCutoutHelper.getInstance().sendMessageToUnity();
    }

    void init(final AndroidCoreActivity activityInstance) {
        // Returns before API 28 (P), where the cutout mode and DisplayCutout do not exist, so the
        // LOLLIPOP checks below always pass once this point is reached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activityInstance.getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

            activityInstance.getWindow().getDecorView().setOnApplyWindowInsetsListener(
                    new View.OnApplyWindowInsetsListener() {
                        @Override
                        public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                            Log.d(TAG, "onApplyWindowInsets");
                            processInsets(insets);

                            // Hands the insets on to the decor view's own handling, so normal
                            // layout still runs after the values are captured.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                return activityInstance.getWindow().getDecorView().onApplyWindowInsets(insets);
                            else
                                return insets;
                        }
                    });

            // Asks for a fresh insets pass so the listener fires now rather than waiting for the
            // next layout change.
            activityInstance.getWindow().getDecorView().requestApplyInsets();
        }
    }

    private void processInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        DisplayCutout displayCutout = insets.getDisplayCutout();
        if (displayCutout == null) {
            Log.d(TAG, "ProcessInsets no cutout");
            setNewValue(0, 0, 0);
        } else {
            Log.d(TAG, "ProcessInsets: " + displayCutout.toString());
            // Left and right are folded into one value, the larger of the two. For example, left
            // 80 and right 0 gives 80, so a single horizontal margin covers whichever side has the
            // cutout.
            setNewValue(
                    Math.max(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetRight()),
                    displayCutout.getSafeInsetTop(),
                    displayCutout.getSafeInsetBottom()
            );
        }
    }

    private void setNewValue(int horizontalValue, int topValue, int bottomValue) {
        if ((_lastHorizontalValue == horizontalValue) &&
                (_lastTopValue == topValue) &&
                (_lastBottomValue == bottomValue)) {
            Log.d(TAG, "SetNewValue: no changes");
        } else {
            Log.d(TAG, "SetNewValue: " + horizontalValue + " " + topValue + " " + bottomValue);
            _lastHorizontalValue = horizontalValue;
            _lastTopValue = topValue;
            _lastBottomValue = bottomValue;

            sendMessageToUnity();
        }
    }

    /**
     * Sends the cached values, not new ones; for example horizontal 80, top 0, bottom 0 is sent as
     * "80;0;0". A failure is only logged.
     */
    private void sendMessageToUnity() {
        try {
            UnityPlayer.UnitySendMessage(
                    "MainObject",
                    "DisplayCutoutChanged",
                    String.valueOf(_lastHorizontalValue) + ";" +
                            String.valueOf(_lastTopValue) + ";" +
                            String.valueOf(_lastBottomValue));
        } catch (Exception e) {
            Log.w(TAG, "SetNewValue: exception in UnitySendMessage: " + e);
        }
    }
}

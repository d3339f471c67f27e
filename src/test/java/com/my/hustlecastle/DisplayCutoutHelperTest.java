/*
 * Feeds window insets that carry a display cutout to the activity's decor view and checks which of
 * them DisplayCutoutHelper passes on to Unity: only changed values, plus a resend when asked.
 */
package com.my.hustlecastle;

import static org.junit.Assert.assertEquals;

import android.graphics.Insets;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DisplayCutoutHelperTest {

    private static WindowInsets cutout(int left, int top, int right, int bottom) {
        return new WindowInsets.Builder()
                .setDisplayCutout(new DisplayCutout(Insets.of(left, top, right, bottom), null, null, null, null))
                .build();
    }

    @Test
    public void windowInsetsReachUnityOnlyWhenTheyChange() {
        View decorView = Robolectric.buildActivity(HustleCastleActivity.class).setup().get().getWindow().getDecorView();
        ShadowLog.clear();

        // From left 30, top 12, right 80 and bottom 5 the message carries 80;12;5, and the
        // identical second dispatch sends nothing.
        decorView.dispatchApplyWindowInsets(cutout(30, 12, 80, 5));
        decorView.dispatchApplyWindowInsets(cutout(30, 12, 80, 5));
        assertEquals(Arrays.asList("MainObject DisplayCutoutChanged 80;12;5"), UnityMessages.received());

        // requestInsets sends the last value again even though it has not changed.
        DisplayCutoutHelper.requestInsets();
        decorView.dispatchApplyWindowInsets(cutout(30, 12, 80, 9));
        // Insets with no cutout report 0;0;0.
        decorView.dispatchApplyWindowInsets(new WindowInsets.Builder().build());
        assertEquals(Arrays.asList("MainObject DisplayCutoutChanged 80;12;5", "MainObject DisplayCutoutChanged 80;12;5",
                "MainObject DisplayCutoutChanged 80;12;9", "MainObject DisplayCutoutChanged 0;0;0"), UnityMessages.received());
    }
}

/*
 * Checks the device facts Device hands to the game against values planted in Robolectric's
 * shadows: the default locale, a registered file system, the build fields that mark an emulator,
 * the vibrator and the push services token. Each assertion pins one mapping, so a change to Device
 * that alters a value shows up here.
 */
package com.my.hustlecastle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private Vibrator vibrator;

    @Before
    public void setUp() {
        Robolectric.buildActivity(HustleCastleActivity.class).setup();
        vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Test
    public void deviceFactsComeFromTheDevice() {
        // Country and language are read from the default locale, so fr_CA yields CA and fr.
        Locale.setDefault(new Locale("fr", "CA"));
        assertEquals("CA", Device.getCountry());
        assertEquals("fr", Device.getLanguage());

        ShadowStatFs.registerStats("/data/game", 4096, 1024, 512);
        // Free space counts available blocks, not free ones: 512 available blocks of
        // ShadowStatFs.BLOCK_SIZE bytes divided by 1024 * 1024 give megabytes, for example 512 ×
        // 4096 / 1048576 = 2.0.
        assertEquals(512.0 * ShadowStatFs.BLOCK_SIZE / (1024 * 1024), Device.getFreeSpace("/data/game"), 1e-9);
    }

    @Test
    public void emulatorIsToldByAnyOneSignOrByBrandAndDeviceTogether() {
        assertFalse(Device.isEmulator());
        // A generic brand alone is not enough; it counts only once the device is generic_x86 as
        // well.
        ShadowBuild.setBrand("generic");
        assertFalse(Device.isEmulator());
        ShadowBuild.setDevice("generic_x86");
        assertTrue(Device.isEmulator());

        // The reset clears brand and device, so the model string alone must mark the emulator
        // here.
        ShadowBuild.reset();
        ShadowBuild.setModel("Android SDK built for x86");
        assertTrue(Device.isEmulator());
    }

    @Test
    public void vibratePlaysThePatternOfItsTypeAndFiftyMillisecondsForOthers() {
        long[][] patterns = {
                {0, 50}, {0, 25}, {0, 50}, {0, 75}, {0, 25, 25, 50}, {0, 50, 25, 25},
                {0, 25, 25, 50, 25, 25, 25, 25}, {0, 50}};
        // Each pattern opens with a zero delay and then alternates on and off times in
        // milliseconds; type 42 has no pattern of its own and gets the same {0, 50} as types 0 and
        // 2.
        int[] types = {0, 1, 2, 3, 4, 5, 6, 42};
        for (int i = 0; i < types.length; i++) {
            Device.vibrate(types[i]);
            assertArrayEquals("type " + types[i], patterns[i], shadowOf(vibrator).getPattern());
        }

        assertTrue(Device.supportsVibro());
        shadowOf(vibrator).setHasVibrator(false);
        assertFalse(Device.supportsVibro());
    }

    @Test
    public void pushTokenIsThePushServicesToken() {
        assertNotNull(Device.getPushNotificationToken());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), Device.getPushNotificationToken());
    }
}

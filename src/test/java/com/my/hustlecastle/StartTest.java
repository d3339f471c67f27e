/*
 * Checks the two start-up steps: the application, created before any test code runs, fills
 * Configuration, points PushNotifications at HustleCastleActivity and creates both notification
 * channels, and the activity's start joins the engine, MRGService and the protocol code and tracks
 * whether the game is active.
 */
package com.my.hustlecastle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.beingame.zc.zombie.shelter.survival.lib.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationStartFillsConfigurationAndMakesTheChannels() {
        // No activity is built in this test, so these values come from the application alone.
        assertEquals("hc_default", Configuration.DEFAULT_NOTIFICATION_CHANNEL_ID);
        assertEquals(R.layout.notification_custom, Configuration.NOTIFICATION_LAYOUT_ID);
        assertSame(HustleCastleActivity.class, PushNotifications.activityClass);

        NotificationManager notificationManager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel defaultChannel = notificationManager.getNotificationChannel("hc_default");
        // The default channel gets default importance and the important one high importance.
        assertEquals("Notifications", defaultChannel.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, defaultChannel.getImportance());
        assertEquals(NotificationManager.IMPORTANCE_HIGH,
                notificationManager.getNotificationChannel(Configuration.IMPORTANT_NOTIFICATION_CHANNEL_ID).getImportance());
    }

    @Test
    public void activityStartJoinsTheEngineTheServiceAndTheProtocol() {
        ActivityController<HustleCastleActivity> controller = Robolectric.buildActivity(HustleCastleActivity.class).setup();

        assertSame(controller.get(), AndroidCoreActivity.instance);
        assertSame(controller.get(), UnityPlayer.currentActivity);
        // Each start-up log appears exactly once; the MRGService line carries the configured app
        // id and the application it was started with.
        assertEquals(1, ShadowLog.getLogsForTag("protocol").size());
        assertEquals("started for app YOUR_MRGS_APP_ID in " + RuntimeEnvironment.getApplication(),
                ShadowLog.getLogsForTag("MRGService").get(0).msg);
        assertEquals(1, ShadowLog.getLogsForTag("ProtocolBase").size());

        // setup runs through resume, so the flag stays set until pause clears it.
        assertTrue(AndroidCoreActivity.isApplicationActive());
        controller.pause();
        assertFalse(AndroidCoreActivity.isApplicationActive());
    }
}

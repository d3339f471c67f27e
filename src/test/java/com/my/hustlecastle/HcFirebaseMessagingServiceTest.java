/*
 * Hands remote messages to HcFirebaseMessagingService and checks the notifications it posts: the
 * aps field holds JSON with alert, title and channelid, and the ref field gives the notification
 * id. The activity controller decides whether the game counts as active, since a push is only
 * shown after pause.
 */
package com.my.hustlecastle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.beingame.zc.zombie.shelter.survival.lib.R;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HcFirebaseMessagingServiceTest {

    private ActivityController<HustleCastleActivity> controller;
    private HcFirebaseMessagingService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(HustleCastleActivity.class).setup();
        service = Robolectric.setupService(HcFirebaseMessagingService.class);
        notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * A null aps leaves the key out, while a null ref is still stored, so both missing cases can
     * be tried.
     */
    private void receive(String aps, String ref) {
        Map<String, String> data = new HashMap<>();
        if (aps != null)
            data.put("aps", aps);
        data.put("ref", ref);
        service.onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void pushInTheBackgroundIsShown() {
        controller.pause();
        // ref 7 becomes the notification id, channelid picks the channel, and title and alert fill
        // the title and text of the custom view.
        receive("{\"alert\":\"The enemy attacks!\",\"title\":\"Raid\",\"channelid\":\"hc_important\"}", "7");

        Notification notification = notifications.getNotification(7);
        assertEquals("hc_important", notification.getChannelId());
        assertEquals("Raid", PushNotificationsTest.viewText(notification, R.id.title));
        assertEquals("The enemy attacks!", PushNotificationsTest.viewText(notification, R.id.text));
    }

    @Test
    public void pushIsSkippedWhileTheGameIsActiveOrItsFormatIsWrong() {
        // The activity is still resumed here, so this well-formed push is dropped.
        receive("{\"alert\":\"Shown over the game\"}", "1");
        controller.pause();
        // After the pause each of these breaks one rule: no aps, aps that is not JSON, a numeric
        // alert, no alert, no ref, or a ref that is not a number.
        receive(null, "2");
        receive("no json", "3");
        receive("{\"alert\":5}", "5");
        receive("{\"title\":\"No alert\"}", "6");
        receive("{\"alert\":\"No ref\"}", null);
        receive("{\"alert\":\"Bad ref\"}", "x9");
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    @Test
    public void pushWithoutTitleIsTitledWithTheAppLabelOnTheDefaultChannel() throws Exception {
        controller.pause();
        // An empty title counts as none, so the application label is used, and without channelid
        // the default channel hc_default is chosen.
        receive("{\"alert\":\"Gold\",\"title\":\"\"}", "8");

        Notification notification = notifications.getNotification(8);
        PackageManager pm = service.getPackageManager();
        String label = pm.getApplicationLabel(pm.getApplicationInfo(service.getPackageName(), 0)).toString();
        assertEquals(label, PushNotificationsTest.viewText(notification, R.id.title));
        assertEquals("hc_default", notification.getChannelId());
    }
}

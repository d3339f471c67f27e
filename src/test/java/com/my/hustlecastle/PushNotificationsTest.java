/*
 * Exercises PushNotifications as both scheduler and alarm receiver: postNotification sets an
 * AlarmManager alarm whose pending broadcast carries title, text, action and channel, with the id
 * kept as the intent's data, and when the alarm fires the class receives it and posts a
 * notification with the custom layout under that id. The tests check the trigger time, the shown
 * notification, id numbering and its restart, ids still held by pending alarms, and the defaults
 * for a bare received intent.
 */
package com.my.hustlecastle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beingame.zc.zombie.shelter.survival.lib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    private Application app;
    private ShadowAlarmManager alarms;
    private NotificationManager notificationManager;

    @Before
    public void setUp() {
        Robolectric.buildActivity(HustleCastleActivity.class).setup();
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Ids start again at 1
        PushNotifications.cancelAllNotifications();
    }

    /**
     * Ids are stored as the pending intent's data string, so reading them shows which id each
     * scheduled alarm got.
     */
    private List<String> alarmIds() {
        List<String> ids = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            ids.add(shadowOf(alarm.operation).getSavedIntent().getDataString());
        return ids;
    }

    static String viewText(Notification notification, int id) {
        // contentView is a RemoteViews, so it is inflated into a real view before its text can be
        // read; HcFirebaseMessagingServiceTest reuses this.
        View view = notification.contentView.apply(RuntimeEnvironment.getApplication(), null);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void postedNotificationIsShownWhenItsAlarmFires() {
        long before = System.currentTimeMillis();
        PushNotifications.postNotification("Gold", "Your gold is ready", 90, "open_gold", "hc_important");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The delay is in seconds: 90 puts the trigger 90000 ms after the call, bounded by the
        // times read before and after it.
        assertTrue(alarm.triggerAtTime >= before + 90000L && alarm.triggerAtTime <= System.currentTimeMillis() + 90000L);

        alarms.fireAlarm(alarm);
        // The fired broadcast is delivered on the main looper, so idling it lets onReceive post
        // the notification.
        shadowOf(Looper.getMainLooper()).idle();
        // The id is 1 because setUp restarted the numbering and this is the first post.
        Notification notification = shadowOf(notificationManager).getNotification(1);
        assertEquals("hc_important", notification.getChannelId());
        assertEquals(R.layout.notification_custom, notification.contentView.getLayoutId());
        assertEquals("Gold", viewText(notification, R.id.title));
        assertEquals("Your gold is ready", viewText(notification, R.id.text));
        // Tapping opens HustleCastleActivity, with the action passed on as an extra.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HustleCastleActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("open_gold", tap.getStringExtra("NOTIFICATION_ACTION"));
    }

    @Test
    public void eachAlarmHasItsIdAndCancellingClearsThemAndStartsIdsAgain() {
        for (int i = 0; i < 3; i++)
            PushNotifications.postNotification("Title", "Text", 60 + i, null, null);
        assertEquals(Arrays.asList("1", "2", "3"), alarmIds());
        // The first alarm fires and the system drops its pending intent, while 2 and 3 still wait
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        alarms.fireAlarm(first);
        first.operation.cancel();

        // Cancelling removes the two waiting alarms as well, and the next post starts again at id
        // 1.
        PushNotifications.cancelAllNotifications();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        PushNotifications.postNotification("Title", "Text", 60, null, null);
        assertEquals(Arrays.asList("1"), alarmIds());
    }

    @Test
    public void alarmLeftByAnEarlierProcessKeepsItsIdAndText() {
        // The process restarted: ids count from 1 again while its alarm 1 still waits
        Intent earlier = new Intent(app, PushNotifications.class).putExtra("NOTIFICATION_TITLE", "Earlier");
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + 60000L, PendingIntent.getBroadcast(app, 0, earlier.setData(Uri.parse("1")), 0));

        // The earlier alarm keeps id 1 and its title Earlier, and the new post takes the next free
        // id, 2.
        PushNotifications.postNotification("New", "Text", 60, null, null);
        assertEquals(Arrays.asList("1", "2"), alarmIds());
        assertEquals("New", shadowOf(alarms.getScheduledAlarms().get(1).operation).getSavedIntent().getStringExtra("NOTIFICATION_TITLE"));
    }

    @Test
    public void receivedAlarmWithoutChannelOrActionUsesTheDefaultChannel() {
        // Called directly, the receiver takes the id from the NOTIFICATION_ID extra.
        new PushNotifications().onReceive(app, new Intent(app, PushNotifications.class)
                .putExtra("NOTIFICATION_TITLE", "Title")
                .putExtra("NOTIFICATION_TEXT", "Text")
                .putExtra("NOTIFICATION_ID", 5));

        Notification notification = shadowOf(notificationManager).getNotification(5);
        assertEquals("hc_default", notification.getChannelId());
        // Without an action extra the tap intent carries none either.
        assertNull(shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("NOTIFICATION_ACTION"));
    }
}

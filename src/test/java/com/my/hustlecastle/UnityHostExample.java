/*
 * Prints rather than asserts: one pass through every feature, in the order a game session might
 * reach them, so the output shows each call's return value next to the log lines and Unity
 * messages it causes. The activity is set up before any call, as in every test of these classes,
 * and pausing and later resuming it decides whether the server push is shown.
 */
package com.my.hustlecastle;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The program's start: Robolectric plays Android, which starts ZeroCityApplication and
 * HustleCastleActivity from the manifest, and this class plays Unity, calling one entry of each
 * feature. Each return value is printed, and so is every log line, the messages Unity receives
 * among them (tag Unity). Run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /**
     * Each line starts with UNITY CALL, so returned values stand out from the log lines.
     */
    private static void print(String call, Object result) {
        System.out.println("UNITY CALL " + call + " -> " + result);
    }

    @Test
    public void run() throws Exception {
        // Every log line, the Unity messages among them, goes to standard output as it is written.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<HustleCastleActivity> controller =
                Robolectric.buildActivity(HustleCastleActivity.class).setup();

        print("Device.isEmulator()", Device.isEmulator());
        print("Device.getCountry()", Device.getCountry());
        print("Device.getLanguage()", Device.getLanguage());
        // The application's files directory gives a real path for the free space in megabytes.
        print("Device.getFreeSpace(filesDir)", Device.getFreeSpace(app.getFilesDir().getPath()));
        print("Device.getApplicationMemory()", Device.getApplicationMemory());
        print("Device.supportsVibro()", Device.supportsVibro());
        Device.vibrate(4);
        // Type 4 prints its pattern 0, 25, 25, 50.
        print("Device.vibrate(4) pattern", java.util.Arrays.toString(shadowOf(
                (android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern()));
        print("Device.getPushNotificationToken()", Device.getPushNotificationToken());

        // Sends the current insets to Unity again.
        DisplayCutoutHelper.requestInsets();

        print("Permissions.hasPermission(1)", Permissions.hasPermission(1));
        Permissions.requestPermission(1, "Accounts", "We need your account", "Ok", "Canceled",
                "Allow it in settings", "Settings", "Canceled");
        // Permission 1 maps to GET_ACCOUNTS, which is what this prints.
        String[] requested = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
        print("requested permissions", java.util.Arrays.toString(requested));
        // The user allows it
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        // The grant must be in place before the answer, since hasPermission reads the real state;
        // the answer then sends PermissionsGranted to Unity, and the second check prints true.
        controller.get().onRequestPermissionsResult(Permissions.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS,
                requested, new int[]{PackageManager.PERMISSION_GRANTED});
        print("Permissions.hasPermission(1)", Permissions.hasPermission(1));

        // A null channel falls back to hc_default; the alarm is due in 60 seconds.
        PushNotifications.postNotification("Castle", "Your gold is ready", 60, "open_gold", null);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        print("scheduled alarms", shadowOf(alarmManager).getScheduledAlarms().size());
        // The alarm fires
        shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
        // The broadcast is delivered on the main looper, so idling it lets the notification be
        // posted before it is listed.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notificationManager).getAllNotifications())
            print("notification shown", n.getChannelId() + " layout " + n.contentView.getLayoutId());

        // The game goes to the background, and a server push arrives
        controller.pause();
        // ref 42 becomes the notification id that is looked up below.
        Map<String, String> data = new HashMap<>();
        data.put("aps", "{\"alert\":\"The enemy attacks!\",\"title\":\"Castle\"}");
        data.put("ref", "42");
        HcFirebaseMessagingService service = Robolectric.setupService(HcFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(data));
        print("notification 42 shown", shadowOf(notificationManager).getNotification(42) != null);
        // Resuming makes the game active again, so any later push would be skipped.
        controller.resume();

        // Arguments are pairs split on ; and =.
        StatisticsHelper.sendMyTrackerEvent("level_up", "level=5;gold=100");

        Support.checkTickets();
        Support.open("Support", "Allow files", "Open settings", "Canceled");
        // The support dialog shows even when its page cannot load.
        print("support dialog shown", ShadowDialog.getLatestDialog().isShowing());

        // Each advertising helper must be started before canShow can return true and before show
        // does anything.
        PiligrimAdvertisingBannerHelper.startInit();
        print("PiligrimAdvertisingBannerHelper.canShow()", PiligrimAdvertisingBannerHelper.canShow());
        PiligrimAdvertisingBannerHelper.show("main");
        PiligrimAdvertisingVideoHelper.startInit();
        print("PiligrimAdvertisingVideoHelper.canShow()", PiligrimAdvertisingVideoHelper.canShow());
        PiligrimAdvertisingVideoHelper.show("reward");
    }
}

/*
 * Schedules local notifications with AlarmManager and shows them when each alarm fires back into
 * this receiver. postNotification stores the title, text, id, optional action and channel as
 * extras on a broadcast intent and also writes the id as the intent's data URI. That URI keeps
 * each alarm's PendingIntent distinct. onReceive builds the notification with a custom layout and
 * posts it under that id; tapping it opens activityClass with the action extra. The static counter
 * notificationIdSequence is shared by posting and by cancelAllNotifications, which resets it to 1.
 */
package com.my.hustlecastle;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.unity3d.player.UnityPlayer;

public class PushNotifications extends BroadcastReceiver {
    private static final String TAG = PushNotifications.class.getName();
    /**
     * Upper bound of the cancel sweep; ids above it are still scheduled but never swept.
     */
    private static final int MAX_NOTIFICATION_ID = 100;
    /**
     * Going past this only logs an error; scheduling continues, so the ninth alarm logs and is
     * still set.
     */
    private static final int MAX_VALID_NOTIFICATION_ID = 8;
    private static final int MIN_NOTIFICATION_ID = 1;
    /**
     * Static, so it starts at 1 again whenever the process restarts.
     */
    private static int notificationIdSequence = MIN_NOTIFICATION_ID;

    public static Class activityClass;

    public static void cancelAllNotifications() {
        Log.d(TAG, "Cancel all notifications");
        NotificationManager nMgr = (NotificationManager)UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancelAll();

        Context context = UnityPlayer.currentActivity.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, PushNotifications.class);
        // Each alarm is told apart by its data URI, the id as text, so matching it rebuilds the
        // same intent. An alarm that has fired leaves a gap before later ones, so every id is
        // looked at.
        for (int i = MIN_NOTIFICATION_ID; i <= MAX_NOTIFICATION_ID; ++i) {
            intent.setData(Uri.parse(String.valueOf(i)));
            // FLAG_NO_CREATE returns an existing matching PendingIntent or null without creating
            // one. Every call uses request code 0, and extras do not count in intent matching, so
            // only the data URI separates the alarms.
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
            if (pIntent == null) {
                Log.d(TAG, "skip i=" + i);
                continue;
            }

            Log.d(TAG, "pIntent.cancel() i=" + i);
            alarmManager.cancel(pIntent);
            pIntent.cancel();
        }
        notificationIdSequence = MIN_NOTIFICATION_ID;
    }

    public static void postNotification(String notificationTitle, String notificationText, int delayInSeconds, String action, String channelId) {
        try {
            // The 1000L makes the multiplication long; a delay of 3600 gives now plus 3,600,000
            // ms.
            long triggerTime = System.currentTimeMillis() + delayInSeconds * 1000L;
            if (notificationIdSequence > MAX_NOTIFICATION_ID) {
                Log.e(TAG, "Max notification id was reached!");
            } else if (notificationIdSequence > MAX_VALID_NOTIFICATION_ID) {
                Log.e(TAG, "Max valid notification id was reached!");
            }

            // Only a delay negative enough to bring the time to zero or below skips scheduling.
            if (triggerTime > 0) {
                Activity activity = UnityPlayer.currentActivity;
                Intent intent = new Intent(activity, PushNotifications.class);
                // After a restart ids count from 1 again while earlier alarms may still wait, so
                // an id that still has one is passed over instead of replacing it.
                while (PendingIntent.getBroadcast(activity, 0, intent.setData(Uri.parse(String.valueOf(notificationIdSequence))), PendingIntent.FLAG_NO_CREATE) != null) {
                    // For example, if alarms 1 and 2 still wait after a restart, the counter moves
                    // on to 3.
                    ++notificationIdSequence;
                }

                intent.putExtra("NOTIFICATION_TITLE", notificationTitle);
                intent.putExtra("NOTIFICATION_TEXT", notificationText);
                intent.putExtra("NOTIFICATION_ID", notificationIdSequence);

                if (action != null && action.length() != 0) {
                    intent.putExtra("NOTIFICATION_ACTION", action);
                }

                if (channelId != null && channelId.length() != 0) {
                    intent.putExtra("NOTIFICATION_CHANNEL", channelId);
                }

                // The URI must match what the skip loop and the cancel sweep rebuild.
                intent.setData(Uri.parse(String.valueOf(notificationIdSequence)));

                AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Activity.ALARM_SERVICE);
                // The skip loop left no matching PendingIntent, so flags 0 creates a new one
                // carrying these extras.
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, PendingIntent.getBroadcast(activity, 0, intent, 0));

                // Advanced only after an alarm is set, so a failure above reuses the id.
                ++notificationIdSequence;
            }
        } catch (Exception e) {
            Log.e(TAG, ExceptionUtils.getMessage(e));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String notificationText = intent.getStringExtra("NOTIFICATION_TEXT");
            String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
            // A missing id gives -1, which is then used both as request code and notification id.
            int notificationId = intent.getIntExtra("NOTIFICATION_ID", -1);

            Resources r = context.getResources();
            // getIdentifier returns 0 when the drawable is absent.
            int smallIconId = r.getIdentifier("notification_small", "drawable", context.getPackageName());
            int largeIconId = r.getIdentifier("notification_large", "drawable", context.getPackageName());

            // activityClass is set in ZeroCityApplication before any alarm can fire.
            Intent notificationIntent = new Intent(context, activityClass);

            if (intent.getStringExtra("NOTIFICATION_ACTION") != null) {
                notificationIntent.putExtra("NOTIFICATION_ACTION", intent.getStringExtra("NOTIFICATION_ACTION"));
            }

            Notification.Builder notificationBuilder =
                new Notification.Builder(context)
                    .setContentTitle(notificationTitle)
                    .setContentText(notificationText)
                    .setSmallIcon(smallIconId)
                    .setLargeIcon(BitmapFactory.decodeResource(r, largeIconId))
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setContentIntent(
                        PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    );

            // From Android 8 a notification needs a channel; "hc_default" is used when none was
            // passed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = intent.getStringExtra("NOTIFICATION_CHANNEL");
                if (channelId == null) {
                    channelId = "hc_default";
                }
                notificationBuilder.setChannelId(channelId);
            }

            Notification notification = notificationBuilder.build();

            // Set after build and assigned to contentView, this layout replaces the standard one
            // and shows the app icon from the manifest.
            RemoteViews customNotificationView = new RemoteViews(context.getPackageName(), Configuration.NOTIFICATION_LAYOUT_ID);
            customNotificationView.setTextViewText(Configuration.NOTIFICATION_TEXT_ID, notificationText);
            customNotificationView.setTextViewText(Configuration.NOTIFICATION_TITLE_ID, notificationTitle);

            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            customNotificationView.setImageViewResource(Configuration.NOTIFICATION_ICON_ID, ai.icon);

            notification.contentView = customNotificationView;

            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting with an id already on screen replaces that notification.
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            Log.e(TAG, ExceptionUtils.getMessage(e));
        }
    }
}

/*
 * Turns incoming Firebase data messages into system notifications while the game is not in the
 * foreground. onMessageReceived parses the JSON string under the "aps" data key, takes "alert" as
 * the body and "title" as the heading, and falls back to the application label from getAppTitle
 * when there is no usable title. The numeric "ref" key becomes the notification id. Tapping the
 * notification opens HustleCastleActivity, and a custom RemoteViews layout with title, text and
 * app icon replaces the collapsed view. A message is dropped if the activity reports itself active
 * or if a required field is missing or malformed.
 */
package com.my.hustlecastle;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.beingame.zc.zombie.shelter.survival.lib.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import ru.mail.mrgservice.MRGSJson;
import ru.mail.mrgservice.MRGSMap;

public class HcFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "HcFMS";

    /**
     * Returns the app's display label, or an empty string if the package manager is null or the
     * package lookup fails.
     */
    private String getAppTitle() {
        Context ctx = getApplicationContext();
        PackageManager pm = ctx.getPackageManager();
        String ai_label = "";
        try {
            ai_label = pm == null
                ? ""
                : pm.getApplicationLabel(pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException ignore) {
            // ignore
        }
        return ai_label;
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d(TAG, "onMessageReceived.");
        // While the game reports itself active, no system notification is built and the message is
        // dropped, not stored.
        if (HustleCastleActivity.isApplicationActive()) {
            Log.d(TAG, "App is active. Server push will not be shown.");
            return;
        }

        Map<String, String> msg_data = message.getData();
        String aps = msg_data.get("aps");
        if (aps == null) {
            Log.d(TAG, String.format("Receive push notification with wrong format: %s. Skip it.", msg_data));
            return;
        }

        Context context = getApplicationContext();

        MRGSMap msg_info = MRGSJson.mapWithString(aps);
        if (msg_info == null) {
            Log.d(TAG, "Map with string " + aps + " returns null. Skip it.");
            return;
        }

        long when = System.currentTimeMillis();

        Object omsg = msg_info.valueForKey("alert");
        // The body must be a String; a missing value or any other JSON type under "alert" skips
        // the message without logging.
        if (omsg == null || !(omsg instanceof String))
            return;
        String msg = omsg.toString();

        Object subj = msg_info.valueForKey("title");
        // A missing, non-string or empty title falls back to the app label. After this, subj is
        // always a String, which the casts below rely on.
        if (!(subj instanceof String) || subj.equals("")) {
            subj = getAppTitle();
        }

        // "ref" must be present and numeric, or the message is skipped. It serves as both the
        // notification id and the intent request code, so a repeated ref replaces the earlier one.
        int id;
        try {
            id = Integer.parseInt(msg_data.get("ref"));
        } catch (NumberFormatException e) {
            Log.d(TAG, String.format("Receive push notification with wrong ref: %s. Skip it.", msg_data));
            return;
        }
        Intent notificationIntent = new Intent(context, HustleCastleActivity.class);
        // FLAG_UPDATE_CURRENT reuses an existing pending intent with the same request code and
        // updates it instead of creating a second one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Resources res = context.getResources();

        // Icons are looked up by resource name at runtime; getIdentifier returns 0 when no
        // drawable with that name exists.
        int smallIcon = res.getIdentifier("notification_small", "drawable", context.getPackageName());
        int largeIcon = res.getIdentifier("notification_large", "drawable", context.getPackageName());

        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle((String)subj)
                .setContentText(msg)
                .setTicker((String)subj)
                .setWhen(when)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(res, largeIcon));

        // From API 26 (O) a notification is posted to a channel; the payload's "channelid" is used
        // if present, otherwise "hc_default".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Object oChannelId = msg_info.valueForKey("channelid");
            String channelId = oChannelId == null ? "hc_default" : oChannelId.toString();
            builder.setChannelId(channelId);
        }


        Notification notification = builder.build();
        // The custom layout is set after build() by assigning contentView directly, so it replaces
        // the builder's collapsed view. Its icon is the application icon from the package info.
        RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.notification_custom);
        expandedView.setTextViewText(R.id.text, msg);
        expandedView.setTextViewText(R.id.title, (String)subj);

        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            expandedView.setImageViewResource(R.id.icon, ai.icon);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "onMessageReceived", e);
        }

        notification.contentView = expandedView;
        NotificationManager mNotifMan = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifMan.notify(id, notification);
    }
}

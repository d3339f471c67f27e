package com.my.hustlecastle;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Creates the notification channels that local and remote notifications are posted to
 */
public class AndroidCoreApplication extends Application {

    /**
     * Reads Configuration, so subclasses fill it before calling super.onCreate.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Channels exist only from API 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling this on every start is harmless: an existing channel is only renamed, and
            // its importance is kept.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(
                    Configuration.DEFAULT_NOTIFICATION_CHANNEL_ID,
                    Configuration.DEFAULT_NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT));
            // Changing an importance here does not reach devices where the channel already exists.
            notificationManager.createNotificationChannel(new NotificationChannel(
                    Configuration.IMPORTANT_NOTIFICATION_CHANNEL_ID,
                    Configuration.IMPORTANT_NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH));
        }
    }
}

/*
 * Sets up app-wide state on application start. onCreate fills the static Configuration fields and
 * PushNotifications.activityClass from credential strings and app resources, then runs the
 * superclass onCreate. After that it gives MRGService the application context and turns on
 * automatic billing transaction restore.
 */
package com.my.hustlecastle;

import com.beingame.zc.zombie.shelter.survival.lib.R;

import ru.mail.mrgservice.MRGSBilling;
import ru.mail.mrgservice.MRGService;

// Fills the configuration and sets up MRGService on application start
public class ZeroCityApplication extends AndroidCoreApplication {

    private void initConfiguration() {
        /* Initialize configuration class */

        // MRGService credentials
        Configuration.MRGS_APP_ID = "YOUR_MRGS_APP_ID";
        Configuration.MRGS_SECRET = "YOUR_MRGS_SECRET";

        Configuration.SUPPORT_SECRET = "YOUR_SUPPORT_SECRET";

        // PushNotifications.onReceive opens this activity when a notification is tapped.
        PushNotifications.activityClass = HustleCastleActivity.class;

        Configuration.DEFAULT_NOTIFICATION_CHANNEL_ID = getString(R.string.default_notification_channel_id);
        Configuration.DEFAULT_NOTIFICATION_CHANNEL_NAME = getString(R.string.default_notification_channel_name);
        Configuration.IMPORTANT_NOTIFICATION_CHANNEL_ID = getString(R.string.important_notification_channel_id);
        Configuration.IMPORTANT_NOTIFICATION_CHANNEL_NAME = getString(R.string.important_notification_channel_name);

        // These view ids fill the custom notification layout built in PushNotifications.onReceive.
        Configuration.NOTIFICATION_TEXT_ID = R.id.text;
        Configuration.NOTIFICATION_TITLE_ID = R.id.title;
        Configuration.NOTIFICATION_ICON_ID = R.id.icon;
        Configuration.NOTIFICATION_LAYOUT_ID = R.layout.notification_custom;
    }

    @Override
    public void onCreate() {
        // Configuration is filled before super.onCreate runs, so anything the superclass reads
        // already holds these values.
        initConfiguration();
        super.onCreate();

        // Initialize MRGService
        MRGService.setAppContext(getApplicationContext());
        
        // Restores earlier purchase transactions automatically through MRGSBilling.
        MRGSBilling.instance().autoRestoreTransactions(true);
    }
}

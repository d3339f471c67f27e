package com.my.hustlecastle;

/**
 * Settings that ZeroCityApplication fills on start and the rest of the code reads
 */
public final class Configuration {

    private Configuration() {
        //Settings holder
    }

    /**
     * These stay null, and the resource ids below stay 0, until the application fills them.
     */
    public static String MRGS_APP_ID;
    public static String MRGS_SECRET;

    public static String SUPPORT_SECRET;

    public static String DEFAULT_NOTIFICATION_CHANNEL_ID;
    public static String DEFAULT_NOTIFICATION_CHANNEL_NAME;
    public static String IMPORTANT_NOTIFICATION_CHANNEL_ID;
    public static String IMPORTANT_NOTIFICATION_CHANNEL_NAME;

    /**
     * 0 is never a valid resource id, so an unfilled id fails when the notification is built.
     */
    public static int NOTIFICATION_TEXT_ID;
    public static int NOTIFICATION_TITLE_ID;
    public static int NOTIFICATION_ICON_ID;
    public static int NOTIFICATION_LAYOUT_ID;
}

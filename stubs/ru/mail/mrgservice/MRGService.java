// Stand-in for the maker's service SDK, written from this project's calls alone (no service is
// reached): it keeps the context and credentials it is started with and hands out the tracker
// and advert stand-ins.
package ru.mail.mrgservice;

import android.content.Context;
import android.util.Log;

import ru.mail.mrgservice.advertising.MRGSAdvert;

public class MRGService {
    private static final String TAG = "MRGService";

    private static Context appContext;
    private static MRGService instance;

    private final MRGSMyTracker myTracker = new MRGSMyTracker();
    private MRGSAdvert advertising;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * Starts the service; instance() is null before this.
     */
    public static void service(Context context, String appId, String secret) {
        Log.i(TAG, "started for app " + appId + " in " + appContext);
        instance = new MRGService();
    }

    public static MRGService instance() {
        return instance;
    }

    public MRGSMyTracker getMyTracker() {
        return myTracker;
    }

    /**
     * The shared advert object.
     */
    public MRGSAdvert getMRGSAdvertising() {
        if (advertising == null)
            advertising = new MRGSAdvert();
        return advertising;
    }

    public MRGSAdvert createMRGSAdvertising(boolean video) {
        return new MRGSAdvert();
    }
}

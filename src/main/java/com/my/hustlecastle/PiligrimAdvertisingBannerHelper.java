/*
 * Wraps the MRGS advertising object for Unity through static entry points on one eagerly created
 * instance. startInit fetches the advert object, registers this instance as its load and show
 * delegate, and starts loading; canShow and show check availability and display a placement. A
 * load result is sent to MainObject.AvailabilityPiligrimBannerChanged as "true" or "false". A
 * skipped view also sends PiligrimRewardBannerCanceled, and each finished view starts loading the
 * next ad.
 */
package com.my.hustlecastle;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import ru.mail.mrgservice.MRGService;
import ru.mail.mrgservice.advertising.MRGSAdvert;

public class PiligrimAdvertisingBannerHelper implements MRGSAdvert.LoadDelegate, MRGSAdvert.ShowDelegate {

    private static final String TAG = PiligrimAdvertisingBannerHelper.class.getName();

    public static PiligrimAdvertisingBannerHelper instance = new PiligrimAdvertisingBannerHelper();

    private MRGSAdvert advertising;

    /**
     * Can be called more than once. The delegates are registered only on the first non-null fetch,
     * a null fetch is retried on the next call, and every call starts a new loadContent.
     */
    private void init() {
        try {
            if (advertising == null) {
                advertising = MRGService.instance().getMRGSAdvertising();
                if (advertising != null) {
                    advertising.setLoadDelegate(this);
                    advertising.setShowDelegate(this);
                }
            }
            if (advertising != null)
                advertising.loadContent();
        } catch (Exception e) {
            Log.e(TAG, "MRGService.instance().getMRGSAdvertising", e);
        }
    }

    private boolean canShowContent() {
        try {
            return advertising != null && advertising.canShowContent();
        } catch (Exception e) {
            Log.e(TAG, "advertising.canShowContent", e);
            return false;
        }
    }

    /**
     * Before init, or while no content is loaded, this only logs a warning, and Unity gets no
     * callback for that show request.
     */
    private void showContent(String placement) {
        if (advertising == null)
            Log.w(TAG, "Piligrim banner not initialized yet");
        else if (!canShowContent())
            Log.w(TAG, "Piligrim banner can't show content");
        else {
            try {
                advertising.showContent(placement);
            } catch (Exception e) {
                Log.e(TAG, "advertising.showContent", e);
            }
        }
    }

    @Override
    public void onAdvertisingLoaded() {
        UnityPlayer.UnitySendMessage("MainObject", "AvailabilityPiligrimBannerChanged", String.valueOf(true));
    }

    @Override
    public void onAdvertisingLoadingError() {
        Log.e(TAG, "Piligrim banner loading error");
        UnityPlayer.UnitySendMessage("MainObject", "AvailabilityPiligrimBannerChanged", String.valueOf(false));
    }

    @Override
    public void onAdvertisingFinished(boolean skipped) {
        // Only a skipped view is reported to Unity. The reload below runs either way, so the next
        // ad starts loading as soon as this one ends.
        if (skipped)
            UnityPlayer.UnitySendMessage("MainObject", "PiligrimRewardBannerCanceled", "");
        try {
            if (advertising != null)
                advertising.loadContent();
        } catch (Exception e) {
            Log.e(TAG, "advertising.loadContent", e);
        }
    }

    public static boolean canShow() {
        try {
            return instance.canShowContent();
        } catch (Exception e) {
            Log.e(TAG, "instance.canShowContent", e);
            return false;
        }
    }

    public static void show(String placement) {
        try {
            instance.showContent(placement);
        } catch (Exception e) {
            Log.e(TAG, "instance.showContent", e);
        }
    }

    public static void startInit() {
        instance.init();
    }
}

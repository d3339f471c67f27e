/*
 * Wraps one rewarded-video advert object from the MRGS SDK behind static entry points for the
 * Unity side. startInit creates the advert once, registers this object as both its load and show
 * delegate, and requests content; canShow and show then query and display it. Load callbacks
 * report availability to the Unity object "MainObject" as "true" or "false". A finished impression
 * reports a skip and requests the next ad. Until startInit succeeds the advert field is null, so
 * canShow returns false and show only logs a warning.
 */
package com.my.hustlecastle;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import ru.mail.mrgservice.MRGService;
import ru.mail.mrgservice.advertising.MRGSAdvert;

public class PiligrimAdvertisingVideoHelper implements MRGSAdvert.LoadDelegate, MRGSAdvert.ShowDelegate {
    private static final String TAG = PiligrimAdvertisingVideoHelper.class.getName();
    /**
     * Created in the static initializer below, so the static methods have an object to call from
     * the first class use.
     */
    public static PiligrimAdvertisingVideoHelper instance;

    private MRGSAdvert advertising;

    private void init() {
        try {
            // Creation and delegate registration happen only on the first call; later calls just
            // request content again.
            if (advertising == null) {
                advertising = MRGService.instance().createMRGSAdvertising(true);
                advertising.setLoadDelegate(this);
                advertising.setShowDelegate(this);
            }

            advertising.loadContent();
        } catch (Exception e) {
            // Failures are logged and swallowed, so the advert may stay null and later calls fall
            // into the null branches.
            Log.e(TAG, "MRGService.instance().getMRGSAdvertising", e);
        }
    }

    private boolean canShowContent() {
        // Stays false when the advert is missing or the SDK call throws.
        boolean result = false;
        try {
            if (advertising != null) {
                result = advertising.canShowContent();
            }
        } catch (Exception e) {
            Log.e(TAG, "advertising.canShowContent", e);
        }
        return result;
    }

    private void showContent(String placement) {
        if (advertising == null){
            Log.w(TAG, "Piligrim video not initialized yet");
        } else if (!canShowContent()) {
            Log.w(TAG, "Piligrim video can't show content");
        } else {
            try {
                advertising.showContent(placement);
            } catch (Exception e) {
                Log.e(TAG, "advertising.showContent", e);
            }
        }
    }

    /**
     * @brief onAdvertisingLoaded
     * The callback of loading the download window of the advertising window.
     */
    @Override
    public void onAdvertisingLoaded() {
        UnityPlayer.UnitySendMessage("MainObject", "AvailabilityPiligrimVideoChanged", String.valueOf(true));
    }

    /**
     * @brief onAdvertisingLoadingError
     * Callback, called when the server does not respond during the download
     * or the content requested by the client is unavailable.
     */
    @Override
    public void onAdvertisingLoadingError() {
        Log.e(TAG, "Piligrim video loading error");
        UnityPlayer.UnitySendMessage("MainObject", "AvailabilityPiligrimVideoChanged", String.valueOf(false));
    }

    /**
     * @param skipped boolean - The flag, is impression ignored.
     * @brief onAdvertisingFinished
     * Called when the advertising impression ends; starts loading the next one.
     */
    @Override
    public void onAdvertisingFinished(boolean skipped) {
        // Only a skipped impression sends a cancel message; a completed one sends nothing from
        // here.
        if (skipped) {
            UnityPlayer.UnitySendMessage("MainObject", "PiligrimRewardVideoCanceled", "");
        }

        try {
            // Requesting content after every impression keeps the next ad loading.
            if (advertising != null) {
                advertising.loadContent();
            }
        } catch (Exception e) {
            Log.e(TAG, "advertising.loadContent", e);
        }
    }

    public static boolean canShow(){
        boolean canShowContent = false;
        // The try turns any exception into a logged false instead of letting it reach the caller.
        try {
            canShowContent = instance.canShowContent();
        } catch (Exception e){
            Log.e(TAG, "instance.canShowContent", e);
        }
        return canShowContent;
    }

    public static void show(String placement){
        try {
            instance.showContent(placement);
        } catch (Exception e) {
            Log.e(TAG, "instance.showContent", e);
        }
    }

    public static void startInit(){
        // Exceptions from the SDK are caught inside init.
        instance.init();
    }

    static {
        instance = new PiligrimAdvertisingVideoHelper();
    }
}

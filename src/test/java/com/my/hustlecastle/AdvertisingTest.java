/*
 * Drives the banner and video advertising helpers through the same cycle: start the helper, ask
 * whether it can show, show it, then report a finish and a loading error straight to the helper
 * instance, and compare in order the messages Unity received. A third test checks that before
 * startInit neither helper can show, and that show then logs nothing under MRGSAdvert and sends
 * Unity nothing.
 */
package com.my.hustlecastle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingTest {

    @Before
    public void setUp() {
        Robolectric.buildActivity(HustleCastleActivity.class).setup();
        // Starting the activity writes log lines, so clearing here leaves UnityMessages.received()
        // holding only what the test itself causes.
        ShadowLog.clear();
        // The helpers live in static instance fields, which outlast a single test, so each test
        // gets new instances that have not been initialised.
        PiligrimAdvertisingBannerHelper.instance = new PiligrimAdvertisingBannerHelper();
        PiligrimAdvertisingVideoHelper.instance = new PiligrimAdvertisingVideoHelper();
    }

    @Test
    public void bannerLoadsShowsAndReloads() {
        PiligrimAdvertisingBannerHelper.startInit();
        assertTrue(PiligrimAdvertisingBannerHelper.canShow());
        PiligrimAdvertisingBannerHelper.show("main");
        PiligrimAdvertisingBannerHelper.instance.onAdvertisingFinished(true);
        PiligrimAdvertisingBannerHelper.instance.onAdvertisingLoadingError();

        // Availability messages differ only in their last word; the four calls after canShow yield
        // five messages, and the loading error, called last, leaves availability at false.
        String available = "MainObject AvailabilityPiligrimBannerChanged ";
        assertEquals(Arrays.asList(available + "true", available + "true", "MainObject PiligrimRewardBannerCanceled ",
                available + "true", available + "false"), UnityMessages.received());
    }

    @Test
    public void videoLoadsShowsAndReloads() {
        PiligrimAdvertisingVideoHelper.startInit();
        assertTrue(PiligrimAdvertisingVideoHelper.canShow());
        PiligrimAdvertisingVideoHelper.show("reward");
        PiligrimAdvertisingVideoHelper.instance.onAdvertisingFinished(true);
        PiligrimAdvertisingVideoHelper.instance.onAdvertisingLoadingError();

        String available = "MainObject AvailabilityPiligrimVideoChanged ";
        assertEquals(Arrays.asList(available + "true", available + "true", "MainObject PiligrimRewardVideoCanceled ",
                available + "true", available + "false"), UnityMessages.received());
    }

    @Test
    public void advertsBeforeInitCannotShow() {
        // Without startInit both helpers report that they cannot show.
        assertFalse(PiligrimAdvertisingBannerHelper.canShow());
        assertFalse(PiligrimAdvertisingVideoHelper.canShow());
        PiligrimAdvertisingBannerHelper.show("main");
        PiligrimAdvertisingVideoHelper.show("reward");
        assertTrue(ShadowLog.getLogsForTag("MRGSAdvert").isEmpty());
        assertTrue(UnityMessages.received().isEmpty());
    }
}

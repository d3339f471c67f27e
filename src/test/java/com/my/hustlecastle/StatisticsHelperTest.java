/*
 * Sends tracker events through StatisticsHelper and reads what reaches the MRGSMyTracker log.
 */
package com.my.hustlecastle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StatisticsHelperTest {

    @Before
    public void setUp() {
        Robolectric.buildActivity(HustleCastleActivity.class).setup();
    }

    @Test
    public void eventReachesTheTrackerWithItsParsedArguments() {
        // Pairs are split on ; and =, and the later level=6 replaces level=5; map order is not
        // fixed, so both orders pass.
        StatisticsHelper.sendMyTrackerEvent("level_up", "level=5;gold=100;level=6");
        String event = ShadowLog.getLogsForTag("MRGSMyTracker").get(0).msg;
        assertTrue(event, event.equals("level_up {gold=100, level=6}") || event.equals("level_up {level=6, gold=100}"));
    }

    @Test
    public void malformedArgumentsSendNothing() {
        StatisticsHelper.sendMyTrackerEvent("empty", "");
        StatisticsHelper.sendMyTrackerEvent("no_value", "level=5;gold");
        assertTrue(ShadowLog.getLogsForTag("MRGSMyTracker").isEmpty());
        // The empty string and the pair without = each log one error with its exception, and
        // neither sends an event.
        assertEquals(2, ShadowLog.getLogsForTag("StatisticsHelper").stream().filter(item -> item.throwable != null).count());
    }
}

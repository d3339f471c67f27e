/*
 * Calls the Support entries Unity uses and checks the answer sent to Unity, the dialog shown and
 * the category logged.
 */
package com.my.hustlecastle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Before
    public void setUp() {
        Robolectric.buildActivity(HustleCastleActivity.class).setup();
        ShadowLog.clear();
    }

    @Test
    public void ticketCheckAnswersUnityAndTheDialogShows() {
        // The ticket check answers Unity straight away, here with false.
        Support.checkTickets();
        assertEquals(Arrays.asList("MainObject SupportTicketCheck false"), UnityMessages.received());

        Support.open("Support", "Allow files", "Open settings", "Canceled");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows even when its page fails, with Could not load page as its message.
        assertEquals("Could not load page", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void dialogOpensOnTheGivenCategory() {
        Support.openOnCategory("payments", "Support", "Allow files", "Open settings", "Canceled");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The category reaches the support dialog unchanged.
        assertEquals("show category payments", ShadowLog.getLogsForTag("MRGSMyComSupportDialog").get(0).msg);
    }
}

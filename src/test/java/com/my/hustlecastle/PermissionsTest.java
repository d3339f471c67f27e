/*
 * Walks Permissions through the runtime permission flow: Unity's request for permission 1 becomes
 * a request for GET_ACCOUNTS, and the answer comes back through the activity's
 * onRequestPermissionsResult. The tests cover a grant, a denial after a rationale dialog and a
 * denial with no rationale, which leads the user to the app's settings screen. Dialogs are read
 * back through ShadowDialog, and their buttons are pressed as a user would.
 */
package com.my.hustlecastle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    private static final String ACCOUNTS = Manifest.permission.GET_ACCOUNTS;

    private HustleCastleActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(HustleCastleActivity.class).setup().get();
        ShadowLog.clear();
    }

    private static void request() {
        // The strings are dialog texts; here "Why we ask" is the rationale message and "Open
        // settings to allow" the message of the settings dialog.
        Permissions.requestPermission(1, "Accounts", "Why we ask", "Ask", "Not asked",
                "Open settings to allow", "Settings", "Not allowed");
    }

    private void answer(int result) {
        // Going through the activity also checks that it forwards the answer to Permissions with
        // the same request code.
        activity.onRequestPermissionsResult(Permissions.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS,
                new String[]{ACCOUNTS}, new int[]{result});
    }

    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's handling runs on the main looper, so idling it lets the follow-up happen
        // before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestDialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A dialog that was shown and then closed is still returned as the latest, so only one
        // that is showing yields its message.
        return dialog == null || !dialog.isShowing()
                ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void requestedAndGrantedPermissionReachesUnity() {
        assertFalse(Permissions.hasPermission(1));
        assertFalse(Permissions.hasPermission(2));

        request();
        assertEquals(Arrays.asList(ACCOUNTS), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // hasPermission reads the real grant state, so the shadow application must grant it before
        // the answer arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCOUNTS);
        answer(PackageManager.PERMISSION_GRANTED);

        assertTrue(Permissions.hasPermission(1));
        assertEquals(Arrays.asList("MainObject PermissionsGranted " + ACCOUNTS), UnityMessages.received());
    }

    @Test
    public void rationaleComesBeforeTheRequestAndADenialAfterItEndsThere() {
        // With a rationale wanted, the dialog comes first and no request has been made yet.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(ACCOUNTS, true);
        request();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("Why we ask", latestDialogMessage());

        clickPositive();
        assertEquals(ACCOUNTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Resetting drops the rationale dialog, so any dialog found after the denial would be a
        // new one.
        ShadowDialog.reset();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(ACCOUNTS, false);
        // Denied after its rationale was shown, the flow ends there, with no dialog and nothing
        // sent to Unity.
        answer(PackageManager.PERMISSION_DENIED);
        assertNull(latestDialogMessage());
        assertTrue(UnityMessages.received().isEmpty());
    }

    @Test
    public void denialWithoutRationaleSendsTheUserToSettings() {
        request();
        assertEquals(ACCOUNTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Android's own permission screen
        shadowOf(activity).getNextStartedActivityForResult();

        // The call above takes the permission screen off the queue of started activities, so the
        // next read below returns what the settings button starts.
        answer(PackageManager.PERMISSION_DENIED);
        // With no rationale at any point, a denial shows the settings dialog, whose button opens
        // this app's details screen through a package: URI.
        assertEquals("Open settings to allow", latestDialogMessage());
        clickPositive();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());
        assertTrue(UnityMessages.received().isEmpty());
    }
}

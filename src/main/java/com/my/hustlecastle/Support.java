/*
 * Bridges Unity calls to the MRGS support service. checkTickets sets the support secret and a
 * listener, then asks whether the user has tickets and forwards the answer to MainObject's
 * SupportTicketCheck as "true" or "false". open and openOnCategory build a fullscreen support
 * dialog on the UI thread with the given permission rationale texts and fixed English error texts.
 * openOnCategory also sets a category.
 */
package com.my.hustlecastle;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import ru.mail.mrgservice.MRGSMyComSupport;
import ru.mail.mrgservice.MRGSMyComSupportDialog;

public class Support {
    private static final String TAG = Support.class.getName();

    public static void checkTickets() {
        Log.d(TAG, "checkTickets called");

        // The secret and listener are set before checkTickets, since the answer arrives only
        // through this listener.
        MRGSMyComSupport.setSecret(Configuration.SUPPORT_SECRET);
        // Each call replaces the listener, so only the latest one forwards the answer.
        MRGSMyComSupport.setTicketListener(new MRGSMyComSupport.TicketListener() {
            @Override
            public void onTicketResponse(boolean hasTickets) {
                UnityPlayer.UnitySendMessage("MainObject", "SupportTicketCheck", String.valueOf(hasTickets));
            }
        });

        MRGSMyComSupport.checkTickets(UnityPlayer.currentActivity.getApplicationContext());
    }

    public static void open(final String rationaleHeader, final String rationaleGetFiles,
                            final String rationaleSettings, final String rationaleSettingsCanceled) {

        // The dialog is created on the activity's UI thread because the caller may run on another
        // thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                MRGSMyComSupportDialog supportDialog = new MRGSMyComSupportDialog(UnityPlayer.currentActivity, Configuration.SUPPORT_SECRET);
                // The same header is used for both permission dialogs: one explains the file
                // request, the other the settings step.
                supportDialog.setRequestRationalDialogParams(rationaleHeader, rationaleGetFiles,
                        android.R.style.Theme_Material_Light_Dialog_Alert);
                supportDialog.setRequestSettingsDialogParams(rationaleHeader, rationaleSettings,
                        rationaleSettingsCanceled, android.R.style.Theme_Material_Light_Dialog_Alert);
                supportDialog.setErrorMessage("Could not load page");
                supportDialog.setErrorTitle("Connection error");
                supportDialog.setErrorButton("Ok");

                supportDialog.setFullscreen(true);

                supportDialog.show();
            }
        });
    }

    public static void openOnCategory(final String category, final String rationaleHeader,
                                      final String rationaleGetFiles, final String rationaleSettings,
                                      final String rationaleSettingsCanceled) {
        // Builds the same dialog as open; the only extra step is the category.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                MRGSMyComSupportDialog supportDialog = new MRGSMyComSupportDialog(UnityPlayer.currentActivity, Configuration.SUPPORT_SECRET);
                supportDialog.setRequestRationalDialogParams(rationaleHeader, rationaleGetFiles,
                        android.R.style.Theme_Material_Light_Dialog_Alert);
                supportDialog.setRequestSettingsDialogParams(rationaleHeader, rationaleSettings,
                        rationaleSettingsCanceled, android.R.style.Theme_Material_Light_Dialog_Alert);
                supportDialog.setErrorMessage("Could not load page");
                supportDialog.setErrorTitle("Connection error");
                supportDialog.setErrorButton("Ok");

                supportDialog.setFullscreen(true);

                // Set before show so the dialog opens on that category.
                supportDialog.setCategory(category);

                supportDialog.show();
            }
        });
    }
}

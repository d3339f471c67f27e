// Stand-in for the maker's support dialog: its page needs the support server, which is not here,
// so it shows the error title, message and button it was given.
package ru.mail.mrgservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.ViewGroup;

public class MRGSMyComSupportDialog {
    private final Activity activity;
    private String errorTitle;
    private String errorMessage;
    private String errorButton;
    private String category;
    private boolean fullscreen;

    public MRGSMyComSupportDialog(Activity activity, String secret) {
        this.activity = activity;
    }

    /**
     * Texts of the dialog that asks for file access, which the page asks for.
     */
    public void setRequestRationalDialogParams(String header, String text, int theme) {
    }

    /**
     * Texts of the dialog that sends the user to settings, which the page asks for.
     */
    public void setRequestSettingsDialogParams(String header, String text, String canceled, int theme) {
    }

    public void setErrorTitle(String title) {
        errorTitle = title;
    }

    public void setErrorMessage(String message) {
        errorMessage = message;
    }

    public void setErrorButton(String button) {
        errorButton = button;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void show() {
        Log.i("MRGSMyComSupportDialog", "show category " + category);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(errorTitle)
                .setMessage(errorMessage)
                .setPositiveButton(errorButton, null)
                .show();
        if (fullscreen)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}

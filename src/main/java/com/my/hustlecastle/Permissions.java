/*
 * Runs the runtime permission flow for Unity using a numeric type, where type 1 means GET_ACCOUNTS
 * and any other type is rejected. requestPermission stores the localized dialog texts in a static
 * Localizations and then, on the UI thread, checkPermissions either shows a rationale dialog first
 * or asks the system directly. onRequestPermissionsResult reports a grant to
 * MainObject.PermissionsGranted. After a denial where no rationale was involved, it shows the
 * settings variant of the dialog instead. showRationaleWindow builds both dialogs and picks texts
 * and the positive action by whether permissionName is null.
 */
package com.my.hustlecastle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class Permissions {
    /**
     * Request code used by both request paths; onRequestPermissionsResult ignores results carrying
     * any other code.
     */
    static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 2156342;

    private static final String TAG = Permissions.class.getName();

    public static boolean hasPermission(int permissionType) {

        // Before API 23 (M) permissions are granted at install, so every type reports true here,
        // unknown types included.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;

        boolean result;
        switch(permissionType) {
            case 1: {
                String permission = "android.permission.GET_ACCOUNTS";
                result = UnityPlayer.currentActivity.checkSelfPermission(permission)
                        == PackageManager.PERMISSION_GRANTED;
                break;
            }
            default:
                Log.e(TAG, "BattleCoreActivity.hasPermission unknown permissionType " + permissionType);
                result = false;
        }
        return result;
    }

    /**
     * Set when checkPermissions showed the rationale before requesting. onRequestPermissionsResult
     * reads it so that denial is not followed by the settings dialog as well.
     */
    private static boolean rationaleShowedFromCheck = false;
    public static void requestPermission(int permissionType,
                                         String rationaleHeader, String rationaleDescription, String rationaleOkButton, String rationaleCanceled,
                                         String rationaleSettingsDescription, String rationaleSettingsOkButton, String rationaleSettingsCanceled) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            Log.e(TAG, "requestPermission not supported on android version < 6");
        else {
            try {
                // The texts are replaced on every call. The settings dialog shown later from
                // onRequestPermissionsResult uses whatever was stored last.
                localizations = new Localizations(
                        rationaleHeader, rationaleDescription, rationaleOkButton, rationaleCanceled,
                        rationaleSettingsDescription, rationaleSettingsOkButton, rationaleSettingsCanceled
                );

                switch(permissionType) {
                    case 1: {
                        final String permission = "android.permission.GET_ACCOUNTS";
                        Log.d(TAG, "Request permissions: " + permission);
                        // Posted to the UI thread, where the AlertDialog and the system permission
                        // prompt are created.
                        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                Permissions.checkPermissions(permission, localizations);
                            }
                        });
                        break;
                    }
                    default:
                        Log.e(TAG, "BattleCoreActivity.requestPermission unknown permissionType " + permissionType);
                        break;
                }
            }
            catch (Exception e) {
                Log.e(TAG, "BattleCoreActivity.requestPermission error: " + e.toString());

            }
        }
    }

    private static void checkPermissions(final String permissionName, final Localizations localizations) {
        try {
            // shouldShowRequestPermissionRationale is true only after an earlier denial without
            // "don't ask again". On a first request it is false, so the system prompt appears
            // directly.
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                    UnityPlayer.currentActivity, permissionName);
            if (showRationale) {
                rationaleShowedFromCheck = true;
                showRationaleWindow(permissionName, localizations);
            }
            else {
                rationaleShowedFromCheck = false;
                try {
                    ActivityCompat.requestPermissions(UnityPlayer.currentActivity,
                            new String[]{permissionName},
                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }
                catch (Exception e) {
                    Log.e(TAG, "BattleCoreActivity.checkPermissions inner error: " + e.toString());
                }
            }
        }
        catch (Exception e) {
            Log.e(TAG, "BattleCoreActivity.checkPermissions error: " + e.toString());
        }
    }

    private static void showRationaleWindow(final String permissionName, final Localizations localizations) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(UnityPlayer.currentActivity,
                        android.R.style.Theme_Material_Light_Dialog_Alert));

        builder.setCancelable(true)
                .setTitle(localizations.rationaleHeader)
                .setMessage(permissionName == null ? localizations.rationaleSettingsDescription : localizations.rationaleDescription)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Toast.makeText(UnityPlayer.currentActivity,
                                        permissionName == null ? localizations.rationaleSettingsCanceledToast : localizations.rationaleCanceledToast,
                                        Toast.LENGTH_SHORT).show();
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back press also cancels, since setCancelable is true, and shows the same
                        // toast as the negative button; touches outside the dialog are disabled
                        // below.
                        Toast.makeText(UnityPlayer.currentActivity,
                                permissionName == null ? localizations.rationaleSettingsCanceledToast : localizations.rationaleCanceledToast,
                                Toast.LENGTH_SHORT).show();
                    }
                })
                ;

        if (permissionName == null) {
            builder.setPositiveButton(localizations.rationaleSettingsOkButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's system details page, where the user can grant the
                            // permission by hand after choosing "don't ask again".
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package",
                                    UnityPlayer.currentActivity.getPackageName(), null);
                            intent.setData(uri);
                            UnityPlayer.currentActivity.startActivityForResult(intent, 124452);
                        }
                    });
        }
        else {
            builder.setPositiveButton(localizations.rationaleOkButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                ActivityCompat.requestPermissions(UnityPlayer.currentActivity,
                                        new String[]{permissionName},
                                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                            }
                            catch (Exception e) {
                                Log.e(TAG, "BattleCoreActivity.checkPermissions inner error: " + e.toString());
                            }
                        }
                    });
        }

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);


        dialog.show();
    }

    private static Localizations localizations;

    /**
     * Holds the seven strings from Unity for both dialog variants, one per requestPermission
     * parameter. The two Canceled values are shown as toast text.
     */
    private static class Localizations {
        Localizations(
            String rationaleHeader,
            String rationaleDescription,
            String rationaleOkButton,
            String rationaleCanceledToast,
            String rationaleSettingsDescription,
            String rationaleSettingsOkButton,
            String rationaleSettingsCanceledToast
        ) {
            this.rationaleHeader = rationaleHeader;
            this.rationaleDescription = rationaleDescription;
            this.rationaleOkButton = rationaleOkButton;
            this.rationaleCanceledToast = rationaleCanceledToast;
            this.rationaleSettingsDescription = rationaleSettingsDescription;
            this.rationaleSettingsOkButton = rationaleSettingsOkButton;
            this.rationaleSettingsCanceledToast = rationaleSettingsCanceledToast;
        }

        String rationaleHeader;
        String rationaleDescription;
        String rationaleOkButton;
        String rationaleCanceledToast;
        String rationaleSettingsDescription;
        String rationaleSettingsOkButton;
        String rationaleSettingsCanceledToast;
    }

    static void onRequestPermissionsResult(int requestCode, String [] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS)
        {
            // Only single-permission results are handled, matching the one-element arrays sent by
            // both request paths.
            if (permissions.length == 1 &&
                    grantResults[0] == PackageManager.PERMISSION_DENIED)
            {
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                        UnityPlayer.currentActivity, permissions[0]);
                // Handles the outcomes of a denial. If no rationale was shown before the request
                // and the rationale flag is still false after it, the user chose "don't ask again"
                // or the system refused without asking, so the settings dialog appears. A plain
                // first denial turns the flag true, so nothing is shown. A denial after the
                // rationale dialog is left alone.
                if (!showRationale && !rationaleShowedFromCheck) {
                    // Show "Why ALWAYS_DENIED" dialog with "Go to settings" functionality
                    showRationaleWindow(null, localizations);
                }
            }

            // A grant is reported with the permission name, for example
            // "android.permission.GET_ACCOUNTS"; denials send nothing to Unity.
            if (permissions.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UnityPlayer.UnitySendMessage("MainObject", "PermissionsGranted", permissions[0]);
            }
        }
    }

}

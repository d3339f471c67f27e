package com.my.hustlecastle;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

import ru.mail.mrgservice.MRGService;

/**
 * The engine's activity with MRGService, the safe area and runtime permissions joined in
 */
public class AndroidCoreActivity extends UnityPlayerActivity {

    /**
     * Not assigned anywhere in this class, so it must not be relied on before an activity has been
     * created.
     */
    public static AndroidCoreActivity instance;

    /**
     * True between onResume and onPause, so server pushes are not shown over the game.
     */
    private static boolean applicationActive = false;

    public static boolean isApplicationActive() {
        return applicationActive;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Configuration must already hold the MRGS app id and secret here. The application fills
        // it in its own onCreate, which Android runs before any activity is created.
        MRGService.service(this, Configuration.MRGS_APP_ID, Configuration.MRGS_SECRET);
        DisplayCutoutHelper.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applicationActive = true;
    }

    @Override
    protected void onPause() {
        // Cleared before the engine pauses, so from this point on server pushes are posted as
        // notifications.
        applicationActive = false;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result reaches Permissions, which answers Unity or shows the follow-up dialogs.
        Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

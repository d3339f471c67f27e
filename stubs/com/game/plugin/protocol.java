// Stand-in for injected outside code whose work is unknown: it logs what it was handed.
package com.game.plugin;

import android.app.Activity;
import android.util.Log;

public class protocol {

    public static void r(Activity activity) {
        Log.i("protocol", "r " + activity);
    }
}

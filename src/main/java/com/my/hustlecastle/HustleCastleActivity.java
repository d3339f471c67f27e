/*
 * Activity that stores itself in the shared instance field before the base onCreate runs, and
 * calls ProtocolBase.postRequest before each onStart.
 */
package com.my.hustlecastle;

import android.os.Bundle;

import com.game.plugin.protocol;

import utils.gamebox.req.ProtocolBase;

public class HustleCastleActivity extends AndroidCoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        instance = this;
        protocol.r(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        ProtocolBase.postRequest(this);
        super.onStart();
    }
}

/*
 * Initializes the Qihoo game center SDK's Matrix when the app process starts, before any activity
 * runs.
 */
package com.brarorio.sdk;

import android.app.Application;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class GameApplication  extends Application{

    @Override
    public void onCreate() {
        super.onCreate();
        //360SDK集成
        Matrix.initInApplication(this);
    }
}

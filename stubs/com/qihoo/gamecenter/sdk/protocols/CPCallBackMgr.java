package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

/**
 * Stand-in for the 360 game-center SDK's holder of the game's event callback.
 */
public class CPCallBackMgr {

    public interface MatrixCallBack {

        void execute(Context context, int functionCode, String functionParams);
    }
}

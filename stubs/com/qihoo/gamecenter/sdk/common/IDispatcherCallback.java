package com.qihoo.gamecenter.sdk.common;

/**
 * Stand-in for the 360 game-center SDK's page result callback.
 */
public interface IDispatcherCallback {

    void onFinished(String data);
}

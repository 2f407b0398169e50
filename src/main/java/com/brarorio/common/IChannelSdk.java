/*
 * Calls a manager makes on its channel's SDK bridge: setup from an activity and context, guest or
 * user login and logout, event reports, payment, a logged-in flag and lifecycle forwarding.
 */
package com.brarorio.common;

import android.app.Activity;
import android.content.Context;

/**
 * What a channel manager asks of its channel's SDK bridge.
 */
public interface IChannelSdk {

    void initSDK(Activity activity, Context context);

    void guestLogin();

    void userLogin();

    void userLogout();

    void collectInfo(int scene_id, String args, String event);

    void pay(String userId, String playerId, String playerName, String serverId, String args);

    boolean isLogined();

    void setLogined(boolean logined);

    Context getContext();

    Activity getActivity();

    void onPause();

    void onResume();

    void onStop();

    void onRestart();

    void onDestroy();
}

package com.ch.zone.api;

import android.app.Activity;

/**
 * Stand-in for the community page SDK, which no registry serves. It shows no page: it keeps what
 * it was handed.
 */
public class CHZoneSdk {

    public static Activity activity;
    public static String[] zoneArgs;

    public static void showZone(Activity activity, String channelId, String channelName, String userId, String userName) {
        CHZoneSdk.activity = activity;
        zoneArgs = new String[] {channelId, channelName, userId, userName};
    }
}

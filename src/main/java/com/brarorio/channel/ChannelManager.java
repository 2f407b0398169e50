/*
 * Routes the game's channel calls (login, logout, payment, role and level events, account UI and
 * activity lifecycle) to a single Sdk object held by one shared instance. initChannelManager must
 * run first, because it stores the activity and context and creates and initializes that Sdk. The
 * lifecycle, float menu, account center, enterGame, createRole and onResumeMakeup calls check for
 * a missing Sdk and then do nothing. doSdkQuit, initSDK, login, logout, pay, transform and
 * receiveCustomEvent call it directly. transform and receiveCustomEvent pick an Sdk call by
 * matching fixed key strings.
 */
package com.brarorio.channel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.brarorio.common.IChannelManager;
import com.brarorio.sdk.Sdk;

/*
 * 定义渠道的相关信息
 */
public class ChannelManager implements IChannelManager {

    // 实例
    private final static ChannelManager instance = new ChannelManager();

    /**
     * The instance is built when the class loads, so every caller shares the same Sdk, activity,
     * context and player id.
     */
    public static ChannelManager getInstance() {
        return instance;
    }

    /**
     * Needs initChannelManager to have run, since channelSdk is only assigned there and this call
     * does not check for null.
     */
    public void doSdkQuit() {
        channelSdk.quit();
    }

    public static String xgToken = null;

    /**
     * Null until initChannelManager creates it; the null checks in the delegating methods below
     * depend on this.
     */
    private Sdk channelSdk;
    private Context context;
    private Activity activity;
    private final String TAG = "ChannelManager";

    /**
     * -1 means no player id has been stored; only setPlayerId changes it.
     */
    private int playerId = -1;

    public int channelId = 0;

    /**
     * Keeps the activity and context for later initSDK calls, then builds a new Sdk and
     * initializes it with them; calling again replaces the earlier Sdk.
     */
    @SuppressWarnings("unused")
    public void initChannelManager(Activity ac, Context cxt) {
        activity = ac;
        context = cxt;

        channelSdk = new Sdk();
        channelSdk.initSDK(ac, cxt);

    }

    /**
     * Returns the fixed string from Constants; the int channelId field is not consulted.
     */
    public String getChannelId() {
        return Constants.channel;
    }

    /**
     * Initializes the existing Sdk again with the stored activity and context, so
     * initChannelManager must have run first.
     */
    public void initSDK() {

        channelSdk.initSDK(activity, context);

    }

    public void login() {

        Log.e(TAG, "@@@ user login ");

        channelSdk.userLogin();

    }

    public void logout() {

        Log.e(TAG, "@@@ user logout ");
        channelSdk.userLogout();

    }

    @Override
    public void setFloatMenuVisible(final boolean isVisible) {
        if (channelSdk != null) {
            channelSdk.setFloatMenuVisible(isVisible);
        }
    }

    public void showAccountCenter() {
        if (channelSdk != null) {
            channelSdk.showAccountCenter();
        }
    }

    public void enterGame(String args) {
        if (channelSdk != null) {
            channelSdk.enterGame(args);
        }
    }

    public void createRole(String args){
        if (channelSdk != null) {
            channelSdk.createRole(args);
        }
    }

    /**
     * No null check, so this requires initialization; the playerId argument here is a string and
     * is separate from the int playerId field.
     */
    public void pay(String uid, String playerId, String playerName, String serverId, String args) {
        
        channelSdk.pay(uid, playerId, playerName, serverId, args);

    }
    public void showFloatIcon() {
    }

    /**
     * key must be non-null because equals is called on it. "updatelv" sends value to
     * updatePlayerLevel and "showCaohuaCommunity" sends it to the community call; since the keys
     * differ, at most one branch runs, and any other key is only logged.
     */
    public void transform(String key, String value) {
        Log.i("ChannelManager", "key = " + key);
        Log.i("ChannelManager", "value = " + value);
        if (key.equals("updatelv")) {
            Log.i("ChannelManager", "玩家升级");
            Log.i("ChannelManager", "enter updatePlayerLevel");
            channelSdk.updatePlayerLevel(value);
        }

        if (key.equals("showCaohuaCommunity")) {
            Log.i("ChannelManager", "进入草花社区");
            Log.i("ChannelManager", "enter caohuaCommunity");
            channelSdk.showCaohuaCommunity(value);
        }
    }
    
    public void onResumeMakeup() {
        if (channelSdk != null) {
            channelSdk.onResumeMakeup();
        }
    }
    public void updatePlayerInfo(String uid, String playerId,
            String level, String nickName, String serverId) {

        Log.e(TAG, uid + " " + playerId + " " + level + " " + nickName
                + " " + serverId);

    }

    public static void setCanShowLaunchImage(final boolean isCanShow) {

    }



    public static void setLaunchImageVisible(final boolean isVisible) {
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public int getPlayerId() {
        return playerId;
    }

    /**
     * These bodies are implemented in native code, so the native library must be loaded before the
     * first call or Java throws UnsatisfiedLinkError.
     */
    public static native void nativeMessageBegin();

    public static native void nativeAddBoolean(String key, boolean value);

    public static native void nativeAddInt(String key, int value);

    public static native void nativeAddFloat(String key, float value);

    public static native void nativeAddString(String key, String value);

    public static native void nativeMessageEnd();

    /**
     * Like the other lifecycle methods below, this forwards to the Sdk only once it exists and
     * otherwise does nothing.
     */
    public void onDestroy() {
        if (channelSdk != null) {
            channelSdk.onDestroy();
        }
    }

    public void onPause() {
        if (channelSdk != null) {
            channelSdk.onPause();
        }
    }

    public void onRestart() {
        if (channelSdk != null) {
            channelSdk.onRestart();
        }
    }

    public void onResume() {
        if (channelSdk != null) {
            channelSdk.onResume();
        }
    }

    public void onStop() {
        if (channelSdk != null) {
            channelSdk.onStop();
        }
    }
    
    /**
     * Maps event keys to collectInfo codes: for example "register_success" with value "v" becomes
     * collectInfo(2, "v", "register"), and "level_up" sends code 3 with an empty label. Unknown
     * keys are only logged, and key must be non-null.
     */
    public void receiveCustomEvent(String key, String value) {
        Log.i("ChannelManager", "接收到java的事件 " + key);
        Log.i("ChannelManager", "接收到java参数 " + value);

        if (key.equals("real_login_success")) {
            channelSdk.collectInfo(1,value,"login");
        }
        if (key.equals("register_success")) {
            channelSdk.collectInfo(2,value,"register");
        }
        if (key.equals("level_up")) {
            channelSdk.collectInfo(3,value,"");
        }
        
    }
}

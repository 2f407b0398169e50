/*
 * Hosts the game and ties the channel manager to this activity's lifecycle. onCreate publishes the
 * activity through PlatformManager and then starts the channel manager with this activity as both
 * Activity and Context. Each later lifecycle callback is forwarded to the same singleton.
 */
package com.brarorio.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.brarorio.channel.ChannelManager;
import com.brarorio.common.platform.PlatformManager;

/*
 * 游戏的启动Activity，画面由引擎绘制
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before channel setup, so the activity is reachable through PlatformManager
        // while the channel starts.
        PlatformManager.getInstance().setActivity(this);
        // The activity is passed twice because the channel manager takes an Activity and a Context
        // separately.
        ChannelManager.getInstance().initChannelManager(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChannelManager.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChannelManager.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChannelManager.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ChannelManager.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        // The channel is told before super.onDestroy, while the activity has not yet been torn
        // down.
        ChannelManager.getInstance().onDestroy();
        super.onDestroy();
    }
}

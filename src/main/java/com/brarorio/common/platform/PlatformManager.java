/*
 * Eager singleton that keeps the game's main Activity so platform calls can reach it; the value is
 * null until setActivity runs and each call replaces it.
 */
package com.brarorio.common.platform;

import android.app.Activity;

/*
 * 保存游戏的主Activity，供平台相关的调用使用
 */
public class PlatformManager {

    // 实例
    private final static PlatformManager instance = new PlatformManager();

    private Activity activity;

    public static PlatformManager getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}

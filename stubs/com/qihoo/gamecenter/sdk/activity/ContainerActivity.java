package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

/**
 * Stand-in for the 360 game-center SDK's page host. Pages are not shown here: Matrix keeps the
 * Intent that would start this activity.
 */
public class ContainerActivity extends Activity {
}

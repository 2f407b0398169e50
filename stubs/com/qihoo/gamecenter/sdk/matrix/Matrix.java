package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the 360 game-center SDK's entry point (sign-in, payment and stats service), which no
 * registry serves. It opens no page and answers nothing by itself: it keeps what the game hands it,
 * so that whoever plays the SDK's page or event answers through the kept callbacks.
 */
public class Matrix {

    public static Application application;
    public static CPCallBackMgr.MatrixCallBack matrixCallBack;
    public static Intent lastIntent;
    public static IDispatcherCallback lastCallback;
    public static final List<Map<String, ?>> statEvents = new ArrayList<>();

    public static void initInApplication(Application app) {
        application = app;
    }

    public static void setActivity(Activity activity, CPCallBackMgr.MatrixCallBack callBack, boolean isLandScape) {
        matrixCallBack = callBack;
    }

    public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
        lastIntent = intent;
        lastCallback = callback;
    }

    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        execute(context, intent, callback);
    }

    public static void statEventInfo(Context context, Map<String, ?> roleInfo) {
        statEvents.add(roleInfo);
    }

    public static void destroy(Context context) {
        matrixCallBack = null;
    }
}

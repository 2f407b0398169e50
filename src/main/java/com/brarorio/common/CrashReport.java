/*
 * Sets up Bugly crash reporting so that each crash report also carries the current Lua stack trace
 * from the cocos2d-x engine. It builds a strategy from the context, attaches a callback that runs
 * when a crash is being handled, and only then initializes Bugly with that strategy.
 */
package com.brarorio.common;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaEngine;

public class CrashReport {	
	/**
	 * The context and appId go straight to the crash SDK with the strategy carrying the callback
	 * below. The callback must be set before initCrashReport.
	 */
	public static void initCrashReprot(Context context, String appId, boolean isOpenLog) {
		Log.i("CrashZZZ", "Natvie Crash init");
		com.tencent.bugly.crashreport.CrashReport.UserStrategy strategy = new com.tencent.bugly.crashreport.CrashReport.UserStrategy(context);
		// When a crash is handled, this asks the Lua engine for its traceback and returns it as a
		// one-entry map under "lua stack". Bugly adds that map to the report. synchronized makes
		// crashes on different threads run this one at a time.
		com.tencent.bugly.crashreport.CrashReport.CrashHandleCallback handlerCallback = new com.tencent.bugly.crashreport.CrashReport.CrashHandleCallback() {			
			@Override
			public synchronized Map<String,String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
				Log.i("CrashZZZ", "Natvie Crash onCrashHandleStart");
				String stack = Cocos2dxLuaEngine.nativeGetLuaTraceBack();
				Log.i("CrashZZZ", "Lua stack ---- \n" + stack);
				Map<String,String> map = new HashMap<String,String>();
				map.put("lua stack", stack);
				return map;
			}
			
		};
		strategy.setCrashHandleCallback(handlerCallback);
		// The strategy passed here already holds the callback, so the Lua stack is collected from
		// the first crash onward.
		com.tencent.bugly.crashreport.CrashReport.initCrashReport(context, appId, isOpenLog, strategy);		
		Log.i("CrashZZZ", "Natvie Crash init over 2 .");
	}
}

/*
 * Checks that an uncaught exception on any thread is logged under the tag CrashZZZ together with
 * the Lua traceback current at crash time. The test installs its own default handler first, then
 * sets up crash reporting and crashes a fresh thread.
 */
package com.brarorio.common;

import static org.junit.Assert.assertTrue;

import com.brarorio.sdk.GameActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxLuaEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void crashCarriesTheLuaTraceback() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        CountDownLatch handled = new CountDownLatch(1);
        // The latch opens only when the exception reaches this handler, so the test waits for that
        // rather than ending early.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handled.countDown());
        // Set before the crash, since the log line reads the traceback when the crash happens.
        Cocos2dxLuaEngine.luaTraceBack = "stack traceback:\n\t[string \"main.lua\"]:12: in main chunk";

        CrashReport.initCrashReprot(activity.getApplicationContext(), "test-app-id", true);
        Thread game = new Thread(() -> {
            throw new IllegalStateException("lua error");
        });
        game.start();

        // Waits up to 30 seconds; the log check runs only after the handler has been reached.
        assertTrue(handled.await(30, TimeUnit.SECONDS));
        assertTrue(ShadowLog.getLogsForTag("CrashZZZ").stream().anyMatch(
                log -> log.msg.equals("Lua stack ---- \n" + Cocos2dxLuaEngine.luaTraceBack)));
    }
}

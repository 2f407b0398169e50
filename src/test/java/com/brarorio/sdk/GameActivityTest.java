/*
 * Starts GameActivity through its full setup and checks the wiring. It confirms the application
 * class, Matrix's application, the activity stored in PlatformManager, the registered SDK callback
 * and the page opened during setup. It then checks that a second channel setup does nothing and
 * that destroying the activity clears the callback.
 */
package com.brarorio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brarorio.channel.ChannelManager;
import com.brarorio.common.platform.PlatformManager;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Test
    public void startsTheChannelAndEndsItOnDestroy() {
        // Cleared first, so the non-null check below proves that setup registered it.
        Matrix.matrixCallBack = null;
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();

        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof GameApplication);
        assertSame(application, Matrix.application);
        assertSame(activity, PlatformManager.getInstance().getActivity());
        CPCallBackMgr.MatrixCallBack registered = Matrix.matrixCallBack;
        assertNotNull(registered);
        // Setup opens 2053.
        assertEquals(2053, Matrix.lastIntent.getIntExtra("function_code", 0));

        Matrix.matrixCallBack = null;
        Matrix.lastIntent = null;
        // A second initSDK registers no callback and opens no page.
        ChannelManager.getInstance().initSDK();
        assertNull(Matrix.matrixCallBack);
        assertNull(Matrix.lastIntent);

        // Restored so that the null afterwards shows that destroy cleared it.
        Matrix.matrixCallBack = registered;
        controller.pause().stop().destroy();
        assertNull(Matrix.matrixCallBack);
    }
}

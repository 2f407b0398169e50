/*
 * Drives the ChannelManager singleton under Robolectric and checks what it hands the sign-in SDK
 * and the engine. Answers are played back through the callbacks Matrix kept: lastCallback for page
 * results, matrixCallBack for SDK events. Engine messages are read from
 * ShadowChannelManager.messages and stat reports from Matrix.statEvents. Those lists, the push
 * token and the last intent are static and the channel is shared, so each test resets them first.
 */
package com.brarorio.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brarorio.sdk.GameActivity;
import com.brarorio.sdk.Sdk;
import com.ch.zone.api.CHZoneSdk;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.stat.QHStatDo;

import java.security.Permission;
import java.util.Arrays;
import java.util.Map;

import org.cocos2dx.lib.ShadowChannelManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {

    /**
     * errno 0 with a token and expiry is the only login answer here that produces a message; both
     * values reappear in it.
     */
    private static final String LOGIN_OK = "{\"errno\":0,\"data\":{\"access_token\":\"tok\",\"expires_in\":\"3600\"}}";
    private static final String ROLE = "{\"playerId\":\"100\",\"playerName\":\"hero\",\"level\":9,\"serverId\":\"7\",\"serverName\":\"s7\"}";
    private static final String PAY = "{\"playerLv\":\"9\",\"orderId\":\"ord1\",\"itemId\":\"5\",\"money\":6,\"gold\":60,"
            + "\"vip\":\"1\",\"balance\":\"0\",\"goodsName\":\"G\",\"callbackUrl\":\"http://localhost/pay\"}";

    /**
     * The same instance across tests, so any state it keeps carries over between them.
     */
    private final ChannelManager channel = ChannelManager.getInstance();
    private GameActivity activity;

    @Before
    public void start() {
        ShadowChannelManager.messages.clear();
        Matrix.statEvents.clear();
        ChannelManager.xgToken = null;
        // xgToken is cleared before setup so that creating the activity sees no push token.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Cleared after setup because creating the activity already opens a page, which would
        // otherwise pass for one opened by the test.
        Matrix.lastIntent = null;
    }

    @After
    public void allowExit() {
        // Drops the exit-blocking manager the quit test installs, so later tests can exit
        // normally.
        System.setSecurityManager(null);
    }

    private static int page() {
        // Yields 0 when the extra is missing; it throws if no intent was kept.
        return Matrix.lastIntent.getIntExtra("function_code", 0);
    }

    private static void answer(String data) {
        // Replays a page result into whichever callback the last opened page handed over.
        Matrix.lastCallback.onFinished(data);
    }

    private static Map<String, Object> message(int index) {
        return ShadowChannelManager.messages.get(index);
    }

    @Test
    public void loginSendsOneLoginMessage() {
        channel.login();
        // login opens function code 257; the message only follows the answer.
        assertEquals(257, page());
        answer(LOGIN_OK);

        assertEquals(1, ShadowChannelManager.messages.size());
        // Key order is checked because the shadow keeps keys in the order they were added.
        assertEquals(Arrays.asList("state", "channelFlag", "action", "token", "expires_in", "newlogin"),
                Arrays.asList(message(0).keySet().toArray()));
        assertEquals(1, message(0).get("state"));
        assertEquals("and_qihoo", message(0).get("channelFlag"));
        assertEquals("login", message(0).get("action"));
        assertEquals("tok", message(0).get("token"));
        assertEquals("3600", message(0).get("expires_in"));
        assertEquals("1", message(0).get("newlogin"));

        // Once a push token is set, the next login message also carries it under pushToken.
        ChannelManager.xgToken = "push";
        channel.login();
        answer(LOGIN_OK);
        assertEquals("push", message(1).get("pushToken"));
    }

    @Test
    public void failedOrCancelledLoginSendsNothing() {
        channel.login();
        // Null, a nonzero errno, non-JSON and an error object are each fed to the same callback,
        // and none may send a message.
        answer(null);
        answer("{\"errno\":4010201,\"data\":{}}");
        answer("not json");
        answer("{\"error\":\"cancel\"}");
        assertTrue(ShadowChannelManager.messages.isEmpty());
        // The cancel answer's raw text is what ends up as the latest toast.
        assertEquals("{\"error\":\"cancel\"}", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginBeforeInitIsReplayedOnReady() throws Exception {
        // Setup runs off the main thread, so its posted work waits until the main looper is idled.
        Thread engine = new Thread(() -> channel.initChannelManager(activity, activity));
        engine.start();
        engine.join();
        channel.login();
        // A login made before setup has finished opens nothing yet.
        assertNull(Matrix.lastIntent);

        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs the setup, which opens 2053; the SDK event 2091 then replays the held login
        // as 257.
        assertEquals(2053, page());
        Matrix.matrixCallBack.execute(activity, 2091, "");
        assertEquals(257, page());
    }

    @Test
    public void accountSwitchSendsLogoutThenLogin() {
        channel.logout();
        assertEquals(258, page());
        Matrix.lastIntent = null;
        // The account center opens the same code 258 as logout.
        channel.showAccountCenter();
        assertEquals(258, page());
        answer(LOGIN_OK);

        // Both messages are expected, logout first and the login second, once the single login
        // answer arrives.
        assertEquals(2, ShadowChannelManager.messages.size());
        assertEquals("logout", message(0).get("action"));
        assertEquals("login", message(1).get("action"));
        assertEquals("tok", message(1).get("token"));
    }

    @Test
    public void sdkSwitchEventLogsOutReportsExitAndReopensSwitch() {
        channel.enterGame(ROLE);
        // Event 258 from the SDK sends a logout, adds an exitServer report after the enterServer
        // one at index 0 and reopens page 258.
        Matrix.matrixCallBack.execute(activity, 258, "");

        assertEquals(1, ShadowChannelManager.messages.size());
        assertEquals("logout", message(0).get("action"));
        assertEquals("exitServer", Matrix.statEvents.get(1).get("type"));
        assertEquals(258, page());
    }

    @Test
    public void payOpensThePayPageWithTheOrder() {
        channel.login();
        answer(LOGIN_OK);
        channel.pay("200", "100", "hero", "7", PAY);

        Intent intent = Matrix.lastIntent;
        assertEquals(1025, page());
        // money 6 becomes amount "600", and gold 60 with goodsName "G" becomes "60G".
        assertEquals("600", intent.getStringExtra("amount"));
        assertEquals("60G", intent.getStringExtra("product_name"));
        // serverId 7, playerId 100, userId 200, orderId ord1 and itemId 5 are joined with dashes.
        assertEquals("7-100-200-ord1-5", intent.getStringExtra("app_ext_1"));
        // The token is the one kept from the login answer.
        assertEquals("tok", intent.getStringExtra("access_token"));
        assertEquals("200", intent.getStringExtra("qihoo_user_id"));
        assertEquals("http://localhost/pay", intent.getStringExtra("notify_uri"));
    }

    @Test
    public void payWithAMissingKeyOpensNothing() {
        // Renaming orderId to order leaves a required key missing, and then no pay page opens.
        channel.pay("200", "100", "hero", "7", PAY.replace("\"orderId\"", "\"order\""));
        assertNull(Matrix.lastIntent);
    }

    @Test
    public void payAnswersShowTheirToasts() {
        // No login precedes this, so the answers go to the pay callback with no token held.
        channel.pay("200", "100", "hero", "7", PAY);
        // Each row pairs a pay answer with the toast it should raise; unparsable text gets its own
        // toast.
        String[][] cases = {
            {"{\"error_code\":-1}", "支付取消"},
            {"{\"error_code\":1}", "支付失败"},
            {"{\"error_code\":-2,\"error_msg\":\"bad\"}", "状态码:-2, 状态描述：bad"},
            {"{\"error_code\":4009911}", "QT已失效，请重新登录"},
            {"{\"error_code\":4010201}", "AccessToken已失效，请重新登录"},
            {"oops", "严重错误！！接口返回数据格式错误！！"},
        };
        for (String[] c : cases) {
            answer(c[0]);
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void roleReportsCarryTheRole() {
        channel.enterGame(ROLE);
        channel.createRole(ROLE.replace("\"level\":9", "\"level\":1"));
        // A role report with only playerId adds no event; the count stays at two.
        channel.enterGame("{\"playerId\":\"101\"}");

        assertEquals(2, Matrix.statEvents.size());
        Map<String, ?> entered = Matrix.statEvents.get(0);
        assertEquals("enterServer", entered.get("type"));
        // serverId "7" and level 9 arrive as strings and numbers in the role JSON but are reported
        // as ints 7 and 9.
        assertEquals(7, entered.get("zoneid"));
        assertEquals("s7", entered.get("zonename"));
        assertEquals("100", entered.get("roleid"));
        assertEquals("hero", entered.get("rolename"));
        assertEquals(9, entered.get("rolelevel"));
        assertEquals("createRole", Matrix.statEvents.get(1).get("type"));
        assertEquals(1, Matrix.statEvents.get(1).get("rolelevel"));
    }

    @Test
    public void customEventsStoreLevelAndLevelUpReportsIt() {
        channel.enterGame(ROLE);
        // Neither custom event adds a report; their level and vip are only kept.
        channel.receiveCustomEvent("real_login_success", "{\"level\":\"10\",\"vip\":\"2\"}");
        channel.receiveCustomEvent("register_success", "{\"level\":\"11\",\"vip\":\"3\"}");
        assertEquals(1, Matrix.statEvents.size());
        // The exitServer report raised by event 258 carries the last kept values, level 11 as an
        // int and vip "3" as a string.
        Matrix.matrixCallBack.execute(activity, 258, "");
        assertEquals(11, Matrix.statEvents.get(1).get("rolelevel"));
        assertEquals("3", Matrix.statEvents.get(1).get("vip"));

        // level_up reports at once, with its own level and vip.
        channel.receiveCustomEvent("level_up", "{\"level\":\"12\",\"vip\":\"4\"}");
        Map<String, ?> levelUp = Matrix.statEvents.get(2);
        assertEquals("levelUp", levelUp.get("type"));
        assertEquals(12, levelUp.get("rolelevel"));
        assertEquals("4", levelUp.get("vip"));
    }

    @Test
    public void transformOpensTheCommunityOrLogsTheLevel() {
        // updatelv adds no stat report.
        channel.transform("updatelv", "{\"name\":\"hero\",\"newLevel\":13}");
        assertTrue(Matrix.statEvents.isEmpty());

        channel.transform("showCaohuaCommunity", "{\"userId\":\"u1\",\"userName\":\"n1\"}");
        assertEquals(activity, CHZoneSdk.activity);
        // The community call gets the channel id and name followed by the userId and userName from
        // the JSON.
        assertArrayEquals(new String[] {"and_qihoo", "qihoo", "u1", "n1"}, CHZoneSdk.zoneArgs);
    }

    @Test
    public void quitKeepsTheGameOnZeroAndExitsOtherwise() {
        // Reset because the flag is static and nothing else clears it.
        QHStatDo.exited = false;
        channel.doSdkQuit();
        assertEquals(2050, page());
        // which 0 keeps the game: stats stay open and the activity keeps running.
        answer("{\"which\":0}");
        assertFalse(QHStatDo.exited);
        assertFalse(activity.isFinishing());

        // Turns System.exit into a SecurityException so the test process survives; every other
        // permission check is allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            answer("{\"which\":1}");
            fail("the process should exit");
        } catch (SecurityException e) {
            // The exit status 0 is read back from the exception message.
            assertEquals("exit 0", e.getMessage());
        }
        assertTrue(QHStatDo.exited);
        // Stats were closed and the activity began finishing before the exit call.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void channelFactsAndLuaMessage() {
        assertEquals("and_qihoo", channel.getChannelId());

        ChannelManager.xgToken = "push";
        new Sdk().sendMsgToLua("login", 1);
        // This message has keys in a different order from the login message, with the push token
        // ahead of state.
        assertEquals(Arrays.asList("action", "pushToken", "state", "channelFlag"),
                Arrays.asList(message(0).keySet().toArray()));
        assertEquals("push", message(0).get("pushToken"));
        assertEquals(1, message(0).get("state"));
    }
}

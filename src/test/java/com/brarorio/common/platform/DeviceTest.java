/*
 * Checks Device's identifier, network and screen helpers under Robolectric. Device keeps its UDID
 * and network type in static caches, so setup clears the cached UUID through reflection and marks
 * the network as dirty before each test. Tests then change the system values and show which
 * changes are seen and which are hidden by a cached value.
 */
package com.brarorio.common.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.brarorio.sdk.GameActivity;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private GameActivity activity;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The field is private and static, so it is reached through reflection and set to null on
        // the class.
        Field uuid = Device.class.getDeclaredField("uuid");
        uuid.setAccessible(true);
        uuid.set(null, null);
        Device.isNetDirty = true;
    }

    private static String nameUuid(String source) {
        // The expected UDID is the name-based UUID of the chosen source string's UTF-8 bytes,
        // compared as text.
        return UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString();
    }

    @Test
    public void bundleVersionComesFromTheManifest() {
        assertEquals("1.0.0(1)", Device.getAppBundleVersion());
    }

    @Test
    public void udidTakesAndroidIdAndKeepsIt() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The ANDROID_ID is hashed into the UDID.
        assertEquals(nameUuid("a1b2c3"), Device.getUDID(""));

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "d4e5f6");
        // A new ANDROID_ID is ignored because the first UDID stays cached.
        assertEquals(nameUuid("a1b2c3"), Device.getUDID(""));
    }

    @Test
    public void udidFallsBackToDeviceIdThenMac() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        // With this ANDROID_ID the UDID is taken from the telephony device id instead.
        assertEquals(nameUuid("358240051111110"), Device.getUDID(""));

        // Clears the cache so the next call picks its source again.
        start();
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
        // With no device id either, the MAC string is used.
        assertEquals(nameUuid("02:00:00:00:00:00"), Device.getUDID(""));
    }

    @Test
    public void udidIsNullWhenTheDeviceIdIsRefusedAndTriesAgain() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setReadPhoneStatePermission(false);
        // With phone-state permission refused the result is null even though an ANDROID_ID is set.
        assertNull(Device.getUDID(""));

        shadowOf(tm).setReadPhoneStatePermission(true);
        // The null was not cached: once permission is granted, the ANDROID_ID is used.
        assertEquals(nameUuid("a1b2c3"), Device.getUDID(""));
    }

    @Test
    public void idleTimerSetsAndClearsKeepScreenOn() {
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        Device.setIdleTimerDisabled(true);
        // The flag is set on the activity's window, then cleared again.
        assertEquals(keepOn, activity.getWindow().getAttributes().flags & keepOn);
        Device.setIdleTimerDisabled(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & keepOn);
    }

    @Test
    public void networkTypeIsCachedUntilDirty() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default network here reads as cellular.
        assertEquals("cellular", Device.getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The switch to wifi is hidden because the type stays cached until isNetDirty is set.
        assertEquals("cellular", Device.getNetworkType());

        // Wifi and ethernet both read as wifi, bluetooth and wimax as cellular, and a disconnected
        // network as none.
        Object[][] cases = {
            {ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED, "wifi"},
            {ConnectivityManager.TYPE_ETHERNET, NetworkInfo.State.CONNECTED, "wifi"},
            {ConnectivityManager.TYPE_BLUETOOTH, NetworkInfo.State.CONNECTED, "cellular"},
            {ConnectivityManager.TYPE_WIMAX, NetworkInfo.State.CONNECTED, "cellular"},
            {ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED, "none"},
        };
        for (Object[] c : cases) {
            NetworkInfo.State state = (NetworkInfo.State) c[1];
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                            : NetworkInfo.DetailedState.DISCONNECTED, (int) c[0], 0, true, state));
            // Marked dirty each time so the new network info is read.
            Device.isNetDirty = true;
            assertEquals(c[2], Device.getNetworkType());
        }
    }

    @Test
    public void localIpIsSiteLocalOrEmpty() throws Exception {
        String ip = Device.getLocalIpAddress();
        // Any address returned must be site-local.
        assertTrue(ip, ip.isEmpty() || InetAddress.getByName(ip).isSiteLocalAddress());
        // An empty result must leave isIpDirty set, so it is not kept as the cached value.
        assertFalse(ip.isEmpty() && !Device.isIpDirty);
    }
}

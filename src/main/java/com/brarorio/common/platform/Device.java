/*
 * Static helpers read device and app facts through the activity held by PlatformManager. They
 * return the app version, a stable device id hashed into a UUID, the network type and the local
 * IP, and can keep the screen on. The device id is computed once. The network type and IP are
 * cached behind the public isNetDirty and isIpDirty flags, which callers set back to true to force
 * a fresh lookup. Most methods reach PlatformManager's activity, so it must be set before they are
 * called.
 */
package com.brarorio.common.platform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class Device {
    private static String localIp;
    private static String netType;
    public static boolean isIpDirty = true;
    public static boolean isNetDirty = true;
    private static String uuid;

    /**
     * Builds "name(code)", for example "1.2.3(45)". If the package lookup throws, the defaults
     * give "0(0)".
     */
    public static String getAppBundleVersion() {

        String versionName = "0";
        int versionCode = 0;
        try {
            Context context = PlatformManager.getInstance().getActivity().getBaseContext();
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
        } catch (Exception e) {
        }
        System.out.println(versionName + "(" + versionCode + ")");
        return versionName + "(" + versionCode + ")";
    }
    
    public static String getUDID(String vId) {

        Log.e("GCLD", "======= UDID ========");

        // Computed on the first call only, and later calls return the cached uuid. The id source
        // is the ANDROID_ID unless it is null or equals the listed constant; otherwise the
        // telephony device id; otherwise the Wi-Fi MAC. The chosen string's UTF-8 bytes go to
        // nameUUIDFromBytes, so the same source always yields the same UUID.
        if (uuid == null) {
            synchronized (Device.class) {
                String androidId = Settings.Secure.getString(PlatformManager
                        .getInstance().getActivity().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                try {
                    TelephonyManager tm = (TelephonyManager) PlatformManager
                            .getInstance().getActivity().getBaseContext()
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // This runs before any source is chosen, so if it throws, no branch runs: uuid
                    // stays null, null is returned, and the next call tries again.
                    String deviceId = tm.getDeviceId();
                    if (androidId != null
                            && !"9774d56d682e549c".equals(androidId)) {
                        Log.e("GCLD", "use android id");
                        uuid = UUID
                                .nameUUIDFromBytes(androidId.getBytes("utf8"))
                                .toString();
                    } else if (deviceId != null) {
                        Log.e("GCLD", "use device id");
                        uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"))
                                .toString();
                    } else {
                        Log.e("GCLD", "use mac address");
                        WifiManager wifi = (WifiManager) PlatformManager
                                .getInstance().getActivity()
                                .getSystemService(Context.WIFI_SERVICE);
                        WifiInfo info = wifi.getConnectionInfo();
                        uuid = UUID
                                .nameUUIDFromBytes(
                                        info.getMacAddress().getBytes("utf8"))
                                .toString();
                    }
                } catch (Exception e) {

                }
            }
        }
        return uuid;

    }

    public static void setIdleTimerDisabled(boolean isDisabled) {
        Activity activity = PlatformManager.getInstance().getActivity();
        // Window flags are changed on the UI thread, so the work is posted there. The activity is
        // fetched again when the Runnable runs.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Activity ac = PlatformManager.getInstance().getActivity();
                // true adds FLAG_KEEP_SCREEN_ON so the screen stays on; false clears it and normal
                // screen timeout returns.
                if (isDisabled) {
                    ac.getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    ac.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }

    /**
     * The cached value is returned until isNetDirty is set to true again.
     */
    public static String getNetworkType() {
        if (!isNetDirty)
            return netType;
        String rtn = "none";
        Activity ac = PlatformManager.getInstance().getActivity();
        // With no activity the result is "none" and nothing is cached, so the next call checks
        // again.
        if (ac != null) {
            ConnectivityManager cm = (ConnectivityManager) ac.getApplicationContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = cm.getActiveNetworkInfo();
            // Wi-Fi and Ethernet report "wifi"; mobile, WiMAX and Bluetooth report "cellular". A
            // disconnected network or any other type keeps "none".
            if (info != null && info.isConnected())
                switch (info.getType()) {
                case ConnectivityManager.TYPE_BLUETOOTH:
                    rtn = "cellular";
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    rtn = "wifi";
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    rtn = "cellular";
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    rtn = "wifi";
                    break;
                case ConnectivityManager.TYPE_WIMAX:
                    rtn = "cellular";
                    break;
                }
            System.out.println("ipAddress is net 0:" + rtn);
            netType = rtn;
            isNetDirty = false;
        }
        return rtn;
    }
    /**
     * Returns the first site-local address found, such as 192.168.x.x or 10.x.x.x, scanning each
     * interface in order, and caches it by clearing isIpDirty.
     */
    public static String getLocalIpAddress() {
        if (!isIpDirty)
            return localIp;

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                System.out.println("ipAddress is net 1: "
                        + intf.getDisplayName());
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress.isSiteLocalAddress()) {
                        System.out.println("ipAddress is net 2: "
                                + inetAddress.getHostAddress());
                        localIp = inetAddress.getHostAddress();
                        isIpDirty = false;
                        return localIp;
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "";
    }
}

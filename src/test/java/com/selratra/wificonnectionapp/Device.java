/*
 * Drives Robolectric's shadow WifiManager: builds scan results, sets the current connection and
 * sends the broadcasts the app's receivers react to. Every broadcast goes through send, which
 * idles the main looper so receivers have run before the helper returns. startMain clears the
 * activity's static launch flag before building it, so each call behaves like a first launch in a
 * new process.
 */
package com.selratra.wificonnectionapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

/** The Wi-Fi device as Robolectric's ShadowWifiManager holds it, and the broadcasts Android sends. */
public final class Device {
    public static WifiManager wifiManager() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    public static ShadowWifiManager wifi() {
        return shadowOf(wifiManager());
    }

    /**
     * Every network gets the same frequency; only the name, BSSID, capabilities and level vary
     * between calls.
     */
    public static ScanResult network(String ssid, String bssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.level = level;
        result.frequency = 2437;
        return result;
    }

    public static void scanResults(ScanResult... results) {
        // Copied into a new ArrayList so the shadow holds its own list and not a view of the
        // varargs array.
        wifi().setScanResults(new ArrayList<>(Arrays.asList(results)));
    }

    public static void connectTo(ScanResult network, String ip) throws Exception {
        // The connection info carries the network's SSID, BSSID and IP, and the CONNECTED
        // broadcast that follows tells receivers to read it.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(network.SSID);
        shadowOf(info).setBSSID(network.BSSID);
        shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        wifi().setConnectionInfo(info);
        networkState(NetworkInfo.DetailedState.CONNECTED, NetworkInfo.State.CONNECTED);
    }

    public static void networkState(NetworkInfo.DetailedState detailed, NetworkInfo.State state) {
        send(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(detailed, 1, 0, true, state)));
    }

    public static void wifiState(int state) {
        send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
    }

    public static void scanDone() {
        send(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    public static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so idling it runs every receiver before
        // send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the main screen as a new process would: its launch flag is not yet set. */
    public static WifiConnectActivity startMain() {
        WifiConnectActivity.valueOfLaunchCountModified = false;
        WifiConnectActivity activity = Robolectric.buildActivity(WifiConnectActivity.class).setup().get();
        // Idled again so that work the activity posted during setup has run before the caller
        // inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}

/*
 * Robolectric tests for WifiConnecterActivity, the screen started with the CONNECT_OR_EDIT action
 * and a scan result in the HOTSPOT extra. Each test builds the screen from such an intent, may
 * type a password, and taps Connect. It then reads back the Wi-Fi manager's configured networks,
 * its last enabled network and its connection info. The cases are an open network tapped in the
 * main list, a WPA2 network with a typed key, a secured network with an empty password, and a
 * network already saved under the same SSID.
 */
package com.selratra.wificonnectionapp.wificonnector;

import static com.selratra.wificonnectionapp.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selratra.wificonnectionapp.R;
import com.selratra.wificonnectionapp.WifiConnectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiConnecterActivityTest {
    /**
     * Cafe's capabilities list no security and HomeNet's list WPA2-PSK, and the tests below expect
     * NONE and WPA_PSK key management for them.
     */
    private final ScanResult cafe = network("Cafe", "02:00:00:00:00:01", "[ESS]", -60);
    private final ScanResult home = network("HomeNet", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -45);

    /**
     * The action and extra names are plain strings, so they must match the ones the activity
     * reads.
     */
    private static Intent connectOrEdit(ScanResult network) {
        return new Intent("com.selratra.wificonnectionapp.action.CONNECT_OR_EDIT")
                .putExtra("com.selratra.wificonnectionapp.extra.HOTSPOT", network);
    }

    /** Opens the screen for the intent, types the password and taps Connect. */
    private static WifiConnecterActivity connect(Intent intent, String password) {
        WifiConnecterActivity screen = Robolectric.buildActivity(WifiConnecterActivity.class, intent).setup().get();
        ((TextView) screen.findViewById(R.id.edit_password)).setText(password);
        screen.findViewById(R.id.button_connect).performClick();
        return screen;
    }

    /**
     * Saved SSIDs carry surrounding double quotes, so Cafe is matched as "Cafe"; null comes back
     * when no saved network matches.
     */
    private static WifiConfiguration configured(String ssid) {
        for (WifiConfiguration config : wifiManager().getConfiguredNetworks()) {
            if (config.SSID.equals('"' + ssid + '"')) {
                return config;
            }
        }
        return null;
    }

    @Test
    public void aTappedOpenNetworkIsHandledHereAddedEnabledAndJoined() {
        scanResults(cafe, home);
        WifiConnectActivity main = startMain();
        scanDone();
        // Drops the activities started during launch, so the next started activity is the one from
        // the item click.
        shadowOf(main).clearNextStartedActivities();
        ((ListView) main.findViewById(R.id.list_wifi)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Resolving through the package manager checks that the intent reaches this screen,
        // however it names its target.
        assertEquals(WifiConnecterActivity.class.getName(),
                main.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        WifiConnecterActivity screen = Robolectric.buildActivity(WifiConnecterActivity.class, intent).setup().get();
        // An open network shows no password field.
        assertEquals(View.GONE, screen.findViewById(R.id.edit_password).getVisibility());
        screen.findViewById(R.id.button_connect).performClick();

        WifiConfiguration added = configured("Cafe");
        assertTrue(added.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        // The shadow's last enabled network is a pair whose first value is the network id.
        assertEquals(added.networkId, (int) wifi().getLastEnabledNetwork().first);
        assertEquals("\"Cafe\"", wifiManager().getConnectionInfo().getSSID());
        // Finishing shows that the screen closes after a successful connect.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPersonalNetworkIsAddedWithTheTypedKey() {
        connect(connectOrEdit(home), "secret123");
        WifiConfiguration added = configured("HomeNet");
        assertTrue(added.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        // The key is stored inside double quotes, like the SSID.
        assertEquals("\"secret123\"", added.preSharedKey);
        assertEquals(added.networkId, (int) wifi().getLastEnabledNetwork().first);
    }

    @Test
    public void aSecuredNetworkWithoutAPasswordIsRefused() {
        WifiConnecterActivity screen = connect(connectOrEdit(home), "");
        // With an empty key nothing is added or enabled, and the screen stays open.
        assertTrue(wifiManager().getConfiguredNetworks().isEmpty());
        assertNull(wifi().getLastEnabledNetwork());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aConfiguredNetworkIsEnabledWithoutAddingAnother() {
        WifiConfiguration known = new WifiConfiguration();
        known.SSID = "\"HomeNet\"";
        int id = wifiManager().addNetwork(known);

        // An empty password is accepted here only because HomeNet is already saved, so the screen
        // enables the saved entry and closes.
        assertTrue(connect(connectOrEdit(home), "").isFinishing());
        // Still one entry, so no duplicate is added for the same SSID.
        assertEquals(1, wifiManager().getConfiguredNetworks().size());
        assertEquals(id, (int) wifi().getLastEnabledNetwork().first);
    }
}

/*
 * Each test sets scan results and connection state through Device, launches the screen, sends the
 * broadcasts the screen listens to, and reads the list rows through the adapter. The tests cover
 * row order and icons, the delayed search box, the adapter's prefix filter, the Wi-Fi switch, the
 * location permission dialog and the banner.
 */
package com.selratra.wificonnectionapp;

import static com.selratra.wificonnectionapp.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiManager;

@RunWith(RobolectricTestRunner.class)
public class WifiConnectActivityTest {
    /**
     * Covers an open network at -80, a WPA2 personal network at -45 and a WEP network at -60, so
     * every lock case appears.
     */
    private final ScanResult cafe = network("Cafe", "02:00:00:00:00:01", "[ESS]", -80);
    private final ScanResult home = network("HomeNet", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -45);
    private final ScanResult myHome = network("myhome-5G", "02:00:00:00:00:03", "[WEP][ESS]", -60);

    @Before
    public void resetProcessState() {
        // A static field keeps its value from one test to the next in the same class loader, so it
        // is zeroed before each test.
        WifiConnectActivity.WIFI_STATE_CONNECT = 0;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int image(View row, int id) {
        // The shadow records which resource each drawable was created from, so an icon is checked
        // by that resource id.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static ListView list(WifiConnectActivity activity) {
        return (ListView) activity.findViewById(R.id.list_wifi);
    }

    @Test
    public void listsNetworksWithTheConnectedOneFirstAndMarked() throws Exception {
        scanResults(cafe, myHome, home);
        // Makes every signal-level lookup report full strength, so the strongest signal icon is
        // expected whatever the level.
        ShadowWifiManager.setSignalLevelInPercent(1f);
        WifiConnectActivity activity = startMain();
        // The connection is made after the screen has started, so the list learns of it only
        // through the broadcasts that follow.
        connectTo(home, "192.0.2.10");
        scanDone();

        ListView list = list(activity);
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        View connected = adapter.getView(0, null, list);
        assertEquals("HomeNet", text(connected, R.id.text_name));
        // This column shows the level plus 100 as a percentage: -45 gives 55 %, and -80 below
        // gives 20 %.
        assertEquals("55 %", text(connected, R.id.text_secure));
        assertEquals("Connected", text(connected, R.id.text_connect));
        assertEquals(View.VISIBLE, connected.findViewById(R.id.icon_wifi_connect).getVisibility());
        assertEquals(R.drawable.lock, image(connected, R.id.image_lock));
        assertEquals(R.drawable.signal_wifi4, image(connected, R.id.image_signal));

        // The rows after the connected one keep scan order, so the open Cafe network comes second
        // here.
        View open = adapter.getView(1, null, list);
        assertEquals("Cafe", text(open, R.id.text_name));
        assertEquals("20 %", text(open, R.id.text_secure));
        assertEquals("", text(open, R.id.text_connect));
        assertEquals(R.drawable.lock_unlock, image(open, R.id.image_lock));
        assertEquals(R.drawable.lock, image(adapter.getView(2, null, list), R.id.image_lock));

        networkState(NetworkInfo.DetailedState.CONNECTING, NetworkInfo.State.CONNECTING);
        View connecting = adapter.getView(0, null, list);
        assertEquals("Connecting", text(connecting, R.id.text_connect));
        assertEquals(View.GONE, connecting.findViewById(R.id.icon_wifi_connect).getVisibility());
    }

    @Test
    public void searchFiltersBySsidAfterTheDelayAndATapOpensTheRowShown() {
        scanResults(cafe, home, myHome);
        WifiConnectActivity activity = startMain();
        scanDone();
        ListView list = list(activity);
        TextView search = (TextView) activity.findViewById(R.id.search_box);

        search.setText("HOME");
        // 400 ms after typing, the list still shows all three networks; by 500 ms the filter has
        // run, so the delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The search box matches anywhere in the name and ignores case: HOME keeps HomeNet and
        // myhome-5G and drops Cafe.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("myhome-5G", text(list.getAdapter().getView(1, null, list), R.id.text_name));

        // Position 1 is myhome-5G in the filtered list but was HomeNet in the full list, so the
        // tap opens the row that is shown.
        list.performItemClick(null, 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.selratra.wificonnectionapp.action.CONNECT_OR_EDIT", intent.getAction());
        ScanResult sent = intent.getParcelableExtra("com.selratra.wificonnectionapp.extra.HOTSPOT");
        assertEquals("myhome-5G", sent.SSID);

        search.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, list.getAdapter().getCount());
    }

    private static void filter(ListView list, String prefix) throws InterruptedException {
        CountDownLatch published = new CountDownLatch(1);
        ((Filterable) list.getAdapter()).getFilter().filter(prefix, count -> published.countDown());
        while (published.getCount() > 0) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void adapterFilterShowsTheNetworksWhoseSsidStartsWithThePrefix() throws Exception {
        scanResults(cafe, home, myHome);
        ListView list = list(startMain());
        scanDone();

        filter(list, "home");
        // Unlike the search box, the adapter's filter matches only at the start of the SSID,
        // ignoring case: home keeps HomeNet but not myhome-5G.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("HomeNet", text(list.getAdapter().getView(0, null, list), R.id.text_name));
        filter(list, "");
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void switchTurnsWifiOffAndTheListFollowsTheWifiState() {
        WifiConnectActivity activity = startMain();
        CheckBox wifiSwitch = (CheckBox) activity.findViewById(R.id.checkBox_selected);
        View shownList = activity.findViewById(R.id.layout);
        // The shadow starts with Wi-Fi enabled, so the switch starts checked.
        assertTrue(wifiSwitch.isChecked());

        wifiSwitch.performClick();
        assertFalse(wifiManager().isWifiEnabled());
        // The switch only changes the manager's state; the list follows the WIFI_STATE_CHANGED
        // broadcast, which the test sends itself.
        wifiState(WifiManager.WIFI_STATE_DISABLED);
        assertEquals(View.GONE, shownList.getVisibility());

        wifiSwitch.performClick();
        assertTrue(wifiManager().isWifiEnabled());
        wifiState(WifiManager.WIFI_STATE_ENABLED);
        assertEquals(View.VISIBLE, shownList.getVisibility());
    }

    @Test
    public void grantedLocationWithoutGpsAsksToOpenTheLocationSettings() {
        WifiConnectActivity activity = startMain();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Only the network location provider is allowed, so GPS counts as off.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "network");
        // The permission is granted on the shadow as well, so any later permission check in the
        // activity also sees it as granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});

        shadowOf(activity).clearNextStartedActivities();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void bannerShowsOnceTheAdHasLoaded() {
        WifiConnectActivity activity = startMain();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adsView).getVisibility());
    }
}

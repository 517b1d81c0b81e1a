/*
 * Each test starts on a freshly launched main screen with its started-activity queue cleared. pick
 * opens the drawer, taps an item, waits for the drawer to close and returns the intent that was
 * started; start then builds the started activity from that intent. Items 0 to 4 are details,
 * chart, share, feedback and user agreement, and each test checks one screen's content.
 */
package com.selratra.wificonnectionapp;

import static com.selratra.wificonnectionapp.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.DhcpInfo;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import com.selratra.wificonnectionapp.fragment.NavigationDrawerFragment;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    private WifiConnectActivity main;
    private DrawerLayout drawer;
    private NavigationDrawerFragment drawerFragment;

    @Before
    public void startMainScreen() {
        main = startMain();
        // Clears anything the startup launched, so getNextStartedActivity only sees what the test
        // triggers.
        shadowOf(main).clearNextStartedActivities();
        drawer = (DrawerLayout) main.findViewById(R.id.drawer);
        drawerFragment = (NavigationDrawerFragment) main.getFragmentManager().findFragmentById(R.id.fragment_drawer);
    }

    /** Opens the drawer, taps the item and returns what it started. */
    private Intent pick(int position) {
        openDrawer();
        ((ListView) drawerFragment.getView()).performItemClick(null, position, 0);
        assertClosing();
        return shadowOf(main).getNextStartedActivity();
    }

    private void openDrawer() {
        drawer.openDrawer(GravityCompat.START, false);
        // The drawer opens without animation, then the looper runs for 100 ms so posted work
        // settles before isDrawerOpen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(drawerFragment.isDrawerOpen());
    }

    private void assertClosing() {
        settle();
        assertFalse(drawerFragment.isDrawerOpen());
    }

    /** Nothing draws here, so the drawer's slide is moved on as a drawn frame would. */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T start(Class<T> screen, int position) {
        Intent intent = pick(position);
        // Fails here, before any activity is built, if the item started a different screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void toolbarOpensTheDrawerItsItemsStartTheirScreensAndBackClosesIt() {
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar_actionbar);
        // The toggle's button is found by its type, as the ImageButton child of the toolbar;
        // clicking it should open the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle();
        assertTrue(drawerFragment.isDrawerOpen());

        assertEquals(WifiDetailsActivity.class.getName(), pick(0).getComponent().getClassName());
        assertEquals(ChartActivity.class.getName(), pick(1).getComponent().getClassName());
        Intent share = pick(2);
        // The share item starts a chooser, and the intent wrapped inside the chooser shares plain
        // text.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("text/plain", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        assertEquals(FeedbackActivity.class.getName(), pick(3).getComponent().getClassName());
        assertEquals(UserAgreementActivity.class.getName(), pick(4).getComponent().getClassName());

        openDrawer();
        // With the drawer open, back closes the drawer and does not finish the main screen.
        main.onBackPressed();
        assertClosing();
        assertFalse(main.isFinishing());
    }

    @Test
    public void detailsListTheConnection() throws Exception {
        connectTo(network("HomeNet", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -45), "192.0.2.200");
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = ipv4(192, 0, 2, 254);
        dhcp.netmask = ipv4(255, 255, 255, 0);
        dhcp.dns1 = ipv4(192, 0, 2, 153);
        dhcp.dns2 = ipv4(198, 51, 100, 253);
        wifi().setDhcpInfo(dhcp);

        // Each row is read through the adapter as field=value on its own line, so the whole screen
        // compares as one string. The expected SSID keeps its double quotes.
        ListView rows = (ListView) start(WifiDetailsActivity.class, 0).findViewById(R.id.listinfo);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            shown.append(((TextView) row.findViewById(R.id.rowField)).getText()).append('=')
                    .append(((TextView) row.findViewById(R.id.rowValue)).getText()).append('\n');
        }
        assertEquals("SSID=\"HomeNet\"\nBSSID=02:00:00:00:00:02\nIPv4 address=192.0.2.200\nGateway=192.0.2.254\n"
                + "Netmask=255.255.255.0\nDNS 1=192.0.2.153\nDNS 2=198.51.100.253\n", shown.toString());
    }

    /** An address as WifiInfo and DhcpInfo hold it: the first octet in the lowest byte. */
    private static int ipv4(int a, int b, int c, int d) {
        // For example, ipv4(1, 2, 3, 4) gives 0x04030201, so the byte holding 1 is the lowest.
        return a | b << 8 | c << 16 | d << 24;
    }

    @Test
    public void chartShowsABarPerNetworkStrongestFirst() {
        // The chart screen is built before the scan, so its bars come from the scan-done broadcast
        // it receives.
        ChartActivity chart = start(ChartActivity.class, 1);
        scanResults(network("Weak", "02:00:00:00:00:01", "[ESS]", -90), network("Strong", "02:00:00:00:00:02", "[ESS]", -40),
                network("Middle", "02:00:00:00:00:03", "[ESS]", -65));
        scanDone();

        BarChart barChart = ((GraphicalView) ((FrameLayout) chart.findViewById(R.id.chart)).getChildAt(0)).getChart();
        XYSeries series = barChart.getDataset().getSeriesAt(0);
        String[] names = {"Strong", "Middle", "Weak"};
        // Each height is the level plus 100: -40 gives 60, -65 gives 35 and -90 gives 10. The bars
        // are ordered by height, strongest first.
        double[] heights = {60, 35, 10};
        assertEquals(3, series.getItemCount());
        for (int i = 0; i < 3; i++) {
            // The X values are 1-based positions, and each position carries the network's name as
            // its axis label.
            assertEquals(i + 1, series.getX(i), 0);
            assertEquals(heights[i], series.getY(i), 0);
            assertEquals(names[i], barChart.getRenderer().getXTextLabel(i + 1.0));
        }
    }

    @Test
    public void agreementLoadsTheShippedPageWithJavaScript() throws Exception {
        WebView page = (WebView) start(UserAgreementActivity.class, 4).findViewById(R.id.user_agreement_webview);
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset throws an IOException if the page is not packaged, so this checks that
        // the loaded URL points at a real file.
        main.getAssets().open("user_agreement.html").close();
    }

    @Test
    public void feedbackMailsTheMessageAndRefusesAnEmptyOne() {
        FeedbackActivity feedback = start(FeedbackActivity.class, 3);
        View send = feedback.findViewById(R.id.button_send);
        send.performClick();
        // With empty text, no mail is started and only a toast appears.
        assertNull(shadowOf(feedback).getNextStartedActivity());
        assertNotNull(ShadowToast.getLatestToast());

        ((TextView) feedback.findViewById(R.id.edit_message)).setText("The list is great");
        send.performClick();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail address is the feedback_support_email string resource.
        assertEquals("mailto:support@example.com", mail.getDataString());
        assertEquals("The list is great", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}

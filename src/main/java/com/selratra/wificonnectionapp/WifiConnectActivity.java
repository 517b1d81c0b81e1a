/*
 * Scans nearby Wi-Fi networks, shows them in a list that can be filtered by typing, and hands a
 * tapped network to a connect-or-edit activity. onCreate builds the views, creates the adapter,
 * WifiManager and a debounce Handler, then sets the Wi-Fi checkbox and loads an ad. onResume
 * starts a scan and registers one receiver for scan, network and Wi-Fi state broadcasts. Each scan
 * result moves the connected access point to the top, refreshes the list through the shared update
 * task and schedules another scan two seconds later. The update task and item clicks share
 * listWifiData and listSearch, so row positions match whichever list is on screen; the activity
 * also counts launches for a rating prompt and handles the location permission request and GPS
 * check.
 */
package com.selratra.wificonnectionapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selratra.wificonnectionapp.fragment.NavigationDrawerFragment;
import com.selratra.wificonnectionapp.ratingstar.FiveStarsDialog;
import com.selratra.wificonnectionapp.ratingstar.PersistentUser;
import com.selratra.wificonnectionapp.utils.DrawerCallbacks;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Acts as the list's click handler and as the navigation drawer's callback target.
 */
public class WifiConnectActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, DrawerCallbacks {

    private static final int PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION = 1001;
    private AutoCompleteTextView txt_search;
    private CheckBox checkBox_selected;
    /**
     * listWifiData holds the latest scan results with the connected network moved first;
     * listSearch holds the subset matching the search text and is used only while the search box
     * is not empty.
     */
    private List<ScanResult> listWifiData, listSearch;
    private ListView listWifi;
    private WifiInfo wifi;
    private WifiManager wifiManager;
    private int sort = 1;
    /**
     * Set to 1 when the user turns Wi-Fi on or a connection starts; the next CONNECTED broadcast
     * reloads the ad once and resets it to 0.
     */
    private int checkScan = 0;
    boolean animationFlag = true;
    /**
     * Codes passed to SelectedMenu when the checkbox turns Wi-Fi on or off.
     */
    int wifiOn = 100, wifiOff = 101;
    ArrayList<ScanResult> listFilter = null;
    ListWifiAdapter listWifiAdapter;
    ProgressBar loadingProgress;
    RelativeLayout layoutShowList;
    String date;
    public static ImageView ib_back;
    private Toolbar mToolbar;
    private AdView adView;
    private AdRequest adRequest;
    private Context mContext;
    private NavigationDrawerFragment mNavigationNavDrawerFragment;
    /**
     * Activity-private preferences holding the launch count used for the rating prompt.
     */
    public static SharedPreferences preferences;
    int launchCount;
    /*
     * State check
     */
    public static int WIFI_STATE_CONNECT = 0;
    public static int WIFI_CHECK_CONNECT = 0;
    public static int WIFI_SUCCESS_CONNECT = 0;
    public static final String TAG = "debugging";
    /**
     * Static, so it survives activity recreation within one process; true means a launch has been
     * counted that has not yet triggered the rating prompt.
     */
    public static boolean valueOfLaunchCountModified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
        setContentView(R.layout.activity_wifi_connectivity);
        mContext = this;
        InitUi();
        // runScanWifi must run before setSwitchWifi and onResume because both use the WifiManager
        // it obtains, and the receiver relies on the Handler and update task it creates.
        runScanWifi();
        setSwitchWifi();
        // ads
        loadAds();
    }

    private void InitUi() {

        // Launch counting runs only until the user has rated. Example: launches one and two store
        // 1 and 2 and show nothing, and a rotation in between adds no count because the static
        // flag is already true; the third launch stores 3, and 3 % 3 == 0 with the flag set shows
        // the dialog and clears the flag so the next onCreate counts again.
        if (!PersistentUser.isRating(mContext)) {
            if (!valueOfLaunchCountModified) {
                /**
                 * SharedPreferences
                 */

                preferences = getPreferences(MODE_PRIVATE);
                launchCount = preferences.getInt("launchCount", 0);
                // The flag is set only when commit() reports that the write succeeded, so a failed
                // write is retried on the next onCreate.
                if (preferences.edit().putInt("launchCount", ++launchCount).commit()) {
                    valueOfLaunchCountModified = true;
                }
                Log.e("launchCount", launchCount + "-" + valueOfLaunchCountModified);
            }
            // Re-reads the stored value rather than the field, because the field is not loaded
            // when this onCreate skipped the increment.
            if (getPreferences(MODE_PRIVATE).getInt("launchCount", 0) % 3 == 0 && valueOfLaunchCountModified == true) {
                valueOfLaunchCountModified = false;
                ShowDialog();
                Log.e("launchCountFinish", launchCount + "-" + valueOfLaunchCountModified);
            }
        }
        // check location marshmallow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without the grant, the request is made and CheckGPS runs later from
            // onRequestPermissionsResult; with it, the GPS check runs now.
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CheckGPS();
                }
            }
        }

        // toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // setup navigation bar
        mNavigationNavDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
                .findFragmentById(R.id.fragment_drawer);
        // The drawer fragment is wired to the drawer layout and toolbar; item taps come back
        // through onNavigationDrawerItemSelected.
        mNavigationNavDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer),
                mToolbar);

        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        layoutShowList = (RelativeLayout) findViewById(R.id.layout);
        listWifi = (ListView) findViewById(R.id.list_wifi);

        // search
        txt_search = (AutoCompleteTextView) findViewById(R.id.search_box);
        txt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke restarts a 500 ms timer, so the list is filtered once after
                // typing pauses.
                queueUpdate(500);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /*
         * Switch WiFi
         */
        checkBox_selected = (CheckBox) findViewById(R.id.checkBox_selected);
        checkBox_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning Wi-Fi on sets checkScan so the ad reloads when the resulting connection
                // completes; turning it off also hides the spinner.
                if (checkBox_selected.isChecked() == true) {
                    checkScan = 1;
                    SelectedMenu(wifiOn);
                    wifiManager.setWifiEnabled(true);
                } else {
                    SelectedMenu(wifiOff);
                    wifiManager.setWifiEnabled(false);
                    loadingProgress.setVisibility(View.GONE);
                }
            }
        });
    }
    /*
    *  location
    * */
    private void CheckGPS() {

        final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
        final String message = "Please enable Location Services and GPS";

        // This setting is a comma-separated list of enabled providers, so a substring check for
        // gps decides whether the dialog is needed.
        String locationProviders = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        if (!locationProviders.contains("gps")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Location Services Not Active");
            builder.setMessage(message);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(action);
                    startActivity(intent);
                }
            });
            Dialog alertDialog = builder.create();
            // Only the OK button closes the dialog, and it opens the system location settings
            // screen.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    public void ShowDialog() {
        // Builds the rating dialog with the support email address from resources and shows it with
        // the settings chained below.
        new FiveStarsDialog(this, getText(R.string.feedback_support_email).toString())
                .setTitle("Rate your experience")
                .setRateText("How would you rate our app?")
                .setForceMode(false)
                .setUpperBound(4)
                .showAfter(0);
    }


    public void runScanWifi() {
        // Also called from the receiver each time Wi-Fi becomes enabled, which replaces the
        // adapter, the Handler and the update task with new ones.
        listWifiAdapter = new ListWifiAdapter(this);
        listWifi.setAdapter(listWifiAdapter); // set adapter to listWifi
        listWifi.setOnItemClickListener(this);

        // init wifi
        wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

        innitThread();

    }

    /*
     * KeyUp-time based
     */
    @SuppressWarnings("ucd")
    public void queueUpdate(long delayMillis) {
        // Removing the pending run first is what turns repeated calls into a single delayed run.
        guiThread.removeCallbacks(updateTask);
        guiThread.postDelayed(updateTask, delayMillis);
    }

    /*
     * find text when you type
     */
    private Handler guiThread;
    private Runnable updateTask;

    public void innitThread() {
        guiThread = new Handler();
        updateTask = new Runnable() {
            public void run() {
                // Reads the search box at run time, so the same task serves both typing and new
                // scan results.
                String word = txt_search.getText().toString().trim();

                // An empty box shows the full scan list; otherwise only networks whose SSID
                // matches are shown, and listSearch keeps them for item clicks.
                if (word.isEmpty()) {
                    listWifiAdapter.add(listWifiData);
                    listWifiAdapter.notifyDataSetChanged();
                } else {

                    // filter
                    getDataByKeywords(word);
                    listSearch = getDataByKeywords(word);

                    // finally, add listSearch to the adapter
                    listWifiAdapter.add(listSearch);
                    listWifiAdapter.notifyDataSetChanged();

                }
            }
        };
    }

    /*
     * Filter SSID
     */
    public List<ScanResult> getDataByKeywords(String keyword) {

        listFilter = new ArrayList<ScanResult>();
        // Both sides are upper-cased, making this a case-insensitive substring match: the keyword
        // "home" matches the SSID "MyHome_5G" but not "HOM".
        String s = keyword.toUpperCase();

        // no scan results yet
        if (listWifiData == null) {
            // Before the first scan result arrives listWifiData is null, and an empty list is
            // returned.
            return listFilter;
        }

        for (int i = 0; i < listWifiData.size(); i++) {
            String contain = listWifiData.get(i).SSID.toUpperCase();
            if (contain.contains(s)) {
                if (listFilter != null) {
                    listFilter.add(listWifiData.get(i));
                }
            }
        }

        return listFilter;
    }

    @SuppressWarnings("ucd")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION:
                // Any denied permission stops here without the GPS check; an empty result array,
                // as when the request is interrupted, skips the loop and still runs CheckGPS.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                CheckGPS();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh scan is requested each time the activity comes to the front; results arrive
        // through the receiver registered below.
        wifiManager.startScan();
        // WIFI_STATE_CHANGED_ACTION is a sticky broadcast, so registering delivers the current
        // Wi-Fi state at once and the ENABLED branch shows the list that setSwitchWifi hid.
        registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));

    }

    @Override
    public void onPause() {
        super.onPause();
        // unregisterReceiver removes every filter registered for this receiver, so all three
        // actions from onResume stop arriving while paused.
        unregisterReceiver(receiver);
    }

    // receiver
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            final String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                // Scan results are used only while Wi-Fi is on; otherwise the broadcast is ignored
                // and no further scan is scheduled.
                if (wifiManager.isWifiEnabled()) {
                    // Find active wifi
                    listWifiData = wifiManager.getScanResults();
                    wifi = wifiManager.getConnectionInfo();
                    // Moves the access point whose BSSID matches the current connection to index
                    // 0, so the connected network becomes the first row; when getBSSID is null the
                    // scan order is kept.
                    if (wifi.getBSSID() != null) {
                        for (int i = 0; i < listWifiData.size(); i++) {
                            if (wifi.getBSSID().equals(listWifiData.get(i).BSSID)) {
                                ScanResult itemToMove = listWifiData.get(i);
                                listWifiData.remove(i);
                                listWifiData.add(0, itemToMove); // position 0
                            }
                        }
                    }
                    // Posting the update task reapplies any active search filter to the new
                    // results instead of showing the raw list.
                    guiThread.post(updateTask);

                    Handler handler = new Handler();
                    // Each handled result schedules another scan two seconds later, so results
                    // keep refreshing in a loop while Wi-Fi is on and the receiver is registered.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            wifiManager.startScan();
                        }
                    }, 2000);


                }
            }

            // check state wi-fi On / Off
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
                switch (state) {
                    case WifiManager.WIFI_STATE_ENABLING:
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        // Rebuilding the adapter and starting a scan repopulate the list once
                        // Wi-Fi comes on.
                        layoutShowList.setVisibility(View.VISIBLE);
                        runScanWifi();
                        wifiManager.startScan();
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        layoutShowList.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

            // case WIFI_INFO connecting / connected
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo nwInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // WIFI_STATE_CONNECT becomes 1 here and 2 on CONNECTED, and other states leave it
                // unchanged; it is public and static so other classes can read it.
                if (NetworkInfo.State.CONNECTING.equals(nwInfo.getState())) {
                    Log.d(TAG, "Wifi Connecting");
                    WIFI_STATE_CONNECT = 1;
                    checkScan = 1;

                } else if (NetworkInfo.State.CONNECTED.equals(nwInfo.getState())) {
                    Log.d(TAG, "Wifi Connected");
                    WIFI_STATE_CONNECT = 2;
                    // ads
                    if (checkScan == 1) {
                        checkScan = 0;
                        loadAds();
                    }
                }

                // Redraws the rows so the adapter can show the new connection state.
                listWifiAdapter.notifyDataSetChanged();

            }

        }
    };

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        /*
         * open wifiConnect intent
         */
        // while a search is active the list shows the filtered results
        List<ScanResult> shownList = listWifiData;
        // While the box has text, positions refer to listSearch, matching what the update task put
        // in the adapter; otherwise they refer to listWifiData.
        if (!txt_search.getText().toString().trim().isEmpty() && listSearch != null) {
            shownList = listSearch;
        }
        final ScanResult result = shownList.get(position);
        launchWifiConnecter(this, result);
    }

    public void launchWifiConnecter(final Context activity, final ScanResult hotspot) {
        // Uses an implicit action so any activity declaring it can handle the network; the
        // ScanResult travels as a Parcelable extra.
        final Intent intent = new Intent("com.selratra.wificonnectionapp.action.CONNECT_OR_EDIT");
        intent.putExtra("com.selratra.wificonnectionapp.extra.HOTSPOT", hotspot);
        try {
            activity.startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            // When no activity matches the action, a toast is shown instead of the exception
            // propagating.
            Toast.makeText(this, "Wifi Connecter is not installed.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        animationFlag = false;
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    /*
     * check wifi On / off for switch
     */
    public void setSwitchWifi() {
        if (wifiManager.isWifiEnabled()) {
            // With Wi-Fi on, the list stays hidden until the ENABLED state broadcast shows it; the
            // checkbox only mirrors the current state here.
            layoutShowList.setVisibility(View.GONE);
            checkBox_selected.setChecked(true);
        } else {
            checkBox_selected.setChecked(false);
        }
    }

    public void SelectedMenu(int value) {
        switch (value) {
            default:
                break;
        }

    }


    /*
     * load Ad
     */
    public void loadAds() {

        // The birthday is February 1 of the current year minus 14, since GregorianCalendar months
        // count from 0; for a year N the request carries N - 14. The request is also tagged for
        // child-directed treatment.
        date = new SimpleDateFormat("yyyy").format(new Date());
        adRequest = new AdRequest.Builder()
                .setBirthday(new GregorianCalendar(Integer.parseInt(date) - 14, 1, 1).getTime())
                .tagForChildDirectedTreatment(true)
                .build();
        adView = (AdView) findViewById(R.id.adsView);
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad view stays hidden until an ad has actually loaded.
                adView.setVisibility(View.VISIBLE);

            }

        });

    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Drawer positions 0 to 4 open details, chart, a plain-text share chooser, feedback and
        // the user agreement, each closing the drawer; other positions do nothing.
        switch (position) {
            case 0: {
                Intent intentDetail = new Intent(WifiConnectActivity.this, WifiDetailsActivity.class);
                startActivity(intentDetail);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                mNavigationNavDrawerFragment.closeDrawer();
                break;
            }

            case 1:
                Intent intentGraph = new Intent(WifiConnectActivity.this, ChartActivity.class);
                startActivity(intentGraph);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                mNavigationNavDrawerFragment.closeDrawer();
                break;

            case 2:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "Your body here";
                String shareSub = "Your subject here";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
                mNavigationNavDrawerFragment.closeDrawer();
                break;

            case 3:
                Intent intentFeed = new Intent(WifiConnectActivity.this, FeedbackActivity.class);
                startActivity(intentFeed);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                mNavigationNavDrawerFragment.closeDrawer();
                break;

            case 4:
                Intent intentUse = new Intent(WifiConnectActivity.this, UserAgreementActivity.class);
                startActivity(intentUse);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                mNavigationNavDrawerFragment.closeDrawer();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise the default handling finishes the activity
        // and System.exit(0) ends the whole process.
        if (mNavigationNavDrawerFragment.isDrawerOpen()) {
            mNavigationNavDrawerFragment.closeDrawer();
        } else {
            super.onBackPressed();
            System.exit(0);
        }
    }
}

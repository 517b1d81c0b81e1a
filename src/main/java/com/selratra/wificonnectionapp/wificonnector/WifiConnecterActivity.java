/*
 * Reads the scanned network from the starting intent, shows its name and security label, and hides
 * the password field for open networks. On Connect, the existing configuration is looked up by
 * quoted SSID, and the code either reuses it, updates it or adds a new one. It then enables that
 * network and closes the screen. The security label is worked out once in onCreate and reused when
 * the configuration is built.
 */
package com.selratra.wificonnectionapp.wificonnector;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selratra.wificonnectionapp.R;

/**
 * Handles the action com.selratra.wificonnectionapp.action.CONNECT_OR_EDIT: shows the network
 * from the extra com.selratra.wificonnectionapp.extra.HOTSPOT, asks for its password when it is
 * secured, and connects to it.
 */
public class WifiConnecterActivity extends Activity {

	private ScanResult hotspot;
	private String security;
	private EditText editPassword;
	private WifiManager wifiManager;
	private ConfigurationSecurities securities = new ConfigurationSecurities();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_connecter);
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		hotspot = getIntent().getParcelableExtra("com.selratra.wificonnectionapp.extra.HOTSPOT");
		security = securities.getDisplaySecirityString(hotspot);
		((TextView) findViewById(R.id.text_name)).setText(hotspot.SSID);
		((TextView) findViewById(R.id.text_secure)).setText(security);

		editPassword = (EditText) findViewById(R.id.edit_password);
		// The password field is hidden for an open network, so the password that connect reads for
		// it is always empty.
		if (ConfigurationSecurities.OPEN.equals(security)) {
			editPassword.setVisibility(View.GONE);
		}

		findViewById(R.id.button_connect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				connect();
			}
		});
		findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * A configured network with no new password is only enabled. Otherwise its configuration is
	 * added, or updated when it is configured already, before it is enabled.
	 */
	private void connect() {
		// Configured networks hold their SSID in double quotes, so the scanned name is quoted both
		// for comparing and for a new configuration.
		String quotedSSID = '"' + hotspot.SSID + '"';
		String password = editPassword.getText().toString();
		WifiConfiguration config = null;
		// The loop has no break, so when several configurations share the SSID, the last one wins.
		for (WifiConfiguration configured : wifiManager.getConfiguredNetworks()) {
			if (quotedSSID.equals(configured.SSID)) {
				config = configured;
			}
		}

		int networkId;
		// A configured network with no password is only enabled. A secured network that is not
		// configured and has no password gets a toast, and the screen stays open. A configured
		// network with a password is updated. Every other case is added, including an open network
		// seen for the first time.
		if (config != null && password.isEmpty()) {
			networkId = config.networkId;
		} else if (password.isEmpty() && !ConfigurationSecurities.OPEN.equals(security)) {
			Toast.makeText(this, "Please enter the password.", Toast.LENGTH_SHORT).show();
			return;
		} else if (config != null) {
			securities.setupSecurity(config, security, password);
			networkId = wifiManager.updateNetwork(config);
		} else {
			config = new WifiConfiguration();
			config.SSID = quotedSSID;
			securities.setupSecurity(config, security, password);
			networkId = wifiManager.addNetwork(config);
		}
		// Passing true also disables the other configured networks, so this one is chosen;
		// reconnect then starts the attempt.
		wifiManager.enableNetwork(networkId, true);
		wifiManager.reconnect();
		Toast.makeText(this, "Connecting to " + hotspot.SSID, Toast.LENGTH_SHORT).show();
		finish();
	}
}

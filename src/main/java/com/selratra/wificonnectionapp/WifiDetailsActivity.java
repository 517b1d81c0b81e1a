/*
 * Shows the current Wi-Fi connection's details as a list of label and value rows, with a banner ad
 * and an interstitial ad. onCreate builds one ad request for both ads, calls loadDetail to fill
 * two parallel lists from WifiManager and DHCP data, and then binds DetailsAdapter to the
 * ListView. The adapter reads these lists by row position. Leaving through the on-screen back
 * button or the system back key finishes the activity, shows the interstitial and plays a
 * slide-out transition.
 */
package com.selratra.wificonnectionapp;

import android.app.Activity;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class WifiDetailsActivity extends Activity {

	/**
	 * listTitle and listDetail are parallel: every add in loadDetail goes to both, so index i
	 * holds one row's label and its value.
	 */
	List<String> listTitle = new ArrayList<>();
	List<String> listDetail = new ArrayList<>();
	WifiManager wifiMgr;
	WifiInfo wifiInfo;
	ImageButton ib_back;
	ListView listinfo;
	private Context mContext;

	private InterstitialAd intAd;
	private AdView adView;
	private AdRequest adRequest;
	String date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_details);
		this.mContext = this;


		/*for banner*/
		date = new SimpleDateFormat("yyyy").format(new Date());
		// GregorianCalendar months start at 0, so this birthday is February 1 of the year fourteen
		// years before the current one; parsing "yyyy" always yields digits.
		adRequest = new AdRequest.Builder().setBirthday(new GregorianCalendar(Integer.parseInt(date)-14, 1, 1).getTime()).tagForChildDirectedTreatment(true).build();


		adView = (AdView) findViewById(R.id.adsView);
		adView.loadAd(adRequest);
		// The listener only ever makes the banner visible, and only after a load succeeds.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}

		});
		/*for interstitial*/
		intAd = new InterstitialAd(this);
		intAd.setAdUnitId(getResources().getString(R.string.id_ads_interstitial));
		// The interstitial is loaded at creation with the same request and shown only when the
		// page is left.
		intAd.loadAd(adRequest);




		// The lists are filled before the adapter is attached, so the first layout already counts
		// every row; rows added afterwards would not appear until notifyDataSetChanged is called.
		loadDetail();

		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();

				intAd.show();

				// Called right after finish, this replaces the default close animation with the
				// slide-right pair.
				overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
			}
		});

		listinfo = (ListView) findViewById(R.id.listinfo);
		DetailsAdapter detailsAdapter = new DetailsAdapter(this);
		listinfo.setAdapter(detailsAdapter);
	}

	/**
	 * Each field is added only when it holds a usable value, so the row count varies. For example,
	 * with no DNS2 from DHCP, the dns2 label and its value are both skipped and the lists stay
	 * aligned.
	 */
	public void loadDetail() {
		wifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		if (wifiMgr != null) {
			wifiInfo = wifiMgr.getConnectionInfo();
			String theSSID = wifiInfo.getSSID();
			if (theSSID != null && theSSID.length() > 0) {
				listTitle.add( getText(R.string.network_page_ssid).toString() );
				listDetail.add(theSSID);
			}

			String theBSSID = wifiInfo.getBSSID();
			if (theBSSID != null && theBSSID.length() > 0) {
				listTitle.add( getText(R.string.network_page_bssid).toString() );
				listDetail.add( theBSSID );
			}

			// Wi-Fi IP Address
			int theIPAddress = wifiInfo.getIpAddress();
			// Zero means no address. The first octet is the lowest byte, so an address whose last octet
			// is 128 or more is a negative int and is listed too.
			if (theIPAddress != 0) {
				listTitle.add( getText(R.string.network_page_ipv4_address).toString() );
				listDetail.add( SysInfo.ipv4AddressToStr(theIPAddress) );

				String wifiV6Address = SysInfo.getIPv6AddressForIPv4Addr(theIPAddress);
				if (wifiV6Address != null && wifiV6Address.length() > 0) {
					listTitle.add( getText(R.string.network_page_ipv6_address).toString() );
					listDetail.add( wifiV6Address );
				}
			}

			// DHCP Info
			DhcpInfo dhcpInfo = wifiMgr.getDhcpInfo();
			if (dhcpInfo != null) {
				if (dhcpInfo.gateway != 0) {
					listTitle.add( getText(R.string.network_page_gateway).toString() );
					listDetail.add( SysInfo.ipv4AddressToStr(dhcpInfo.gateway) );
				}

				if (dhcpInfo.netmask != 0) {
					listTitle.add( getText(R.string.network_page_netmask).toString() );
					listDetail.add( SysInfo.ipv4AddressToStr(dhcpInfo.netmask) );
				}

				if (dhcpInfo.dns1 != 0) {
					listTitle.add( getText(R.string.network_page_dns1).toString() );
					listDetail.add( SysInfo.ipv4AddressToStr(dhcpInfo.dns1) );
				}

				if (dhcpInfo.dns2 != 0) {
					listTitle.add( getText(R.string.network_page_dns2).toString() );
					listDetail.add( SysInfo.ipv4AddressToStr(dhcpInfo.dns2) );
				}
			}

			// Wi-Fi MAC Address, signal strength, link speed and network id
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
				String macAddress = wifiInfo.getMacAddress();
				if (macAddress != null && macAddress.length() > 0) {
					listTitle.add( getText(R.string.network_page_mac_address).toString() );
					listDetail.add( macAddress );

					listTitle.add( getText(R.string.network_page_signal_strength).toString() );
					listDetail.add( getWiFiRSSI_Str(wifiInfo) );

					int linkSpeed = wifiInfo.getLinkSpeed();
					if (linkSpeed > 0) {
						listTitle.add( getText(R.string.network_page_link_speed).toString() );
						listDetail.add( String.format("%d %s", linkSpeed, "Mbps") );
					}

					int netID = wifiInfo.getNetworkId();
					if (netID >= 0) {
						listTitle.add( getText(R.string.network_page_network_id).toString() );
						listDetail.add( String.format("%d", netID) );
					}
				}
			}

		}
	}

	/**
	 * Thresholds are checked from weakest to strongest, and the first match wins. For example, -75
	 * fails < -90 and < -81 but passes < -71, giving "-75 dBm (low)"; -60 reaches < -57 and is
	 * rated very good.
	 */
	private String getWiFiRSSI_Str(WifiInfo wi) {
		int theRSSI = wi.getRssi();

		String strDetails = String.format("%d %s", theRSSI, "dBm");
		if (theRSSI < -90) {
			strDetails += " (" + getString(R.string.network_page_signalstrength_no_signal) + ")";
		} else if (theRSSI < -81) {
			strDetails += " (" + getString(R.string.network_page_signalstrength_very_low) + ")";
		} else if (theRSSI < -71) {
			strDetails += " (" + getString(R.string.network_page_signalstrength_low) + ")";
		} else if (theRSSI < -67) {
			strDetails += " (" + getString(R.string.network_page_signalstrength_good) + ")";
		} else if (theRSSI < -57) {
			strDetails += " (" + getString(R.string.network_page_signalstrength_very_good) + ")";
		} else {
			strDetails += " (" + getString(R.string.network_page_signalstrength_excellent) + ")";
		}

		return strDetails;
	}

	@Override
	public void onBackPressed() {

		// Takes the same exit path as the on-screen back button, so both ways out show the
		// interstitial and play the same transition.
		super.onBackPressed();
		finish();

		intAd.show();

		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
	}

	// Adapter for the details list
	public class DetailsAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public DetailsAdapter(Context c) {
			mInflater = LayoutInflater.from(c);
		}

		/**
		 * getView indexes both lists at the same position, so listDetail must be at least as long
		 * as listTitle.
		 */
		public int getCount() {
			return listTitle.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// New row views are inflated and tagged with a holder once; recycled views reuse that
			// holder, which avoids repeating findViewById calls for every row.
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.details_row, null);

				holder = new ViewHolder();
				holder.txtField = (TextView) convertView.findViewById(R.id.rowField);
				holder.txtValue = (TextView) convertView.findViewById(R.id.rowValue);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.txtField.setText( "" + listTitle.get(position) );
			holder.txtValue.setText( "" + listDetail.get(position) );

			return convertView;
		}

		class ViewHolder {
			TextView txtField, txtValue;
		}

	}

}

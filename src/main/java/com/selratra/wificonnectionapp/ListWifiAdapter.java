/*
 * List adapter that draws one row per Wi-Fi scan result and can narrow the rows by SSID prefix.
 * add stores the full list as both the shown list and the filter source. getFilter builds a
 * case-insensitive prefix match over the full list and swaps the matches in as the shown list.
 * getView builds each row from the shown list: the signal icon and percentage, a lock icon from
 * the security type, the SSID, and the connection status. That status comes from
 * WifiConnectActivity's static state flags, and getView also resets one of them.
 */
package com.selratra.wificonnectionapp;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selratra.wificonnectionapp.wificonnector.ConfigurationSecurities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListWifiAdapter extends BaseAdapter implements Filterable
{
	private Context context;
	private List<ScanResult> listData;
	private WifiManager wifiManager;
	/**
	 * These hold the views of the most recently built row, because getView reassigns them for each
	 * row.
	 */
	RelativeLayout rlTop, rlBottom;
	ImageView iconWifiConnect;
	List<ScanResult> listAll;
	
	private final ArrayList<Integer> channelsFrequency = new ArrayList<>(Arrays.asList(0, 2412, 2417, 2422, 2427, 2432,
			2437, 2442, 2447, 2452, 2457, 2462, 2467, 2472, 2484));
	
	ListWifiAdapter(Context context)
	{
		this.context=context;
		this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}
	/**
	 * Keeps the given list itself rather than a copy. The row count follows that list's current
	 * size until getFilter() shows the matching part of it.
	 */
	public void add(List<ScanResult> listWifiData)
	{
		this.listData = listWifiData;
		this.listAll = listWifiData;
	}
	@Override
	public int getCount()
	{
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater=(LayoutInflater) context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		View v=inflater.inflate(R.layout.list_wifi_row, parent, false);
		rlTop = (RelativeLayout) v.findViewById(R.id.rl_top);
		rlBottom = (RelativeLayout) v.findViewById(R.id.rl_bottom);
		iconWifiConnect = (ImageView) v.findViewById(R.id.icon_wifi_connect);
		iconWifiConnect.setVisibility(View.GONE);
		ImageView signalLevel = (ImageView) v.findViewById(R.id.image_signal);
		int strength = listData.get(position).level;
		// calculateSignalLevel maps the dBm level to 0..3, and adding one picks one of the four
		// signal drawables.
		int level = WifiManager.calculateSignalLevel(strength, 4);
		switch (level+1)
		{
		case 1:
			signalLevel.setImageResource(R.drawable.signal_wifi1);
			break;
		case 2:
			signalLevel.setImageResource(R.drawable.signal_wifi2);
			break;
		case 3:
			signalLevel.setImageResource(R.drawable.signal_wifi3);
			break;
		case 4:
			signalLevel.setImageResource(R.drawable.signal_wifi4);
			break;
		}
		
		TextView signalPercent = (TextView)v.findViewById(R.id.text_secure);
		// The percentage is level + 100, e.g. a -62 dBm network shows "38 %".
		signalPercent.setText(String.valueOf((listData.get(position).level + 100)+" %"));
			
		ConfigurationSecurities conf = new ConfigurationSecurities();
		String lockType = conf.getDisplaySecirityString(listData.get(position));

		ImageView lock = (ImageView) v.findViewById(R.id.image_lock);
		// Any security type other than "OPEN" gets the closed lock icon.
		if (!lockType.equals("OPEN"))
		{
			lock.setImageResource(R.drawable.lock);
		}
		else
		{
			lock.setImageResource(R.drawable.lock_unlock);
		}

		TextView name = (TextView)v.findViewById(R.id.text_name);
		name.setText(listData.get(position).SSID);

		int frequency = listData.get(position).frequency;

		channelsFrequency.indexOf(frequency);
		
		WifiInfo info = wifiManager.getConnectionInfo();
		// Status appears only on the row whose BSSID equals the current connection's BSSID. The
		// first check skips the case where the connection has no BSSID.
		if (info.getBSSID() != null && info.getBSSID().equals(listData.get(position).BSSID))
		{
			TextView connected = (TextView) v.findViewById(R.id.text_connect);
			connected.setText((WifiConnectActivity.WIFI_STATE_CONNECT == 2)? 
					context.getString(R.string.text_connected): context.getString(R.string.text_connecting));
			
			// State 2 shows "connected" and makes the extra row sections and icon visible. Any
			// other state shows "connecting" and hides them.
			if (WifiConnectActivity.WIFI_STATE_CONNECT == 2)
			{
				rlTop.setVisibility(View.VISIBLE);
				rlBottom.setVisibility(View.VISIBLE);
				iconWifiConnect.setVisibility(View.VISIBLE);
				// WifiConnectActivity's check flag is cleared once a connected row is drawn.
				if (WifiConnectActivity.WIFI_CHECK_CONNECT == 1)
				{
					WifiConnectActivity.WIFI_CHECK_CONNECT = 0;
				}
			}
			else
			{
				rlTop.setVisibility(View.GONE);
				rlBottom.setVisibility(View.GONE);
				iconWifiConnect.setVisibility(View.GONE);
			}			
		}
		return v;
	}
	@Override
	public Filter getFilter()
	{
		Filter filter = new Filter()
		{
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results)
			{
				// The rows show the matching scan results; the next filter searches the whole list again.
				listData = (List<ScanResult>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();
				ArrayList<ScanResult>filteredResults = new ArrayList<ScanResult>();

				// Lowercasing both sides makes the match case-insensitive, e.g. "ho" keeps "Home"
				// and "HOTSPOT" but not "MyHome". An empty constraint keeps every network.
				constraint = constraint.toString().toLowerCase();
				// The search runs over listAll, not the shown list, so widening the query brings
				// back rows that an earlier filter removed.
				for (int i = 0; i < listAll.size(); i++) {
					String ssid = listAll.get(i).SSID;
					if (ssid.toLowerCase().startsWith(constraint.toString()))
					{
						filteredResults.add(listAll.get(i));
					}
				}

				results.count = filteredResults.size();
				results.values = filteredResults;
				
				return results;
			}
		};
		return filter;
	}
}

/*
 * Shows nearby Wi-Fi networks as a bar chart of signal strength that refreshes while the screen is
 * in front. onCreate switches Wi-Fi on if needed and sets up a banner ad and an interstitial ad.
 * onResume registers the scan receiver and starts a scan. Each scan result rebuilds the dataset
 * and renderer through getDataset, puts the new chart in the frame, and schedules another scan
 * three seconds later, so scanning repeats until onPause unregisters the receiver. Leaving by the
 * back button or the back key finishes the activity, shows the interstitial and plays a slide-out
 * animation.
 */
package com.selratra.wificonnectionapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ChartActivity extends Activity
{
	private String TAG = "debugging";
	/**
	 * ad integrated
	 */
	private AdRequest adRequest;
	private AdView adView;
	private InterstitialAd intAd;
	/**
	 * Current year as text. onCreate subtracts 14 from it for the ad request's birthday, set on
	 * the first day of the second month because GregorianCalendar months count from zero.
	 */
	String dateAds;

	private ImageButton ib_back;

	/**
	 * Every getDataset call replaces this, and onReceive reads it afterwards, so the chart gets
	 * the renderer that holds the latest SSID labels.
	 */
	private XYMultipleSeriesRenderer renderer;
	private GraphicalView chartView;

	private FrameLayout chartLayout;

	private WifiManager wifiManager;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_graph);

		/**
		 * get date for banner ads
		 */
		dateAds = new SimpleDateFormat("yyyy").format(new Date());
		/**
		 * set parameters for target audience of banner ads
		 */
		adRequest = new AdRequest.Builder()
				.setBirthday(new GregorianCalendar(Integer.parseInt(dateAds) - 14, 1, 1).getTime())
				.tagForChildDirectedTreatment(true)
				.build();
		adView =(AdView) findViewById(R.id.adsView);
		adView.loadAd(adRequest);
		// The banner becomes visible only once an ad has loaded.
		adView.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}
		});
		/**
		 * interstitial ad shown when leaving this screen
		 */
		intAd = new InterstitialAd(this);
		intAd.setAdUnitId(getResources().getString(R.string.id_ads_interstitial));
		intAd.loadAd(adRequest);

		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				intAd.show();
				overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
			}
		});
		chartLayout = (FrameLayout) findViewById(R.id.chart);
		// Wi-Fi is switched on when it is off, so the scans started in onResume can run.
		wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled())
		{
			wifiManager.setWifiEnabled(true);
		}
	}
	@Override
	public void onResume()
	{
		Log.d(TAG, "onResume");
		super.onResume();
		// The receiver is registered here and unregistered in onPause. startScan sets off the
		// first broadcast, and the receiver chains the later scans.
		registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		wifiManager.startScan();
	}

	@Override
	public void onPause()
	{
		Log.d(TAG, "onPause");
		super.onPause();
		unregisterReceiver(receiver);
	}

	public BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.d(TAG, "scanReceiver received!");
			// Java evaluates arguments left to right, so getDataset() runs before the renderer
			// argument is read, and the renderer passed is the one it just rebuilt.
			chartView = ChartFactory.getBarChartView(ChartActivity.this, 
					getDataset(), renderer, BarChart.Type.STACKED);
			if (chartView != null)
			{
				chartView.repaint();
				// Clearing the frame first keeps a single chart in it.
				chartLayout.removeAllViews();
				chartLayout.addView(chartView);
			}
			// Each result schedules the next scan three seconds later, which keeps the refresh
			// loop going.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					wifiManager.startScan();
				}
			}, 3000);
		}
	};

	private XYMultipleSeriesDataset getDataset()
	{
		List<ScanResult> results = wifiManager.getScanResults();
		// The strongest network comes first. Levels are negative dBm, so a higher value sorts
		// earlier, e.g. -40 before -70.
		Collections.sort(results, new Comparator<ScanResult>() {
			@Override
			public int compare(ScanResult lhs, ScanResult rhs)
			{
				return (lhs.level > rhs.level ? -1 : (lhs.level == rhs.level ? 0 : 1));
			}

		});

		// A fresh renderer on each call stops SSID labels from earlier scans piling up on the x
		// axis.
		renderer = getRenderer();
		XYSeries series = new XYSeries("Wifi Signal");
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		for (int i = 0; i < results.size(); ++i)
		{
			// Bars sit at x = 1..n and the height is level + 100, e.g. -55 dBm gives 45 on the
			// 0-100 y axis.
			series.add(i + 1, results.get(i).level + 100);
			renderer.addXTextLabel(i + 1, results.get(i).SSID);
		}
		dataset.addSeries(series);
		return dataset;
	}

	private XYMultipleSeriesRenderer getRenderer()
	{
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		mRenderer.setChartTitle("WiFi Signal");

		mRenderer.setYTitle("Signal Strength(%)");
		
		mRenderer.setBackgroundColor(Color.WHITE);
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setAxesColor(Color.GRAY);
		mRenderer.setLabelsColor(Color.GRAY);
		
		mRenderer.setXLabelsColor(Color.GRAY);
		mRenderer.setYLabelsColor(0, Color.GRAY);
		
		mRenderer.setMarginsColor(Color.WHITE);
		
		mRenderer.setAxisTitleTextSize(20);
		mRenderer.setChartTitleTextSize(20);
		
		mRenderer.setLabelsTextSize(22);
		// SSID labels are turned vertical, and the 150 bottom margin in setMargins leaves room for
		// them.
		mRenderer.setXLabelsAngle(90);
		mRenderer.setXLabelsAlign(Paint.Align.LEFT);
		
		mRenderer.setMargins(new int[] { 50, 50, 150, 20 });
		
		mRenderer.setXAxisMin(0);
		mRenderer.setYAxisMax(100);
		mRenderer.setYAxisMin(0);
		// With no numeric x labels, only the SSID text labels appear.
		mRenderer.setXLabels(0);
		mRenderer.setYLabels(10);
		
		mRenderer.setShowAxes(true);
		mRenderer.setShowLegend(false);
		
		mRenderer.setShowGridX(true);
		mRenderer.setShowGridY(false);
		
		mRenderer.setClickEnabled(false);
		mRenderer.setExternalZoomEnabled(false);
		
		// Panning stays within 0-100 on both axes, and zoom works along x only.
		mRenderer.setPanLimits(new double[] { 0, 100, 0, 100 });
		mRenderer.setZoomEnabled(true, false);
		mRenderer.setBarSpacing(0.200000001);
		
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setDisplayChartValues(true);
		r.setChartValuesTextSize(20);
		
		r.setColor(getResources().getColor(R.color.blue));
		mRenderer.addSeriesRenderer(r);
		return mRenderer;
	}
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
		intAd.show();
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
	}
}

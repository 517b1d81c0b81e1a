/*
 * Screen that shows the agreement page from a string-resource URL in a WebView with JavaScript
 * enabled. It loads an interstitial ad with a child-directed request. Both the back button and the
 * back key finish the screen, show that ad and slide the screen out to the right.
 */
package com.selratra.wificonnectionapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class UserAgreementActivity extends Activity
{
	WebView userAgreementWebView;

	/**
	 * ad integrated
	 */
	private AdRequest adRequest;
	private InterstitialAd intAd;
	/**
	 * Current year as text. The ad request's birthday is 14 years earlier, on the first day of the
	 * second month, because GregorianCalendar months start at zero.
	 */
	String dateAds;
	
	private ImageButton ib_back;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_agreement);		

		/**
		 * get date for ads
		 */
		dateAds = new SimpleDateFormat("yyyy").format(new Date());
		/**
		 * set parameters for target audience of ads
		 */
		adRequest = new AdRequest.Builder()
				.setBirthday(new GregorianCalendar(Integer.parseInt(dateAds) - 14, 1, 1).getTime())
				.tagForChildDirectedTreatment(true)
				.build();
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

		userAgreementWebView = (WebView) findViewById(R.id.user_agreement_webview);
		// This must follow the findViewById above, which supplies the WebView it configures.
		initUserAgreementWebView();
	}
	private void initUserAgreementWebView()
	{
		userAgreementWebView.getSettings().setJavaScriptEnabled(true);
		String policyLink = getString(R.string.uag_policy_link);
		userAgreementWebView.loadUrl(policyLink);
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

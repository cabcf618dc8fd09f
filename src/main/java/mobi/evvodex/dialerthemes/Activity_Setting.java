/*
 * Runs a settings screen with two on/off preference flags for incoming and outgoing call handling,
 * shown as check or uncheck images, plus rate-us and privacy-policy links and banner and
 * interstitial ads. onCreate reads both flags to draw the initial icons. Each click handler reads
 * the stored flag again, flips it, and updates the icon to match. Turning the incoming flag on
 * requires notification-listener access on API 22 and above; without it, the system settings
 * screen opens instead. Back shows the interstitial if it has loaded, and closing that ad finishes
 * the activity.
 */
package mobi.evvodex.dialerthemes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import mobi.evvodex.dialerthemes.exit.AppClass;
import mobi.evvodex.dialerthemes.exit.AppHelper;
import mobi.evvodex.dialerthemes.exit.PrivacyPolicy_activity;

public class Activity_Setting extends Activity {

	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest, interstial_adRequest;
	InterstitialAd admob_interstitial;
	SharedPreferences share;
	SharedPreferences.Editor editor;
	ImageView incomingCall_img, outgoingCall_img, rateus, policy_img;
	boolean incom_call_service, outgo_call_service;
	RelativeLayout r_incoming_alert, r_outgoing_alert;
	String app_pkg;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		LoadAd();
		// Creates the shared app folder at startup if it does not exist yet.
		if (!AppHelper.folder.exists()) {
			AppHelper.folder.mkdirs();
		}
		rateus = (ImageView) findViewById(R.id.rateus);
		incomingCall_img = (ImageView) findViewById(R.id.incomingCall_img);
		outgoingCall_img = (ImageView) findViewById(R.id.outgoingCall_img);
		r_incoming_alert = (RelativeLayout) findViewById(R.id.r_incoming_alert);
		r_outgoing_alert = (RelativeLayout) findViewById(R.id.r_outgoing_alert);

		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// Both flags default to false, so a first run shows both items unchecked.
		incom_call_service = share.getBoolean("INCOMINGCALLSERVICE_ONOFF", false);
		outgo_call_service = share.getBoolean("OUTGOINGCALLSERVICE_ONOFF", false);

		if (incom_call_service) {
			incomingCall_img.setBackgroundResource(R.drawable.check);
		} else {
			incomingCall_img.setBackgroundResource(R.drawable.uncheck);
		}

		if (outgo_call_service) {
			outgoingCall_img.setBackgroundResource(R.drawable.check);
		} else {
			outgoingCall_img.setBackgroundResource(R.drawable.uncheck);
		}

		r_incoming_alert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Start_Incoming_service();
			}
		});

		r_outgoing_alert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Start_Outgoing_service();
			}
		});
		rateus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppClass.RateApp(Activity_Setting.this);
			}
		});

		policy_img = (ImageView) findViewById(R.id.policy_img);
		policy_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), PrivacyPolicy_activity.class);
				startActivity(i);
			}
		});

	}

	protected void HelpScreen() {
		Intent i = new Intent(this, PlayVideoActivity.class);
		startActivity(i);
	}

	protected void Open_app() {
		if (Global.home_ad_counter % 2 == 0) {
			app_pkg = "com.example.otherapp";
		} else {
			app_pkg = "com.example.otherapp";
		}
		Uri uri = Uri.parse("market://details?id=" + app_pkg);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// Tries the market: scheme first and falls back to the web store page if no installed app
		// can handle it.
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app_pkg)));
		}
	}

	protected void Rateus() {
		// Uses the same market-then-web fallback, with this app's own package name.
		Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
		}
	}

	protected void Start_Outgoing_service() {
		// Reads the stored value rather than the field, so the toggle flips whatever is currently
		// saved.
		outgo_call_service = share.getBoolean("OUTGOINGCALLSERVICE_ONOFF", false);
		if (outgo_call_service) {
			outgoingCall_img.setBackgroundResource(R.drawable.uncheck);
			editor = share.edit();
			editor.putBoolean("OUTGOINGCALLSERVICE_ONOFF", false);
			editor.commit();
			Toast.makeText(getApplicationContext(), "OutGoing Call Service Stopped...", Toast.LENGTH_SHORT).show();
		} else {
			outgoingCall_img.setBackgroundResource(R.drawable.check);
			editor = share.edit();
			editor.putBoolean("OUTGOINGCALLSERVICE_ONOFF", true);
			editor.commit();
			Toast.makeText(getApplicationContext(), "OutGoing Call Service Started...", Toast.LENGTH_SHORT).show();
		}
	}

	protected void Start_Incoming_service() {
		incom_call_service = share.getBoolean("INCOMINGCALLSERVICE_ONOFF", false);
		if (incom_call_service) {
			incomingCall_img.setBackgroundResource(R.drawable.uncheck);
			editor = share.edit();
			editor.putBoolean("INCOMINGCALLSERVICE_ONOFF", false);
			editor.commit();
			Toast.makeText(getApplicationContext(), "InComing Call Service Stopped...", Toast.LENGTH_SHORT).show();
		} else {
			// On API levels below 22 the enabling branch does nothing: no icon change, no write
			// and no toast.
			if (Build.VERSION.SDK_INT >= 22) {
				// The secure setting holds the enabled listener component names; a substring match
				// on the package name counts as access granted.
				String listeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
				if (listeners != null && listeners.contains(getApplicationContext().getPackageName())) {
					incomingCall_img.setBackgroundResource(R.drawable.check);
					editor = share.edit();
					editor.putBoolean("INCOMINGCALLSERVICE_ONOFF", true);
					editor.commit();
					Toast.makeText(getApplicationContext(), "InComing Call Service Started...", Toast.LENGTH_SHORT).show();
				} else {
					// The flag stays false here, so the user must tap again after granting access
					// to turn it on.
					Toast.makeText(getApplicationContext(), "For answer incoming call you need to give notification access...", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
					startActivity(intent);
				}
			}
		}
	}

	private void LoadAd() {
		admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);
		// The interstitial is requested at creation so it has time to load before the user presses
		// back.
		admob_interstitial = new InterstitialAd(this);
		admob_interstitial.setAdUnitId(getResources().getString(R.string.admob_interstial_ad_unit));
		interstial_adRequest = new AdRequest.Builder().build();
		admob_interstitial.loadAd(interstial_adRequest);

		admob_interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.e("Ad mob", "Ad loading...");
			}

			@Override
			public void onAdFailedToLoad(int i) {
				Log.e("Ad mob", "Ad Failed to Load...");
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdClosed() {
				// Closing the ad finishes the activity, so back exits the screen whether or not an
				// ad was shown.
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// An interstitial that is not loaded yet is skipped, and the screen closes at once.
		if (admob_interstitial.isLoaded()) {
			admob_interstitial.show();
		} else {
			finish();
		}
	}
}

/*
 * Shows the device call log as a list, newest call first, and runs AdMob banner and interstitial
 * ads around it. onCreate starts GetCallDetails, whose background step reads each call, resolves
 * the caller's contact name, builds a row item and saves the whole list so far as JSON in the
 * default preferences. Every twentieth row it hands a copy of the list to the UI thread, and
 * onPostExecute hands over the final list. myAction shares the adapter and the load_f flag between
 * these calls. Closing the interstitial, which is shown on back press, clears the rows and
 * finishes the activity.
 */
package mobi.evvodex.dialerthemes;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import mobi.evvodex.dialerthemes.data.Recent_Call_RowItem;

public class Recent_Call_Activity extends Activity {
	ListView listView;
	RecentCall_BaseAdapter adapter;
	/**
	 * Filled on the background thread by getCallDetails, read through myAction on the UI thread,
	 * and cleared when the interstitial closes.
	 */
	List<Recent_Call_RowItem> rowItems;

	/**
	 * Holds the latest name found by getContactDetails; each lookup overwrites it.
	 */
	String contactName;

	SharedPreferences share;
	SharedPreferences.Editor editor;
	
	/* AdMob Banner Ad */
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;
	/* AdMob Banner Ad End*/
	
	/* Interstitial Ad */
	AdRequest interstial_adRequest;
	InterstitialAd admob_interstitial;
	/* Interstitial Ad End */
	
	boolean load_f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recent_call_activity);

		try {
			rowItems = new ArrayList<Recent_Call_RowItem>();

			share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			share.getString("RECENT_DATA", "");

			listView = (ListView) findViewById(R.id.list);

			// Must be set before the task starts, so that the first myAction call creates and
			// attaches the adapter instead of touching a null one.
			load_f = true;
			new GetCallDetails().execute();

			/* AdMob Banner and Interstitial Ads */
			LoadAd();

		} catch (Exception e) {
		}
	}

	class GetCallDetails extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				getCallDetails();
			} catch (Exception e) {
				Log.e("Error: ", e.getMessage());
			}
			return null;
		}

		protected void onPostExecute(String result) {
			try {
				// Shows the list even when fewer than 20 calls were read
				myAction(rowItems);
			} catch (Exception e) {
				Log.e("Error: ", e.getMessage());
			}
		}
	}

	private void getCallDetails() {
		// Any exception here, such as a duration or type that is not numeric, ends the loop
		// silently, keeping the rows read so far.
		try {
			int count = 0;
			
			StringBuffer sb = new StringBuffer();
			// A null projection returns every column, and DATE DESC puts the newest call first.
			Cursor managedCursor = managedQuery(CallLog.Calls.CONTENT_URI, null, null, null, android.provider.CallLog.Calls.DATE + " DESC");
			
			int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);

			int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
			int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
			int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);

			sb.append("Call Log :");
			while (managedCursor.moveToNext()) {
				// count only drives the refresh: with 45 calls the list is refreshed at 20 and 40,
				// and onPostExecute then shows all 45.
				count++;
				
				String phNumber = managedCursor.getString(number);
				String phNumber_userdetail = getContactDetails(phNumber);
				String callType = managedCursor.getString(type);
				String callDate = managedCursor.getString(date);
				String callDuration = managedCursor.getString(duration);

				// The duration column is in seconds and becomes mm:ss text here.
				String callDuration_final = secondsToString(Integer.parseInt(callDuration));

				String dir = null;
				int call_img;
				int dircode = Integer.parseInt(callType);
				switch (dircode) {
					case CallLog.Calls.OUTGOING_TYPE:
						dir = "OUTGOING";
						call_img = R.drawable.outgoing;
						break;
	
					case CallLog.Calls.INCOMING_TYPE:
						dir = "INCOMING";
						call_img = R.drawable.incoming;
						break;
	
					case CallLog.Calls.MISSED_TYPE:
						dir = "MISSED";
						call_img = R.drawable.misscall;
						break;
	
					// Any other call type keeps dir null and uses the missed-call icon.
					default:
	
						call_img = R.drawable.misscall;
				}
				
				Log.e("phNumber..........", phNumber);
				Recent_Call_RowItem item = new Recent_Call_RowItem(phNumber, phNumber_userdetail, dir, callDate, callDate, callDuration_final, call_img);
				rowItems.add(item);

				// The whole list so far is serialized and committed for each row, so the stored
				// JSON always matches the rows read up to that point.
				String jsonList = new Gson().toJson(rowItems);
				editor = share.edit();
				editor.putString("RECENT_DATA", jsonList);
				editor.commit();
				
				// Refresh the list every 20 entries, with a copy, so the rows read after it stay
				// out of the shown list until the next refresh
				if (count % 20 == 0) {
					final List<Recent_Call_RowItem> rows = new ArrayList<Recent_Call_RowItem>(rowItems);
					runOnUiThread(new Runnable() {
						public void run() {
							myAction(rows);
						}
					});
				}
			}

		} catch (Exception e) {}
	}

	/**
	 * Must run on the UI thread. After the first call the adapter takes the given list and is
	 * notified.
	 */
	protected void myAction(List<Recent_Call_RowItem> rows) {
		if (load_f) {
			load_f = false;
			adapter = new RecentCall_BaseAdapter(Recent_Call_Activity.this, rows);
			listView.setAdapter(adapter);
		} else {
			adapter.rowItems = rows;
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Minutes are not wrapped into hours: 125 gives "02:05" and 3725 gives "62:05".
	 */
	private String secondsToString(int pTime) {
		return String.format("%02d:%02d", pTime / 60, pTime % 60);
	}

	/**
	 * Returns the first matching display name, or the number itself when no contact matches or
	 * the lookup fails.
	 */
	private String getContactDetails(String number) {
		// Preset to the number so it is the result when the cursor is null or the query throws.
		contactName = number;
		try {
			ContentResolver contentResolver = getContentResolver();
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
			
			String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, BaseColumns._ID };
			// With localized ascending order, the name taken from the first row is the
			// alphabetically first match when several contacts share the number.
			String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
	
			Cursor cursor = contentResolver.query(uri, projection, null, null, sortOrder);
	
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					contactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				} else {
					contactName = number;
				}
				cursor.close();
			}
		} catch (Exception e) {}

		return contactName;
	}

	@SuppressWarnings("deprecation")
	private void LoadAd() {
		/* AdMob Global Variable Initialize Start */
		admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
		
		/* *** AdRequest Builder*** */
		banner_adRequest = new AdRequest.Builder().build();
		
		/* Banner Ad Request */
		admob_banner_view_bottom.loadAd(banner_adRequest);
		/* Admob Global Variable End */

		/* Interstitial Ad *** */
		admob_interstitial = new InterstitialAd(this);
		admob_interstitial.setAdUnitId(getResources().getString(R.string.admob_interstial_ad_unit));
		interstial_adRequest = new AdRequest.Builder().build();
		// The interstitial is requested up front so it may be ready by the time back is pressed.
		admob_interstitial.loadAd(interstial_adRequest);

		admob_interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.e("Ad mob", "Ad loading...");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("Ad mob", "Ad Failed to Load...");
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdClosed() {
				// Clears the rows before finishing, once the ad shown from onBackPressed is
				// dismissed.
				rowItems.clear();
				finish();
			}
		});
		/* Interstitial Ad End */ 
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// With a loaded ad, finishing is left to onAdClosed; otherwise the activity finishes
		// directly.
		if (admob_interstitial.isLoaded()) {
			admob_interstitial.show();
		} else {
			finish();
		}
	}
}

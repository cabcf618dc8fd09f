/*
 * Lists the device's starred contacts that have a phone number, with a banner ad and an
 * interstitial ad. onCreate fills rowItems from the contacts provider before handing the list to
 * FavoriteCall_BaseAdapter, then loads both ads. On back press a loaded interstitial is shown, and
 * its onAdClosed callback finishes the activity; otherwise the activity finishes at once. One
 * phone query runs per starred contact, on the main thread.
 */
package mobi.evvodex.dialerthemes;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import mobi.evvodex.dialerthemes.data.Favorite_Call_RowItem;

public class Favorite_Call_Detail_Activity extends Activity {

    String contactName, contactNumber;

    /**
     * Filled only by getFavoriteContacts; the adapter is built on this same list.
     */
    List<Favorite_Call_RowItem> rowItems;
    ListView listView;
    AdView admob_banner_view_bottom;
    InterstitialAd admob_interstitial;
    AdRequest banner_adRequest, interstial_adRequest;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_call_activity);

        rowItems = new ArrayList<Favorite_Call_RowItem>();

        // Must run before the adapter is created so the list already holds every row when it is
        // first drawn.
        getFavoriteContacts();

        listView = (ListView) findViewById(R.id.list);

        FavoriteCall_BaseAdapter adapter = new FavoriteCall_BaseAdapter(
                this, rowItems);

        listView.setAdapter(adapter);

        // Runs after setContentView because it looks up the banner view in the inflated layout.
        LoadAd();
    }

    private void LoadAd() {
        admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view_bottom.loadAd(banner_adRequest);
        // Create an interstial ad...
        admob_interstitial = new InterstitialAd(this);
        admob_interstitial.setAdUnitId(getResources().getString(
                R.string.admob_interstial_ad_unit));
        interstial_adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        admob_interstitial.loadAd(interstial_adRequest);
        // Set ad listener...
        admob_interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                Log.e("Ad mob", "Ad loading...");
            }

            public void onAdFailedToLoad(int errorCode) {
                Log.e("Ad mob", "Ad Failed to Load...");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                // Closing the interstitial ends the screen, completing the back press that showed
                // it.
                Favorite_Call_Detail_Activity.this.finish();

            }
        });
    }

    private void getFavoriteContacts() {
        // Any exception inside the loop ends the scan silently; rows added before it stay in the
        // list and the screen still opens.
        try {
            // get favorite details
            Uri allFavoriteContacts = ContactsContract.Contacts.CONTENT_URI;
            String favorite_id_projection[] = {ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.STARRED};
            // Matches contacts whose STARRED column is 1, that is, favorites.
            String favorite_id_selection = "starred=?";
            String[] selectionArgs = new String[]{"1"};
            // A null projection returns all contact columns, including HAS_PHONE_NUMBER, which is
            // read below.
            Cursor allfavoritecursor = managedQuery(
                    ContactsContract.Contacts.CONTENT_URI, null,
                    favorite_id_selection, selectionArgs, null);

            while (allfavoritecursor.moveToNext()) {
                String contactID = allfavoritecursor.getString(allfavoritecursor.getColumnIndex(ContactsContract.Contacts._ID));
                Intent contactIntent = new Intent(Intent.ACTION_VIEW);
                // Content URI for this contact, e.g. id 42 gives the contacts URI with "/42"
                // appended; it is stored in the row item.
                Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,String.valueOf(contactID));
                contactIntent.setData(uri);
                String contactURI = contactIntent.toUri(0);

                String contactName1 = allfavoritecursor.getString(
                        allfavoritecursor.getColumnIndex(
                                ContactsContract.Contacts.DISPLAY_NAME
                        )
                );
                String hasPhone = allfavoritecursor.getString(allfavoritecursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
                // Only contacts flagged with a phone number, and with a phone row, get a row; the
                // number is the first phone row returned for that contact.
                if (hasPhone.equalsIgnoreCase("1")) {
                    // Selects the phone rows whose CONTACT_ID equals this contact's id; only the
                    // first row is used.
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = " + contactID, null,null);
                    if (phones.moveToFirst()) {
                        String cNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                        Favorite_Call_RowItem item = new Favorite_Call_RowItem(
                                contactName1, cNumber, uri);
                        rowItems.add(item);
                    }
                    phones.close();
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown only once it has finished loading; the activity then closes
        // from onAdClosed.
        if (admob_interstitial.isLoaded()) {
            admob_interstitial.show();
        } else {
            finish();
        }
    }

}

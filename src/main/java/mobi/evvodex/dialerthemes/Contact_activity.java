/*
 * Loads the stored contact list from default shared preferences with Gson and gives it to the list
 * adapter. Every change of the search text is forwarded to the adapter's filter, so the adapter
 * holds both the full list and the filtered view.
 */
package mobi.evvodex.dialerthemes;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import mobi.evvodex.dialerthemes.data.ContactDetail_New;

/**
 * Contacts screen: lists the contacts that Activity_Dial.readContacts stored as JSON under
 * CONTACT_DATA, and filters them by name as the user types in the search box.
 */
public class Contact_activity extends Activity {

	ListView listView;
	EditText search;
	StorePageListAdapterNew adapter;
	ArrayList<ContactDetail_New> all_contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_activity);

		SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// When nothing is stored, the "[]" default deserialises to an empty list, so the adapter
		// starts with no rows.
		all_contact = new Gson().fromJson(share.getString("CONTACT_DATA", "[]"),
				new TypeToken<ArrayList<ContactDetail_New>>() {
				}.getType());

		listView = (ListView) findViewById(R.id.list);
		adapter = new StorePageListAdapterNew(this, all_contact);
		listView.setAdapter(adapter);

		search = (EditText) findViewById(R.id.search);
		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on each edit, including clearing the box; an empty query is passed on like
				// any other.
				adapter.filter(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
}

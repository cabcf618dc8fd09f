/*
 * Backs a contact list view with a list of ContactDetail_New items, showing each name and number
 * in a single_contact row whose call icon dials that number. The constructor keeps the caller's
 * list as the displayed list and copies its items into arraylist as the full set. filter clears
 * the displayed list and refills it from that copy, so the copy must be taken before any
 * filtering. The static loadContactPhoto and Go_next, which stores a name and number in Global and
 * opens a video picker, are separate helpers.
 */
package mobi.evvodex.dialerthemes;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.evvodex.dialerthemes.data.ContactDetail_New;

public class StorePageListAdapterNew extends BaseAdapter {

	/**
	 * The context of the activity that built this adapter; Go_next casts it to Activity.
	 */
	private Context context;
	ContentResolver cr;

	RelativeLayout rawlayout;
	
	LayoutInflater mInflater;

	List<ContactDetail_New> ContactDetail_list;
	Contact_Data contact;
	private ArrayList<ContactDetail_New> arraylist;

	public StorePageListAdapterNew(Context ctx, ArrayList<ContactDetail_New> all_contact) {
		
		context = ctx;

		// This is the caller's list object itself, so filter's clear and add calls also change the
		// list the caller holds.
		this.ContactDetail_list = all_contact;
		this.cr = ctx.getContentResolver();
		
		mInflater = LayoutInflater.from(context);
		contact = new Contact_Data();

		arraylist = new ArrayList<ContactDetail_New>();
		arraylist.addAll(ContactDetail_list);
	}

	public int getCount() {
		return ContactDetail_list.size();
	}

	public ContactDetail_New getItem(int position) {
		return ContactDetail_list.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		AppViewHolder holder = null;

		// Rows are inflated once and their views cached in a tagged holder, so recycled rows skip
		// the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.single_contact, null);
			holder = new AppViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tvContactName);
			holder.tv_details = (TextView) convertView.findViewById(R.id.tvPhoneNumber);
			holder.contact_call = (ImageView) convertView.findViewById(R.id.contact_call);

			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}

		String name = ContactDetail_list.get(position).getContact_name();
		holder.setTxtName(name);

		final String contact_no = ContactDetail_list.get(position).getContact_list();

		holder.setTxtContact(contact_no);

		/* *** Calling***** */
		holder.contact_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Uri call_no_uri = Uri.fromParts("tel", contact_no, null);
					Intent call_intent = new Intent(Intent.ACTION_CALL, call_no_uri);
					// ACTION_CALL places the call directly, and any exception from starting it is
					// only logged.
					context.startActivity(call_intent);
				} catch (Exception e) {
					Log.e("Activity Dail", "error: " + e.getMessage(), e);
				}
			}
		});

		String contact_no1 = contact_no.replaceAll(" ", "");

		contact_no1 = contact_no1.replaceAll("[^0-9\\+]", "");

		if (contact_no1.length() > 10) {
			contact_no1 = contact_no1.substring(contact_no1.length() - 10);
		}

		return convertView;
	}

	/**
	 * Caches one row's child views; it is stored as the row view's tag and read back when that
	 * view is recycled.
	 */
	public class AppViewHolder {
		private ImageView iv_photo, contact_call;
		private TextView tv_name, tv_details;

		public void setTxtName(String name) {
			tv_name.setText(name);
		}

		public void setImgLogo(Bitmap thumb) {
			iv_photo.setImageBitmap(thumb);
		}

		public void setImgLogo1(int iconLauncher) {
			iv_photo.setBackgroundResource(iconLauncher);
		}

		public void setTxtContact(String contact_no) {
			tv_details.setText(contact_no);
		}

	}

	protected void Go_next(String name, String final_contact_no) {
		Global.openfromcontact = true;
		Global.contact_name = name;
		Global.contact_no = final_contact_no;
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("video/*");
		((Activity) context).startActivityForResult(photoPickerIntent, 200);
	}

	public static Bitmap loadContactPhoto(ContentResolver cr, long contactId) {
		// For example, id 42 gives the contact URI ending in /contacts/42.
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
		InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);

		if (input == null) {

			// A contact with no photo yields null instead of a bitmap.
			return null;
		}

		return BitmapFactory.decodeStream(input);
	}

	// Filters the contacts by name
	public void filter(String charText) {
		// Matching is a case-insensitive substring test, so "jo" keeps both "John" and "Majoie";
		// an empty query restores the full set.
		charText = charText.toLowerCase(Locale.getDefault());
		ContactDetail_list.clear();
		if (charText.length() == 0) {
			ContactDetail_list.addAll(arraylist);
		} else {
			for (ContactDetail_New wp : arraylist) {
				if (wp.getContact_name().toLowerCase(Locale.getDefault()).contains(charText)) {
					ContactDetail_list.add(wp);
				}
			}
		}
		// The view is notified after the list has been rebuilt in place.
		notifyDataSetChanged();
	}
}

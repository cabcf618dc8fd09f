/*
 * Runs the dial-pad screen: it builds the keypad, appends pressed keys to the number field, shows
 * the matching contact name while typing, and places calls or opens the add-contact form. onCreate
 * calls setview, which reads preferences, starts two background loaders for contacts and the call
 * log while their first-load flags are still set, checks notification-listener access and wires
 * every listener. onResume then calls Set_Background, which paints each button either from
 * built-in drawables or from PNG files in the chosen theme folder. The preferences object share is
 * the common state. It holds the theme choice, the service switches and the JSON copies of
 * contacts and recent calls written by the loaders, which fill arraylist and rowItems on worker
 * threads and report progress through Global.Load_Contact and Global.Load_RECENT_CALL.
 */
package mobi.evvodex.dialerthemes;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Intents;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mobi.evvodex.dialerthemes.data.ContactDetail_New;
import mobi.evvodex.dialerthemes.data.Recent_Call_RowItem;
import mobi.evvodex.dialerthemes.exit.AppHelper;

/**
 * The lifecycle order matters: setview in onCreate looks up every view that Set_Background later
 * paints, so the repaint in onResume always finds them assigned.
 */
public class Activity_Dial extends Activity {

	/**
	 * Default shared preferences, assigned at the start of setview. onResume and every key touch
	 * read it, so it must be set before Set_Background or any listener runs.
	 */
	SharedPreferences share;
	/**
	 * Reused for every write. Each write takes a fresh editor from share and commits
	 * synchronously, including writes made from the background loaders.
	 */
	SharedPreferences.Editor editor;
	/**
	 * Font loaded from assets and applied to the number field and the contact-name label.
	 */
	Typeface font_type;
	TextView contact_text;
	EditText txt_input_text;
	ImageView dial_pad_delete, add_contact, image_back, fav_img,
			recent_img, contact_img, settings, image_bg_top, no1, no2, no3, no4,
			no5, no6, no7, no8, no9, no0, b_str, b_has, call_img, theme_img;
	/**
	 * phonenumber holds the field text just before pinbutton_click appends a key. theme_name is
	 * the custom theme folder name, refreshed by Set_Background and read by the touch listeners.
	 */
	String phonenumber, theme_name;
	/**
	 * final_button_width is one fifth of the screen width in pixels and sizes every key and the
	 * call button. background_image_no is read from preferences at startup.
	 */
	int final_button_width, background_image_no, themeno;
	/**
	 * Request code matched in onActivityResult to recognise a contact-pick result.
	 */
	static final int PICK_CONTACT = 1;
	/**
	 * Contacts with mobile numbers collected by readContacts on a worker thread, serialized to
	 * JSON under CONTACT_DATA.
	 */
	ArrayList<ContactDetail_New> arraylist = new ArrayList<ContactDetail_New>();
	/**
	 * Up to 49 recent-call rows built by getCallDetails, serialized to JSON under RECENT_DATA.
	 */
	List<Recent_Call_RowItem> rowItems = new ArrayList<Recent_Call_RowItem>();

	// Admob Banner Bottom ...
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;

	/**
	 * The FTime flags tell whether the contact and call-log caches still need their first load.
	 * They default to true, and each loader stores false when it finishes.
	 */
	boolean C_Load_FTime, R_Load_FTime, is_video_load, incom_call_service,
			outgo_call_service;

	/**
	 * path holds the stored VIDEO_PATH value. contactName holds the last looked-up name and is
	 * written both by the UI thread and by the call-log loader through getContactDetails_no.
	 */
	String path, contactName;

	@Override
	protected void onResume() {
		// Set_Background also refreshes theme_name, which the key touch listeners need to locate
		// custom images.
		Set_Background();
		// Notification-listener access exists from API 18 on. The set of packages with enabled
		// listeners is searched for this app's own package name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			boolean weHaveNotificationListenerPermission = false;
			Set<String> packageNames = NotificationManagerCompat
					.getEnabledListenerPackages(this);
			for (String packageName : packageNames) {
				if (packageName.equals(getPackageName())) {
					weHaveNotificationListenerPermission = true;
				}
			}
			// The stored switch is reread only when access is granted. Otherwise
			// incom_call_service keeps the value read earlier in setview.
			if (weHaveNotificationListenerPermission) {
				incom_call_service = share.getBoolean(
						"INCOMINGCALLSERVICE_ONOFF", true);
			}
			// Writing true back turns a default true from a missing key into a stored value.
			if (incom_call_service) {
				editor = share.edit();
				editor.putBoolean("INCOMINGCALLSERVICE_ONOFF", true);
				editor.commit();
			}
		}
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, which setview calls next, or
		// the request throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setview();
	}

	/**
	 * Builds the whole screen in one pass: layout, preferences, loaders, listener-permission
	 * check, view lookups, key sizes, listeners and finally the ad. Every view used by
	 * Set_Background is assigned here.
	 */
	private void setview() {
		setContentView(R.layout.activity_dial);

		// Stores the package name in a static field. Creates AppHelper.folder, with any missing
		// parent folders, if it does not exist yet.
		AppHelper.PKG_NAME = getApplicationContext().getPackageName();
		if (!AppHelper.folder.exists()) {
			AppHelper.folder.mkdirs();
		}

		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		path = share.getString("VIDEO_PATH", "");

		background_image_no = share.getInt("BACKGROUNG_IMAGE_NO", 1);
		C_Load_FTime = share.getBoolean("CONTACT_LOAD_FTIME", true);
		R_Load_FTime = share.getBoolean("RECENT_LOAD_FTIME", true);

		// Both globals are forced to true just before the checks, so whether a loader starts
		// depends only on its stored FTime flag. Each loader sets its global to false in
		// onPreExecute.
		Global.Load_Contact = true;
		Global.Load_RECENT_CALL = true;

		// The contact loader runs readContacts off the UI thread. When it finishes it stores
		// CONTACT_LOAD_FTIME false, so later launches skip it.
		if (C_Load_FTime && Global.Load_Contact) {
			new GetContactDetail().execute();
		}

		// The call-log loader follows the same pattern with getCallDetails and RECENT_LOAD_FTIME.
		if (R_Load_FTime && Global.Load_RECENT_CALL) {
			new GetCallDetails().execute();
		}

		// Both switches default to true when they were never stored.
		incom_call_service = share.getBoolean("INCOMINGCALLSERVICE_ONOFF",
				true);
		outgo_call_service = share.getBoolean("OUTGOINGCALLSERVICE_ONOFF",
				true);

		// As with the incoming switch, a default true is written back so that the key exists in
		// preferences.
		if (outgo_call_service) {
			editor = share.edit();
			editor.putBoolean("OUTGOINGCALLSERVICE_ONOFF", true);
			editor.commit();
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			boolean weHaveNotificationListenerPermission = false;

			Set<String> packageNames = NotificationManagerCompat
					.getEnabledListenerPackages(this);
			for (String packageName : packageNames) {
				if (packageName.equals(getPackageName())) {
					weHaveNotificationListenerPermission = true;
				}

			}

			// Without listener access, the system notification-listener settings screen opens on
			// top of this activity. With access, the incoming switch is persisted and a toast
			// confirms it.
			if (!weHaveNotificationListenerPermission) {
				Intent intent = new Intent(
						"android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
				startActivity(intent);
			} else {

				incom_call_service = share.getBoolean(
						"INCOMINGCALLSERVICE_ONOFF", true);
				if (incom_call_service) {
					editor = share.edit();
					editor.putBoolean("INCOMINGCALLSERVICE_ONOFF", true);
					editor.commit();
				}
				Toast.makeText(this, "Notification Service Start", 100).show();
			}
		}

		// Screen metrics in pixels. Only the width is used, to derive key sizes.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;

		// createFromAsset throws if the font file is missing from assets.
		font_type = Typeface.createFromAsset(getAssets(), "Exo-Regular.otf");
		txt_input_text = (EditText) findViewById(R.id.dial_pad_inputtext);
		txt_input_text.setTypeface(font_type);

		contact_text = (TextView) findViewById(R.id.contact_text);
		contact_text.setTypeface(font_type);
		dial_pad_delete = (ImageView) findViewById(R.id.dial_pad_delete);

		add_contact = (ImageView) findViewById(R.id.add_contact);
		// The add-contact button stays hidden until the field holds text that matches no contact.
		add_contact.setVisibility(View.INVISIBLE);

		image_back = (ImageView) findViewById(R.id.image_back);
		image_bg_top = (ImageView) findViewById(R.id.image_bg_top);

		fav_img = (ImageView) findViewById(R.id.fav_img);
		recent_img = (ImageView) findViewById(R.id.recent_img);
		contact_img = (ImageView) findViewById(R.id.contact_img);
		settings = (ImageView) findViewById(R.id.setting_img);
		theme_img = (ImageView) findViewById(R.id.theme_img);

		// Fires after every edit, including those made by pinbutton_click, the delete button and
		// the call button's clear. Non-empty text first shows the add button, then
		// getContactDetails looks the number up and hides the button again on a match. After each
		// keystroke the button therefore stays visible only for unknown numbers. The lookup runs
		// on the UI thread.
		txt_input_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (txt_input_text.getText().length() == 0) {
					add_contact.setVisibility(View.INVISIBLE);
				} else {
					add_contact.setVisibility(View.VISIBLE);
					getContactDetails(txt_input_text.getText().toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Opens the system insert-contact form with the typed number prefilled. The contact is
		// saved by that form, not by WritePhoneContact.
		add_contact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String phonenumber_no = txt_input_text.getText().toString();
				Intent addContactIntent = new Intent(Intents.Insert.ACTION);
				addContactIntent.setType(Contacts.CONTENT_TYPE);
				addContactIntent.putExtra(Intents.Insert.PHONE, phonenumber_no);
				startActivity(addContactIntent);

			}
		});

		// The favourites, recents, contacts and settings buttons each open their screen and leave
		// this activity on the back stack.
		fav_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Activity_Dial.this,
						Favorite_Call_Detail_Activity.class);
				startActivity(i);

			}
		});

		recent_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Activity_Dial.this,
						Recent_Call_Activity.class);
				startActivity(i);

			}
		});

		contact_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Activity_Dial.this,
						Contact_activity.class);
				startActivity(i);

			}
		});

		settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Activity_Dial.this, Activity_Setting.class);
				startActivity(i);

			}
		});

		// Unlike the other buttons, the theme button finishes this activity and suppresses the
		// transition animation. This screen then leaves the back stack, and its next launch runs
		// onCreate again.
		theme_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Activity_Dial.this,
						ThemeActivity.class);
				startActivity(i);
				finish();
				overridePendingTransition(0, 0);

			}
		});

		// Removes the last character: for "1234", substring(0, 3) gives "123". Empty text is left
		// alone, and the cursor moves to the end in both cases.
		dial_pad_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String tempvalue;

				if (txt_input_text.getText().length() == 0) {

				} else {
					tempvalue = txt_input_text.getText().toString()
							.substring(0, txt_input_text.getText().length() - 1);
					txt_input_text.setText(tempvalue);
				}
				txt_input_text.setSelection(txt_input_text.getText().length());
			}
		});

		// Five key widths fit across the screen. A 1080-pixel-wide display gives square keys of
		// 216 pixels.
		final_button_width = width / 5;

		// Each keypad image is resized in place to a square of final_button_width before the first
		// layout pass.
		no1 = (ImageView) findViewById(R.id.b1); // 1
		ViewGroup.LayoutParams params1 = no1.getLayoutParams();
		params1.width = final_button_width;
		params1.height = final_button_width;

		no2 = (ImageView) findViewById(R.id.b2); // 2
		ViewGroup.LayoutParams params2 = no2.getLayoutParams();
		params2.width = final_button_width;
		params2.height = final_button_width;

		no3 = (ImageView) findViewById(R.id.b3); // 3
		ViewGroup.LayoutParams params3 = no3.getLayoutParams();
		params3.width = final_button_width;
		params3.height = final_button_width;

		no4 = (ImageView) findViewById(R.id.b4); // 4
		ViewGroup.LayoutParams params4 = no4.getLayoutParams();
		params4.width = final_button_width;
		params4.height = final_button_width;

		no5 = (ImageView) findViewById(R.id.b5); // 5
		ViewGroup.LayoutParams params5 = no5.getLayoutParams();
		params5.width = final_button_width;
		params5.height = final_button_width;

		no6 = (ImageView) findViewById(R.id.b6); // 6
		ViewGroup.LayoutParams params6 = no6.getLayoutParams();
		params6.width = final_button_width;
		params6.height = final_button_width;

		no7 = (ImageView) findViewById(R.id.b7); // 7
		ViewGroup.LayoutParams params7 = no7.getLayoutParams();
		params7.width = final_button_width;
		params7.height = final_button_width;

		no8 = (ImageView) findViewById(R.id.b8); // 8
		ViewGroup.LayoutParams params8 = no8.getLayoutParams();
		params8.width = final_button_width;
		params8.height = final_button_width;

		no9 = (ImageView) findViewById(R.id.b9); // 9
		ViewGroup.LayoutParams params9 = no9.getLayoutParams();
		params9.width = final_button_width;
		params9.height = final_button_width;

		no0 = (ImageView) findViewById(R.id.b0); // 0
		ViewGroup.LayoutParams params0 = no0.getLayoutParams();
		params0.width = final_button_width;
		params0.height = final_button_width;

		b_str = (ImageView) findViewById(R.id.b_str); // star
		ViewGroup.LayoutParams params_str = b_str.getLayoutParams();
		params_str.width = final_button_width;
		params_str.height = final_button_width;

		b_has = (ImageView) findViewById(R.id.b_has); // hash
		ViewGroup.LayoutParams params_has = b_has.getLayoutParams();
		params_has.width = final_button_width;
		params_has.height = final_button_width;

		call_img = (ImageView) findViewById(R.id.call_img); // call
		// An empty field only shows a toast. Otherwise Uri.fromParts builds a tel: URI and encodes
		// characters such as # so that they survive. ACTION_CALL places the call directly and
		// needs the CALL_PHONE permission. Any exception, such as a refused permission, is logged
		// and leaves the field unchanged, because the clearing lines are never reached.
		call_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (txt_input_text.getText().length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Plese enter number!", Toast.LENGTH_SHORT).show();
				} else {
					try {
						Uri call_no_uri = Uri.fromParts("tel",
								txt_input_text.getText().toString(), null);

						Intent call_intent = new Intent(Intent.ACTION_CALL,
								call_no_uri);
						startActivity(call_intent);
						// Clearing the field fires the TextWatcher, which hides the add button.
						// The name label is cleared by hand because the watcher does not look up
						// empty text.
						txt_input_text.setText("");
						txt_input_text
								.setSelection(txt_input_text.getText().length());
						contactName = "";
						contact_text.setText(contactName);
					} catch (Exception e) {
						Log.e("Activity Dail",
								"error: " + e.getMessage(), e);
					}

				}
			}
		});

		// ACTION_DOWN shows the pressed image, and ACTION_UP restores the normal image and appends
		// the digit, so the digit is added on release. The default theme uses built-in drawables.
		// A custom theme decodes on_1p.png or on_1.png from the theme's Background folder on every
		// touch and keeps the old image if the file is missing. Returning true for DOWN keeps the
		// gesture coming to this listener. Other actions, such as ACTION_CANCEL, return false and
		// leave the pressed image showing.
		no1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent m) {

				// The theme choice is reread on every touch, so a change in preferences takes
				// effect without rebuilding the listener.
				boolean current_theme = share.getBoolean("SET_DEFAULT_THEME",
						true);

				switch (m.getAction()) {
				case MotionEvent.ACTION_UP:
					if (current_theme == true) {
						no1.setBackgroundResource(R.drawable.default_1);
					} else {
						// theme_name comes from Set_Background, which runs in onResume before any
						// touch can arrive.
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_1.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							no1.setBackground(d);
						}
					}

					// The key is appended only on release, after the image is restored.
					pinbutton_click("1");
					return true;
				case MotionEvent.ACTION_DOWN:
					if (current_theme == true) {
						no1.setBackgroundResource(R.drawable.default_1p);
					} else {
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_1p.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							no1.setBackground(d);
						}
					}
					return true;
				}

				return false;
			}
		});

		// Keys 2 to 9 and 0 repeat the scheme of key 1, with their own digit in the drawable names
		// and in the on_N.png and on_Np.png file names.
		no2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent m) {

				boolean current_theme = share.getBoolean("SET_DEFAULT_THEME",
						true);

				switch (m.getAction()) {
				case MotionEvent.ACTION_UP:
					if (current_theme == true) {
						no2.setBackgroundResource(R.drawable.default_2);
					} else {
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_2.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							no2.setBackground(d);
						}
					}

					pinbutton_click("2");
					return true;
				case MotionEvent.ACTION_DOWN:
					if (current_theme == true) {
						no2.setBackgroundResource(R.drawable.default_2p);
					} else {
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_2p.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							no2.setBackground(d);
						}
					}

					return true;
				}

				return false;
			}
		});

		no3.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent m) {

				boolean current_theme = share.getBoolean("SET_DEFAULT_THEME",
						true);

				switch (m.getAction()) {
				case MotionEvent.ACTION_UP:
					if (current_theme == true) {
						no3.setBackgroundResource(R.drawable.default_3);
					} else {
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_3.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							no3.setBackground(d);
						}
					}

					pinbutton_click("3");
					return true;
				case MotionEvent.ACTION_DOWN:
					if (current_theme == true) {
						no3.setBackgroundResource(R.drawable.default_3p);
					} else {
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_3p.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							no3.setBackground(d);
						}
					}

					return true;
				}

				return false;
			}
		});

		no4.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent m) {

				boolean current_theme = share.getBoolean("SET_DEFAULT_THEME",
						true);

				switch (m.getAction()) {
				case MotionEvent.ACTION_UP:
					if (current_theme == true) {
						no4.setBackgroundResource(R.drawable.default_4);
					} else {
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_4.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							no4.setBackground(d);
						}
					}

					pinbutton_click("4");
					return true;
				case MotionEvent.ACTION_DOWN:
					if (current_theme == true) {
						no4.setBackgroundResource(R.drawable.default_4p);
					} else {
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_4p.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							no4.setBackground(d);
						}
					}

					return true;
				}

				return false;
			}
		});

		no5.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent m) {

				boolean current_theme = share.getBoolean("SET_DEFAULT_THEME",
						true);

				switch (m.getAction()) {
				case MotionEvent.ACTION_UP:
					if (current_theme == true) {
						no5.setBackgroundResource(R.drawable.default_5);
					} else {
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_5.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							no5.setBackground(d);
						}
					}

					pinbutton_click("5");
					return true;
				case MotionEvent.ACTION_DOWN:
					if (current_theme == true) {
						no5.setBackgroundResource(R.drawable.default_5p);
					} else {
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_5p.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							no5.setBackground(d);
						}
					}

					return true;
				}

				return false;
			}
		});

		no6.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent m) {

				boolean current_theme = share.getBoolean("SET_DEFAULT_THEME",
						true);

				switch (m.getAction()) {
				case MotionEvent.ACTION_UP:
					if (current_theme == true) {
						no6.setBackgroundResource(R.drawable.default_6);
					} else {
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_6.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							no6.setBackground(d);
						}
					}

					pinbutton_click("6");
					return true;
				case MotionEvent.ACTION_DOWN:
					if (current_theme == true) {
						no6.setBackgroundResource(R.drawable.default_6p);
					} else {
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_6p.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							no6.setBackground(d);
						}
					}

					return true;
				}

				return false;
			}
		});

		no7.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent m) {

				boolean current_theme = share.getBoolean("SET_DEFAULT_THEME",
						true);

				switch (m.getAction()) {
				case MotionEvent.ACTION_UP:
					if (current_theme == true) {
						no7.setBackgroundResource(R.drawable.default_7);
					} else {
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_7.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							no7.setBackground(d);
						}
					}

					pinbutton_click("7");
					return true;
				case MotionEvent.ACTION_DOWN:
					if (current_theme == true) {
						no7.setBackgroundResource(R.drawable.default_7p);
					} else {
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_7p.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							no7.setBackground(d);
						}
					}

					return true;
				}

				return false;
			}
		});

		no8.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent m) {

				boolean current_theme = share.getBoolean("SET_DEFAULT_THEME",
						true);

				switch (m.getAction()) {
				case MotionEvent.ACTION_UP:
					if (current_theme == true) {
						no8.setBackgroundResource(R.drawable.default_8);
					} else {
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_8.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							no8.setBackground(d);
						}
					}

					pinbutton_click("8");
					return true;
				case MotionEvent.ACTION_DOWN:
					if (current_theme == true) {
						no8.setBackgroundResource(R.drawable.default_8p);
					} else {
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_8p.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							no8.setBackground(d);
						}
					}

					return true;
				}

				return false;
			}
		});

		no9.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent m) {

				boolean current_theme = share.getBoolean("SET_DEFAULT_THEME",
						true);

				switch (m.getAction()) {
				case MotionEvent.ACTION_UP:
					if (current_theme == true) {
						no9.setBackgroundResource(R.drawable.default_9);
					} else {
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_9.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							no9.setBackground(d);
						}
					}

					pinbutton_click("9");
					return true;
				case MotionEvent.ACTION_DOWN:
					if (current_theme == true) {
						no9.setBackgroundResource(R.drawable.default_9p);
					} else {
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_9p.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							no9.setBackground(d);
						}
					}

					return true;
				}

				return false;
			}
		});

		no0.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent m) {

				boolean current_theme = share.getBoolean("SET_DEFAULT_THEME",
						true);

				switch (m.getAction()) {
				case MotionEvent.ACTION_UP:
					if (current_theme == true) {
						no0.setBackgroundResource(R.drawable.default_0);
					} else {
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_0.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							no0.setBackground(d);
						}
					}

					pinbutton_click("0");
					return true;
				case MotionEvent.ACTION_DOWN:
					if (current_theme == true) {
						no0.setBackgroundResource(R.drawable.default_0p);
					} else {
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_0p.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							no0.setBackground(d);
						}
					}

					return true;
				}

				return false;
			}
		});

		// The star key's pressed file is on_star_p.png, with an underscore, unlike the digits'
		// on_Np.png. Its built-in background drawables are star and star_p, while Set_Background
		// sets default_star in the image layer.
		b_str.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent m) {

				boolean current_theme = share.getBoolean("SET_DEFAULT_THEME",
						true);

				switch (m.getAction()) {
				case MotionEvent.ACTION_UP:
					if (current_theme == true) {
						b_str.setBackgroundResource(R.drawable.star);
					} else {
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_star.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							b_str.setBackground(d);
						}

					}

					pinbutton_click("*");
					return true;
				case MotionEvent.ACTION_DOWN:
					if (current_theme == true) {
						b_str.setBackgroundResource(R.drawable.star_p);
					} else {
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_star_p.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							b_str.setBackground(d);
						}
					}

					return true;
				}

				return false;
			}
		});

		// The hash key follows the star key's naming, with on_hash.png and on_hash_p.png. The "#"
		// it appends is later encoded by Uri.encode in the lookup and by Uri.fromParts in the
		// call.
		b_has.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent m) {

				boolean current_theme = share.getBoolean("SET_DEFAULT_THEME",
						true);

				switch (m.getAction()) {
				case MotionEvent.ACTION_UP:
					if (current_theme == true) {
						b_has.setBackgroundResource(R.drawable.hash);
					} else {
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_hash.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							b_has.setBackground(d);
						}
					}

					pinbutton_click("#");
					return true;
				case MotionEvent.ACTION_DOWN:
					if (current_theme == true) {
						b_has.setBackgroundResource(R.drawable.hash_p);
					} else {
						String Path = AppHelper.Main_Path + theme_name
								+ File.separator + "Background"
								+ File.separator;
						File img_key_File = new File(Path + "on_hash_p.png");
						if (img_key_File.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(img_key_File.getAbsolutePath());

							Drawable d = new BitmapDrawable(getResources(),
									myBitmap);
							b_has.setBackground(d);
						}
					}

					return true;
				}

				return false;
			}
		});

		// The ad is requested last, after every view lookup and listener is in place.
		LoadAd();

	}

	/**
	 * Repaints the screen from the stored theme choice. SET_DEFAULT_THEME true selects built-in
	 * drawables. False reads PNG files from the custom theme folder, and a missing file leaves
	 * whatever the view already shows. Also refreshes theme_name, which the touch listeners depend
	 * on.
	 */
	private void Set_Background() {

		boolean current_theme = share.getBoolean("SET_DEFAULT_THEME", true);
		theme_name = share.getString("SET_CUSTOME_THEME_FOLDER_NAME", "");

		if (current_theme == true) {

			image_bg_top.setBackgroundResource(R.drawable.main_bg_top);

			image_back.setBackgroundResource(R.drawable.default_main_bg);

			fav_img.setBackgroundResource(R.drawable.default_favorites);

			recent_img.setBackgroundResource(R.drawable.default_recent);

			contact_img.setBackgroundResource(R.drawable.default_contacts);

			settings.setBackgroundResource(R.drawable.default_settings);

			theme_img.setBackgroundResource(R.drawable.default_themes);

			dial_pad_delete
					.setBackgroundResource(R.drawable.default_delete_number);

			add_contact.setBackgroundResource(R.drawable.default_addno);

			// Digit images go into the image layer here, while the touch listeners swap the
			// background layer drawn beneath it.
			no1.setImageResource(R.drawable.default_1);

			no2.setImageResource(R.drawable.default_2);

			no3.setImageResource(R.drawable.default_3);

			no4.setImageResource(R.drawable.default_4);

			no5.setImageResource(R.drawable.default_5);

			no6.setImageResource(R.drawable.default_6);

			no7.setImageResource(R.drawable.default_7);

			no8.setImageResource(R.drawable.default_8);

			no9.setImageResource(R.drawable.default_9);

			no0.setImageResource(R.drawable.default_0);

			b_str.setImageResource(R.drawable.default_star);

			b_has.setImageResource(R.drawable.default_hash);

			call_img.setBackgroundResource(R.drawable.default_call);

			// The default call button is 80 pixels smaller than a key: 216 - 80 = 136 pixels on a
			// 1080-pixel-wide screen.
			ViewGroup.LayoutParams params_call = call_img.getLayoutParams();
			params_call.width = final_button_width - 80;
			params_call.height = final_button_width - 80;

		} else {

			// A custom theme gives the call button the full key size.
			ViewGroup.LayoutParams params_call = call_img.getLayoutParams();
			params_call.width = final_button_width;
			params_call.height = final_button_width;

			// For folder name T, each file is looked up as Main_Path + T + separator +
			// "Background" + separator + file name, for example .../T/Background/on_1.png.
			String Path = AppHelper.Main_Path + theme_name + File.separator
					+ "Background" + File.separator;
			File imgFile = new File(Path + "on_main_bg.png");
			File imgmain_bg_top_File = new File(Path + "on_main_bg_top.png");
			File img_fav_File = new File(Path + "on_fav.png");
			File img_recent_File = new File(Path + "on_recent.png");
			File img_contact_File = new File(Path + "on_contact.png");
			File img_setting_File = new File(Path + "on_setting.png");
			File img_theme_File = new File(Path + "on_themes.png");
			File img_delete_File = new File(Path + "on_delete_number.png");
			File img_add_File = new File(Path + "on_addno.png");
			File img_main_call_File = new File(Path + "on_call_main.png");

			File img_00_File = new File(Path + "on_0.png");
			File img_01_File = new File(Path + "on_1.png");
			File img_02_File = new File(Path + "on_2.png");
			File img_03_File = new File(Path + "on_3.png");
			File img_04_File = new File(Path + "on_4.png");
			File img_05_File = new File(Path + "on_5.png");
			File img_06_File = new File(Path + "on_6.png");
			File img_07_File = new File(Path + "on_7.png");
			File img_08_File = new File(Path + "on_8.png");
			File img_09_File = new File(Path + "on_9.png");
			File img_hash_File = new File(Path + "on_hash.png");
			File img_star_File = new File(Path + "on_star.png");

			// Custom key images go to the background layer, the same layer the touch listeners
			// replace, so presses alternate between on_N and on_Np in that one layer.
			if (img_00_File.exists()) {

				Bitmap myBitmap = BitmapFactory.decodeFile(img_00_File
						.getAbsolutePath());

				Drawable d = new BitmapDrawable(getResources(), myBitmap);
				no0.setBackground(d);
			}
			if (img_01_File.exists()) {

				Bitmap myBitmap = BitmapFactory.decodeFile(img_01_File
						.getAbsolutePath());

				Drawable d = new BitmapDrawable(getResources(), myBitmap);
				no1.setBackground(d);
			}
			if (img_02_File.exists()) {

				Bitmap myBitmap = BitmapFactory.decodeFile(img_02_File
						.getAbsolutePath());

				Drawable d = new BitmapDrawable(getResources(), myBitmap);
				no2.setBackground(d);
			}
			if (img_03_File.exists()) {

				Bitmap myBitmap = BitmapFactory.decodeFile(img_03_File
						.getAbsolutePath());

				Drawable d = new BitmapDrawable(getResources(), myBitmap);
				no3.setBackground(d);
			}
			if (img_04_File.exists()) {

				Bitmap myBitmap = BitmapFactory.decodeFile(img_04_File
						.getAbsolutePath());

				Drawable d = new BitmapDrawable(getResources(), myBitmap);
				no4.setBackground(d);
			}
			if (img_05_File.exists()) {

				Bitmap myBitmap = BitmapFactory.decodeFile(img_05_File
						.getAbsolutePath());

				Drawable d = new BitmapDrawable(getResources(), myBitmap);
				no5.setBackground(d);
			}
			if (img_06_File.exists()) {

				Bitmap myBitmap = BitmapFactory.decodeFile(img_06_File
						.getAbsolutePath());

				Drawable d = new BitmapDrawable(getResources(), myBitmap);
				no6.setBackground(d);
			}
			if (img_07_File.exists()) {

				Bitmap myBitmap = BitmapFactory.decodeFile(img_07_File
						.getAbsolutePath());

				Drawable d = new BitmapDrawable(getResources(), myBitmap);
				no7.setBackground(d);
			}
			if (img_08_File.exists()) {

				Bitmap myBitmap = BitmapFactory.decodeFile(img_08_File
						.getAbsolutePath());

				Drawable d = new BitmapDrawable(getResources(), myBitmap);
				no8.setBackground(d);
			}
			if (img_09_File.exists()) {

				Bitmap myBitmap = BitmapFactory.decodeFile(img_09_File
						.getAbsolutePath());

				Drawable d = new BitmapDrawable(getResources(), myBitmap);
				no9.setBackground(d);
			}
			if (img_hash_File.exists()) {

				Bitmap myBitmap = BitmapFactory.decodeFile(img_hash_File
						.getAbsolutePath());

				Drawable d = new BitmapDrawable(getResources(), myBitmap);
				b_has.setBackground(d);
			}
			if (img_star_File.exists()) {

				Bitmap myBitmap = BitmapFactory.decodeFile(img_star_File
						.getAbsolutePath());

				Drawable d = new BitmapDrawable(getResources(), myBitmap);
				b_str.setBackground(d);
			}

			// The bars and navigation icons go to the image layer through setImageBitmap. Each
			// file is decoded at full size on the UI thread.
			if (imgFile.exists()) {

				Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
						.getAbsolutePath());

				image_back.setImageBitmap(myBitmap);
			}

			if (imgmain_bg_top_File.exists()) {

				Bitmap myBitmap = BitmapFactory.decodeFile(imgmain_bg_top_File
						.getAbsolutePath());

				image_bg_top.setImageBitmap(myBitmap);
			}

			if (img_fav_File.exists()) {

				Bitmap myBitmap = BitmapFactory.decodeFile(img_fav_File
						.getAbsolutePath());

				fav_img.setImageBitmap(myBitmap);
			}

			if (img_recent_File.exists()) {

				Bitmap myBitmap = BitmapFactory.decodeFile(img_recent_File
						.getAbsolutePath());

				recent_img.setImageBitmap(myBitmap);
			}

			if (img_setting_File.exists()) {

				Bitmap myBitmap = BitmapFactory.decodeFile(img_setting_File
						.getAbsolutePath());

				settings.setImageBitmap(myBitmap);
			}

			if (img_contact_File.exists()) {

				Bitmap myBitmap = BitmapFactory.decodeFile(img_contact_File
						.getAbsolutePath());

				contact_img.setImageBitmap(myBitmap);
			}

			if (img_theme_File.exists()) {

				Bitmap myBitmap = BitmapFactory.decodeFile(img_theme_File
						.getAbsolutePath());

				theme_img.setImageBitmap(myBitmap);
			}

			if (img_delete_File.exists()) {

				Bitmap myBitmap = BitmapFactory.decodeFile(img_delete_File
						.getAbsolutePath());

				dial_pad_delete.setImageBitmap(myBitmap);
			}

			if (img_add_File.exists()) {

				Bitmap myBitmap = BitmapFactory.decodeFile(img_add_File
						.getAbsolutePath());

				add_contact.setImageBitmap(myBitmap);
			}

			// The BitmapDrawable(Resources, String) constructor decodes the file from its path by
			// itself.
			if (img_main_call_File.exists()) {

				BitmapDrawable d = new BitmapDrawable(getResources(),
						img_main_call_File.getAbsolutePath());

				call_img.setImageDrawable(d);
			}

		}

	}

	/**
	 * Appends one key to the field: with "12" showing, key "3" gives "123". The empty-field branch
	 * yields the same text as appending to an empty string. Setting the text fires the
	 * TextWatcher, so every key press also triggers a contact lookup.
	 */
	protected void pinbutton_click(String pincode) {
		phonenumber = txt_input_text.getText().toString();

		if (txt_input_text.getText().length() == 0) {

			txt_input_text.setText(pincode);
			txt_input_text.setGravity(Gravity.CENTER);
		} else {

			txt_input_text.setText(phonenumber + pincode);
			txt_input_text.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Inserts a new contact in one batch: a raw-contact row, then a name row and a mobile-number
	 * row that both point to it. contactIndex is read before the first add, so it is 0, the
	 * position of the raw-contact insert. withValueBackReference then fills RAW_CONTACT_ID with
	 * the id that insert produces, which relies on the raw contact being added first. Null account
	 * type and name create a contact tied to no sync account. Both checked exceptions from
	 * applyBatch are caught and dropped, so the caller receives no result.
	 */
	public void WritePhoneContact(String displayName, String number, Context cntx) {
		ArrayList<ContentProviderOperation> cntProOper = new ArrayList<ContentProviderOperation>();
		int contactIndex = cntProOper.size();// ContactSize

		// Newly Inserted contact
		// A raw contact will be inserted ContactsContract.RawContacts table in
		// contacts database.
		cntProOper
				.add(ContentProviderOperation
						.newInsert(RawContacts.CONTENT_URI)
						.withValue(RawContacts.ACCOUNT_TYPE, null)
						.withValue(RawContacts.ACCOUNT_NAME, null).build());

		// Display name will be inserted in ContactsContract.Data table
		cntProOper
				.add(ContentProviderOperation
						.newInsert(
								Data.CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID,
								contactIndex)
						.withValue(Data.MIMETYPE,
								StructuredName.CONTENT_ITEM_TYPE)
						.withValue(StructuredName.DISPLAY_NAME, displayName)
						.build());

		// Mobile number will be inserted in ContactsContract.Data table
		cntProOper
				.add(ContentProviderOperation
						.newInsert(Data.CONTENT_URI)
						.withValueBackReference(
								ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
								contactIndex)
						.withValue(Data.MIMETYPE,
								Phone.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
						.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, Phone.TYPE_MOBILE).build());

		try {
			cntx.getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, cntProOper); // apply above data
																// insertion
																// into
																// contacts list
		} catch (RemoteException e) {

		} catch (OperationApplicationException e) {

		}
	}

	/**
	 * Looks up the typed number through PhoneLookup, which compares phone numbers loosely rather
	 * than as exact strings. The sort order makes the first row the alphabetically first name when
	 * several contacts share a number. A match shows the name and hides the add button, and no
	 * match clears the name. A null cursor or any exception leaves the label as it was.
	 */
	private void getContactDetails(String number) {
		try {
			ContentResolver contentResolver = getContentResolver();
			// Uri.encode keeps characters such as # and * from being read as URI syntax.
			Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(number));
			String[] projection = new String[] { PhoneLookup.DISPLAY_NAME,
					PhoneLookup._ID };
			String sortOrder = PhoneLookup.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

			Cursor cursor = contentResolver.query(uri, projection, null, null,
					sortOrder);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					contactName = cursor.getString(cursor
							.getColumnIndexOrThrow(PhoneLookup.DISPLAY_NAME));
					contact_text.setText(contactName);
					add_contact.setVisibility(View.INVISIBLE);
				} else {
					contactName = "";
					contact_text.setText(contactName);
				}
				cursor.close();
			}

		} catch (Exception e) {

		}

	}

	/**
	 * Handles PICK_CONTACT results only. Reads the picked contact's id and HAS_PHONE_NUMBER. If
	 * that is "1", it fills the field with the contact's first phone row, which also fires the
	 * TextWatcher lookup. The display name is written afterwards and so replaces whatever the
	 * watcher set. A cancelled pick or any other request code changes nothing.
	 */
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		switch (reqCode) {

		case (PICK_CONTACT):
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				// managedQuery ties the cursor to the activity lifecycle, so it is not closed
				// here.
				Cursor c = managedQuery(contactData, null, null, null, null);
				if (c.moveToFirst()) {
					String id = c.getString(c

					.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

					String hasPhone = c
							.getString(c

							.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

					if (hasPhone.equalsIgnoreCase("1")) {
						Cursor phones = getContentResolver()
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,

										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = ?",
										new String[] { id },

										null);

						// Only the first phone row is used, whatever its type.
						phones.moveToFirst();

						String cNumber = phones.getString(phones

						.getColumnIndex(Phone.NUMBER));

						txt_input_text.setText(cNumber);
					}

					String name = c

							.getString(c

							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

					contact_text.setText(name);
				}

			}
			break;

		}

	}

	/**
	 * Walks all contacts in display-name order. For each contact with a phone, it queries the
	 * phone rows and keeps those typed TYPE_MOBILE as ContactDetail_New entries. lastnumber is
	 * shared across contacts, so a number equal to the previous one read, even from the previous
	 * contact, is skipped. Its start value "0" also skips a number that is exactly "0". After each
	 * contact with a phone, the whole list so far is rewritten as JSON, so the last write holds
	 * every entry.
	 */
	public void readContacts() {
		int count = 0;
		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
				null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
		String lastnumber = "0";

		// An empty contacts table skips the loop and goes straight to closing the cursor.
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				++count;
				String id = cur.getString(

				cur.getColumnIndex(ContactsContract.Contacts._ID));

				String name = cur

				.getString(cur

				.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

				// HAS_PHONE_NUMBER is read as text and parsed. A contact with 0 gets no phone
				// query and no JSON write.
				if (Integer

				.parseInt(cur

				.getString(cur

				.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {

					System.out.println("name : " + name + ", ID : " + id);

					// get the phone number

					Cursor pCur = cr

					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,

					null,

					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",

					new String[] { id }, null);

					while (pCur.moveToNext()) {

						String number = pCur
								.getString(pCur

								.getColumnIndex(Phone.NUMBER));

						// skip consecutive duplicate numbers
						if (!number.equals(lastnumber)) {
							lastnumber = number;
							Log.e("lastnumber ", lastnumber);

							// Only TYPE_MOBILE rows reach arraylist.
							int type = pCur.getInt(pCur

							.getColumnIndex(Phone.TYPE));

							// only mobile numbers are stored
							switch (type) {

							// Home and work numbers are only logged. Any other type falls to
							// default and is dropped.
							case (ContactsContract.CommonDataKinds.Phone.TYPE_HOME):

								Log.e("Not Inserted", "Not inserted");

								break;

							case (ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE):

								ContactDetail_New wp = new ContactDetail_New(
										id, name, lastnumber);

								arraylist.add(wp);

								break;

							case (ContactsContract.CommonDataKinds.Phone.TYPE_WORK):

								Log.e("Not Inserted", "Not inserted");

								break;

							default:

								break;

							}
						}

					}

					pCur.close();
					// Set true on each contact with a phone, although onPreExecute cleared it
					// before the run. onPostExecute sets it true again at the end.
					Global.Load_Contact = true;
					String jsonList = new Gson().toJson(arraylist);

					editor = share.edit();
					editor.putString("CONTACT_DATA", jsonList);
					editor.commit();

				}

			}

		}
		cur.close();
	}

	/**
	 * Reads the call log in its default order, newest first. It builds a Recent_Call_RowItem for
	 * each of the first 49 rows: count rises before the check, so rows 1 to 49 pass count < 50,
	 * and the loop keeps moving through the remaining rows without using them. Each row gets a
	 * contact name, a label and icon from its numeric type, and a formatted duration. After every
	 * added row, the whole list so far is rewritten as JSON under RECENT_DATA.
	 */
	private void getCallDetails() {
		int count = 0;

		StringBuffer sb = new StringBuffer();
		Cursor managedCursor = managedQuery(CallLog.Calls.CONTENT_URI, null,
				null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
		int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
		int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
		int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
		int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);

		sb.append("Call Log :");
		while (managedCursor.moveToNext()) {
			count++;
			if (count < 50) {
				String phNumber = managedCursor.getString(number);
				// Returns the contact name, or the number itself when no contact matches.
				String phNumber_userdetail = getContactDetails_no(phNumber);
				String callType = managedCursor.getString(type);
				String callDate = managedCursor.getString(date);

				String callDuration = managedCursor.getString(duration);

				String dir = null;
				// Type and duration are stored as text and parsed. A non-numeric value throws,
				// which ends the whole load in doInBackground's catch while keeping the JSON
				// already written.
				int dircode = Integer.parseInt(callType);

				String callDuration_final = secondsToString(Integer
						.parseInt(callDuration));

				int call_img;
				// Outgoing, incoming and missed calls map to a label and an icon. Any other type
				// keeps dir null and uses the missed-call icon.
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

				default:
					call_img = R.drawable.misscall;
				}
				Log.e("phNumber..........", phNumber);
				// callDate, the raw millisecond timestamp as text, is passed for two constructor
				// arguments.
				Recent_Call_RowItem item = new Recent_Call_RowItem(phNumber,
						phNumber_userdetail, dir, callDate, callDate,
						callDuration_final, call_img);
				rowItems.add(item);

				String jsonList = new Gson().toJson(rowItems);

				editor = share.edit();
				editor.putString("RECENT_DATA", jsonList);
				editor.commit();
			}
		}

	}

	/**
	 * Formats seconds as minutes:seconds, with at least two digits each. 125 gives "02:05", and
	 * 3725 gives "62:05" because minutes are not split into hours.
	 */
	private String secondsToString(int pTime) {
		return String.format("%02d:%02d", pTime / 60, pTime % 60);
	}

	/**
	 * Returns the contact name for a number, or the number itself when no contact matches or the
	 * lookup fails. It touches no views, so it can run on the GetCallDetails background thread. It
	 * still overwrites the shared contactName field.
	 */
	private String getContactDetails_no(String number) {
		// Starting with the number means a null cursor or a failed query returns the number
		// unchanged.
		contactName = number;
		try {
			ContentResolver contentResolver = getContentResolver();
			Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(number));
			String[] projection = new String[] { PhoneLookup.DISPLAY_NAME,
					PhoneLookup._ID };
			String sortOrder = PhoneLookup.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

			Cursor cursor = contentResolver.query(uri, projection, null, null,
					sortOrder);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					contactName = cursor.getString(cursor
							.getColumnIndexOrThrow(PhoneLookup.DISPLAY_NAME));

				} else {
					contactName = number;
				}
				cursor.close();
			}

		} catch (Exception e) {

		}
		return contactName;
	}

	/**
	 * Runs getCallDetails off the UI thread, while onPreExecute and onPostExecute run on the UI
	 * thread. Global.Load_RECENT_CALL is false for the whole load. onPostExecute stores
	 * RECENT_LOAD_FTIME false even when the load stopped partway, because the exception is caught
	 * in doInBackground, so later launches do not reload.
	 */
	class GetCallDetails extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			Global.Load_RECENT_CALL = false;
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

		@Override
		protected void onPostExecute(String result) {
			Global.Load_RECENT_CALL = true;
			editor = share.edit();
			editor.putBoolean("RECENT_LOAD_FTIME", false);
			editor.commit();
		}

	}

	/**
	 * Same pattern for readContacts and CONTACT_LOAD_FTIME. Global.Load_Contact is false from
	 * onPreExecute until readContacts sets it true on its first contact with a phone, or until
	 * onPostExecute runs.
	 */
	class GetContactDetail extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			Global.Load_Contact = false;
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				readContacts();

			} catch (Exception e) {

				Log.e("Error: ", e.getMessage());
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Global.Load_Contact = true;
			editor = share.edit();
			editor.putBoolean("CONTACT_LOAD_FTIME", false);
			editor.commit();
		}

	}

	/**
	 * Finds the banner declared in the layout and requests an ad with a default request. The ad
	 * loads asynchronously inside the ads library.
	 */
	private void LoadAd() {
		admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);
	}

}

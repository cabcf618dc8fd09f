/*
 * Shows a themed screen for an outgoing call: it reads the dialled number from Global.OutGoing_No,
 * looks up the caller's name and photo in the contacts provider, paints either the default theme
 * or PNG images from a custom theme folder, and wires buttons for speaker, mute, keypad, contacts
 * and ending the call. onCreate does all the setup in a fixed order, because the contact lookup
 * reads the number back from the text view filled just before it. Ending the call goes through
 * reflection on the hidden telephony service, and a timer then closes the screen.
 * Global.open_outgoing_activity is cleared when the call is ended, when an EXIT extra arrives,
 * when PhoneCallListener sees a non-idle state, and in onDestroy.
 */
package mobi.evvodex.dialerthemes;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import mobi.evvodex.dialerthemes.exit.AppHelper;

public class Activity_Outgoingcall extends Activity {

	TextView txtInfo, txtLogInfo;

	private static final String TAG = null;
	public static boolean isstarttimertask = false;
	private Handler handlernew = new Handler();
	double getSound = 7;

	public static String number, dangerString;

	public static TextView contactNameText, phoneNumber_txtview;

	String Number, phonename, phoneno;
	ImageView sendButton;
	String contactName, contactNM, contactNO, contactID;
	ImageView Image_Photo;

	CircleImageView imgContactImage;
	Bitmap photo = null;

	ImageView img_btn_addcall, img_btn_facetime, img_btn_speaker, img_btn_mute,
			img_btn_keypad, img_btn_contect, reject;
	String path;
	int background_image_no;

	private Thread splashTread;

	protected int _splashTime = 30000;

	/**
	 * Set to true in onCreate and not reset anywhere in this class, so it stays true for the life
	 * of the process once the screen has been shown.
	 */
	static Boolean isActivityOpened = false;
	PhoneCallListener phoneCallListener;
	PhoneStateListener listener;
	SharedPreferences share;
	SharedPreferences.Editor editor;

	DisplayImageOptions image_loader_options;
	protected ImageLoader image_loader;
	String temp_video, temp_no;
	Contact_Data contact;

	/**
	 * Static handle on the most recently created instance, assigned first thing in onCreate.
	 */
	public static Activity  outgoing_activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		outgoing_activity =this;
		setContentView(R.layout.activity_outgoing_call);
		isActivityOpened = true;

		phoneCallListener = new PhoneCallListener();
		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		int myWidth = width / 3;
		int mywidth2 = height / 11;

		image_loader = ImageLoader.getInstance();
		image_loader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		// Every fallback image (loading, empty URI, failure) is dark_back. RGB_565 stores 2 bytes
		// per pixel instead of the 4 of ARGB_8888, which halves the memory of the cached
		// background.
		image_loader_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.dark_back)
				.showImageForEmptyUri(R.drawable.dark_back)
				.showImageOnFail(R.drawable.dark_back)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		contactNameText = (TextView) findViewById(R.id.outgoing_call_txt_caller_name);

		phoneNumber_txtview = (TextView) findViewById(R.id.outgoing_call_txt_caller_mob_no);
		// This must run before getContactDetails, which takes its lookup number from this text
		// view rather than from its own parameter.
		phoneNumber_txtview.setText(Global.OutGoing_No);

		boolean intent_bool = getIntent().getBooleanExtra("EXIT", false);
		// finish() only marks the activity for closing; the rest of onCreate still runs, so the
		// views, listeners and ad are set up even for an EXIT intent.
		if (intent_bool) {
			finish();
			Global.open_outgoing_activity= false;
			finish();
		}

		path = share.getString("VIDEO_PATH", "");

		Image_Photo = (ImageView) findViewById(R.id.img_lock_bg);

		reject = (ImageView) findViewById(R.id.reject);

		// Defaults to true, so the default theme is used until a custom theme has been chosen and
		// saved.
		boolean current_theme = share.getBoolean(
				"SET_DEFAULT_THEME", true);

		if (current_theme) {
			Image_Photo.setBackgroundColor(Color.parseColor("#3091ff"));
			reject.setBackgroundResource(R.drawable.default_end);
		} else {
			try {

				
				String current_folder_name=share.getString("SET_CUSTOME_THEME_FOLDER_NAME", "");
				
				// The folder name is concatenated straight onto AppHelper.Main_Path with no
				// separator added between them, so Main_Path must already end with one.
				String calling_bg = AppHelper.Main_Path+current_folder_name+File.separator+"Background"+File.separator
						+ "calling_bg.png";

				String reject_bg = AppHelper.Main_Path+current_folder_name+File.separator+"Background"+File.separator
						+ "end_call_img.png";
				
				Bitmap my_calling_Bitmap = BitmapFactory.decodeFile(calling_bg);
				Image_Photo.setImageBitmap(my_calling_Bitmap);

				Bitmap my_reject_Bitmap = BitmapFactory.decodeFile(reject_bg);
				reject.setImageBitmap(my_reject_Bitmap);

				// decodeFile returns null for a missing file, which must also reach the fallback.
				if (my_calling_Bitmap == null || my_reject_Bitmap == null) {
					throw new IOException("Theme images missing");
				}

			} catch (Exception e) {
				
				editor = share.edit();
				editor.putBoolean("SET_DEFAULT_THEME", true);
				editor.putBoolean("SET_CUSTOME_THEME", false);
				editor.commit();
				
				image_loader.displayImage("drawable://" + R.drawable.call_bg, Image_Photo,
						image_loader_options);
				reject.setBackgroundResource(R.drawable.default_end);

			}
		}

		imgContactImage = (CircleImageView)findViewById(R.id.out_img_caller);

		img_btn_addcall = (ImageView) findViewById(R.id.img_btn_addcall);
		img_btn_facetime = (ImageView) findViewById(R.id.img_btn_facetime);

		img_btn_speaker = (ImageView) findViewById(R.id.img_btn_speaker);
		img_btn_speaker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				loudSpeaker();
			}
		});

		img_btn_mute = (ImageView) findViewById(R.id.img_btn_mute);

		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (!audioManager.isMicrophoneMute()) {
			audioManager.setMicrophoneMute(true);
			Bitmap photo = ((BitmapDrawable) getResources().getDrawable(R.drawable.mute_press)).getBitmap();
			img_btn_mute.setImageBitmap(photo);
		}
		audioManager.setMicrophoneMute(false);
		// This local photo hides the field of the same name, which only retrieveContactPhoto sets.
		Bitmap photo = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.mute)).getBitmap();
		img_btn_mute.setImageBitmap(photo);

		img_btn_mute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Mute_Sound();
			}
		});

		img_btn_keypad = (ImageView) findViewById(R.id.img_btn_keypad);
		img_btn_keypad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				KeyPad_Open();
			}
		});

		img_btn_contect = (ImageView) findViewById(R.id.img_btn_contect);
		img_btn_contect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Open_Contact();
			}
		});

		reject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RejectCall();
			}
		});

		getContactDetails(Global.OutGoing_No);

		// An intent carrying a "number" extra closes the screen 10 ms later on the main thread,
		// after the rest of onCreate, including the ad request, has run.
		if (getIntent().hasExtra("number")) {
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 10);
		}
		
		LoadAd();
	}
	
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;
	
	private void LoadAd() {
		
		admob_banner_view_bottom = (AdView)findViewById(R.id.main_adView_bottom);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);
		
	}

	/**
	 * The number parameter is ignored; the lookup URI is built from the number text view. Only the
	 * first matching row is used. With no match, contactName becomes "" and the name view keeps
	 * its layout text. Any exception, such as a non-numeric id in Long.parseLong, is swallowed and
	 * leaves the views unchanged.
	 */
	private void getContactDetails(String number) {
		try {
			ContentResolver contentResolver = getContentResolver();
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(phoneNumber_txtview.getText().toString()));

			String[] projection = new String[] {
					ContactsContract.PhoneLookup.DISPLAY_NAME,
					ContactsContract.PhoneLookup._ID };

			String sortOrder = ContactsContract.Contacts.DISPLAY_NAME
					+ " COLLATE LOCALIZED ASC";

			Cursor cursor = contentResolver.query(uri, projection, null, null,
					sortOrder);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					contactName = cursor.getString(cursor
							.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
					contactID = cursor.getString(cursor
							.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));

				contactNameText.setText(contactName);
					
					// The PhoneLookup _ID is passed on as a contact id to build the contact photo
					// URI.
					retrieveContactPhoto(Long.parseLong(contactID));

				} else {
					contactName = "";
				}
				cursor.close();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * A null stream means the contact has no photo, so the placeholder user_img is shown. Only
	 * IOException is caught, so other exceptions reach the caller, where getContactDetails
	 * swallows them.
	 */
	private void retrieveContactPhoto(Long contactID) {
		try {
			InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(
					getContentResolver(), ContentUris.withAppendedId(
							ContactsContract.Contacts.CONTENT_URI, contactID));
			if (input == null) {
				imgContactImage.setImageResource(R.drawable.user_img);
			} else {
				photo = BitmapFactory.decodeStream(input);
				imgContactImage.setImageBitmap(photo);
				input.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends the active call through reflection: it loads ITelephony and takes its first nested
	 * class as the stub, obtains the "phone" binder through ServiceManagerNative and
	 * ServiceManager.getService, wraps that binder with the stub's asInterface and invokes
	 * endCall. If any step throws, the error is logged and the screen stays open.
	 */
	public void RejectCall() {

		try {
			String serviceManagerName = "android.os.ServiceManager";
			String serviceManagerNativeName = "android.os.ServiceManagerNative";
			String telephonyName = "com.android.internal.telephony.ITelephony";
			Class<?> telephonyClass;
			Class<?> telephonyStubClass;
			Class<?> serviceManagerClass;
			Class<?> serviceManagerNativeClass;
			java.lang.reflect.Method telephonyEndCall;
			java.lang.reflect.Method getService;
			java.lang.reflect.Method serviceManagerObject;
			Object telephonyObject;
			Object serviceManagerNativeObjectD;

			telephonyClass = Class.forName(telephonyName);
			telephonyStubClass = telephonyClass.getClasses()[0];
			serviceManagerClass = Class.forName(serviceManagerName);
			serviceManagerNativeClass = Class.forName(serviceManagerNativeName);

			getService = serviceManagerClass.getMethod("getService", String.class);

			serviceManagerObject = serviceManagerNativeClass.getMethod("asInterface", IBinder.class);

			// The throwaway binder only serves as the IBinder argument that asInterface needs in
			// order to return a service-manager object on which getService can be invoked.
			Binder tmpBinder = new Binder();
			tmpBinder.attachInterface(null, "fake");

			serviceManagerNativeObjectD = serviceManagerObject.invoke(null, tmpBinder);
			IBinder retbinder = (IBinder) getService.invoke(serviceManagerNativeObjectD,"phone");

			java.lang.reflect.Method serviceMethod = telephonyStubClass.getMethod("asInterface", IBinder.class);

			telephonyObject = serviceMethod.invoke(null, retbinder);
			telephonyEndCall = telephonyClass.getMethod("endCall");

			telephonyEndCall.invoke(telephonyObject);

			// TimerTask runs on the timer's own thread, one second after endCall, and finish() may
			// be called from there. The flag is cleared first so other code does not treat the
			// screen as still open.
			Timer timer = new Timer();
			TimerTask timtask = new TimerTask() {

				@Override
				public void run() {
					Global.open_outgoing_activity= false;
					finish();
				}
			};

			timer.schedule(timtask, 1000);

		} catch (Exception e) {
			e.printStackTrace();

			Log.e(TAG, "FATAL ERROR: could not connect to telephony subsystem");
			Log.e(TAG, "Exception object: " + e);
		}
	}

	/**
	 * Sleeps 500 ms on the UI thread before switching. The toggle follows the static
	 * Util.speakerOff rather than the AudioManager state: true turns the speaker on and stores
	 * false, and the next tap reverses this. Because the flag is static, it carries over between
	 * calls.
	 */
	public void loudSpeaker() {
		try {
			Thread.sleep(500);
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_IN_CALL);

			if (Util.speakerOff) {
				audioManager.setSpeakerphoneOn(true);

				img_btn_speaker.setImageResource(R.drawable.speaker_press);

				Util.speakerOff = false;
			} else {
				audioManager.setSpeakerphoneOn(false);

				img_btn_speaker.setImageResource(R.drawable.speaker);

				Util.speakerOff = true;
			}
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Unlike loudSpeaker, this toggles on the live microphone state from AudioManager. Muting
	 * switches to MODE_IN_CALL, and unmuting switches back to MODE_NORMAL. Exceptions are
	 * discarded.
	 */
	protected void Mute_Sound() {

		try {
			Thread.sleep(100);
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (!audioManager.isMicrophoneMute()) {

				audioManager.setMode(AudioManager.MODE_IN_CALL);
				audioManager.setMicrophoneMute(true);

				Bitmap photo = ((BitmapDrawable) getResources().getDrawable(R.drawable.mute_press)).getBitmap();
				img_btn_mute.setImageBitmap(photo);

			} else {

				audioManager.setMicrophoneMute(false);
				audioManager.setMode(AudioManager.MODE_NORMAL);

				Bitmap photo = ((BitmapDrawable) getResources().getDrawable(R.drawable.mute)).getBitmap();
				img_btn_mute.setImageBitmap(photo);

			}
		} catch (Exception e) {
			e.toString();
		}
	}

	protected void Open_Contact() {

		// Started with startActivity rather than startActivityForResult, so a contact picked here
		// is not delivered back to this screen.
		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		startActivity(intent);

	}

	protected void KeyPad_Open() {

		Intent intent = new Intent(this, Activity_Dial.class);
		startActivity(intent);
	}

	private static final boolean USE_ITELEPHONY = true;
	BroadcastReceiver smsSentReceiver;
	BroadcastReceiver smsDeliveredReceiver;

	public final static String KEY_p_id = "trans_call";

	public static final String PREFS_NAME = "trans_call";

	private ITelephony telephonyService;
	DatabaseHandler db = new DatabaseHandler(this);

	OutputStream mmOutputStream;

	PhoneStateBroadcastReceiver mReceiver;

	/**
	 * Reacts to telephony state changes. Whenever the state is RINGING or OFFHOOK, it clears the
	 * open flag and closes the screen.
	 */
	private class PhoneCallListener extends PhoneStateListener {

		String LOG_TAG = "Call outgoing";
		public boolean wasRinging;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				Log.e("DEBUG", "IDLE");
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				Log.e("DEBUG", "OFFHOOK");
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				Log.e("DEBUG", "RINGING");
				break;
			}

			// The while(true) loop runs at most once because both paths end in break. It replaces
			// the reject handler with one that clears the open flag before calling RejectCall.
			if (TelephonyManager.CALL_STATE_RINGING == state) {
				while (true) {
					Log.i(LOG_TAG, "RINGING number : " + incomingNumber);

					try {
						reject.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Global.open_outgoing_activity= false;
								RejectCall();
							}
						});
						Log.i(LOG_TAG, "RINING State : " + state);

					} catch (Exception e) {

						break;
					}
					break;
				}
			}
			// RINGING is also not IDLE, so after the ringing branch above the activity finishes
			// anyway. For example, state RINGING sets the new listener, then reaches this block
			// and calls finish().
			if (TelephonyManager.CALL_STATE_IDLE != state) {
				Log.i(LOG_TAG, "OFFHOOK State : " + state);
				Log.i(LOG_TAG, "OFFHOOK");
				Global.open_outgoing_activity= false;
				finish();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("$$$$$$", "In Method: onDestroy()");

	// Cleared here as well, so the flag is reset even when the screen closes without going through
	// RejectCall or the listener.
	Global.open_outgoing_activity= false;

		// The field is nulled after unregistering, because unregistering the same receiver twice
		// throws IllegalArgumentException.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

}

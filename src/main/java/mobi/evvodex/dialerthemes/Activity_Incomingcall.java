/*
 * Shows a themed full-screen incoming-call screen over the lock screen, with the caller's number,
 * contact name and photo, an answer button and a reject button. onCreate reads the number from the
 * launching intent and disables the keyguard. It then chooses default or custom-folder theme
 * images from shared preferences, looks up the contact and wires the buttons; onDestroy enables
 * the keyguard again and stops the 100 ms runnable. Answering uses the telecom media session on
 * API 22 and later; otherwise it uses a shell key event or media-button broadcasts. Rejecting ends
 * the call through the hidden ITelephony interface by reflection, and static fields let other code
 * read the number and open state once onCreate has run.
 */
package mobi.evvodex.dialerthemes;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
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
import java.lang.reflect.Method;

import mobi.evvodex.dialerthemes.exit.AppHelper;

public class Activity_Incomingcall extends Activity implements
		AnimationListener {

	/**
	 * Set in onCreate and read by the static finishActivity, so that method only works after an
	 * instance has been created.
	 */
	static TelephonyManager localTelephonyManager;

	private final static boolean USE_ITELEPHONY = true;

	private static final String TAG = null;

	/**
	 * Holds the most recently created screen so code outside the instance can reach it.
	 */
	public static Activity incoming_activity;
	public static TextView text;
	ImageView Image_Photo, r_bg_img, reject, answer;
	/**
	 * Cleared on every path that closes the screen and set once onCreate gets past the EXIT check.
	 */
	static Boolean isActivityOpened = false;
	static String numberExtra;
	TextView txtInfo;
	TextView answer_txt;
	TextView reject_txt;
	CircleImageView imgContactImage;
	public static String dangerString;
	static String contactName;
	double getSound = 7;
	Context c;
	Intent intent;
	private Handler handlernew = new Handler();
	TelephonyManager telephonyManager;
	PhoneStateListener listener;
	ImageView btnSms;
	ImageView sendButton;
	BroadcastReceiver smsDeliveredReceiver;
	BroadcastReceiver smsSentReceiver;
	/**
	 * Raw incoming number from the intent; onCreate trims a leading "0" or "+91" only after the
	 * number has been displayed, stored and looked up.
	 */
	public static String number;
	static String contactID;
	TextView name1;
	Contact_Data contact;
	public static final String PREFS_NAME = "trans_call";
	public static final String KEY_p_id = "trans_call";
	int extraInt1, extraInt2;
	private Thread splashTread;
	protected int _splashTime = 30000;
	ContextWrapper context;
	OutputStream mmOutputStream;
	Bitmap photo = null;
	public static String filepath;
	ContextWrapper acontext;
	int background_image_no;
	String path;
	PackageManager pm;
	TextView txtLogInfo;
	PhoneCallListener phoneCallListener;
	protected ImageLoader image_loader = ImageLoader.getInstance();
	DisplayImageOptions image_loader_options;
	SharedPreferences share;
	String final_contact;
	int themeno;
	SharedPreferences.Editor editor;
	public static boolean isstarttimertask = false;
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;
	/**
	 * Lock object obtained in onCreate; onDestroy checks it for null because onCreate may throw
	 * before it is created.
	 */
	KeyguardManager.KeyguardLock keyguard;

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, sendUpdatesToUI would keep reposting itself on handlernew after the screen
		// is gone.
		handlernew.removeCallbacks(sendUpdatesToUI);
		if (keyguard != null) {
			keyguard.reenableKeyguard();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_incomingcall);

			number = getIntent().getStringExtra("incoming_number");
			Global.OutGoing_No = number;
			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			int retwidth = width / 3;
			int retheight = height / 11;
			imgContactImage = (CircleImageView) findViewById(R.id.out_img_caller);

			// The image loader is a process-wide singleton, so its configuration here applies to
			// every later display call.
			image_loader.init(ImageLoaderConfiguration
					.createDefault(getApplicationContext()));

			// The dark_back drawable stands in while loading, for an empty URI and on failure;
			// RGB_565 uses two bytes per pixel instead of four.
			image_loader_options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.dark_back)
					.showImageForEmptyUri(R.drawable.dark_back)
					.showImageOnFail(R.drawable.dark_back).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			phoneCallListener = new PhoneCallListener();

			incoming_activity = Activity_Incomingcall.this;

			c = this;
			localTelephonyManager = (TelephonyManager) c
					.getSystemService(Context.TELEPHONY_SERVICE);

			KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			keyguard = km.newKeyguardLock("MyKeyguardLock");

			// Disables the keyguard so the call screen can be used over the lock screen, until
			// onDestroy enables it again.
			keyguard.disableKeyguard();

			this.share = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());

			path = share.getString("VIDEO_PATH", "");

			themeno = share.getInt("THEME_NO", 1);

			// Removing first guarantees only one copy of the runnable is queued before the first
			// run 100 ms later.
			handlernew.removeCallbacks(sendUpdatesToUI);
			handlernew.postDelayed(sendUpdatesToUI, 100);

			// A launch carrying EXIT=true asks the screen to close at once.
			if (getIntent().getBooleanExtra("EXIT", false)) {

				isActivityOpened = false;
				finish();

			}
			isActivityOpened = true;

			// getExtras() returns null when the intent has no extras; the resulting exception
			// lands in the outer catch, skipping the rest of setup while LoadAd still runs.
			numberExtra = getIntent().getExtras().getString("number");
			pm = getPackageManager();

			Image_Photo = (ImageView) findViewById(R.id.Image_Photo);
			r_bg_img = (ImageView) findViewById(R.id.r_bg_img);
			reject = (ImageView) findViewById(R.id.reject);
			answer = (ImageView) findViewById(R.id.answer);

			// Clearing the image content leaves only the background resources visible in default
			// mode; custom mode draws its bitmaps through setImageBitmap instead.
			reject.setImageResource(0);
			reject.setImageDrawable(null);
			answer.setImageResource(0);
			answer.setImageDrawable(null);

			// The preference defaults to true, so the built-in theme is used until a custom theme
			// is chosen.
			if (share.getBoolean("SET_DEFAULT_THEME", true)) {

				Image_Photo.setBackgroundColor(Color.parseColor("#3091ff"));
				r_bg_img.setBackgroundResource(R.drawable.default_r_bg_img);

				reject.setBackgroundResource(R.drawable.default_end);
				answer.setBackgroundResource(R.drawable.default_pick_up);
			} else {

				try {

					String current_folder_name = share.getString(
							"SET_CUSTOME_THEME_FOLDER_NAME", "");

					// Custom theme images sit under Main_Path + folder + "/Background/". For a
					// folder "blue" this gives Main_Path + "blue/Background/calling_bg.png".
					// decodeFile returns null instead of throwing for a missing file, so a missing
					// image is thrown as an IOException to reach the fallback below.
					String calling_bg = AppHelper.Main_Path + current_folder_name
							+ File.separator + "Background" + File.separator
							+ "calling_bg.png";
					String r_bg_calling = AppHelper.Main_Path + current_folder_name
							+ File.separator + "Background" + File.separator
							+ "caller_bg_top_img.png";
					String ans_bg = AppHelper.Main_Path + current_folder_name
							+ File.separator + "Background" + File.separator
							+ "pick_up_call_img.png";
					String reject_bg = AppHelper.Main_Path + current_folder_name
							+ File.separator + "Background" + File.separator
							+ "end_call_img.png";

					Bitmap my_calling_Bitmap = BitmapFactory
							.decodeFile(calling_bg);
					Image_Photo.setImageBitmap(my_calling_Bitmap);

					Bitmap my_r_bg_img_Bitmap = BitmapFactory
							.decodeFile(r_bg_calling);
					r_bg_img.setImageBitmap(my_r_bg_img_Bitmap);

					Bitmap my_ans_Bitmap = BitmapFactory.decodeFile(ans_bg);
					answer.setImageBitmap(my_ans_Bitmap);

					Bitmap my_reject_Bitmap = BitmapFactory
							.decodeFile(reject_bg);
					reject.setImageBitmap(my_reject_Bitmap);

					if (my_calling_Bitmap == null || my_r_bg_img_Bitmap == null
							|| my_ans_Bitmap == null || my_reject_Bitmap == null) {
						throw new IOException("Theme images missing");
					}

				} catch (Exception e) {
					// Fall back to the default theme
					editor = this.share.edit();
					editor.putBoolean("SET_DEFAULT_THEME", true);
					editor.putBoolean("SET_CUSTOME_THEME", false);
					editor.commit();

					image_loader.displayImage("drawable://" + R.drawable.call_bg,
							Image_Photo, image_loader_options);
					reject.setBackgroundResource(R.drawable.default_end);
					answer.setBackgroundResource(R.drawable.default_pick_up);

				}
			}
			editor = this.share.edit();
			// Stores the untrimmed number, because the prefix stripping below runs afterwards.
			editor.putString("CON_NUMBER", number);

			editor.commit();

			text = (TextView) findViewById(R.id.phon_num);
			text.setText("" + number);
			name1 = (TextView) findViewById(R.id.cont_name);

			// An intent that carries a "number" extra makes the screen close itself about 10 ms
			// after onCreate, on the main thread.
			if (getIntent().hasExtra("number")) {

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						isActivityOpened = false;
						finish();

					}
				}, 10);

			}

			answer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					// From API 22 the app looks for the telecom service's media session, which
					// requires notification-listener access for MyNotificationService. Without it
					// getActiveSessions throws SecurityException, which is only printed.
					if (android.os.Build.VERSION.SDK_INT >= 22) {
						try {
							MediaSessionManager m = ((MediaSessionManager) getApplicationContext()
									.getSystemService(Context.MEDIA_SESSION_SERVICE));
							for (MediaController controller : m
									.getActiveSessions(new ComponentName(
											getApplicationContext(),
											MyNotificationService.class))) {
								if ("com.android.server.telecom"
										.equals(controller.getPackageName())) {
									// A single HEADSETHOOK key-up sent to the telecom session
									// answers the call; the loop stops at the first matching
									// session, and if none matches the click does nothing.
									controller
											.dispatchMediaButtonEvent(new KeyEvent(
													KeyEvent.ACTION_UP,
													KeyEvent.KEYCODE_HEADSETHOOK));
									return;
								}
							}
						} catch (SecurityException e) {
							e.printStackTrace();
						}
					} else {
						try {
							// This pause runs on the UI thread before handing off to recivecall.
							Thread.sleep(300L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						recivecall();
					}
				}
			});

			reject.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					RejectCall();

				}
			});

			// The lookup reads the text already placed in phon_num, so it must follow the setText
			// above.
			getContactDetails(number);

			if (number != null) {
				// The two checks run in order: "09876543210" becomes "9876543210" and
				// "+919876543210" becomes "9876543210", while "0" followed by "+91" is not
				// stripped twice.
				if (number.startsWith("0")) {

					number = number.substring(1);
				}
				if (number.startsWith("+91")) {
					number = number.substring(3);

				}
			}

		} catch (Exception e) {
			Log.d("Exception", e.toString());
			e.printStackTrace();
		}

		// Runs outside the try, so an ad is requested even when setup threw partway.
		LoadAd();

	}

	private void LoadAd() {

		admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);

		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);

	}

	/**
	 * Matches the displayed number against contacts with PhoneLookup and, on a hit, shows the
	 * name, loads the photo by contact ID and saves CON_NAME.
	 */
	private void getContactDetails(String number) {

		ContentResolver cr = this.getContentResolver();
		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(text.getText().toString()));
		String[] projection = new String[] {

		ContactsContract.PhoneLookup.DISPLAY_NAME,

		ContactsContract.PhoneLookup._ID };
		String sortOrder = ContactsContract.PhoneLookup.DISPLAY_NAME
				+ " COLLATE LOCALIZED ASC";
		Cursor phones = cr.query(uri, projection, null, null, sortOrder);
		if (phones != null) {
			// Only the first row is used; with several matches that is the first name in localized
			// alphabetical order.
			if (phones.moveToFirst()) {
				contactName = phones
						.getString(phones
								.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
				contactID = phones
						.getString(phones
								.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));

				name1.setText(contactName);
				this.retrieveContactPhoto(Long.parseLong(contactID));

				editor = this.share.edit();
				editor.putString("CON_NAME", contactName);

				editor.commit();

			} else {
				// With no match the static name gets this placeholder, but name1 keeps its layout
				// text and CON_NAME is not written.
				contactName = "theme_1_bg Caller";
			}
			phones.close();
		}
	}

	/**
	 * Answers by injecting a headset-hook key event through the shell. If exec throws, or the
	 * command exits with an error, it falls back to ordered media-button broadcasts, and only that
	 * path closes the screen. It runs off the UI thread; finish() may be called from any thread.
	 */
	private void recivecall() {

		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					String command = "input keyevent "
							+ Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK);
					// waitFor blocks this worker thread until the command exits, and a nonzero
					// exit status is raised as IOException so both kinds of failure share one
					// fallback.
					if (Runtime.getRuntime().exec(command).waitFor() != 0) {
						throw new IOException("input keyevent failed");
					}
				} catch (IOException | InterruptedException e) {
					Intent down = new Intent(Intent.ACTION_MEDIA_BUTTON)
							.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(
									KeyEvent.ACTION_DOWN,
									KeyEvent.KEYCODE_HEADSETHOOK));
					Intent up = new Intent(Intent.ACTION_MEDIA_BUTTON)
							.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(
									KeyEvent.ACTION_UP,
									KeyEvent.KEYCODE_HEADSETHOOK));

					// The down and up events are sent as a pair to imitate a full button press;
					// only receivers holding CALL_PRIVILEGED are delivered these broadcasts.
					getApplicationContext().sendOrderedBroadcast(down,
							"android.permission.CALL_PRIVILEGED");
					getApplicationContext().sendOrderedBroadcast(up,
							"android.permission.CALL_PRIVILEGED");
					finish();
				}
			}
		}).start();

	}

	/**
	 * Closes the screen and clears isActivityOpened when the line goes idle or off-hook, that is,
	 * when the call ends or is answered elsewhere.
	 */
	private class PhoneCallListener extends PhoneStateListener {
		String LOG_TAG = "Call outgoing";
		public boolean wasRinging;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				Log.e("DEBUG", "IDLE");
				Log.i(LOG_TAG, "OFFHOOK State : " + state);

				Log.i(LOG_TAG, "OFFHOOK");

				isActivityOpened = false;
				finish();
				break;

			case TelephonyManager.CALL_STATE_RINGING:
				Log.e("DEBUG", "RINGING");
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
				Log.e("DEBUG", "OFFHOOK");
				Log.i(LOG_TAG, "OFFHOOK State : " + state);

				Log.i(LOG_TAG, "OFFHOOK");
				isActivityOpened = false;
				finish();
				break;

			default:
				break;

			}

			// While ringing, the buttons are rebound straight to RejectCall and recivecall,
			// bypassing the media-session path the answer button uses from onCreate.
			if (TelephonyManager.CALL_STATE_RINGING == state) {

				while (true) {
					Log.i(LOG_TAG, "RINGING number : " + incomingNumber);
					try {
						reject.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								RejectCall();

							}
						});

						Log.i(LOG_TAG, "RINING State : " + state);

						answer.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								recivecall();
							}
						});

						Log.i(LOG_TAG, "RINING State : " + state);
					} catch (Exception x) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Reaches the phone service through hidden ServiceManager classes and calls endCall; the
	 * screen closes only if every reflective step succeeds, and failures are logged and leave it
	 * open.
	 */
	public void disconnectCall() {
		try {
			// Get the ITelephony interface and its Stub class
			Class<?> classTelephony = Class
					.forName("com.android.internal.telephony.ITelephony");
			// The first member class of ITelephony is taken to be its Stub, whose asInterface
			// turns the raw binder into a callable interface.
			Class<?> classTelephonyStub = classTelephony.getClasses()[0];

			// Get the hidden ServiceManager classes
			Class<?> classServiceManager = Class
					.forName("android.os.ServiceManager");
			Class<?> classServiceManagerNative = Class
					.forName("android.os.ServiceManagerNative");
			Method methodGetService = classServiceManager.getMethod(
					"getService", String.class);
			Method methodAsInterface = classServiceManagerNative.getMethod(
					"asInterface", IBinder.class);

			// Look up the "phone" service binder
			Binder fakeBinder = new Binder();
			fakeBinder.attachInterface(null, "fake");
			IBinder telephonyBinder = (IBinder) methodGetService.invoke(
					methodAsInterface.invoke(null, fakeBinder), "phone");

			// Turn the binder into an ITelephony instance
			Object telephonyInterface = classTelephonyStub.getMethod(
					"asInterface", IBinder.class).invoke(null, telephonyBinder);

			// Invoke endCall()
			classTelephony.getMethod("endCall").invoke(telephonyInterface);
			this.finish();

		} catch (Exception ex) { // Many things can go wrong with reflection
			// calls
			ex.printStackTrace();
			Log.e(TAG,
					"FATAL ERROR: could not connect to telephony subsystem");
			Log.e(TAG, "Exception object: " + ex);
		}
	}

	/**
	 * Calls the private getITelephony method of TelephonyManager to end the call. Because
	 * Throwable is caught, the screen closes and isActivityOpened is cleared whether or not
	 * endCall worked.
	 */
	private void RejectCall() {
		TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		Method m1;
		try {
			m1 = Class.forName(telephony.getClass().getName())
					.getDeclaredMethod("getITelephony");
			m1.setAccessible(true);
			ITelephony iTelephony = (ITelephony) m1.invoke(telephony);
			iTelephony.endCall();
			isActivityOpened = false;
			finish();
		} catch (Throwable ex) { // Many things can go wrong with reflection
			ex.printStackTrace();
			isActivityOpened = false;
			finish();
			Log.e("Error",
					"FATAL ERROR: could not connect to telephony subsystem");
			Log.e("Error", "Exception object: " + ex);
		}
	}

	/**
	 * Despite its name, it ends the current call through the shared localTelephonyManager and does
	 * not close any screen. Before any onCreate has set that field the reflective call throws and
	 * the exception is swallowed.
	 */
	public static void finishActivity() {
		try {

			Method m1 = Class.forName(
					localTelephonyManager.getClass().getName())
					.getDeclaredMethod("getITelephony");
			m1.setAccessible(true);
			ITelephony iTelephony = (ITelephony) m1
					.invoke(localTelephonyManager);
			iTelephony.endCall();
		} catch (Exception e) {
			try {
				e.toString();
			} catch (Exception w) {
				w.toString();
			}

		}
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * openContactPhotoInputStream yields null when the contact has no photo, which selects the
	 * user_img placeholder. The decoded bitmap is also kept in the photo field.
	 */
	private void retrieveContactPhoto(Long contactID) {
		try {
			InputStream inputStream = ContactsContract.Contacts
					.openContactPhotoInputStream(
							this.getContentResolver(),
							ContentUris.withAppendedId(
									ContactsContract.Contacts.CONTENT_URI,
									contactID));

			if (inputStream == null) {

				imgContactImage.setImageResource(R.drawable.user_img);

			} else {
				photo = BitmapFactory.decodeStream(inputStream);
				imgContactImage.setImageBitmap(photo);

				inputStream.close();
			}
		}

		catch (IOException er) {

			er.printStackTrace();
		}

	}

	/**
	 * Darkens the view's background with a roughly 30% black overlay (alpha 0x4D of 0xFF) while it
	 * is pressed and clears the overlay on release. The view must have a background drawable.
	 */
	public static void buttonEffect(View button) {
		button.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					v.getBackground().setColorFilter(
							Color.parseColor("#4D000000"),
							PorterDuff.Mode.SRC_ATOP);
					v.invalidate();
					break;
				}
				case MotionEvent.ACTION_UP: {
					v.getBackground().clearColorFilter();
					v.invalidate();
					break;
				}
				}
				// Returning false leaves the touch unconsumed, so the view's click listener still
				// fires.
				return false;
			}
		});

	}

	/**
	 * Reposts itself before anything else, so it keeps running every 100 ms until onDestroy
	 * removes its callbacks from handlernew.
	 */
	private Runnable sendUpdatesToUI = new Runnable() {
		public void run() {
			handlernew.postDelayed(this, 100);

			if (getSound > 7) {
				Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
				intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(
						KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
				sendOrderedBroadcast(intent, "android.permission.CALL_PRIVILEGED");
				// Closes the screen right after the key-up broadcast; because the runnable has
				// already reposted itself, it keeps running until onDestroy removes it.
				finish();
			}
		}
	};
}

/*
 * Drives the incoming and outgoing call screens the way the phone does. Each test writes the two
 * switch preferences, sends phone-state or new-outgoing-call broadcasts, then builds whatever
 * activity the app asked to start. It then checks that screen's text, theme colours, buttons and
 * closing. Themes are copied from stub folders into the app's external data path, which AppTest
 * empties before each test. The last test feeds notifications straight to the notification
 * listener and watches the local and system broadcasts it sends.
 */
package mobi.evvodex.dialerthemes;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static mobi.evvodex.dialerthemes.host.Phone.addContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallScreenTest extends AppTest {

    /**
     * The open flags and speaker state are static, so they outlive a test; resetting them gives
     * each test the same starting state.
     */
    @Before
    public void lineIsFree() {
        Activity_Incomingcall.isActivityOpened = false;
        Activity_Outgoingcall.isActivityOpened = false;
        Util.speakerOff = true;
    }

    void switches(boolean incoming, boolean outgoing) {
        // commit writes synchronously, so the receivers read the new switches as soon as the next
        // broadcast is sent.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("INCOMINGCALLSERVICE_ONOFF", incoming)
                .putBoolean("OUTGOINGCALLSERVICE_ONOFF", outgoing).commit();
    }

    void phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        app.sendBroadcast(intent);
        // Running the main looper delivers the broadcast and lets any receiver ask for its
        // activity before the test looks.
        idle();
    }

    Activity opened() {
        // Reads the activities started through the application, where the call screens are asked
        // for. Null means nothing was started; otherwise the screen is built and set up through
        // follow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : follow(intent);
    }

    void dialOut(String number) {
        // Sent as an ordered broadcast with the number as initial result data and RESULT_OK, then
        // followed by an off-hook state, the order a real outgoing call produces.
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number),
                null, null, null, Activity.RESULT_OK, number, null);
        idle();
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
    }

    /** The colour of the image's shape, above any word on it. */
    static int colour(ImageView view) {
        // The drawable must be a BitmapDrawable or the cast fails; the sample is taken at the
        // horizontal centre, 8 pixels from the top.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, 8);
    }

    void useTheme(String name) throws IOException {
        // The copy goes under the app's own folder on the test storage. Both preferences are set
        // so the screens load the named theme instead of the default.
        File themes = new File(STORAGE, "Android/data/mobi.evvodex.dialerthemes/AllTHEMEDATA/" + name + "/Background");
        themes.mkdirs();
        // Files.copy refuses an existing target, which the storage wipe before each test keeps
        // from happening.
        for (File file : new File("stubs/themes/" + name + "/Background").listFiles()) {
            Files.copy(file.toPath(), new File(themes, file.getName()).toPath());
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SET_DEFAULT_THEME", false)
                .putString("SET_CUSTOME_THEME_FOLDER_NAME", name).commit();
    }

    @Test
    public void ringingOpensTheIncomingScreenWithNameAndPhotoAndRejectClosesIt() {
        switches(true, false);
        // The contact's photo is stored as a red PNG in a Photo data row, so the pixel check below
        // can tell it from any placeholder.
        long id = addContact(resolver, "Alice Martin", false, "555-0101", Phone.TYPE_MOBILE);
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, png.toByteArray());
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "555-0101");
        Activity screen = opened();
        assertEquals("555-0101", ((TextView) screen.findViewById(R.id.phon_num)).getText().toString());
        assertEquals("Alice Martin", ((TextView) screen.findViewById(R.id.cont_name)).getText().toString());
        assertEquals(Color.RED, colour((ImageView) screen.findViewById(R.id.out_img_caller)));

        screen.findViewById(R.id.reject).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void incomingScreenTakesTheThemeAndClosesOnIdleOrOffhook() throws IOException {
        switches(true, false);
        useTheme("Sunset");
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "555-0177");
        Activity screen = opened();
        // The answer button's colour comes from the Sunset stub images, showing the theme reached
        // the screen.
        assertEquals(Color.parseColor("#2E7D32"), colour((ImageView) screen.findViewById(R.id.answer)));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertTrue(screen.isFinishing());

        // A second ringing call checks that off-hook, not just idle, closes the screen.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "555-0177");
        screen = opened();
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void destroyedIncomingScreenLocksTheDeviceAgainAndStopsPolling() {
        switches(true, false);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "555-0101");
        // The controller is kept so the screen can be driven through pause, stop and destroy by
        // hand.
        ActivityController<Activity_Incomingcall> screen = Robolectric.buildActivity(Activity_Incomingcall.class,
                shadowOf(app).getNextStartedActivity()).setup();
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        ShadowKeyguardManager.ShadowKeyguardLock lock = Shadow.extract(keyguard.newKeyguardLock("test"));
        // While the incoming screen is up the keyguard lock is disabled; after destroy it must be
        // enabled again.
        assertFalse(lock.isEnabled());
        screen.get().findViewById(R.id.reject).performClick();
        screen.pause().stop().destroy();
        assertTrue(lock.isEnabled());
        // After a second of simulated time nothing may remain scheduled on the main looper. An
        // empty queue reports Duration.ZERO, so a repeating task left running would fail this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void themeWithoutItsImagesFallsBackToTheDefaultButtons() {
        switches(true, true);
        // The folder named Gone is never created, so the theme's images cannot load.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SET_DEFAULT_THEME", false)
                .putString("SET_CUSTOME_THEME_FOLDER_NAME", "Gone").commit();
        dialOut("5550102");
        Activity outgoing = opened();
        // The outgoing screen falls back by switching the default-theme preference back on, and
        // the reject button still gets a background.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("SET_DEFAULT_THEME", false));
        assertTrue(outgoing.findViewById(R.id.reject).getBackground() != null);

        // The preference is set off again so the incoming screen has to make the same fallback on
        // its own.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SET_DEFAULT_THEME", false).commit();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "555-0101");
        Activity incoming = opened();
        assertTrue(incoming.findViewById(R.id.answer).getBackground() != null);
        assertTrue(incoming.findViewById(R.id.reject).getBackground() != null);
    }

    @Test
    public void switchesOffOpenNothing() {
        switches(false, false);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "555-0101");
        // Both the ringing broadcast and the outgoing dial are sent with both switches off; no
        // activity at all may be started.
        dialOut("5550101");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void outgoingCallOpensThemedScreenWhoseButtonsWork() throws IOException {
        switches(false, true);
        useTheme("Ocean");
        addContact(resolver, "Bob Chen", false, "555-0102", Phone.TYPE_MOBILE);
        dialOut("5550102");
        Activity screen = opened();
        // The number is shown as dialled, without separators, yet the name is found for the
        // contact stored as 555-0102.
        assertEquals("5550102", ((TextView) screen.findViewById(R.id.outgoing_call_txt_caller_mob_no)).getText().toString());
        assertEquals("Bob Chen", ((TextView) screen.findViewById(R.id.outgoing_call_txt_caller_name)).getText().toString());
        assertEquals(Color.parseColor("#012A36"), colour((ImageView) screen.findViewById(R.id.img_lock_bg)));

        // Each toggle is checked twice, against the audio manager state and against the button
        // colour, which differs between on and off.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        ImageView speaker = (ImageView) screen.findViewById(R.id.img_btn_speaker);
        speaker.performClick();
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(Color.parseColor("#FFB300"), colour(speaker));
        speaker.performClick();
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(Color.parseColor("#607D8B"), colour(speaker));

        ImageView mute = (ImageView) screen.findViewById(R.id.img_btn_mute);
        mute.performClick();
        assertTrue(audio.isMicrophoneMute());
        assertEquals(Color.parseColor("#FFB300"), colour(mute));
        mute.performClick();
        assertFalse(audio.isMicrophoneMute());
        assertEquals(Color.parseColor("#607D8B"), colour(mute));

        // The keypad button must start the dial pad, and the contacts button a pick from the
        // contacts content URI.
        screen.findViewById(R.id.img_btn_keypad).performClick();
        assertEquals(Activity_Dial.class.getName(), nextStarted(screen).getComponent().getClassName());
        screen.findViewById(R.id.img_btn_contect).performClick();
        Intent pick = nextStarted(screen);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());

        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void openOutgoingScreenIsFinishedBeforeASecondOpens() {
        switches(false, true);
        dialOut("5550102");
        Activity first = opened();
        dialOut("5550103");
        // Dialling again while a screen is open must finish the first screen and open a new one
        // with the second number.
        assertTrue(first.isFinishing());
        assertEquals("5550103", ((TextView) opened().findViewById(R.id.outgoing_call_txt_caller_mob_no)).getText().toString());
    }

    @Test
    public void notificationListenerBroadcastsThePackageAndAnswersThroughTheAnswerAction() throws Exception {
        // The service is created without binding, and onNotificationPosted is called directly in
        // place of the system.
        MyNotificationService service = Robolectric.buildService(MyNotificationService.class).create().get();
        List<String> packages = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                packages.add(intent.getStringExtra("package"));
            }
        }, new IntentFilter("Msg"));
        // A call notification from the telecom package with a Decline and an Answer action, each a
        // broadcast PendingIntent.
        Notification notification = new Notification.Builder(app, "calls").setSmallIcon(R.drawable.ic_launcher)
                .addAction(new Notification.Action.Builder(null, "Decline",
                        PendingIntent.getBroadcast(app, 1, new Intent("DECLINE"), PendingIntent.FLAG_IMMUTABLE)).build())
                .addAction(new Notification.Action.Builder(null, "Answer",
                        PendingIntent.getBroadcast(app, 2, new Intent("ANSWER"), PendingIntent.FLAG_IMMUTABLE)).build())
                .build();
        service.onNotificationPosted(new StatusBarNotification("com.android.server.telecom", "com.android.server.telecom",
                1, null, Process.myUid(), 0, notification, Process.myUserHandle(), null, 0));
        idle();
        // The posted notification's package is sent over the local broadcast manager as action Msg
        // with extra package.
        assertEquals("[com.android.server.telecom]", packages.toString());

        MyNotificationService.answercall();
        idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // answercall fires the Answer action, so the last system broadcast is ANSWER.
        assertEquals("ANSWER", sent.get(sent.size() - 1).getAction());

        // Two later notifications, one with no actions and one whose only action is Reply, must
        // not lead answercall to send any further broadcast.
        Notification.Builder other = new Notification.Builder(app, "chat").setSmallIcon(R.drawable.ic_launcher);
        service.onNotificationPosted(new StatusBarNotification("chat", "chat", 2, null, Process.myUid(), 0,
                other.build(), Process.myUserHandle(), null, 0));
        MyNotificationService.answercall();
        other.addAction(new Notification.Action.Builder(null, "Reply",
                PendingIntent.getBroadcast(app, 3, new Intent("REPLY"), PendingIntent.FLAG_IMMUTABLE)).build());
        service.onNotificationPosted(new StatusBarNotification("chat", "chat", 3, null, Process.myUid(), 0,
                other.build(), Process.myUserHandle(), null, 0));
        MyNotificationService.answercall();
        idle();
        assertEquals(sent.size(), shadowOf(app).getBroadcastIntents().size());
    }
}

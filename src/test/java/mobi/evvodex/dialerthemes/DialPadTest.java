/*
 * Drives the dial pad through its key, delete, call and add-contact views, and checks the typed
 * text, the Toasts, the Intents it starts and what it saves to the default SharedPreferences. The
 * helpers type and typed feed digits in and read the input field back. Contacts are put into the
 * resolver with addContact before the screen starts, because the tests expect the screen to see
 * them from its start.
 */
package mobi.evvodex.dialerthemes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static mobi.evvodex.dialerthemes.host.Phone.addContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DialPadTest extends AppTest {

    /**
     * Indexed by digit value, so KEYS[5] is R.id.b5; the order must stay 0 to 9.
     */
    static final int[] KEYS = {R.id.b0, R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6, R.id.b7, R.id.b8, R.id.b9};

    /**
     * Only digits work here: '*' gives index 42 - 48 = -6 and throws, so star and hash go through
     * b_str and b_has.
     */
    static void type(Activity dial, String digits) {
        for (char c : digits.toCharArray()) {
            press(dial.findViewById(KEYS[c - '0']));
        }
    }

    static String typed(Activity dial) {
        return ((EditText) dial.findViewById(R.id.dial_pad_inputtext)).getText().toString();
    }

    @Test
    public void launcherOpensDialPadAndKeysTypeTheNumber() throws Exception {
        // The launcher activity is found through the package manager rather than named, so the
        // test follows whichever activity the manifest marks as launcher; get(0) needs at least
        // one match.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo;
        Activity dial = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class),
                launcher.setClassName(info.packageName, info.name)).setup().get();

        View five = dial.findViewById(R.id.b5);
        press(five);
        press(five);
        press(five);
        assertEquals("555", typed(dial));
    }

    @Test
    public void dialPadFindsTheContactDeletesCallsAndAddsContacts() {
        addContact(resolver, "Alice Martin", false, "555-0101", Phone.TYPE_MOBILE);
        Activity dial = start(Activity_Dial.class);
        View addContact = dial.findViewById(R.id.add_contact);

        press(dial.findViewById(R.id.b_str));
        press(dial.findViewById(R.id.b_has));
        assertEquals("*#", typed(dial));
        dial.findViewById(R.id.dial_pad_delete).performClick();
        dial.findViewById(R.id.dial_pad_delete).performClick();
        assertEquals("", typed(dial));

        dial.findViewById(R.id.call_img).performClick();
        assertEquals("Plese enter number!", ShadowToast.getTextOfLatestToast());

        // 5550109 matches no stored number, so add-contact shows and hands the typed text to the
        // insert Intent.
        type(dial, "5550109");
        assertEquals(View.VISIBLE, addContact.getVisibility());
        addContact.performClick();
        Intent insert = nextStarted(dial);
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
        assertEquals("5550109", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        // Deleting the last 9 and typing 1 gives 5550101, which matches Alice's 555-0101, so her
        // name shows and add-contact hides.
        dial.findViewById(R.id.dial_pad_delete).performClick();
        type(dial, "1");
        assertEquals("Alice Martin", ((TextView) dial.findViewById(R.id.contact_text)).getText().toString());
        assertEquals(View.INVISIBLE, addContact.getVisibility());

        dial.findViewById(R.id.call_img).performClick();
        Intent call = nextStarted(dial);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel: URI holds 5550101, without the dash stored with the contact, and the field is
        // empty after dialling.
        assertEquals("tel:5550101", call.getDataString());
        assertEquals("", typed(dial));

        press(dial.findViewById(R.id.b_str));
        type(dial, "123");
        press(dial.findViewById(R.id.b_has));
        dial.findViewById(R.id.call_img).performClick();
        // Uri splits an unencoded '#' off as a fragment, so getting "*123#" from the decoded
        // scheme-specific part means the hash reached the URI encoded.
        assertEquals("*123#", nextStarted(dial).getData().getSchemeSpecificPart());
    }

    @Test
    public void firstStartStoresOnlyMobileNumbersAndSkipsARepeatedOne() {
        // Only mobile numbers count: Alice's home and Bob's work numbers are dropped, and Bobby's
        // 555-0112 repeats Bob's, so two entries remain.
        addContact(resolver, "Alice Martin", false, "555-0101", Phone.TYPE_MOBILE, "555-0111", Phone.TYPE_HOME);
        addContact(resolver, "Bob Chen", false, "555-0102", Phone.TYPE_WORK, "555-0112", Phone.TYPE_MOBILE);
        addContact(resolver, "Bobby Chen", false, "555-0112", Phone.TYPE_MOBILE);
        start(Activity_Dial.class);

        String stored = PreferenceManager.getDefaultSharedPreferences(app).getString("CONTACT_DATA", "");
        // Splitting on the key gives one piece more than its occurrences, so length - 1 counts the
        // stored entries.
        assertEquals(2, stored.split("Contact_list").length - 1);
        assertTrue(stored.contains("\"Contact_name\":\"Alice Martin\",\"Contact_list\":\"555-0101\""));
        assertTrue(stored.contains("\"Contact_name\":\"Bob Chen\",\"Contact_list\":\"555-0112\""));
    }
}

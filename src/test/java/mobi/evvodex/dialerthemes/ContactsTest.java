/*
 * Checks the contacts, favourites and recent-calls screens against contacts and calls put into the
 * test phone provider, opening them through the dial pad buttons. Rows are read through
 * AppTest.row, which lays the list out first. Calls are checked through the intent the screen
 * starts. One test holds the call-log reading on a background thread to see how the list changes
 * mid-read. Another binds ContactModel rows straight into the two contact adapters.
 */
package mobi.evvodex.dialerthemes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import mobi.evvodex.dialerthemes.data.ContactModel;
import mobi.evvodex.dialerthemes.data.Recent_Call_RowItem;
import mobi.evvodex.dialerthemes.host.PhoneProvider;

import static mobi.evvodex.dialerthemes.host.Phone.addCall;
import static mobi.evvodex.dialerthemes.host.Phone.addContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ContactsTest extends AppTest {

    static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void contactsScreenListsStoredContactsFiltersByNameAndCalls() {
        addContact(resolver, "Alice Martin", false, "555-0101", Phone.TYPE_MOBILE);
        addContact(resolver, "Bob Chen", false, "555-0102", Phone.TYPE_MOBILE);
        addContact(resolver, "Carla Diaz", false, "555-0103", Phone.TYPE_MOBILE);
        Activity contacts = openFromDialPad(R.id.contact_img);
        ListView list = (ListView) contacts.findViewById(R.id.list);

        // Rows follow the order Alice, Bob, Carla, which is both name and insertion order, so Bob
        // Chen is row 1.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Bob Chen", text(row(list, 1), R.id.tvContactName));
        assertEquals("555-0102", text(row(list, 1), R.id.tvPhoneNumber));

        EditText search = (EditText) contacts.findViewById(R.id.search);
        // The filter matches regardless of case and anywhere in the name: "AR" keeps Alice Martin
        // and Carla Diaz and drops Bob Chen.
        search.setText("AR");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Carla Diaz", text(row(list, 1), R.id.tvContactName));
        search.setText("");
        assertEquals(3, list.getAdapter().getCount());

        row(list, 2).findViewById(R.id.contact_call).performClick();
        Intent call = nextStarted(contacts);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:555-0103"), call.getData());
    }

    @Test
    public void favouritesListStarredContactsWithANumberAndCallThem() {
        addContact(resolver, "Alice Martin", true, "555-0101", Phone.TYPE_MOBILE);
        addContact(resolver, "Bob Chen", false, "555-0102", Phone.TYPE_MOBILE);
        // Carla Diaz is starred but has no number, and Bob Chen has a number but no star, so only
        // Alice Martin and Emma Novak qualify. Emma's home number counts as well as a mobile one.
        addContact(resolver, "Carla Diaz", true);
        addContact(resolver, "Emma Novak", true, "555-0105", Phone.TYPE_HOME);
        Activity favourites = openFromDialPad(R.id.fav_img);
        ListView list = (ListView) favourites.findViewById(R.id.list);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Alice Martin", text(row(list, 0), R.id.favorite_name));
        assertEquals("555-0105", text(row(list, 1), R.id.favorite_number));

        row(list, 1).performClick();
        assertEquals(Uri.parse("tel:555-0105"), nextStarted(favourites).getData());
    }

    @Test
    public void recentCallsShowNewestFirstWithNamesDurationsAndIcons() {
        addContact(resolver, "Alice Martin", false, "555-0101", Phone.TYPE_MOBILE);
        long now = System.currentTimeMillis();
        // The missed call is newest, one second ago, then the outgoing call a minute ago, then the
        // incoming call an hour ago.
        addCall(resolver, "555-0101", CallLog.Calls.OUTGOING_TYPE, now - 60000, 125);
        addCall(resolver, "555-0199", CallLog.Calls.MISSED_TYPE, now - 1000, 0);
        // Stored without a hyphen, this number must still resolve to Alice Martin.
        addCall(resolver, "5550101", CallLog.Calls.INCOMING_TYPE, now - 3600000, 3725);
        Activity recent = openFromDialPad(R.id.recent_img);
        ListView list = (ListView) recent.findViewById(R.id.list);

        assertEquals(3, list.getAdapter().getCount());
        assertEquals("555-0199", text(row(list, 0), R.id.recent_call_no));
        assertEquals("Alice Martin", text(row(list, 1), R.id.recent_call_no));
        // Durations are shown as minutes and seconds with no hour field: 125 s gives 02:05, and
        // 3725 s gives 62 minutes 5 seconds, 62:05.
        assertEquals("02:05", text(row(list, 1), R.id.recent_call_duration));
        assertEquals("62:05", text(row(list, 2), R.id.recent_call_duration));
        assertEquals("Alice Martin", text(row(list, 2), R.id.recent_call_no));
        int[] icons = new int[3];
        for (int i = 0; i < 3; i++) {
            icons[i] = ((Recent_Call_RowItem) list.getAdapter().getItem(i)).getCall_img();
        }
        assertEquals(Arrays.toString(new int[]{R.drawable.misscall, R.drawable.outgoing, R.drawable.incoming}),
                Arrays.toString(icons));
        String stored = PreferenceManager.getDefaultSharedPreferences(app).getString("RECENT_DATA", "");
        assertTrue(stored.startsWith("[{\"phNumber\":\"555-0199\""));

        row(list, 1).performClick();
        // Row 1 dials the number as logged, 555-0101, even though the row shows the contact's
        // name.
        assertEquals(Uri.parse("tel:555-0101"), nextStarted(recent).getData());
    }

    /** A contacts provider whose 22nd number lookup waits until the test lets it go on. */
    public static class SlowLookups extends PhoneProvider {
        /**
         * reached tells the test that the 22nd lookup has started, and go lets it finish. They are
         * static, as is the count, because Robolectric builds the provider, not the test.
         */
        static final CountDownLatch reached = new CountDownLatch(1), go = new CountDownLatch(1);
        static int lookups;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.getPath().startsWith("/phone_lookup") && ++lookups == 22) {
                reached.countDown();
                try {
                    go.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    @Test
    public void recentCallsShownWhileTheLogIsStillReadChangeOnlyWithTheListsNotice() throws Exception {
        long now = System.currentTimeMillis();
        // Thirty incoming calls, numbers 555-0110 up to 555-0139, each a second older than the one
        // before.
        for (int i = 0; i < 30; i++) {
            addCall(resolver, "555-01" + (10 + i), CallLog.Calls.INCOMING_TYPE, now - i * 1000, 60);
        }
        ProviderInfo contacts = new ProviderInfo();
        contacts.authority = ContactsContract.AUTHORITY;
        // Registered under the contacts authority, this provider takes the place of the plain
        // phone provider for this test.
        Robolectric.buildContentProvider(SlowLookups.class).create(contacts);
        ExecutorService background = Executors.newSingleThreadExecutor();
        // Background tasks now run on a real thread instead of inline, so the log is still being
        // read when the screen is shown. AppTest puts the inline executor back before the next
        // test.
        ShadowPausedAsyncTask.overrideExecutor(background);

        ListView list = (ListView) start(Recent_Call_Activity.class).findViewById(R.id.list);
        assertTrue(SlowLookups.reached.await(10, TimeUnit.SECONDS));
        // With the reading thread held at the 22nd lookup, the main looper runs whatever the
        // screen has posted so far.
        idle();
        SlowLookups.go.countDown();
        background.shutdown();
        assertTrue(background.awaitTermination(10, TimeUnit.SECONDS));
        // After the thread ends but before the main looper runs, the ListView's count must still
        // match its adapter. This means the adapter did not grow without telling the list.
        assertEquals(list.getCount(), list.getAdapter().getCount());
        idle();
        assertEquals(30, list.getAdapter().getCount());
    }

    @Test
    public void contactModelRowsShowTheNumberWithoutSeparatorsAndSearchRowsCall() {
        Activity screen = start(Contact_activity.class);
        ListView list = new ListView(screen);
        list.setAdapter(new ContactCustomAdapter(screen, Arrays.asList(new ContactModel("Alice", "(020) 555-0100", null))));
        // ContactCustomAdapter shows the number with brackets, spaces and hyphens removed, and a
        // null image is accepted.
        assertEquals("0205550100", text(list.getAdapter().getView(0, null, list), R.id.tvPhoneNumber));

        list.setAdapter(new Contact_search_Adapter(screen, Arrays.asList(new ContactModel("Bob", "(020) 555-0199", null))));
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Bob", text(row, R.id.tvContactName));
        assertEquals("0205550199", text(row, R.id.tvPhoneNumber));
        row.findViewById(R.id.contact_call).performClick();
        Intent call = nextStarted(screen);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The search adapter shows the stripped number but calls the original one, with its space
        // percent-encoded in the URI.
        assertEquals("tel:(020)%20555-0199", call.getDataString());
    }
}

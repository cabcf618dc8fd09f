// Host part: registers the PhoneProvider stand-in for the phone's contacts and call log under
// Robolectric, and fills it, as a phone would hold them, from a sample file or a test's rows.
package mobi.evvodex.dialerthemes.host;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class Phone {

    private Phone() {
    }

    public static void register() {
        for (String authority : new String[]{ContactsContract.AUTHORITY, CallLog.AUTHORITY}) {
            ProviderInfo info = new ProviderInfo();
            info.authority = authority;
            Robolectric.buildContentProvider(PhoneProvider.class).create(info);
        }
    }

    /** Adds a contact with its numbers, each given as number and Phone type. */
    public static long addContact(ContentResolver resolver, String name, boolean starred, Object... numbersAndTypes) {
        ContentValues raw = new ContentValues();
        raw.put(ContactsContract.RawContacts.STARRED, starred ? 1 : 0);
        long id = Long.parseLong(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, raw).getLastPathSegment());
        addData(resolver, id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name, null);
        for (int i = 0; i < numbersAndTypes.length; i += 2) {
            addData(resolver, id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                    (String) numbersAndTypes[i], String.valueOf(numbersAndTypes[i + 1]));
        }
        return id;
    }

    private static void addData(ContentResolver resolver, long id, String mimetype, String data1, String data2) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        values.put(ContactsContract.Data.MIMETYPE, mimetype);
        values.put("data1", data1);
        values.put("data2", data2);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
    }

    public static void addCall(ContentResolver resolver, String number, int type, long date, int seconds) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, seconds);
        resolver.insert(CallLog.Calls.CONTENT_URI, values);
    }

    /**
     * Fills the phone from a sample file: "contact|name|starred|number:type,..." and
     * "call|number|type|minutes ago|seconds" lines.
     */
    public static void fill(ContentResolver resolver, Path sample) throws IOException {
        long now = System.currentTimeMillis();
        for (String line : Files.readAllLines(sample)) {
            String[] f = line.split("\\|");
            if (f[0].equals("contact")) {
                String[] numbers = f[3].split(",");
                Object[] numbersAndTypes = new Object[numbers.length * 2];
                for (int i = 0; i < numbers.length; i++) {
                    String[] n = numbers[i].split(":");
                    numbersAndTypes[2 * i] = n[0];
                    numbersAndTypes[2 * i + 1] = Integer.parseInt(n[1]);
                }
                addContact(resolver, f[1], f[2].equals("1"), numbersAndTypes);
            } else if (f[0].equals("call")) {
                addCall(resolver, f[1], Integer.parseInt(f[2]), now - Long.parseLong(f[3]) * 60000, Integer.parseInt(f[4]));
            }
        }
    }
}

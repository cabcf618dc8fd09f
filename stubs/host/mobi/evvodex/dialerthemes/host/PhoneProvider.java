// Stand-in for the phone's contacts and call-log database (authorities com.android.contacts and
// call_log): a ContentProvider on SQLite that answers the queries the app makes and stores what is
// inserted into it, the inserts of ContentResolver.applyBatch included. It holds nothing else.
package mobi.evvodex.dialerthemes.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

public class PhoneProvider extends ContentProvider {

    private static final String NAME = "vnd.android.cursor.item/name";
    private static final String PHONE = "vnd.android.cursor.item/phone_v2";
    private static final String PHOTO = "vnd.android.cursor.item/photo";
    /**
     * Contacts have only _id, starred, display_name and has_phone_number here, while the real
     * contacts provider offers many more columns, so a projection naming any other column fails
     * with an SQLite error.
     */
    private static final String CONTACTS = "(SELECT r._id AS _id, r.starred AS starred,"
            + " (SELECT data1 FROM data WHERE raw_contact_id = r._id AND mimetype = '" + NAME + "') AS display_name,"
            + " EXISTS (SELECT 1 FROM data WHERE raw_contact_id = r._id AND mimetype = '" + PHONE + "') AS has_phone_number"
            + " FROM raw_contacts r)";
    /**
     * Contact ids here are raw contact ids; the real provider groups raw contacts into contacts
     * whose ids can differ.
     */
    private static final String PHONES = "(SELECT d._id AS _id, d.raw_contact_id AS contact_id,"
            + " d.data1 AS data1, d.data2 AS data2, c.display_name AS display_name,"
            + " c.has_phone_number AS has_phone_number FROM data d JOIN " + CONTACTS + " c"
            + " ON c._id = d.raw_contact_id WHERE d.mimetype = '" + PHONE + "')";

    private static final int CONTACT_LIST = 1, CONTACT_PHOTO = 2, PHONE_LIST = 3, LOOKUP = 4,
            RAW_CONTACTS = 5, DATA = 6, CALLS = 7;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("com.android.contacts", "contacts", CONTACT_LIST);
        MATCHER.addURI("com.android.contacts", "contacts/#/photo", CONTACT_PHOTO);
        MATCHER.addURI("com.android.contacts", "data/phones", PHONE_LIST);
        MATCHER.addURI("com.android.contacts", "phone_lookup/*", LOOKUP);
        MATCHER.addURI("com.android.contacts", "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI("com.android.contacts", "data", DATA);
        MATCHER.addURI("call_log", "calls", CALLS);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, starred INTEGER NOT NULL DEFAULT 0,"
                        + " account_type TEXT, account_name TEXT)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER NOT NULL,"
                        + " mimetype TEXT NOT NULL, data1 TEXT, data2 TEXT, data15 BLOB)");
                db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER,"
                        + " date INTEGER, duration INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (MATCHER.match(uri)) {
            case CONTACT_LIST:
                builder.setTables(CONTACTS);
                break;
            case CONTACT_PHOTO:
                return db.query("data", new String[]{"data15"}, "raw_contact_id = ? AND mimetype = ?",
                        new String[]{uri.getPathSegments().get(1), PHOTO}, null, null, null);
            case PHONE_LIST:
                builder.setTables(PHONES);
                break;
            case LOOKUP:
                return lookup(db, uri.getLastPathSegment(), projection, sortOrder);
            case CALLS:
                builder.setTables("calls");
                break;
            default:
                // Any other URI, raw_contacts and data included, gives null here, while the real
                // provider answers queries on those.
                return null;
        }
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** The contacts that have a number equal to the given one, as the phone compares numbers. */
    private Cursor lookup(SQLiteDatabase db, String number, String[] projection, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(PHONES);
        Cursor phones = builder.query(db, new String[]{"contact_id AS _id", "display_name", "data1 AS number"}, null, null,
                null, null, sortOrder);
        if (projection == null) {
            projection = phones.getColumnNames();
        }
        MatrixCursor result = new MatrixCursor(projection);
        while (phones.moveToNext()) {
            if (PhoneNumberUtils.compare(number, phones.getString(2))) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = phones.getString(phones.getColumnIndexOrThrow(projection[i]));
                }
                result.addRow(row);
            }
        }
        phones.close();
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table;
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                table = "raw_contacts";
                break;
            case DATA:
                table = "data";
                break;
            case CALLS:
                table = "calls";
                break;
            default:
                return null;
        }
        long id = helper.getWritableDatabase().insert(table, null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and returns 0, unlike the real provider, which updates the matching
        // rows.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and returns 0, unlike the real provider, which removes the matching
        // rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI, whereas the real provider returns MIME types.
        return null;
    }
}

/*
 * Serves a content provider at the contacts authority from a static list of rows, each a map from
 * column name to value, with one name row per contact and one phone row per number. add fills the
 * list. query answers the raw contacts URI with one row per contact id, and the data URI with the
 * rows whose mime type equals the first selection argument, projected onto the requested columns.
 * install empties the list before registering, so each test's app starts with no contacts; writes
 * and type lookups do nothing.
 */
package start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * The phone's contacts, a host the machine lacks: raw contacts and their name and phone data rows, queried by mime type
 * as the contacts provider answers them.
 */
public class PhoneBook extends ContentProvider {

    /**
     * Static, so it outlives any provider instance. Kept in insertion order, which sets the order
     * of query results.
     */
    private static final List<Map<String, Object>> ROWS = new ArrayList<>();

    /** Registers the phone's contacts provider, with no contacts. */
    static void install() {
        ROWS.clear();
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    /**
     * Adds a contact with its display name and a mobile number; a name already given is that contact, which gets one more
     * number. The name row holds the given and family names (the last word), split as the contacts provider splits them,
     * and the contact's lookup key.
     */
    public static void add(int id, String name, String number) {
        boolean known = false;
        // The loop doesn't stop at a match, but only name rows carry a display name and each name
        // gets only one, so at most one row matches. For example, add(1, "Ann Lee", "1") then
        // add(2, "Ann Lee", "2") files the second number under id 1.
        for (Map<String, Object> row : ROWS) {
            if (name.equals(row.get(ContactsContract.Contacts.DISPLAY_NAME))) {
                id = (Integer) row.get(ContactsContract.Data.CONTACT_ID);
                known = true;
            }
        }
        if (!known) {
            // Splits at the last space: "Ann Marie Lee" gives the given name "Ann Marie" and the
            // family name "Lee". A single word is all given name, with a null family name.
            int space = name.lastIndexOf(' ');
            // The name row always comes before the contact's first phone row, so the raw contacts
            // query, which keeps each id's first row, returns it. For id 1 and "Ann Lee" its
            // lookup key is 0r1-Ann%20Lee.
            ROWS.add(row(id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, ContactsContract.Contacts.DISPLAY_NAME, name,
                    ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, space < 0 ? name : name.substring(0, space),
                    ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, space < 0 ? null : name.substring(space + 1),
                    ContactsContract.Data.LOOKUP_KEY, "0r" + id + "-" + Uri.encode(name)));
        }
        ROWS.add(row(id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.NUMBER, number,
                ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE));
    }

    /**
     * The first two values are the contact id and the mime type; the rest alternate column name
     * and value.
     */
    private static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new HashMap<>();
        row.put(ContactsContract.Data.CONTACT_ID, pairs[0]);
        row.put(ContactsContract.Data.MIMETYPE, pairs[1]);
        for (int i = 2; i < pairs.length; i += 2) row.put((String) pairs[i], pairs[i + 1]);
        return row;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean raw = uri.equals(ContactsContract.RawContacts.CONTENT_URI);
        // Any other URI gets null rather than an empty cursor.
        if (!raw && !uri.equals(ContactsContract.Data.CONTENT_URI)) return null;
        MatrixCursor cursor = new MatrixCursor(projection);
        List<Object> seen = new ArrayList<>();
        for (Map<String, Object> row : ROWS) {
            // Raw contacts skip every row of an id already returned. Data rows are kept only when
            // their mime type equals selectionArgs[0], so a data query must pass the mime type as
            // its first argument.
            if (raw ? seen.contains(row.get(ContactsContract.Data.CONTACT_ID)) : !row.get(ContactsContract.Data.MIMETYPE).equals(selectionArgs[0])) {
                continue;
            }
            seen.add(row.get(ContactsContract.Data.CONTACT_ID));
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Columns the row lacks come back null; DELETED is always 0, so every contact
                // reads as present.
                values[i] = projection[i].equals(ContactsContract.RawContacts.DELETED) ? 0 : row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

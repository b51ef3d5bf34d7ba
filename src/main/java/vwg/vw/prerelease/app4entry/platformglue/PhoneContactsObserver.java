/*
 * Serves the device phone book. getContacts loads all contacts on demand through
 * PhoneContactsLoader with the injected number comparator. A content observer on the contacts data
 * URI tells listeners when that data changes. The observer is registered on the first add and
 * unregistered when the last listener is removed. Listeners receive only this phone book, not the
 * changed rows, so they must call getContacts to see the new data.
 */
package vwg.vw.prerelease.app4entry.platformglue;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import vwg.vw.prerelease.app4entry.scheduler.PhoneBook;
import vwg.vw.prerelease.app4entry.model.phone.PhoneContact;
import vwg.vw.prerelease.app4entry.model.phone.PhoneContactsLoader;
import vwg.vw.prerelease.app4entry.model.phone.PhoneNumber;

public class PhoneContactsObserver implements PhoneBook {

    public final static Uri CONTACTS_URI = ContactsContract.Data.CONTENT_URI;
    private final static String TAG = PhoneBook.class.getSimpleName();

    /**
     * Copy-on-write, so listeners can unregister from inside a change callback without disturbing
     * the loop.
     */
    private CopyOnWriteArraySet<PhoneBookListener> listeners = new CopyOnWriteArraySet<>();
    private final Context context;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, and
     * change callbacks run there.
     */
    private ContentObserver observer = new ContentObserver(new Handler()) {
        @Override
        public boolean deliverSelfNotifications() {
            return false;
        }

        @Override
        public void onChange(boolean selfChange) {
            String.format("ContentObserver.onChange selfChange:%b", selfChange);
            for (PhoneBookListener listener : listeners) {
                listener.onPhoneBookChanged(PhoneContactsObserver.this);
            }
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            String.format("ContentObserver.onChange selfChange:%b uri:%s", selfChange, uri);
            for (PhoneBookListener listener : listeners) {
                listener.onPhoneBookChanged(PhoneContactsObserver.this);
            }
        }
    };
    private PhoneNumber.Comparator comparator;

    public PhoneContactsObserver(Context context, PhoneNumber.Comparator comparator) {
        this.context = context;
        this.comparator = comparator;
    }

    private void registerObserver() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // Passing true watches descendant URIs as well, so changes under the data URI also
            // fire.
            context.getContentResolver().registerContentObserver(CONTACTS_URI, true, observer);
        }
    }

    private void unregisterObserver() {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    @Override
    public void addListener(final PhoneBookListener listener) {
        // Checked before adding, so the observer registers only on the step from empty to one
        // listener. If permission is missing at that moment, it stays unregistered until the set
        // empties and a listener is added again.
        if (listeners.size() == 0) {
            registerObserver();
        }
        listeners.add(listener);
    }

    @Override
    public void removeListener(final PhoneBookListener listener) {
        listeners.remove(listener);
        if (listeners.size() == 0) {
            unregisterObserver();
        }
    }

    @Override
    public List<PhoneContact> getContacts() {

        List<PhoneContact> contacts;

        long startTime = System.nanoTime();
        // A new loader queries the content resolver on each call, on the caller's thread.
        PhoneContactsLoader loader = new PhoneContactsLoader(context.getContentResolver(), comparator);
        contacts = loader.loadContacts();
        long endTime = System.nanoTime();

        String.format("Fetched %d contacts in %d ms", contacts.size(), TimeUnit.NANOSECONDS.toMillis(endTime - startTime));

        return contacts;
    }
}

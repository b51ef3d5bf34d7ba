/*
 * Keeps a sorted in-memory copy of the phone book's contacts and pushes it to registered
 * listeners. A load runs as a ContactSortTask on the executor. It reads the contacts from the
 * PhoneBook, strips duplicate numbers from each, sorts them by the stored preference, then posts
 * to the UI handler to swap in the new list and notify. Loads are queued when the first listener
 * is added, on each PhoneBook change while any listener is registered, and by reload or refresh.
 * setSorting alone changes the list on the caller's thread.
 */
package vwg.vw.prerelease.app4entry.control;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import vwg.vw.prerelease.app4entry.model.phone.PhoneContact;
import vwg.vw.prerelease.app4entry.model.settings.ContactSorting;
import vwg.vw.prerelease.app4entry.platformglue.PhoneContactComparator;
import vwg.vw.prerelease.app4entry.scheduler.PhoneBook;
import vwg.vw.prerelease.app4entry.scheduler.UiHandler;

public class ContactListManager {
    private static final String LOG_TAG = "w0";
    private final ExecutorService executor;
    private final HashSet<ContactsListener> listeners = new HashSet();
    private final PhoneBook contactSource;
    private final Context context;
    private List<PhoneContact> contacts = new ArrayList();
    /**
     * Registered with the PhoneBook only while at least one listener is present; each change event
     * queues a fresh load.
     */
    private PhoneBook.PhoneBookListener changeListener = new PhoneBook.PhoneBookListener() {
        @Override
        public void onPhoneBookChanged(PhoneBook phoneBook) {
            submitLoad();
        }
    };
    private final UiHandler mainThread;

    public interface ContactsListener {
        void onContactsChanged(List<PhoneContact> list);
    }

    /**
     * Captures the sorting chosen when the load was queued, so a preference change made while it
     * runs applies only to the next load.
     */
    private class ContactSortTask implements Runnable {
        private ContactSorting sorting;

        ContactSortTask(ContactSorting sorting) {
            this.sorting = sorting;
        }

        private void loadDetails(List<PhoneContact> contacts) {
            int i = 0;
            while (i < contacts.size()) {
                contacts.get(i).removeDuplicateNumbers();
                i++;
            }
        }

        @Override
        public void run() {
            // Reading, de-duplicating and sorting happen on the executor thread; only the
            // assignment and the notification are posted to the UI handler.
            List<PhoneContact> contacts = contactSource.getContacts();
            loadDetails(contacts);
            sortContacts(contacts, this.sorting);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ContactListManager.this.contacts = new ArrayList(contacts);
                    notifyListeners();
                }
            });
        }
    }


    public ContactListManager(ExecutorService executor, UiHandler mainThread, PhoneBook contactSource, Context context) {
        this.executor = executor;
        this.mainThread = mainThread;
        this.contactSource = contactSource;
        this.context = context;
    }

    private void runOnMainThread(Runnable runnable) {
        this.mainThread.post(runnable);
    }

    private void notifyListeners() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((ContactsListener) it.next()).onContactsChanged(this.contacts);
        }
    }

    private void sortContacts(List<PhoneContact> contacts2, ContactSorting sorting) {
        Collections.sort(contacts2, new PhoneContactComparator(sorting));
    }

    private void submitLoad() {
        this.executor.submit(new ContactSortTask(getSortingPreference()));
    }

    public void addListener(ContactsListener contactsListener) {
        this.listeners.add(contactsListener);
        // A size of one marks the first listener, and only then are the change listener registered
        // and a load queued. Later listeners get no call until the next load, but can read
        // getContacts meanwhile.
        if (this.listeners.size() == 1) {
            this.contactSource.addListener(this.changeListener);
            reload();
        }
    }

    public List<PhoneContact> getContacts() {
        return this.contacts;
    }

    public ContactSorting getSortingPreference() {
        // Only a stored value equal to the name SURNAME selects surname order; any other string
        // falls back to FIRST_NAME.
        String sortingParam = ServiceLocator.get(AppSettings.class).getStringPref("ContactSorting", ContactSorting.DEFAULT_SORTING_PARAMETER);
        ContactSorting result = ContactSorting.SURNAME;
        if (!result.name().equals(sortingParam)) {
            result = ContactSorting.FIRST_NAME;
        }
        return result;
    }

    public void refresh() {
        reload();
    }

    public void reload() {
        submitLoad();
    }

    public void removeListener(ContactsListener contactsListener) {
        this.listeners.remove(contactsListener);
        // Once the last listener is gone, PhoneBook changes stop triggering loads.
        if (this.listeners.size() == 0) {
            this.contactSource.removeListener(this.changeListener);
        }
    }

    public void setSorting(ContactSorting sorting) {
        // Sorts the current list in place and notifies at once; the preference is not stored, so
        // the next load sorts by getSortingPreference again.
        sortContacts(this.contacts, sorting);
        notifyListeners();
    }
}

/*
 * Search provider that reports up to six contacts whose name matches the search. The contacts come
 * from a copy of the contact manager's list, made when the search set is created. While a listener
 * is attached, the provider listens for contact changes and answers each one with a new search set
 * built from the current list, so results follow the contact list without changing existing sets.
 */
package vwg.vw.prerelease.app4entry.browse.source;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.browse.filter.ContactItem;
import vwg.vw.prerelease.app4entry.control.ContactListManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.search.SearchCriteria;
import vwg.vw.prerelease.app4entry.search.SearchProvider;
import vwg.vw.prerelease.app4entry.search.SearchSet;
import vwg.vw.prerelease.app4entry.model.phone.PhoneContact;

public class ContactSource
implements SearchProvider<ContactItem>, ContactListManager.ContactsListener {

    private SearchProvider.ProviderListener listener;

    @Override
    public Class<ContactItem> getItemClass() {
        return ContactItem.class;
    }

    @Override
    public void addListener(final ProviderListener listener) {
        // Passing null clears the stored listener and unregisters from the contact list manager;
        // onContactsChanged also checks for null before using the listener.
        this.listener = listener;

        if (listener != null) {
            ServiceLocator.get(ContactListManager.class).addListener(this);
        }
        else {
            ServiceLocator.get(ContactListManager.class).removeListener(this);
        }
    }

    @Override
    public SearchSet<ContactItem> createSearchSet() {
        // The copy fixes the contacts this search set sees. Later list changes reach the listener
        // only through onContactsChanged and a new set.
        List<PhoneContact> tempContacts = new ArrayList<>(ServiceLocator.get(ContactListManager.class).getContacts());

        String cachedContacts = "cached contacts: " + tempContacts;

        return new SearchSet<ContactItem>(ContactItem.class) {
            @Override
            public void search(SearchCriteria criteria, SearchResultListener listener) {
                int count = 0;
                for (int i = 0; i < tempContacts.size(); ++i) {
                    PhoneContact contact = tempContacts.get(i);
                    // The loop keeps testing contacts after six hits but reports no more, so only
                    // the first six matches in list order appear.
                    if (count < 6 && ContactItem.matchesContact(criteria,contact)) {
                        listener.onItemFound(this, new ContactItem(contact));
                        ++count;
                    }
                }
            }
        };
    }

    @Override
    public void onContactsChanged(List<PhoneContact> contacts) {
        if (listener != null) {
            listener.onProviderChanged(this, createSearchSet());
        }
    }
}

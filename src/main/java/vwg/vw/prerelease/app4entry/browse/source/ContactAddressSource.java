/*
 * Search provider that turns the phone contact list into contact address items, one for each
 * contact whose home or work address matches, with at most six reported per search. It copies the
 * contact list when a search set is created, and later searches run over that snapshot. The
 * withDetails flag is read at search time and passed both to ContactAddressItem.chooseAddress and
 * to each item. It registers with the contact list manager while a listener is set, but does
 * nothing when contacts change.
 */
package vwg.vw.prerelease.app4entry.browse.source;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.browse.filter.ContactAddressItem;
import vwg.vw.prerelease.app4entry.control.ContactListManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.search.SearchCriteria;
import vwg.vw.prerelease.app4entry.search.SearchProvider;
import vwg.vw.prerelease.app4entry.search.SearchSet;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.model.phone.PhoneContact;

public class ContactAddressSource
implements SearchProvider<ContactAddressItem>, ContactListManager.ContactsListener {

    /**
     * Read inside search rather than captured in createSearchSet, so setWithDetails also affects
     * search sets that already exist.
     */
    private boolean withDetails = false;
    private SearchProvider.ProviderListener listener;

    @Override
    public Class<ContactAddressItem> getItemClass() {
        return ContactAddressItem.class;
    }

    @Override
    public void onContactsChanged(List<PhoneContact> contacts) {
        // no change triggers on this one
    }

    /**
     * A null listener unregisters this provider from the contact list manager; any other value
     * registers it.
     */
    @Override
    public void addListener(final ProviderListener listener) {
        this.listener = listener;

        if (listener != null) {
            ServiceLocator.get(ContactListManager.class).addListener(this);
        }
        else {
            ServiceLocator.get(ContactListManager.class).removeListener(this);
        }
    }

    @Override
    public SearchSet<ContactAddressItem> createSearchSet() {
        final List<PhoneContact> tempContacts = new ArrayList<>(ServiceLocator.get(ContactListManager.class).getContacts());

        return new SearchSet<ContactAddressItem>(ContactAddressItem.class) {
            @Override
            public void search(SearchCriteria criteria, SearchResultListener listener) {
                int count = 0;
                for (int i = 0; i < tempContacts.size(); ++i) {
                    PhoneContact contact = tempContacts.get(i);
                    // chooseAddress runs for every contact, even after six items have been
                    // reported, so its write-back to the contact's address field happens for each
                    // match.
                    MapPoint address = ContactAddressItem.chooseAddress(criteria, contact, withDetails);
                    // Caps the results at six, and later matches are dropped. Example: ten
                    // matching contacts yield items for the first six in list order.
                    if (count < 6 && address != null) {
                        listener.onItemFound(this, new ContactAddressItem(contact, address, withDetails));
                        ++count;
                    }
                }
            }
        };
    }

    public void setWithDetails(boolean withDetails) {
        this.withDetails = withDetails;
    }
}

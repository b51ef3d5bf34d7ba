/*
 * Keeps the phone contacts, the contact sort order and a typed search string as LiveData, and
 * derives two display lists from them: every contact, and only the contacts whose label matches a
 * stored favourite. Both lists are mediators that watch the contacts, the sorting and the stored
 * favourites, and rebuild on one single-thread executor, which favourite syncing also uses.
 * updateContacts compares a snapshot of contacts with the stored favourites on that executor, then
 * adds or removes favourite entries. For a contact with a home address, this goes through a route
 * planner, and adding may first run an address search before the favourite is stored with a
 * handle. searchContacts filters the all-contacts list on an IO thread and delivers the result on
 * the main thread.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import vwg.vw.app4entry.mapmanager.service.MapManagerContract;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ContactListManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.search.ItemSource;
import vwg.vw.prerelease.app4entry.search.SearchCriteria;
import vwg.vw.prerelease.app4entry.navigation.DestinationController;
import vwg.vw.prerelease.app4entry.gesture.FavouriteCallback;
import vwg.vw.prerelease.app4entry.model.DefaultValues;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.model.phone.PhoneContact;
import vwg.vw.prerelease.app4entry.model.settings.ContactSorting;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.data.ContactEntry;
import vwg.vw.prerelease.app4entry.data.LabelledTime;
import vwg.vw.prerelease.app4entry.map.view.NavKitLifecycleManager;
import vwg.vw.prerelease.app4entry.timerprofile.OverlayController;

public class ContactsViewModel extends ViewModel {

    private static final String TAG = "i0";

    /**
     * Set directly in the constructor, and later through postValue from the repository listener,
     * so the listener may deliver from a background thread.
     */
    private MutableLiveData<List<PhoneContact>> contacts = new MutableLiveData<>();

    /**
     * Read once from the repository in the constructor; the mediators ignore a null value and do
     * not build lists until a sorting is known.
     */
    private MutableLiveData<ContactSorting> sorting = new MutableLiveData<>();

    /**
     * Edited only by appendSearchText, deleteLastCharacter and clearSearch; searchContacts takes
     * its query as an argument and does not read this value.
     */
    private MutableLiveData<String> searchQuery = new MutableLiveData<>();

    /**
     * Captured on the caller's thread in updateContacts and read later by FavouriteSyncTask on the
     * executor; it decides whether adding a contact with an address first runs the address search.
     */
    private boolean mapServiceEnabled;

    /**
     * Replaced on every resolveAndAdd call with the context of the current NavKit connection.
     */
    private ReferenceReflectionContext reflectionContext;

    /**
     * Held in a field so that onCleared can remove the same instance that the constructor
     * registered.
     */
    private ContactListManager.ContactsListener contactsListener = new ContactListManager.ContactsListener() {
        @Override
        public void onContactsChanged(List<PhoneContact> list) {
            contacts.postValue(list);
        }
    };

    private ContactListManager contactRepository = ServiceLocator.get(ContactListManager.class);
    private AppSettings favouriteRepository = ServiceLocator.get(AppSettings.class);
    private OverlayController searchService = ServiceLocator.get(OverlayController.class);
    /**
     * One thread, so mediator rebuilds and favourite sync tasks run one at a time in the order
     * they are submitted.
     */
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

    /**
     * Entries for every contact, in the order of the contact list.
     */
    private DefaultContactListMediator allContacts = new DefaultContactListMediator();

    /**
     * Entries only for contacts matching a stored favourite, in the order of the stored
     * favourites.
     */
    private FavouriteContactListMediator favouriteContacts = new FavouriteContactListMediator();

    /**
     * The mediators are field initialisers, so they exist and have added their sources before
     * these values are set. The listener is registered before the first read, so a change cannot
     * fall between reading and listening. setValue means this must run on the main thread.
     */
    public ContactsViewModel() {
        contactRepository.addListener(contactsListener);

        contacts.setValue(contactRepository.getContacts());
        sorting.setValue(contactRepository.getSortingPreference());
    }

    /**
     * Wraps the text as search criteria with only the search string set.
     */
    private SearchCriteria buildSearchQuery(String name) {
        return new SearchCriteria.Builder()
                .setSearchString(name).build();
    }

    /**
     * There are three paths. A contact with a home address goes through resolveAndAdd using a Poi
     * built from the address's geo point. A contact without an address that is being added gets
     * its label stored with time -1. A contact without an address that is being removed gets the
     * list stored as passed in. entryToDelete is the index of the stored entry whose handle a
     * removal reads, or -1 when adding.
     */
    private void addContactEntry(PhoneContact contact, boolean add,
                                 ArrayList<LabelledTime> contactNamesWithTimestamps,
                                 int entryToDelete, boolean offboardSearchEnabled) {
        // A null contact stores nothing.
        if (contact == null) {
            return;
        }

        if (contact.homeAddress != null) {
            resolveAndAdd(new Poi.Builder()
                            .copyFrom(contact.homeAddress.getGeoPoint()).build(),
                    contact, add,
                    contactNamesWithTimestamps, entryToDelete, offboardSearchEnabled);
        } else if (add) {
            // The label is the id followed by the lower-cased lookup key. For example, id 42 with
            // key "ABC" gives "42abc", and a null key gives "42".
            String favContact = contact.id + (contact.lookupKey == null ? "" : contact.lookupKey.toLowerCase());
            LabelledTime favoritedContact = new LabelledTime(favContact, -1L);
            contactNamesWithTimestamps.add(favoritedContact);

            favouriteRepository.setFavorites(contactNamesWithTimestamps);
        } else {
            favouriteRepository.setFavorites(contactNamesWithTimestamps);
        }
    }

    /**
     * Adding either searches for the address and records a route-planner destination, or stores
     * the label with -1 at once. Removing asks the route planner to delete the destination
     * identified by the stored entry's handle. Results from the planner arrive in routeCallback,
     * which updates the shared list and stores it.
     */
    @SuppressLint("StaticFieldLeak")
    private void resolveAndAdd(Poi poi, PhoneContact contact, boolean add,
                               ArrayList<LabelledTime> contactNamesWithTimestamps,
                               int entryToDelete, boolean offboardSearchEnabled) {
        // The formatted address is the text for the offboard address search.
        String altName = poi.getFormattedAddress();
        // A handle is only needed for removal, where the caller passes the stored entry's index.
        // If reading its timestamp throws NumberFormatException, handle 0 is used instead.
        if (entryToDelete != -1) {
            try {
                poi.setDetailsHandle(contactNamesWithTimestamps.get(entryToDelete).getTimestamp());
            } catch (NumberFormatException e2) {
                poi.setDetailsHandle(0);
            }
        }

        // The callback writes the shared list from whichever thread calls it back. onRouteRemoved
        // stores the new handle, and onFail falls back to -1 when adding.
        FavouriteCallback routeCallback = new FavouriteCallback() {
            @Override
            public void onWaypoints(List<Poi> list) {
            }

            @Override
            public void onRouteRemoved(long handle) {
                String favContact = contact.id + (contact.lookupKey == null ? "" : contact.lookupKey.toLowerCase());
                LabelledTime favoritedContact = new LabelledTime(favContact, handle);
                contactNamesWithTimestamps.add(favoritedContact);

                favouriteRepository.setFavorites(contactNamesWithTimestamps);
            }

            @Override
            public void onFail(String s) {
                if (add) {
                    String favContact = contact.id + (contact.lookupKey == null ? "" : contact.lookupKey.toLowerCase());
                    LabelledTime favoritedContact = new LabelledTime(favContact, -1L);
                    contactNamesWithTimestamps.add(favoritedContact);

                    favouriteRepository.setFavorites(contactNamesWithTimestamps);
                }
            }

            @Override
            public void onWaypointsCleared() {
            }

            @Override
            public void onComplete() {
            }
        };

        // A new DestinationController is built on each call from the connection's current
        // reflection context.
        reflectionContext = NavKitLifecycleManager.getInstance().getConnection().getReflectionContext();
        DestinationController routePlanner = new DestinationController(reflectionContext);

        if (add) {
            // The name is kept for this contact's search listener, so a later add or removal does not
            // change it.
            String searchName = contact.name;

            if (offboardSearchEnabled) {
                // Any earlier search is stopped and its sources cleared first, so old hits are not
                // reported to this listener; the place search is the one source added.
                searchService.dispose();
                searchService.clearPending();
                searchService.addPrimaryTask();

                searchService.start(buildSearchQuery(altName), new OverlayController.ControllerListener() {
                    @Override
                    public void onStateChanged(ItemSource items) {
                        // Only the first search hit is used; its map point becomes the
                        // destination, labelled with the contact's name.
                        if (items.getCount() > 0) {
                            Poi resultPoi = new Poi.Builder()
                                    .copyFrom(((MapPoint) items.getItem(0).getValue()).getGeoPoint()).build();

                            routePlanner.addRecentDestination(resultPoi, routeCallback, searchName, 10000);
                        } else {
                            String favContact = contact.id + (contact.lookupKey == null ? "" : contact.lookupKey.toLowerCase());
                            LabelledTime favoritedContact = new LabelledTime(favContact, -1L);
                            contactNamesWithTimestamps.add(favoritedContact);

                            favouriteRepository.setFavorites(contactNamesWithTimestamps);
                        }

                        String searchResults = "Hey, these are my search results: " + items;
                    }

                    @Override
                    public void onOpen() {

                    }

                    @Override
                    public void onClose() {

                    }
                });
            } else {
                // With offboard search off, the favourite is stored at once with time -1, and no
                // route planner call is made.
                String favContact = contact.id + (contact.lookupKey == null ? "" : contact.lookupKey.toLowerCase());
                LabelledTime favoritedContact = new LabelledTime(favContact, -1L);
                contactNamesWithTimestamps.add(favoritedContact);

                favouriteRepository.setFavorites(contactNamesWithTimestamps);
            }
        } else {
            // The handle set above from the stored entry identifies which destination to delete.
            routePlanner.deleteFavouriteDestination(poi.getDetailsHandle(), routeCallback);
        }
    }

    /**
     * Sets an empty string rather than null; appendSearchText and deleteLastCharacter handle
     * either. setValue requires the main thread.
     */
    public void clearSearch() {
        searchQuery.setValue("");
    }

    /**
     * A null or empty query is left unchanged. For example, "abc" becomes "ab".
     */
    public void deleteLastCharacter() {
        String text = searchQuery.getValue();

        if (text == null) {
            return;
        }

        if (!text.isEmpty()) {
            searchQuery.setValue(text.substring(0, text.length() - 1));
        }
    }

    /**
     * Search for contact names using the search string
     *
     * @param query the search string
     */
    public Single<List<ContactEntry>> searchContacts(String query) {
        return Single.create(new Single.OnSubscribe<List<ContactEntry>>() {
            @Override
            public void call(SingleSubscriber<? super List<ContactEntry>> subscriber) {
                ArrayList<ContactEntry> listEntries = new ArrayList<>();
                List<ContactEntry> contactEntries;

                String lowerCaseQuery = query.toLowerCase();

                if (allContacts.getValue() == null) {
                    contactEntries = new ArrayList<>();
                } else {
                    contactEntries = allContacts.getValue();
                }

                if (query.length() != 0) {
                    for (ContactEntry entry : contactEntries) {
                        if (entry.getName() != null && entry.getName().toLowerCase().contains(lowerCaseQuery)) {
                            listEntries.add(entry);
                        }
                    }
                } else {
                    listEntries.addAll(contactEntries);
                }

                subscriber.onSuccess(listEntries);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null list is ignored. The map download flag is read here on the caller's thread.
     * FavouriteSyncTask copies the contacts in its constructor, also on this thread, so later
     * edits to the passed list do not reach the task.
     */
    public void updateContacts(List<PhoneContact> contacts) {
        if (contacts == null) {
            return;
        }

        mapServiceEnabled = ServiceLocator.get(MapManagerContract.class).isDownloading();
        backgroundExecutor.submit(new FavouriteSyncTask(contacts));
    }

    /**
     * Stops the search service and removes the contacts listener, so the repository no longer
     * posts into this view model.
     */
    @Override
    protected void onCleared() {
        super.onCleared();

        searchService.detach();
        contactRepository.removeListener(contactsListener);
    }

    /**
     * Holds its own copies of the contacts and favourites plus the last non-null sorting. Any
     * change to one of the three sources refreshes the list. Subclasses decide which contacts
     * become entries.
     */
    private abstract class ContactListMediator extends MediatorLiveData<List<ContactEntry>> {

        private ContactSorting currentSorting;

        private List<PhoneContact> contactList = new ArrayList<>();

        private List<LabelledTime> favouriteList = new ArrayList<>();

        ContactListMediator() {
            addSource(contacts, new Observer<List<PhoneContact>>() {
                @Override
                public void onChanged(List<PhoneContact> list) {
                    if (list == null) {
                        return;
                    }

                    // The list object is cleared and refilled rather than replaced, so a runnable
                    // already queued by refreshList reads the newest contents when it runs.
                    contactList.clear();
                    for (PhoneContact contact : list) {
                        contactList.add(new PhoneContact.Builder().copyOf(contact).build());
                    }

                    refreshList();
                }
            });

            addSource(sorting, new Observer<ContactSorting>() {
                @Override
                public void onChanged(ContactSorting contactSorting) {
                    if (contactSorting == null) {
                        return;
                    }

                    currentSorting = contactSorting;
                    refreshList();
                }
            });

            // Null favourite lists are ignored; otherwise the copy is replaced in place, as with
            // the contacts.
            addSource(favouriteRepository.observeFavorites(), new Observer<List<LabelledTime>>() {
                @Override
                public void onChanged(List<LabelledTime> list) {
                    if (list == null) {
                        return;
                    }

                    favouriteList.clear();
                    favouriteList.addAll(list);
                    refreshList();
                }
            });
        }

        /**
         * Nothing is built until a sorting is known and there is at least one contact. An empty
         * contact list therefore leaves the previous value in place. The runnable reads the fields
         * when it runs, not when it is queued. Its result is posted with postValue because it runs
         * on the executor.
         */
        private void refreshList() {
            if (currentSorting == null || contactList == null || contactList.isEmpty()) {
                return;
            }

            backgroundExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    markFavourites(contactList, favouriteList);
                    postValue(buildItems(contactList, favouriteList, currentSorting));
                }
            });
        }

        /**
         * Clears every flag first, then sets the flag on each contact whose label equals a
         * favourite label. Matching uses equals, so a label such as "4" does not match a
         * favourite stored as "42abc".
         */
        private void markFavourites(List<PhoneContact> contacts, List<LabelledTime> labeledContacts) {
            // Favourite flags are set on this mediator's own copies, which is why they are reset
            // before each match.
            for (PhoneContact contact : contacts) {
                contact.isFavourite = false;
            }

            for (LabelledTime favouriteIds : labeledContacts) {
                for (PhoneContact contact : contacts) {
                    String contactUniqueLabel = contact.id + (contact.lookupKey == null ? "" : contact.lookupKey.toLowerCase());

                    if (favouriteIds.getLabel().equals(contactUniqueLabel)) {
                        contact.isFavourite = true;
                        break;
                    }
                }
            }
        }

        protected abstract List<ContactEntry> buildItems(List<PhoneContact> contacts,
                                                         List<LabelledTime> labeledContacts, ContactSorting sorting);

        /**
         * By default the family name comes first; with FIRST_NAME sorting, the given name comes
         * first. Given "Anna" and family "Berg" gives "Anna Berg" or "Berg Anna". If one part is
         * null, the other is used alone. If both are null, the result falls back to the contact's
         * name, then the first phone number, then DefaultValues.UNKNOWN_NAME. Only null counts as
         * missing here, not an empty string.
         */
        protected String formatName(PhoneContact contact, ContactSorting sort) {
            String first = contact.familyName;
            String last = contact.givenName;

            if (ContactSorting.FIRST_NAME == sort) {
                String tmp = first;

                first = last;
                last = tmp;
            }

            String unknownName = DefaultValues.UNKNOWN_NAME;

            if (contact.phoneNumbers != null &&
                    !contact.phoneNumbers.isEmpty() &&
                    contact.phoneNumbers.get(0) != null &&
                    contact.phoneNumbers.get(0).getPhoneNumber() != null) {
                unknownName = contact.phoneNumbers.get(0).getPhoneNumber();
            }

            String fullName = first == null ? (last != null ? last : (contact.name != null ? contact.name : unknownName)) :
                    last == null ? first : first + " " + last;

            return fullName;
        }

        /**
         * Takes the first character of each non-empty name, in the same order as formatName. For
         * example, "Anna Berg" gives "AB" with FIRST_NAME sorting and "BA" otherwise; a missing
         * part adds nothing.
         */
        protected String formatInitials(PhoneContact contact, ContactSorting sort) {
            String first = TextUtils.isEmpty(contact.givenName) ? "" : contact.givenName.substring(0, 1);
            String last = TextUtils.isEmpty(contact.familyName) ? "" : contact.familyName.substring(0, 1);

            return ContactSorting.FIRST_NAME == sort ? String.format("%s%s", first, last) : String.format("%s%s", last, first);
        }
    }

    /**
     * One entry per contact, in contact list order, whether or not it is a favourite.
     */
    private class DefaultContactListMediator extends ContactListMediator {

        @Override
        protected List<ContactEntry> buildItems(List<PhoneContact> contacts,
                                                List<LabelledTime> labeledContacts, ContactSorting sort) {
            List<ContactEntry> entries = new ArrayList<>();

            for (PhoneContact contact : contacts) {
                entries.add(new ContactEntry(formatName(contact, sort),
                        formatInitials(contact, sort),
                        contact));
            }

            return entries;
        }
    }

    /**
     * A favourite with no matching contact adds nothing. The inner loop does not stop at the first
     * match, so each contact sharing a favourite's label gets an entry.
     */
    private class FavouriteContactListMediator extends DefaultContactListMediator {

        @Override
        protected List<ContactEntry> buildItems(List<PhoneContact> contacts,
                                                List<LabelledTime> labeledContacts, ContactSorting sort) {
            List<ContactEntry> entries = new ArrayList<>();

            for (LabelledTime favouriteIds : labeledContacts) {
                for (PhoneContact contact : contacts) {
                    String contactUniqueLabel = contact.id + (contact.lookupKey == null ? "" : contact.lookupKey.toLowerCase());

                    if (favouriteIds.getLabel().equals(contactUniqueLabel)) {
                        entries.add(new ContactEntry(formatName(contact, sort),
                                formatInitials(contact, sort),
                                contact));
                    }
                }
            }

            return entries;
        }
    }

    /**
     * Compares the contacts with the stored favourites. A matched contact that is no longer a
     * favourite is removed, and every unmatched contact marked favourite is added as a new favourite.
     */
    private class FavouriteSyncTask implements Runnable {

        /**
         * Filled once by the constructor on the caller's thread; run only reads it.
         */
        private ArrayList<PhoneContact> snapshot = new ArrayList<>();

        /**
         * Creates a new and independent copy of the given contacts.
         */
        FavouriteSyncTask(List<PhoneContact> contacts) {
            if (contacts == null) {
                return;
            }

            snapshot.clear();
            for (PhoneContact contact : contacts) {
                snapshot.add(new PhoneContact.Builder().copyOf(contact).build());
            }
        }

        @Override
        public void run() {
            // labeledContacts keeps the original entries for lookup while updatedContacts is
            // edited; after a removal the two lists no longer share indices, so entries are found
            // in updatedContacts by object.
            ArrayList<LabelledTime> labeledContacts = new ArrayList<>(favouriteRepository.getFavorites());
            ArrayList<LabelledTime> updatedContacts = new ArrayList<>(labeledContacts);

            // A matched contact that is still a favourite needs no change, and an unmatched
            // contact that is not a favourite is skipped.
            for (PhoneContact contact : snapshot) {
                String contactUniqueLabel = contact.id + (contact.lookupKey == null ? "" : contact.lookupKey.toLowerCase());
                boolean found = false;

                for (int i = 0; i < labeledContacts.size(); i++) {
                    LabelledTime favouriteIds = labeledContacts.get(i);

                    if (favouriteIds.getLabel().equals(contactUniqueLabel)) {
                        if (!contact.isFavourite) {
                            // Removal runs before the entry is removed because it reads the
                            // entry's handle.
                            addContactEntry(contact, false, updatedContacts, updatedContacts.indexOf(favouriteIds), mapServiceEnabled);
                            updatedContacts.remove(favouriteIds);
                            favouriteRepository.setFavorites(updatedContacts);
                        }
                        found = true;
                        break;
                    }
                }

                if (!found && contact.isFavourite) {
                    // -1 tells resolveAndAdd that there is no stored entry whose handle it should
                    // read.
                    addContactEntry(contact, true, updatedContacts, -1, mapServiceEnabled);
                }
            }
        }
    }

    public LiveData<List<ContactEntry>> getAllContacts() {
        return allContacts;
    }

    public LiveData<List<ContactEntry>> getFavouriteContacts() {
        return favouriteContacts;
    }

    public void appendSearchText(String character) {
        String current = searchQuery.getValue() == null ? character : searchQuery.getValue() + character;
        searchQuery.setValue(current);
    }

    public LiveData<String> getSearchQuery() {
        return searchQuery;
    }
}

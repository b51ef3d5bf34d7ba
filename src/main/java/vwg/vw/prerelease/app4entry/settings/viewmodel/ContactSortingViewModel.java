/*
 * Reads and writes the stored contact sorting and passes each change to the contact list manager
 * on a background thread.
 */
package vwg.vw.prerelease.app4entry.settings.viewmodel;

import androidx.lifecycle.ViewModel;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ContactListManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.settings.ContactSorting;

public class ContactSortingViewModel extends ViewModel {

    private Thread sortingThread;
    private final String sortingKey = "ContactSorting";
    private AppSettings settings;
    private ContactListManager sortingRepository;

    public ContactSortingViewModel() {
        this.settings = ServiceLocator.get(AppSettings.class);
        this.sortingRepository = ServiceLocator.get(ContactListManager.class);
    }

    public ContactSorting getSorting() {
        String storedSorting = settings.getStringPref(sortingKey, ContactSorting.DEFAULT_SORTING_PARAMETER);

        // Only the exact FIRST_NAME name selects first-name sorting; any other stored value gives
        // SURNAME.
        return storedSorting.equals(ContactSorting.FIRST_NAME.name()) ? ContactSorting.FIRST_NAME : ContactSorting.SURNAME;
    }

    public String getServiceInfoCallDefaultCountryName() {
        return settings.getServiceInfoCallDefaultCountryName();
    }

    public void setSorting(ContactSorting sorting) {
        // The choice is stored before resorting starts, so getSorting already returns it while the
        // list is still being resorted.
        settings.store(sortingKey, sorting.name());

        // A still-running earlier sort gets an interrupt before the new one starts. Interrupt only
        // sets the thread's flag, so the earlier call ends early only if the manager checks it.
        if(sortingThread != null && sortingThread.isAlive()) {
            sortingThread.interrupt();
        }
        sortingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                sortingRepository.setSorting(sorting);
            }
        });
        sortingThread.start();
    }
}

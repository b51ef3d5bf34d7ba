/*
 * Contract for a list of contacts with change listeners; each listener receives the phone book
 * itself when it changes.
 */
package vwg.vw.prerelease.app4entry.scheduler;

import java.util.List;

import vwg.vw.prerelease.app4entry.model.phone.PhoneContact;

/**
 * Phone book.
 *
 */
public interface PhoneBook {
    List<PhoneContact> getContacts();

    void addListener(PhoneBookListener listener);

    void removeListener(PhoneBookListener listener);

    interface PhoneBookListener {
        void onPhoneBookChanged(PhoneBook contacts);
    }
}

/*
 * Search item wrapping a phone contact that matches when StringMatcher.matchesWord finds the
 * search string in the contact's name. matchesContact is static so that ContactSource can test a
 * contact before creating an item for it.
 */
package vwg.vw.prerelease.app4entry.browse.filter;

import vwg.vw.prerelease.app4entry.search.StringMatcher;
import vwg.vw.prerelease.app4entry.search.SearchCriteria;
import vwg.vw.prerelease.app4entry.search.SearchItem;
import vwg.vw.prerelease.app4entry.model.phone.PhoneContact;

public class ContactItem implements SearchItem<PhoneContact> {

    private PhoneContact contact;

    public ContactItem(PhoneContact contact) {
        this.contact = contact;
    }

    public static boolean matchesContact(SearchCriteria sc, PhoneContact contact) {
        return StringMatcher.matchesWord(contact.name, sc.getSearchString());
    }

    @Override
    public boolean matches(SearchCriteria criteria) {
        return matchesContact(criteria, contact);
    }

    @Override
    public PhoneContact getValue() {
        return contact;
    }
}

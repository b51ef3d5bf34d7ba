/*
 * Search item that pairs a phone contact with one of its addresses and decides whether the contact
 * matches a search. It checks the home address first and the work address second. chooseAddress
 * drives the check through hasMatchingAddress and, in detailed mode, through prepareAddress, then
 * writes the chosen point back onto the contact's own field. The detailed flag changes both the
 * test and the result: the test then compares the contact's name instead of address text, and the
 * returned point has its geo point's address and name filled in.
 */
package vwg.vw.prerelease.app4entry.browse.filter;

import vwg.vw.prerelease.app4entry.search.StringMatcher;
import vwg.vw.prerelease.app4entry.search.SearchCriteria;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.model.phone.PhoneContact;

public class ContactAddressItem extends ContactItem {

    /**
     * Set at construction; matches passes it to chooseAddress, so it decides between name matching
     * with address preparation and plain address-text matching.
     */
    private boolean detailed = false;

    public ContactAddressItem(PhoneContact contact, MapPoint address) {
        super(contact);
        this.addressPoint = address;
    }

    public ContactAddressItem(PhoneContact contact, MapPoint address, boolean detailed) {
        super(contact);
        this.addressPoint = address;
        this.detailed = detailed;
    }

    private MapPoint addressPoint;

    private enum AddressType { HOME_ADDRESS, WORK_ADDRESS }

    /**
     * Mutates the contact's own MapPoint rather than a copy. The geo point's address is copied
     * from the formatted address when it is null, or when it is empty and a formatted address
     * exists (&& binds tighter than ||). Its name then becomes the contact's name. It needs a
     * non-null geo point, which holds because chooseAddress calls it only after hasMatchingAddress
     * returned true.
     */
    private static MapPoint prepareAddress(PhoneContact contact, AddressType addressType) {
        MapPoint address = (addressType == AddressType.HOME_ADDRESS
                ? contact.homeAddress
                : contact.workAddress);

        // Fall back to the address line when no title is set, then label it with the contact's name
        if (address.getGeoPoint().getAddress() == null
            || address.getGeoPoint().getAddress().isEmpty() && address.getGeoPoint().getFormattedAddress() != null) {
            address.getGeoPoint().setAddress(address.getGeoPoint().getFormattedAddress());
        }
        address.getGeoPoint().setName(contact.name);

        return address;
    }

    /**
     * Home wins over work: when the home address matches, the work address is never examined.
     * Returns null when neither matches, which matches() and ContactAddressSource treat as no hit.
     */
    public static MapPoint chooseAddress(SearchCriteria sc, PhoneContact contact, boolean detailed) {
        AddressType addressType;

        addressType = AddressType.HOME_ADDRESS;
        if (hasMatchingAddress(sc, contact, addressType, detailed)) {
            MapPoint address = (detailed ? prepareAddress(contact, addressType) : contact.homeAddress);
            // Writing back keeps the contact's field pointing at the returned point; in detailed
            // mode that is the object prepareAddress has just changed.
            contact.homeAddress = address;

            return address;
        }

        addressType = AddressType.WORK_ADDRESS;
        if (hasMatchingAddress(sc, contact, addressType, detailed)) {
            MapPoint address = (detailed ? prepareAddress(contact, addressType) : contact.workAddress);
            contact.workAddress = address;

            return address;
        }

        return null;
    }

    public static boolean hasMatchingAddress(SearchCriteria sc,
                                             PhoneContact contact,
                                             AddressType addressType,
                                             boolean detailed) {
        MapPoint address = (addressType == AddressType.HOME_ADDRESS
                ? contact.homeAddress
                : contact.workAddress);

        // A missing address or geo point never matches, which also keeps prepareAddress from
        // receiving a null geo point.
        if (address == null || address.getGeoPoint() == null) {
            return false;
        }

        // In detailed mode the address text is not compared at all. Any contact whose name matches
        // gets its first present address, home before work.
        if (detailed) {
            return StringMatcher.matchesWordOptionalAccents(
                    contact.name,
                    sc.getSearchString(),
                    true);
        }

        // Either the label or the formatted address line may satisfy the search; both are
        // evaluated before the result is combined.
        boolean matches = StringMatcher.matchesWord(address.getGeoPoint().getLabel(), sc.getSearchString());
        boolean matchesAddressLine = StringMatcher.matchesWord(address.getGeoPoint().getFormattedAddress(), sc.getSearchString());

        return matches || matchesAddressLine;
    }

    @Override
    public boolean matches(SearchCriteria criteria) {
        return (chooseAddress(criteria, getValue(), detailed) != null);
    }
}

/*
 * Fixed popup that passes the POPUP_CONTACT_ADDRESS_INFO_NOT_ENOUGH title and button string
 * resources to ResourcePopup.
 */
package vwg.vw.prerelease.app4entry.popup;

import de.volkswagen.mapsandmore.R;

public class ContactAddressIncompletePopup extends ResourcePopup {

    public ContactAddressIncompletePopup() {
        super(R.string.POPUP_CONTACT_ADDRESS_INFO_NOT_ENOUGH,
                R.string.POPUP_CONTACT_ADDRESS_INFO_NOT_ENOUGH_OK_BUTTON);
    }
}

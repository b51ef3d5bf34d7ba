/*
 * Fixed popup that passes the POPUP_CONTACT_ADDRESS_COULD_NOT_BE_FOUND title and button string
 * resources to ResourcePopup.
 */
package vwg.vw.prerelease.app4entry.popup;

import de.volkswagen.mapsandmore.R;

public class ContactAddressNotFoundPopup extends ResourcePopup {

    public ContactAddressNotFoundPopup() {
        super(R.string.POPUP_CONTACT_ADDRESS_COULD_NOT_BE_FOUND,
                R.string.POPUP_CONTACT_ADDRESS_COULD_NOT_BE_FOUND_OK_BUTTON);
    }
}

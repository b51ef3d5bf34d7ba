/*
 * Warning popup whose title resource depends on whether a destination or home is the target, with
 * equality based on that flag.
 */
package vwg.vw.prerelease.app4entry.popup;

import de.volkswagen.mapsandmore.R;

public class ERangeWarningPopup extends ResourcePopup {
    public final boolean destination;

    public ERangeWarningPopup(boolean destination) {
        // true selects the destination text and false the home text; both cases use the same
        // button resource.
        super(destination ? R.string.POPUP_NAVIGATION_E_RANGE_WARNING_DESTINATION :
                        R.string.POPUP_NAVIGATION_E_RANGE_WARNING_HOME,
                R.string.POPUP_APP_MIB_OFF_OK_BUTTON);
        this.destination = destination;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (other == null || ERangeWarningPopup.class != other.getClass()) return false;

        ERangeWarningPopup that = (ERangeWarningPopup) other;
        return destination == that.destination;
    }

    @Override
    public int hashCode() {
        // Maps true to 1 and false to 0, so equal popups always hash alike.
        return destination ? 1 : 0;
    }
}

/*
 * Renders a tuner identifier as text according to the band that RadioTunerController reports as
 * current, not according to the identifier itself: FM and AM give frequency strings, DAB gives a
 * short code from ShortCodeTable, and any other band gives an empty string.
 */
package vwg.vw.prerelease.app4entry.format;

import vwg.vw.prerelease.app4entry.control.RadioTunerController;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.Band;

public class FrequencyFormatter {

    private static final CharSequence PLEASE_WAIT_TEXT = "Please wait..";

    public static String formatFrequency(int identifier) {
        final Band currentBand = ServiceLocator.get(RadioTunerController.class).getCurrentBand();
        switch (currentBand.getType()) {
            case FM:
                return getFMMhzString(identifier);
            case AM:
                return getAMKhzString(identifier);
            case DAB:
                return getDABShortCode(identifier);
            default:
                return "";
        }
    }

    private static String getFMMhzString(int identifier) {
        // Only the hundreds digit is kept after the point: 98500 gives 98 and 500 / 100 = 5, so
        // "98.5 MHz"; 98550 also gives "98.5 MHz".
        return String.format("%d.%d MHz", identifier / 1000, identifier % 1000 / 100);
    }

    private static String getAMKhzString(int identifier) {
        return String.format("%d kHz", identifier);
    }

    private static String getDABShortCode(int identifier) {
        return ShortCodeTable.lookupCode(identifier);
    }
}

/*
 * Turns setting keys and tagged setting values into readable text for log output. keyToString maps
 * each known numeric key to its setting name. valueToString picks the accessor that matches the
 * value's discriminator.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iSetting2.iSetting2;

import timber.log.Timber;

public class Setting2Conversion {
    /**
     * Unmatched keys still yield text, so this method never returns null. For example, 7 gives
     * Unknown key: "7".
     */
    public static String keyToString(long key) {
        if (key == 253L) {
            return "ContinuousPlanningEnabled";
        } else if (key == 202L) {
            return "DistanceUnits";
        } else if (key == 250L) {
            return "LiveServicesAuthorized";
        } else if (key == 249L) {
            return "LiveServicesEnabled";
        } else if (key == 247L) {
            return "MapShareTrustLevel";
        } else if (key == 255L) {
            return "MapShareSubscribedToCorrections";
        } else if (key == 265L) {
            return "HomeCountryCode";
        } else if (key == 264L) {
            return "NightView";
        } else if (key == 251L) {
            return "PrivateDataUsageConsent";
        } else if (key == 266L) {
            return "Language";
        }
        return "Unknown key: \"" + key + "\"";
    }

    /**
     * Returns null for a null value or for discriminator 0. Returns the text of the bool, int or
     * quoted string for discriminators 1 to 3, and names any other discriminator. Returns an empty
     * string if the matching accessor throws.
     */
    public static String valueToString(iSetting2.TiSetting2Value value) {
        if (value == null) {
            return null;
        } else {
            try {
                switch (value.discriminator) {
                    case 0: {
                        return null;
                    }
                    case 1: {
                        return Boolean.toString(value.getEiSetting2ValueTypeBool());
                    }
                    case 2: {
                        return Integer.toString(value.getEiSetting2ValueTypeInt());
                    }
                    case 3: {
                        // The quotes show where the string starts and ends inside a log line.
                        return "\"" + value.getEiSetting2ValueTypeString() + "\"";
                    }
                    default: {
                        return "Unknown value discriminator: \"" + value.discriminator + "\"";
                    }
                }
            } catch (ReflectionBadParameterException exc) {
                // After logging, control falls through to the empty-string return below.
                Timber.e(exc, "ReflectionBadParameterException: ");
            }
        }
        return "";
    }
}

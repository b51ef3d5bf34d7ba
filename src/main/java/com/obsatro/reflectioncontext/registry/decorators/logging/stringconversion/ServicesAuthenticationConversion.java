/*
 * Maps authentication error and state codes to names for log text, with an "Unknown ..." string
 * that carries any other raw code. The error detail code is written as its plain decimal number.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

/**
 * Utilities for converting parameters to strings.
 */
@Deprecated
public class ServicesAuthenticationConversion {
    public static String errorDetailCodeToString(int errorDetailCode) {
        return Integer.toString(errorDetailCode);
    }

    /**
     * Codes 0 to 2 map to names; any other value, such as 9, gives Unknown error: "9".
     */
    public static String errorToString(short error) {
        switch (error) {
            case 0:
                return "None";
            case 2:
                return "Other";
            case 1:
                return "AuthenticatorUnavailable";
            default:
                return "Unknown error: \"" + error + "\"";
        }
    }

    public static String stateToString(short state) {
        switch (state) {
            case 0:
                return "NotPerformedYet";
            case 1:
                return "InProgress";
            case 2:
                return "Authenticated";
            case 3:
                return "Refused";
            case 4:
                return "Error";
            default:
                return "Unknown state: \"" + state + "\"";
        }
    }
}

/*
 * Turns authorization error codes, states and subscription entries into log text. The code lookups
 * return a fixed name, or an "Unknown ..." string carrying the raw value.
 * subscriptionEntriesToString renders the entries as a bracketed list, each entry in parentheses
 * with its fields in a fixed order.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorization;

import java.util.Arrays;

/**
 * Utilities for converting parameters to strings.
 */
@Deprecated
public class ServicesAuthorizationConversion {


    /**
     * Writes the detail code unchanged as a decimal number, so -3 becomes "-3".
     */
    public static String errorCodeDetailsToString(int errorCodeDetails) {
        return Integer.toString(errorCodeDetails);
    }

    /**
     * Codes 0 to 2 map to names; any other value gives Unknown error with the code in quotes.
     */
    public static String errorToString(short error) {
        switch (error) {
            case 0:
                return "None";
            case 2:
                return "Other";
            case 1:
                return "NotAuthenticated";
            default:
                return "Unknown error: \"" + error + "\"";
        }
    }

    /**
     * Codes 0 to 3 map to names; any other value, such as 4, gives Unknown state: "4".
     */
    public static String stateToString(short state) {
        switch (state) {
            case 0:
                return "NotPerformedYet";
            case 1:
                return "InProgress";
            case 2:
                return "Finished";
            case 3:
                return "Error";
            default:
                return "Unknown state: \"" + state + "\"";
        }
    }

    /**
     * A null array returns null, and an empty array gives []. A null element is written as null in
     * its place, so one bad entry does not stop the rest of the list from being logged.
     */
    public static String subscriptionEntriesToString(iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] subscriptionEntries) {
        if (subscriptionEntries == null) {
            return null;
        } else {
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append("[");
            String sep = "";
            for (iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry entry : subscriptionEntries) {
                stringBuilder.append(sep);

                if (entry == null) {
                    stringBuilder.append("null");
                } else {
                    stringBuilder.append("(");
                    stringBuilder.append("serviceId=");
                    stringBuilder.append(entry.serviceId);
                    stringBuilder.append(", ");
                    stringBuilder.append("productName=\"");
                    stringBuilder.append(entry.productName);
                    stringBuilder.append("\"");
                    stringBuilder.append(", ");
                    stringBuilder.append("availableCountries=");
                    // Arrays.toString writes "null" for a null country array, so entries without
                    // countries still print.
                    stringBuilder.append(Arrays.toString(entry.availableCountries));
                    stringBuilder.append(", ");
                    stringBuilder.append("startDate=");
                    stringBuilder.append(entry.startDate);
                    stringBuilder.append(", ");
                    stringBuilder.append("endDate=");
                    stringBuilder.append(entry.endDate);
                    stringBuilder.append(", ");
                    stringBuilder.append("available=");
                    stringBuilder.append(entry.available);
                    stringBuilder.append(")");
                }
                sep = ", ";
            }
            stringBuilder.append("]");

            return stringBuilder.toString();
        }
    }
}

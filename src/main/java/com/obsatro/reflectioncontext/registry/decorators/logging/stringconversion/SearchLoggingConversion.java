/*
 * Builds flat, sentence-style log text from search logging structures. actionsToString writes the
 * item count and then, for each action, its timestamp, resolved action type name and result index.
 * searchToString writes the search's header fields and then, only when a result array is present,
 * its count and one entry per result. Numeric type and target codes are resolved through the
 * getByValue methods of the interaction enums, and a value they do not resolve is written as null.
 * replyStatusToString maps status codes to names, with a fallback for unknown codes.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.iSearchLogging.iSearchLogging;
import com.obsatro.reflectioncontext.interaction.enums.SearchLoggingActionType;
import com.obsatro.reflectioncontext.interaction.enums.SearchLoggingSearchTarget;
import com.obsatro.reflectioncontext.interaction.enums.SearchLoggingSearchType;

/**
 * Utilities for converting search logging arguments to string.
 */
public class SearchLoggingConversion {

    /**
     * A null array returns null. Items are numbered from 0 in array order, and each ends with ". "
     * so entries read as separate sentences.
     */
    public static String actionsToString(iSearchLogging.TiSearchLoggingAction[] actions) {
        if (actions == null) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Contains");
        stringBuilder.append(actions.length);
        stringBuilder.append(" items. ");

        for (int i = 0; i < actions.length; i++) {
            // The lookup result is checked for null below, so an unresolved action type code
            // prints as null instead of failing in name().
            SearchLoggingActionType actionType = SearchLoggingActionType.getByValue(actions[i].actionType);
            stringBuilder.append("Item ");
            stringBuilder.append(i);
            stringBuilder.append(", ");
            stringBuilder.append("timestamp: ");
            stringBuilder.append(actions[i].timestamp);
            stringBuilder.append(", ");
            stringBuilder.append("actionType: ");
            stringBuilder.append((actionType == null) ? "null" : actionType.name());
            stringBuilder.append(", ");
            stringBuilder.append("searchResultIndex: ");
            stringBuilder.append(actions[i].searchResultIndex);
            stringBuilder.append(". ");
        }

        return stringBuilder.toString();
    }

    /**
     * Codes 0 to 3 map to fixed names; any other value, such as 7, gives Unknown reply status:
     * "7".
     */
    public static String replyStatusToString(short replyStatus) {
        switch (replyStatus) {
            case 0:
                return "Success";
            case 1:
                return "NoPrivacyConsent";
            case 2:
                return "BadParameters";
            case 3:
                return "ProcessingProblem";
            default:
                return "Unknown reply status: \"" + replyStatus + "\"";
        }
    }

    /**
     * A null search returns null. Otherwise the header fields are written first, in a fixed order,
     * followed by the optional results section.
     */
    public static String searchToString(iSearchLogging.TiSearchLoggingSearch search) {
        if (search == null) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();

        // These enums go through StringBuilder.append(Object), which writes "null" for an
        // unresolved code, so the line is still logged for unknown types or targets.
        SearchLoggingSearchType searchType = SearchLoggingSearchType.getByValue(search.searchType);
        SearchLoggingSearchTarget searchTarget = SearchLoggingSearchTarget.getByValue(search.target);

        stringBuilder.append("- SearchLoggingSearch");
        stringBuilder.append(", ");
        stringBuilder.append("applicationName: ");
        stringBuilder.append(search.applicationName);
        stringBuilder.append(", ");
        stringBuilder.append("applicationVersion: ");
        stringBuilder.append(search.applicationVersion);
        stringBuilder.append(", ");
        stringBuilder.append("timestamp: ");
        stringBuilder.append(search.timestamp);
        stringBuilder.append(", ");
        stringBuilder.append("searchType: ");
        stringBuilder.append(searchType);
        stringBuilder.append(", ");
        stringBuilder.append("currentLocation latitudeMicroDegrees: ");
        stringBuilder.append(search.currentLocation.latitudeMicroDegrees);
        stringBuilder.append(", ");
        stringBuilder.append("currentLocation longitudeMicroDegrees: ");
        stringBuilder.append(search.currentLocation.longitudeMicroDegrees);
        stringBuilder.append(", ");
        stringBuilder.append("target: ");
        stringBuilder.append(searchTarget);
        stringBuilder.append(", ");
        stringBuilder.append("targetLocation latitudeMicroDegrees: ");
        stringBuilder.append(search.targetLocation.latitudeMicroDegrees);
        stringBuilder.append(", ");
        stringBuilder.append("targetLocation longitudeMicroDegrees: ");
        stringBuilder.append(search.targetLocation.longitudeMicroDegrees);
        stringBuilder.append(", ");
        stringBuilder.append("query: ");
        stringBuilder.append(search.query);
        stringBuilder.append(". ");

        // A null result array ends the text after the query. A zero-length array instead adds a
        // count of 0 and no items.
        if (search.searchResults == null) {
            return stringBuilder.toString();
        }

        stringBuilder.append("SearchLoggingSearch contains");
        stringBuilder.append(search.searchResults.length);
        stringBuilder.append(" items. ");

        // Results are numbered from 0, and each one takes exactly one of the two formats below.
        for (int i = 0; i < search.searchResults.length; i++) {
            stringBuilder.append("Item ");
            stringBuilder.append(i);
            stringBuilder.append(": ");
            // A result with a non-empty businessId logs only that ID. Name, category and location
            // are written only when businessId is null or empty.
            if (search.searchResults[i].businessId == null || search.searchResults[i].businessId.length() <= 0) {
                stringBuilder.append("name: ");
                stringBuilder.append(search.searchResults[i].name);
                stringBuilder.append(", ");
                stringBuilder.append("category: ");
                stringBuilder.append(search.searchResults[i].category);
                stringBuilder.append(", ");
                stringBuilder.append("latitudeMicroDegrees: ");
                stringBuilder.append(search.searchResults[i].location.latitudeMicroDegrees);
                stringBuilder.append(", ");
                stringBuilder.append("longitudeMicroDegrees: ");
                stringBuilder.append(search.searchResults[i].location.longitudeMicroDegrees);
                stringBuilder.append(". ");
            } else {
                stringBuilder.append("businessId: ");
                stringBuilder.append(search.searchResults[i].businessId);
            }
        }

        return stringBuilder.toString();
    }
}

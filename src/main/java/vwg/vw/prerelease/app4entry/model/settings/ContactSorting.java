/*
 * Contact sort order. ID is the setting key, and the default is "SURNAME".
 */
package vwg.vw.prerelease.app4entry.model.settings;

public enum ContactSorting {
    FIRST_NAME, SURNAME;

    public static final String ID = "ContactSorting";
    public static final String DEFAULT_SORTING_PARAMETER = SURNAME.name();
}

/*
 * A search result that tests itself against criteria and exposes its wrapped value.
 */
package vwg.vw.prerelease.app4entry.search;

public interface SearchItem<T> {
    boolean matches(SearchCriteria searchCriteria);

    T getValue();
}

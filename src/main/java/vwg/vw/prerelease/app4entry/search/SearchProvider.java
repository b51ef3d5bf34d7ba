/*
 * Source of one item class that builds SearchSets for it and reports changes to registered
 * listeners.
 */
package vwg.vw.prerelease.app4entry.search;

public interface SearchProvider<T extends SearchItem> {

    Class<T> getItemClass();

    SearchSet<T> createSearchSet();

    void addListener(ProviderListener providerListener);

    interface ProviderListener {
        void onProviderChanged(SearchProvider provider, SearchSet searchItems);
    }
}

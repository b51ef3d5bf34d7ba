/*
 * Base for a searchable collection of one item class. Subclasses implement search and report each
 * match through the listener; the item class also serves as a lookup key.
 */
package vwg.vw.prerelease.app4entry.search;

public abstract class SearchSet<T extends SearchItem> {

    private final Class<T> itemClass;

    public SearchSet(Class<T> itemClass) {
        this.itemClass = itemClass;
    }

    public Class<T> getItemClass() {
        return itemClass;
    }

    public abstract void search(SearchCriteria criteria, SearchResultListener searchResultListener);

    public interface SearchResultListener {
        void onItemFound(SearchSet searchSet, SearchItem searchItem);
    }

}

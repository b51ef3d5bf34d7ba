/*
 * Adapts a list of SearchItems to ItemSource and adds clearing and single-item removal.
 */
package vwg.vw.prerelease.app4entry.search;

import java.util.ArrayList;
import java.util.List;

public class ItemList implements ItemSource {

    private List<SearchItem> items = new ArrayList<>();


    public void clear() {
        items.clear();
    }

    public boolean remove(SearchItem item) {
        return items.remove(item);
    }

    public void setItems(List<SearchItem> items) {
        // Keeps the caller's list itself, so later clear and remove calls change that same list.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SearchItem getItem(int requestedPosition) {
        return items.get(requestedPosition);
    }

}

/*
 * Presents several ItemSources as one continuous list, in the order they were added, by mapping
 * each position onto the source that holds it.
 */
package vwg.vw.prerelease.app4entry.search;

import java.util.ArrayList;
import java.util.List;

public class CompositeItemList implements ItemSource {

    private List<ItemSource> itemSources = new ArrayList<>();

    public void addItemSource(ItemSource itemSource) {
        itemSources.add(itemSource);
    }

    @Override
    public int getCount() {
        int count = 0;
        for (ItemSource itemSource : itemSources) {
            count += itemSource.getCount();
        }
        return count;
    }

    @Override
    public SearchItem getItem(int requestedPosition) {

        int offset = 0;
        for (ItemSource itemSource : itemSources) {
            // offset is the sum of earlier counts; with counts 3 and 2, position 4 skips the first
            // source (4 is not below 3) and returns item 1 of the second.
            if (requestedPosition < offset + itemSource.getCount()) {
                return itemSource.getItem(requestedPosition - offset);
            }
            offset += itemSource.getCount();
        }

        // Reached when the position is at or past the total count of all sources.
        throw new ArrayIndexOutOfBoundsException(
                String.format("Items count: %d, requestedPosition:%d", getCount(), requestedPosition)
        );
    }
}

/*
 * Groups seven DisplayPair fields and exposes them as one list in a fixed order.
 */
package vwg.vw.prerelease.app4entry.poi.model;

import java.util.Arrays;
import java.util.List;

public class PoiDisplayGroup {
    private DisplayPair second;
    private DisplayPair first;
    private DisplayPair fourth;
    private DisplayPair third;
    private DisplayPair sixth;
    private DisplayPair fifth;
    private DisplayPair seventh;

    public List<DisplayPair> getItems() {
        // The order is seventh, third, fifth, first, second, fourth, sixth, not declaration order;
        // Arrays.asList gives a fixed-size list, and unset fields appear as null entries.
        List<DisplayPair> items = Arrays.asList(seventh, third, fifth, first, second, fourth, sixth);
        return items;
    }
}

/*
 * Indexed, read-only view of search items: a count plus lookup by position.
 */
package vwg.vw.prerelease.app4entry.search;

public interface ItemSource {
    int getCount();

    SearchItem getItem(int requestedPosition);
}

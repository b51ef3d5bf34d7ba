/*
 * Exposes the four edges of an area as integer bounds.
 */
package vwg.vw.prerelease.app4entry.model.navigation;

public interface SafeArea {
    int getLeft();

    int getTop();

    int getRight();

    int getBottom();
}

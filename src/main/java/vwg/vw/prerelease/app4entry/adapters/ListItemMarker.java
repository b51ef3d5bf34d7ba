/*
 * Declares an empty marker interface that has no methods.
 */
package vwg.vw.prerelease.app4entry.adapters;

public interface ListItemMarker {
}

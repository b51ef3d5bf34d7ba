package vwg.vw.prerelease.app4entry.model;

/**
 * Marker interface with no members.
 */
public interface Searchable {
}

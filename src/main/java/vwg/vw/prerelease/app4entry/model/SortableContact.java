package vwg.vw.prerelease.app4entry.model;

/**
 * Marker interface for contacts that can be sorted.
 */
public interface SortableContact {} // NOSONAR

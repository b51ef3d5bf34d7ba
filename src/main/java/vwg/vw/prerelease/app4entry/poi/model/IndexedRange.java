/*
 * Contract for objects that expose an integer start and end position.
 */
package vwg.vw.prerelease.app4entry.poi.model;

public interface IndexedRange {
    int getStart();
    int getEnd();
}

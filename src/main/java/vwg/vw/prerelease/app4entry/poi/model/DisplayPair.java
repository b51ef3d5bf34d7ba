/*
 * Holds two strings and renders them as "primary - secondary".
 */
package vwg.vw.prerelease.app4entry.poi.model;

public class DisplayPair {
    private String primary;
    private String secondary;

    @Override
    public String toString() {
        return primary + " - " + secondary;
    }
}

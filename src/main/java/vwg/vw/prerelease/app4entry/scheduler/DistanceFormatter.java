package vwg.vw.prerelease.app4entry.scheduler;

/**
 * Formatter of distance for entries.
 */
public interface DistanceFormatter {
    /**
     * Takes a distance in whole meters; the short form is for tight layouts.
     */
    String formatDistance(long meters);
    String formatDistanceShort(long meters);

    NavigationStrings.Distance toDistance(long meters);
}

/*
 * Abstracts reading the current time as a millisecond count.
 */
package vwg.vw.prerelease.app4entry.time;

public interface TimeSource {
    long currentMillis();
}

/*
 * Instance wrapper around System.currentTimeMillis; every call reads the clock again.
 */
package vwg.vw.prerelease.app4entry.platformglue;

/**
 * Wall-clock time in milliseconds since the Unix epoch, so it can jump if the device clock is
 * changed.
 */
public class WallClock {
    public long now() {
        return System.currentTimeMillis();
    }
}

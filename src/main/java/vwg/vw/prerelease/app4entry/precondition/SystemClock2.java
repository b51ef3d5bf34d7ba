/*
 * TimeSource returning the current wall-clock time in milliseconds since the epoch.
 */
package vwg.vw.prerelease.app4entry.precondition;

import java.util.Date;

import vwg.vw.prerelease.app4entry.time.TimeSource;

public class SystemClock2 implements TimeSource {
    @Override
    public long currentMillis() {
        return new Date().getTime();
    }
}

/*
 * Throwable subclass whose only constructor wraps the given cause.
 */
package vwg.vw.prerelease.app4entry.errors;

public class CauseThrowable extends Throwable {
    public CauseThrowable(final Throwable cause) {
        super(cause);
    }
}
